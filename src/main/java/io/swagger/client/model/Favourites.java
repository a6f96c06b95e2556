/*
 * Records a link from one user to another, with an id, two Integer time values and both User
 * objects. Gson reads and writes it under the keys in @SerializedName. ModelHelper.setFormParams
 * sends only the id and the two users' ids, leaving out the time values. equals, hashCode and
 * toString cover all five fields in declaration order and delegate to User for the two nested
 * references.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Favourites  {
  
  @SerializedName("idFavourites")
  private Integer idFavourites = null;

  /**
   * Held as an Integer, so it is whatever number the JSON carries; no unit or conversion is
   * applied here.
   */
  @SerializedName("FirstTime")
  private Integer firstTime = null;

  @SerializedName("LastActivityTime")
  private Integer lastActivityTime = null;

  /**
   * The user on the first side of the link. As form data it becomes User_Favourites_idUser,
   * holding that user's id, or null if the user or its id is null.
   */
  @SerializedName("User_Favourites_idUser")
  private User userFavouritesIdUser = null;

  /**
   * The user on the other side of the link. Its JSON key User_To_idUser is also used by
   * MessageQuery, where it holds a plain Integer id.
   */
  @SerializedName("User_To_idUser")
  private User userToIdUser = null;

 /**
   * Get idFavourites
   * @return idFavourites
  **/
  @ApiModelProperty(value = "")
  public Integer getIdFavourites() {
    return idFavourites;
  }

  public void setIdFavourites(Integer idFavourites) {
    this.idFavourites = idFavourites;
  }

 /**
   * Get firstTime
   * @return firstTime
  **/
  @ApiModelProperty(value = "")
  public Integer getFirstTime() {
    return firstTime;
  }

  public void setFirstTime(Integer firstTime) {
    this.firstTime = firstTime;
  }

 /**
   * Get lastActivityTime
   * @return lastActivityTime
  **/
  @ApiModelProperty(value = "")
  public Integer getLastActivityTime() {
    return lastActivityTime;
  }

  public void setLastActivityTime(Integer lastActivityTime) {
    this.lastActivityTime = lastActivityTime;
  }

 /**
   * Get userFavouritesIdUser
   * @return userFavouritesIdUser
  **/
  @ApiModelProperty(value = "")
  public User getUserFavouritesIdUser() {
    return userFavouritesIdUser;
  }

  public void setUserFavouritesIdUser(User userFavouritesIdUser) {
    this.userFavouritesIdUser = userFavouritesIdUser;
  }

 /**
   * Get userToIdUser
   * @return userToIdUser
  **/
  @ApiModelProperty(value = "")
  public User getUserToIdUser() {
    return userToIdUser;
  }

  public void setUserToIdUser(User userToIdUser) {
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
    Favourites favourites = (Favourites) o;
    // Each comparison is null-safe, and the last two fall to User.equals, so the result for the
    // nested users is whatever that method decides.
    return (idFavourites == null ? favourites.idFavourites == null : idFavourites.equals(favourites.idFavourites)) &&
        (firstTime == null ? favourites.firstTime == null : firstTime.equals(favourites.firstTime)) &&
        (lastActivityTime == null ? favourites.lastActivityTime == null : lastActivityTime.equals(favourites.lastActivityTime)) &&
        (userFavouritesIdUser == null ? favourites.userFavouritesIdUser == null : userFavouritesIdUser.equals(favourites.userFavouritesIdUser)) &&
        (userToIdUser == null ? favourites.userToIdUser == null : userToIdUser.equals(favourites.userToIdUser));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Five fields are folded with multiplier 31 from a start of 17; with every field null the
    // result is 17 times 31 to the fifth power, which is 486695567.
    result = 31 * result + (idFavourites == null ? 0: idFavourites.hashCode());
    result = 31 * result + (firstTime == null ? 0: firstTime.hashCode());
    result = 31 * result + (lastActivityTime == null ? 0: lastActivityTime.hashCode());
    result = 31 * result + (userFavouritesIdUser == null ? 0: userFavouritesIdUser.hashCode());
    result = 31 * result + (userToIdUser == null ? 0: userToIdUser.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Favourites {\n");
    
    sb.append("  idFavourites: ").append(idFavourites).append("\n");
    sb.append("  firstTime: ").append(firstTime).append("\n");
    sb.append("  lastActivityTime: ").append(lastActivityTime).append("\n");
    // Prints the nested user's toString, or null when the field is unset.
    sb.append("  userFavouritesIdUser: ").append(userFavouritesIdUser).append("\n");
    sb.append("  userToIdUser: ").append(userToIdUser).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
