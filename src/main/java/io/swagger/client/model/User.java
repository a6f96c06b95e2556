/*
 * Holds one user record as exchanged in JSON. Each private field is bound to a JSON key by its
 * @SerializedName annotation, so Gson fills and reads the fields directly, while callers use the
 * getter and setter pairs. Every field is a boxed type that starts at null, which keeps a key
 * absent from the JSON apart from a zero value. equals, hashCode and toString all walk the same
 * eleven fields in the same order, so a field added to one of them must be added to all three.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "")
public class User {

    /**
     * JSON keys are matched by exact spelling and case, so idUser starts lower-case while every
     * other key here starts upper-case. Renaming the Java field leaves the wire name unchanged,
     * because only the annotation decides it.
     */
    @SerializedName("idUser")
    private Integer idUser = null;
    @SerializedName("Name")
    private String name = null;
    @SerializedName("FirstLoginTime")
    private Integer firstLoginTime = null;
    @SerializedName("LastActivityTime")
    private Integer lastActivityTime = null;
    @SerializedName("PlaceName")
    private String placeName = null;
    /**
     * The key User_idUserImage maps to the field userIdUserImage. Only this annotation ties the
     * two, so the JSON key can't be read off the getter name.
     */
    @SerializedName("User_idUserImage")
    private Integer userIdUserImage = null;
    @SerializedName("VipFinishTime")
    private Integer vipFinishTime = null;
    /**
     * Lon and Lat are boxed Float, so null stays distinct from 0.0. They are compared with
     * Float.equals, under which NaN equals NaN but 0.0f and -0.0f differ.
     */
    @SerializedName("Lon")
    private Float lon = null;
    @SerializedName("Lat")
    private Float lat = null;
    @SerializedName("TokenAndroid")
    private String tokenAndroid = null;
    @SerializedName("InvitePromoCode")
    private String invitePromoCode = null;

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


    /**
     * Two users are equal only when they have the same runtime class and all eleven fields match
     * through Objects.equals, which treats two nulls as equal. The getClass test, unlike
     * instanceof, means a subclass instance is never equal to a plain User.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        User user = (User) o;
        return Objects.equals(idUser, user.idUser) &&
                Objects.equals(name, user.name) &&
                Objects.equals(firstLoginTime, user.firstLoginTime) &&
                Objects.equals(lastActivityTime, user.lastActivityTime) &&
                Objects.equals(placeName, user.placeName) &&
                Objects.equals(userIdUserImage, user.userIdUserImage) &&
                Objects.equals(vipFinishTime, user.vipFinishTime) &&
                Objects.equals(lon, user.lon) &&
                Objects.equals(lat, user.lat) &&
                Objects.equals(tokenAndroid, user.tokenAndroid) &&
                Objects.equals(invitePromoCode, user.invitePromoCode);
    }

    /**
     * Folds each field's hash into a running total as result = 31 * result + hash, with a null
     * field hashing to 0 and int overflow wrapping silently. Example: starting from 17, idUser = 5
     * gives 31*17+5 = 532, and a null name then gives 31*532 = 16492. It hashes exactly the fields
     * equals compares, so equal users always hash alike.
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
        return result;
    }

    /**
     * Builds a multi-line dump with one indented "field: value" line per field, in declaration
     * order. StringBuilder.append writes a null field as the text null, so a freshly created User
     * prints null for every value.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class User {\n");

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
        sb.append("}\n");
        return sb.toString();
    }
}
