/*
 * Holds a user record extended by two more integer fields, idLastMessage and LastMessageTime,
 * bound to JSON keys by @SerializedName so Gson reads and writes the fields directly. Its first
 * eleven fields use the same keys, types and order as User, which gives thirteen fields in all.
 * Every field starts at null, so any key absent from the JSON leaves its field null. equals,
 * hashCode and toString cover all thirteen fields in declaration order and must be kept in step
 * when a field is added.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "")
public class UserWithLastMessage {

    /**
     * Key spelling is case-sensitive: idUser and idLastMessage begin lower-case, while the other
     * keys begin upper-case.
     */
    @SerializedName("idUser")
    private Integer idUser = null;
    @SerializedName("Name")
    private String name = null;
    /**
     * The time fields are boxed Integer rather than Long. When Gson binds the JSON, a number
     * outside the int range, or one with a fractional part, is rejected with a parse error instead
     * of being stored.
     */
    @SerializedName("FirstLoginTime")
    private Integer firstLoginTime = null;
    @SerializedName("LastActivityTime")
    private Integer lastActivityTime = null;
    @SerializedName("PlaceName")
    private String placeName = null;
    @SerializedName("User_idUserImage")
    private Integer userIdUserImage = null;
    @SerializedName("VipFinishTime")
    private Integer vipFinishTime = null;
    /**
     * A Float holds about seven significant decimal digits, so a coordinate sent with more
     * precision is rounded when parsed. Comparing two parsed values therefore works on the rounded
     * figures.
     */
    @SerializedName("Lon")
    private Float lon = null;
    @SerializedName("Lat")
    private Float lat = null;
    @SerializedName("TokenAndroid")
    private String tokenAndroid = null;
    @SerializedName("InvitePromoCode")
    private String invitePromoCode = null;
    /**
     * These two keys do not appear in User's key set. A JSON object that lacks them leaves both
     * fields null, and an object built this way still compares and hashes as usual.
     */
    @SerializedName("idLastMessage")
    private Integer idLastMessage = null;
    @SerializedName("LastMessageTime")
    private Integer lastMessageTime = null;

    @ApiModelProperty(value = "")
    public Integer getIdUser() {
        return idUser;
    }

    public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    @ApiModelProperty(value = "")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "")
    public Integer getFirstLoginTime() {
        return firstLoginTime;
    }

    public void setFirstLoginTime(Integer firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }

    @ApiModelProperty(value = "")
    public Integer getLastActivityTime() {
        return lastActivityTime;
    }

    public void setLastActivityTime(Integer lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    @ApiModelProperty(value = "")
    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    @ApiModelProperty(value = "")
    public Integer getUserIdUserImage() {
        return userIdUserImage;
    }

    public void setUserIdUserImage(Integer userIdUserImage) {
        this.userIdUserImage = userIdUserImage;
    }

    @ApiModelProperty(value = "")
    public Integer getVipFinishTime() {
        return vipFinishTime;
    }

    public void setVipFinishTime(Integer vipFinishTime) {
        this.vipFinishTime = vipFinishTime;
    }

    @ApiModelProperty(value = "")
    public Float getLon() {
        return lon;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

    @ApiModelProperty(value = "")
    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    @ApiModelProperty(value = "")
    public String getTokenAndroid() {
        return tokenAndroid;
    }

    public void setTokenAndroid(String tokenAndroid) {
        this.tokenAndroid = tokenAndroid;
    }

    @ApiModelProperty(value = "")
    public String getInvitePromoCode() {
        return invitePromoCode;
    }

    public void setInvitePromoCode(String invitePromoCode) {
        this.invitePromoCode = invitePromoCode;
    }

    @ApiModelProperty(value = "")
    public Integer getIdLastMessage() {
        return idLastMessage;
    }

    public void setIdLastMessage(Integer idLastMessage) {
        this.idLastMessage = idLastMessage;
    }

    @ApiModelProperty(value = "")
    public Integer getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(Integer lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }


    /**
     * Has the same shape as User.equals, with braces, and is extended to thirteen fields. A User
     * and a UserWithLastMessage with identical shared fields are still unequal, because getClass
     * differs.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserWithLastMessage userWithLastMessage = (UserWithLastMessage) o;
        return Objects.equals(idUser, userWithLastMessage.idUser) &&
                Objects.equals(name, userWithLastMessage.name) &&
                Objects.equals(firstLoginTime, userWithLastMessage.firstLoginTime) &&
                Objects.equals(lastActivityTime, userWithLastMessage.lastActivityTime) &&
                Objects.equals(placeName, userWithLastMessage.placeName) &&
                Objects.equals(userIdUserImage, userWithLastMessage.userIdUserImage) &&
                Objects.equals(vipFinishTime, userWithLastMessage.vipFinishTime) &&
                Objects.equals(lon, userWithLastMessage.lon) &&
                Objects.equals(lat, userWithLastMessage.lat) &&
                Objects.equals(tokenAndroid, userWithLastMessage.tokenAndroid) &&
                Objects.equals(invitePromoCode, userWithLastMessage.invitePromoCode) &&
                Objects.equals(idLastMessage, userWithLastMessage.idLastMessage) &&
                Objects.equals(lastMessageTime, userWithLastMessage.lastMessageTime);
    }

    /**
     * The shared eleven fields are folded in the same order as in User, so the running value
     * matches User's hash R at that point. With both extra fields null, the result becomes
     * 31*(31*R) = 961*R, wrapping in int arithmetic. For example, an R of 2 gives 1922.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + Objects.hashCode(idUser);
        result = 31 * result + Objects.hashCode(name);
        result = 31 * result + Objects.hashCode(firstLoginTime);
        result = 31 * result + Objects.hashCode(lastActivityTime);
        result = 31 * result + Objects.hashCode(placeName);
        result = 31 * result + Objects.hashCode(userIdUserImage);
        result = 31 * result + Objects.hashCode(vipFinishTime);
        result = 31 * result + Objects.hashCode(lon);
        result = 31 * result + Objects.hashCode(lat);
        result = 31 * result + Objects.hashCode(tokenAndroid);
        result = 31 * result + Objects.hashCode(invitePromoCode);
        result = 31 * result + Objects.hashCode(idLastMessage);
        result = 31 * result + Objects.hashCode(lastMessageTime);
        return result;
    }

    /**
     * Prints the thirteen fields one per line in declaration order, with null fields written as
     * null. The two message fields come last, after the eleven fields shared with User.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class UserWithLastMessage {\n");

        sb.append("  idUser: ").append(idUser).append("\n");
        sb.append("  name: ").append(name).append("\n");
        sb.append("  firstLoginTime: ").append(firstLoginTime).append("\n");
        sb.append("  lastActivityTime: ").append(lastActivityTime).append("\n");
        sb.append("  placeName: ").append(placeName).append("\n");
        sb.append("  userIdUserImage: ").append(userIdUserImage).append("\n");
        sb.append("  vipFinishTime: ").append(vipFinishTime).append("\n");
        sb.append("  lon: ").append(lon).append("\n");
        sb.append("  lat: ").append(lat).append("\n");
        sb.append("  tokenAndroid: ").append(tokenAndroid).append("\n");
        sb.append("  invitePromoCode: ").append(invitePromoCode).append("\n");
        sb.append("  idLastMessage: ").append(idLastMessage).append("\n");
        sb.append("  lastMessageTime: ").append(lastMessageTime).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
