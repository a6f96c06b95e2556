/*
 * Stores a geographic point with an id, a Float longitude and latitude, a town name, a place id
 * string and the owning User. Gson maps it to JSON through the @SerializedName keys. equals and
 * hashCode cover all six fields with the same null handling as the other model classes. toString
 * prints the fields one per line, including the nested user's own text.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class GeoPoint  {
  
  @SerializedName("idGeoPoint")
  private Integer idGeoPoint = null;

  /**
   * Uses the Float wrapper, so a point can have no longitude at all, and null stays distinct from
   * 0.0.
   */
  @SerializedName("Lon")
  private Float lon = null;

  @SerializedName("Lat")
  private Float lat = null;

  @SerializedName("NameOfTown")
  private String nameOfTown = null;

  @SerializedName("PlaceId")
  private String placeId = null;

  @SerializedName("GeoPoint_idUser")
  private User geoPointIdUser = null;

 /**
   * Get idGeoPoint
   * @return idGeoPoint
  **/
  @ApiModelProperty(value = "")
  public Integer getIdGeoPoint() {
    return idGeoPoint;
  }

  public void setIdGeoPoint(Integer idGeoPoint) {
    this.idGeoPoint = idGeoPoint;
  }

 /**
   * Get lon
   * @return lon
  **/
  @ApiModelProperty(value = "")
  public Float getLon() {
    return lon;
  }

  public void setLon(Float lon) {
    this.lon = lon;
  }

 /**
   * Get lat
   * @return lat
  **/
  @ApiModelProperty(value = "")
  public Float getLat() {
    return lat;
  }

  public void setLat(Float lat) {
    this.lat = lat;
  }

 /**
   * Get nameOfTown
   * @return nameOfTown
  **/
  @ApiModelProperty(value = "")
  public String getNameOfTown() {
    return nameOfTown;
  }

  public void setNameOfTown(String nameOfTown) {
    this.nameOfTown = nameOfTown;
  }

 /**
   * Get placeId
   * @return placeId
  **/
  @ApiModelProperty(value = "")
  public String getPlaceId() {
    return placeId;
  }

  public void setPlaceId(String placeId) {
    this.placeId = placeId;
  }

 /**
   * Get geoPointIdUser
   * @return geoPointIdUser
  **/
  @ApiModelProperty(value = "")
  public User getGeoPointIdUser() {
    return geoPointIdUser;
  }

  public void setGeoPointIdUser(User geoPointIdUser) {
    this.geoPointIdUser = geoPointIdUser;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeoPoint geoPoint = (GeoPoint) o;
    // Float.equals compares bit patterns, so NaN equals NaN here, while 0.0f and -0.0f count as
    // different values.
    return (idGeoPoint == null ? geoPoint.idGeoPoint == null : idGeoPoint.equals(geoPoint.idGeoPoint)) &&
        (lon == null ? geoPoint.lon == null : lon.equals(geoPoint.lon)) &&
        (lat == null ? geoPoint.lat == null : lat.equals(geoPoint.lat)) &&
        (nameOfTown == null ? geoPoint.nameOfTown == null : nameOfTown.equals(geoPoint.nameOfTown)) &&
        (placeId == null ? geoPoint.placeId == null : placeId.equals(geoPoint.placeId)) &&
        (geoPointIdUser == null ? geoPoint.geoPointIdUser == null : geoPointIdUser.equals(geoPoint.geoPointIdUser));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (idGeoPoint == null ? 0: idGeoPoint.hashCode());
    // Float.hashCode is also bit-based, which keeps it in step with Float.equals for the NaN and
    // signed-zero cases.
    result = 31 * result + (lon == null ? 0: lon.hashCode());
    result = 31 * result + (lat == null ? 0: lat.hashCode());
    result = 31 * result + (nameOfTown == null ? 0: nameOfTown.hashCode());
    result = 31 * result + (placeId == null ? 0: placeId.hashCode());
    result = 31 * result + (geoPointIdUser == null ? 0: geoPointIdUser.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class GeoPoint {\n");
    
    sb.append("  idGeoPoint: ").append(idGeoPoint).append("\n");
    // StringBuilder prints a Float through its own toString, so 12.5f appears as 12.5 and null
    // appears as null.
    sb.append("  lon: ").append(lon).append("\n");
    sb.append("  lat: ").append(lat).append("\n");
    sb.append("  nameOfTown: ").append(nameOfTown).append("\n");
    sb.append("  placeId: ").append(placeId).append("\n");
    sb.append("  geoPointIdUser: ").append(geoPointIdUser).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
