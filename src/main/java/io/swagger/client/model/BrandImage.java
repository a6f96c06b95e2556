/*
 * Pairs an image id with its image held as a String, which Gson reads and writes under the keys
 * idBrandImage and Image. Equality and hashing cover both fields in the same order, and two nulls
 * count as equal.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class BrandImage  {
  
  @SerializedName("idBrandImage")
  private Integer idBrandImage = null;

  @SerializedName("Image")
  private String image = null;

 /**
   * Get idBrandImage
   * @return idBrandImage
  **/
  @ApiModelProperty(value = "")
  public Integer getIdBrandImage() {
    return idBrandImage;
  }

  public void setIdBrandImage(Integer idBrandImage) {
    this.idBrandImage = idBrandImage;
  }

 /**
   * Get image
   * @return image
  **/
  @ApiModelProperty(value = "")
  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BrandImage brandImage = (BrandImage) o;
    return (idBrandImage == null ? brandImage.idBrandImage == null : idBrandImage.equals(brandImage.idBrandImage)) &&
        (image == null ? brandImage.image == null : image.equals(brandImage.image));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With both fields null the result is 17 times 31 times 31, which is 16337.
    result = 31 * result + (idBrandImage == null ? 0: idBrandImage.hashCode());
    result = 31 * result + (image == null ? 0: image.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class BrandImage {\n");
    
    sb.append("  idBrandImage: ").append(idBrandImage).append("\n");
    // The whole image string is printed, so a large value makes the output equally large.
    sb.append("  image: ").append(image).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
