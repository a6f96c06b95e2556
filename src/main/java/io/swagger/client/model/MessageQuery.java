/*
 * Holds three Integer values, a Time and two user ids, which Gson maps under the keys in
 * @SerializedName and which ModelHelper.setFormParams turns into form fields of the same names.
 * Equality and hashing cover all three fields with null-safe checks, and toString prints them one
 * per line.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MessageQuery  {
  
  @SerializedName("Time")
  private Integer time = null;

  /**
   * Unlike in Favourites, the user is referenced by a bare Integer id, so no nested object is
   * needed to build the form field.
   */
  @SerializedName("User_idUser")
  private Integer userIdUser = null;

  @SerializedName("User_To_idUser")
  private Integer userToIdUser = null;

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


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MessageQuery messageQuery = (MessageQuery) o;
    // Fields are compared null-safely, so a null time matches only another null time.
    return (time == null ? messageQuery.time == null : time.equals(messageQuery.time)) &&
        (userIdUser == null ? messageQuery.userIdUser == null : userIdUser.equals(messageQuery.userIdUser)) &&
        (userToIdUser == null ? messageQuery.userToIdUser == null : userToIdUser.equals(messageQuery.userToIdUser));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With all three fields null the result is 17 times 31 cubed, which is 506447. Setting time to
    // 5 instead gives 532, then 16492, then 511252.
    result = 31 * result + (time == null ? 0: time.hashCode());
    result = 31 * result + (userIdUser == null ? 0: userIdUser.hashCode());
    result = 31 * result + (userToIdUser == null ? 0: userToIdUser.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MessageQuery {\n");
    
    // Null fields print as the text null.
    sb.append("  time: ").append(time).append("\n");
    sb.append("  userIdUser: ").append(userIdUser).append("\n");
    sb.append("  userToIdUser: ").append(userToIdUser).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
