/*
 * Describes a card with its own id, name, description, color and percent, plus the full User and
 * Brand objects it belongs to. Gson maps each field to the JSON key in its @SerializedName.
 * ModelHelper.setFormParams reads the same getters to build form fields and sends only the ids of
 * the nested user and brand. Equality, hashing and toString all reach into the nested objects, so
 * their results depend on User and Brand as well as on the card's own fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Card  {
  
  @SerializedName("idCard")
  private Integer idCard = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("Description")
  private String description = null;

  @SerializedName("Color")
  private Integer color = null;

  @SerializedName("Percent")
  private Integer percent = null;

  /**
   * Holds the whole User object; when the card is sent as form data, only this user's id is used.
   */
  @SerializedName("Card_idUser")
  private User cardIdUser = null;

  /**
   * Holds the whole Brand object; when its idBrand is null, the form field Card_idBrand is null
   * too.
   */
  @SerializedName("Card_idBrand")
  private Brand cardIdBrand = null;

 /**
   * Get idCard
   * @return idCard
  **/
  @ApiModelProperty(value = "")
  public Integer getIdCard() {
    return idCard;
  }

  public void setIdCard(Integer idCard) {
    this.idCard = idCard;
  }

 /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

 /**
   * Get description
   * @return description
  **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

 /**
   * Get color
   * @return color
  **/
  @ApiModelProperty(value = "")
  public Integer getColor() {
    return color;
  }

  public void setColor(Integer color) {
    this.color = color;
  }

 /**
   * Get percent
   * @return percent
  **/
  @ApiModelProperty(value = "")
  public Integer getPercent() {
    return percent;
  }

  public void setPercent(Integer percent) {
    this.percent = percent;
  }

 /**
   * Get cardIdUser
   * @return cardIdUser
  **/
  @ApiModelProperty(value = "")
  public User getCardIdUser() {
    return cardIdUser;
  }

  public void setCardIdUser(User cardIdUser) {
    this.cardIdUser = cardIdUser;
  }

 /**
   * Get cardIdBrand
   * @return cardIdBrand
  **/
  @ApiModelProperty(value = "")
  public Brand getCardIdBrand() {
    return cardIdBrand;
  }

  public void setCardIdBrand(Brand cardIdBrand) {
    this.cardIdBrand = cardIdBrand;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Card card = (Card) o;
    // The nested fields use User.equals and Brand.equals. Brand compares its four fields, so two
    // cards holding separate but equal Brand objects still match.
    return (idCard == null ? card.idCard == null : idCard.equals(card.idCard)) &&
        (name == null ? card.name == null : name.equals(card.name)) &&
        (description == null ? card.description == null : description.equals(card.description)) &&
        (color == null ? card.color == null : color.equals(card.color)) &&
        (percent == null ? card.percent == null : percent.equals(card.percent)) &&
        (cardIdUser == null ? card.cardIdUser == null : cardIdUser.equals(card.cardIdUser)) &&
        (cardIdBrand == null ? card.cardIdBrand == null : cardIdBrand.equals(card.cardIdBrand));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (idCard == null ? 0: idCard.hashCode());
    result = 31 * result + (name == null ? 0: name.hashCode());
    result = 31 * result + (description == null ? 0: description.hashCode());
    result = 31 * result + (color == null ? 0: color.hashCode());
    result = 31 * result + (percent == null ? 0: percent.hashCode());
    // Nested hashes come from User.hashCode and Brand.hashCode, which keeps this method consistent
    // with equals as long as those two agree with their own equals.
    result = 31 * result + (cardIdUser == null ? 0: cardIdUser.hashCode());
    result = 31 * result + (cardIdBrand == null ? 0: cardIdBrand.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Card {\n");
    
    sb.append("  idCard: ").append(idCard).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  description: ").append(description).append("\n");
    sb.append("  color: ").append(color).append("\n");
    sb.append("  percent: ").append(percent).append("\n");
    // The nested object's own toString is appended, so a Brand here adds its own multi-line block
    // after the label.
    sb.append("  cardIdUser: ").append(cardIdUser).append("\n");
    sb.append("  cardIdBrand: ").append(cardIdBrand).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
