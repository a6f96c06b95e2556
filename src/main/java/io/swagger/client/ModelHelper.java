/*
 * Flattens a request body object into a map from form field names to string values, choosing a
 * branch by the body's runtime type. Each branch reads the object's getters and uses the same key
 * names as that model's @SerializedName annotations, so the form keys match the JSON keys. Nested
 * User and Brand references are reduced to their id alone. A missing value becomes a map entry
 * with a null value rather than an absent key.
 */
package io.swagger.client;

import io.swagger.client.model.Card;
import io.swagger.client.model.Favourites;
import io.swagger.client.model.Message;
import io.swagger.client.model.MessageQuery;
import io.swagger.client.model.User;
import io.swagger.client.model.UserImage;

import java.util.HashMap;
import java.util.Map;

public class ModelHelper  {
    /**
     * Returns a new map on each call. A null body, or a type with no branch here such as Brand or
     * GeoPoint, fails every instanceof test and yields an empty map.
     */
    public static Map<String, String> setFormParams(Object body){
        Map<String, String>  fp = new HashMap<>();
        if (body instanceof User) {
            User user = ((User) body);
            // HashMap accepts null values, so a null id is stored as the key with a null value,
            // and callers see the key present either way.
            fp.put("idUser", user.getIdUser() == null? null: user.getIdUser().toString());
            fp.put("Name", user.getName());
            fp.put("PlaceName", user.getPlaceName());
            fp.put("Lon", user.getLon() == null? null: user.getLon().toString());
            fp.put("Lat", user.getLat() == null? null: user.getLat().toString());
            fp.put("TokenAndroid", user.getTokenAndroid() == null? null: user.getTokenAndroid().toString());
        }
        else if (body instanceof Card) {
            Card card = ((Card) body);
            fp.put("idCard", card.getIdCard() == null? null: card.getIdCard().toString());
            fp.put("Name", card.getName());
            fp.put("Description", card.getDescription());
            fp.put("Color", card.getColor() == null? null: card.getColor().toString());
            fp.put("Percent", card.getPercent() == null? null: card.getPercent().toString());
            // Two null checks guard the chain: a card whose user is null, or whose user has a null
            // id, gives null. For example, a card with user id 7 and no brand gives Card_idUser
            // "7" and Card_idBrand null.
            fp.put("Card_idUser", card.getCardIdUser() == null? null: card.getCardIdUser().getIdUser() == null? null:card.getCardIdUser().getIdUser().toString());
            fp.put("Card_idBrand", card.getCardIdBrand() == null? null: card.getCardIdBrand().getIdBrand() == null? null:card.getCardIdBrand().getIdBrand().toString());
        }
        else if (body instanceof Favourites) {
            Favourites fav = ((Favourites) body);
            // Only the id and the two user ids are put; the firstTime and lastActivityTime values
            // of Favourites are not sent.
            fp.put("idFavourites", fav.getIdFavourites() == null? null: fav.getIdFavourites().toString());
            fp.put("User_Favourites_idUser", fav.getUserFavouritesIdUser() == null? null: fav.getUserFavouritesIdUser().getIdUser() == null? null:fav.getUserFavouritesIdUser().getIdUser().toString());
           fp.put("User_To_idUser", fav.getUserToIdUser() == null? null: fav.getUserToIdUser().getIdUser() == null? null:fav.getUserToIdUser().getIdUser().toString());
        }
        else if (body instanceof Message) {
            Message m = ((Message) body);
            fp.put("Content", m.getContent() == null? null: m.getContent());
            // Message returns the user ids directly rather than as nested User objects, so they
            // are converted with toString without a second null check.
            fp.put("User_idUser", m.getUserIdUser() == null? null: m.getUserIdUser().toString());
            fp.put("User_To_idUser", m.getUserToIdUser() == null? null: m.getUserToIdUser().toString());
        }
        else if (body instanceof MessageQuery) {
            MessageQuery m = ((MessageQuery) body);
            fp.put("Time", m.getTime() == null? null: m.getTime().toString());
            fp.put("User_idUser", m.getUserIdUser() == null? null: m.getUserIdUser().toString());
            fp.put("User_To_idUser", m.getUserToIdUser() == null? null: m.getUserToIdUser().toString());
        }
        else if (body instanceof UserImage) {
            UserImage m = ((UserImage) body);
            fp.put("idUserImage", m.getIdUserImage() == null? null: m.getIdUserImage().toString());
            fp.put("Image", m.getImage() == null? null: m.getImage().toString());
        }

        return  fp;
    }

}
