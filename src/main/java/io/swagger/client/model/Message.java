package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * One chat message. Unlike Favourites, the sender and receiver are plain user ids, not nested User
 * objects. Time is in Unix seconds and is set by the server.
 */
@ApiModel(description = "")
public class Message  {
  
  @SerializedName("idMessage")
  private Integer idMessage = null;

  @SerializedName("Content")
  private String content = null;

  @SerializedName("User_idUser")
  private Integer userIdUser = null;

  @SerializedName("User_To_idUser")
  private Integer userToIdUser = null;

  @SerializedName("Time")
  private Integer time = null;

 /**
   * Get idMessage
   * @return idMessage
  **/
  @ApiModelProperty(value = "")
  public Integer getIdMessage() {
    return idMessage;
  }

  public void setIdMessage(Integer idMessage) {
    this.idMessage = idMessage;
  }

 /**
   * Get content
   * @return content
  **/
  @ApiModelProperty(value = "")
  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

 /**
   * Get userIdUser
   * @return userIdUser
  **/
  @ApiModelProperty(value = "")
  public Integer getUserIdUser() {
    return userIdUser;
  }

  public void setUserIdUser(Integer userIdUser) {
    this.userIdUser = userIdUser;
  }

 /**
   * Get userToIdUser
   * @return userToIdUser
  **/
  @ApiModelProperty(value = "")
  public Integer getUserToIdUser() {
    return userToIdUser;
  }

  public void setUserToIdUser(Integer userToIdUser) {
    this.userToIdUser = userToIdUser;
  }

 /**
   * Get time
   * @return time
  **/
  @ApiModelProperty(value = "")
  public Integer getTime() {
    return time;
  }

  public void setTime(Integer time) {
    this.time = time;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Message {\n");
    
    sb.append("  idMessage: ").append(idMessage).append("\n");
    sb.append("  content: ").append(content).append("\n");
    sb.append("  userIdUser: ").append(userIdUser).append("\n");
    sb.append("  userToIdUser: ").append(userToIdUser).append("\n");
    sb.append("  time: ").append(time).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
