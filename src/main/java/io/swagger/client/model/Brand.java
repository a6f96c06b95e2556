/*
 * Holds a brand record with an id, a name, a color and the id of its image, which Gson maps to and
 * from JSON through the @SerializedName keys. Two brands are equal when every field is equal or
 * both are null, and hashCode folds the same four fields so that equal objects hash alike. Card
 * refers to a whole Brand, while this class refers to its image only by an Integer id.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Brand  {
  
  @SerializedName("idBrand")
  private Integer idBrand = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("Color")
  private Integer color = null;

  /**
   * Stored as a bare Integer id, not as a nested BrandImage object.
   */
  @SerializedName("Brand_idBrandImage")
  private Integer brandIdBrandImage = null;

 /**
   * Get idBrand
   * @return idBrand
  **/
  @ApiModelProperty(value = "")
  public Integer getIdBrand() {
    return idBrand;
  }

  public void setIdBrand(Integer idBrand) {
    this.idBrand = idBrand;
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
   * Get brandIdBrandImage
   * @return brandIdBrandImage
  **/
  @ApiModelProperty(value = "")
  public Integer getBrandIdBrandImage() {
    return brandIdBrandImage;
  }

  public void setBrandIdBrandImage(Integer brandIdBrandImage) {
    this.brandIdBrandImage = brandIdBrandImage;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Brand brand = (Brand) o;
    // Each field is compared null-safely: a null matches only another null, and otherwise the
    // wrapper's equals decides.
    return (idBrand == null ? brand.idBrand == null : idBrand.equals(brand.idBrand)) &&
        (name == null ? brand.name == null : name.equals(brand.name)) &&
        (color == null ? brand.color == null : color.equals(brand.color)) &&
        (brandIdBrandImage == null ? brand.brandIdBrandImage == null : brandIdBrandImage.equals(brand.brandIdBrandImage));
  }

  @Override
  public int hashCode() {
    // Starts at 17 and multiplies by 31 before adding each field's hash, with null counting as 0.
    // A brand with idBrand 1 and every other field null gives 528, then 16368, 507408 and finally
    // 15729648.
    int result = 17;
    result = 31 * result + (idBrand == null ? 0: idBrand.hashCode());
    result = 31 * result + (name == null ? 0: name.hashCode());
    result = 31 * result + (color == null ? 0: color.hashCode());
    result = 31 * result + (brandIdBrandImage == null ? 0: brandIdBrandImage.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Brand {\n");
    
    // Null fields print as the text null through StringBuilder.append.
    sb.append("  idBrand: ").append(idBrand).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  color: ").append(color).append("\n");
    sb.append("  brandIdBrandImage: ").append(brandIdBrandImage).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
