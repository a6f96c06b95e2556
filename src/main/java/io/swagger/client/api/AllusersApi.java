package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.UserWithCards;

import java.util.List;

/**
 * Searches for users near a point.
 */
public class AllusersApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * GET /allusers?idUser=&brandName=&lat=&lon=: the users near the point who hold a card of the
     * brand, each with those cards.
     */
    public void getUsersAndCardsByBrandAndGeo(Integer idUser, String brandName, Float lat, Float lon,
                                              Response.Listener<List<UserWithCards>> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.GET, basePath + "/allusers"
                        + ApiInvoker.query("idUser", idUser, "brandName", brandName, "lat", lat, "lon", lon), null,
                new TypeToken<List<UserWithCards>>(){}.getType(), listener, errorListener);
    }

    /**
     * GET /allusers/count?idUser=&lat=&lon=. The answer's code is the number of other users near
     * the point.
     */
    public void getUserCountNearMe(Integer idUser, Float lat, Float lon,
                                   Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.GET, basePath + "/allusers/count"
                        + ApiInvoker.query("idUser", idUser, "lat", lat, "lon", lon), null,
                ApiResponse.class, listener, errorListener);
    }
}
