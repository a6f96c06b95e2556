package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A user's avatar: an id and the picture as a Base64 string, under the keys idUserImage and Image.
 * The app uses the user's own id as idUserImage.
 */
@ApiModel(description = "")
public class UserImage  {
  
  @SerializedName("idUserImage")
  private Integer idUserImage = null;

  @SerializedName("Image")
  private String image = null;

 /**
   * Get idUserImage
   * @return idUserImage
  **/
  @ApiModelProperty(value = "")
  public Integer getIdUserImage() {
    return idUserImage;
  }

  public void setIdUserImage(Integer idUserImage) {
    this.idUserImage = idUserImage;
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
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserImage {\n");
    
    sb.append("  idUserImage: ").append(idUserImage).append("\n");
    sb.append("  image: ").append(image).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
