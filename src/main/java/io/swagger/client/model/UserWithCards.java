/*
 * Holds a user record together with a list of cards, bound to JSON through @SerializedName on each
 * field so Gson reads and writes the fields directly. It carries eight fields: seven user keys
 * that User also uses, plus Cards. Every field is boxed or a List and starts at null, so keys
 * absent from the JSON stay null. equals, hashCode and toString walk the same eight fields in
 * order, so they must change together.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

@ApiModel(description = "")
public class UserWithCards {

    @SerializedName("idUser")
    private Integer idUser = null;
    @SerializedName("Name")
    private String name = null;
    @SerializedName("LastActivityTime")
    private Integer lastActivityTime = null;
    @SerializedName("User_idUserImage")
    private Integer userIdUserImage = null;
    @SerializedName("VipFinishTime")
    private Integer vipFinishTime = null;
    @SerializedName("Lon")
    private Float lon = null;
    @SerializedName("Lat")
    private Float lat = null;
    /**
     * The list is stored and returned by reference: setCards keeps the caller's list, and getCards
     * hands that same list back. Changes made through either reference show up here and alter
     * later equals and hashCode results, which matters if the object sits in a HashSet or is a
     * HashMap key.
     */
    @SerializedName("Cards")
    private List<Card> cards = null;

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
    public Integer getLastActivityTime() {
        return lastActivityTime;
    }

    public void setLastActivityTime(Integer lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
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
    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }


    /**
     * Compares cards with the list's own equals, which under the List contract matches elements
     * pairwise in order. The same cards in a different order therefore make two objects unequal,
     * and a null list is not equal to an empty one.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        UserWithCards userWithCards = (UserWithCards) o;
        return Objects.equals(idUser, userWithCards.idUser) &&
                Objects.equals(name, userWithCards.name) &&
                Objects.equals(lastActivityTime, userWithCards.lastActivityTime) &&
                Objects.equals(userIdUserImage, userWithCards.userIdUserImage) &&
                Objects.equals(vipFinishTime, userWithCards.vipFinishTime) &&
                Objects.equals(lon, userWithCards.lon) &&
                Objects.equals(lat, userWithCards.lat) &&
                Objects.equals(cards, userWithCards.cards);
    }

    /**
     * Uses the same 31-multiplier fold as User over these eight fields. A null cards list adds 0,
     * while an empty list adds its List hash code of 1. For example, a running result of 100
     * before cards becomes 3100 for null and 3101 for an empty list.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + Objects.hashCode(idUser);
        result = 31 * result + Objects.hashCode(name);
        result = 31 * result + Objects.hashCode(lastActivityTime);
        result = 31 * result + Objects.hashCode(userIdUserImage);
        result = 31 * result + Objects.hashCode(vipFinishTime);
        result = 31 * result + Objects.hashCode(lon);
        result = 31 * result + Objects.hashCode(lat);
        result = 31 * result + Objects.hashCode(cards);
        return result;
    }

    /**
     * The cards line is rendered by the list's own toString, and a null list prints as null. The
     * other fields print one per line in declaration order.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class UserWithCards {\n");

        sb.append("  idUser: ").append(idUser).append("\n");
        sb.append("  name: ").append(name).append("\n");
        sb.append("  lastActivityTime: ").append(lastActivityTime).append("\n");
        sb.append("  userIdUserImage: ").append(userIdUserImage).append("\n");
        sb.append("  vipFinishTime: ").append(vipFinishTime).append("\n");
        sb.append("  lon: ").append(lon).append("\n");
        sb.append("  lat: ").append(lat).append("\n");
        sb.append("  cards: ").append(cards).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
