package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The server's answer to a write. The screens read code as the id of the record that was created
 * or touched: the new user's id, the image id, the favourite id or the message id.
 */
@ApiModel(description = "")
public class ApiResponse  {
  
  @SerializedName("code")
  private Integer code = null;

 /**
   * Get code
   * @return code
  **/
  @ApiModelProperty(value = "")
  public Integer getCode() {
    return code;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiResponse {\n");
    
    sb.append("  code: ").append(code).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
