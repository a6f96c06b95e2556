package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiInvoker;
import io.swagger.client.ModelHelper;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.Favourites;

import java.util.List;

/**
 * A user's favourite users.
 */
public class FavouritesApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * POST /favourites with the owner's and the target's ids. The answer's code is the new
     * favourite's id.
     */
    public void createFavourites(Favourites body, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.POST, basePath + "/favourites", ModelHelper.setFormParams(body),
                ApiResponse.class, listener, errorListener);
    }

    /**
     * GET /favourites/{idUser}: the favourites that idUser owns.
     */
    public void getFavouritesByUserId(Integer idUser, Response.Listener<List<Favourites>> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.GET, basePath + "/favourites/" + idUser, null,
                new TypeToken<List<Favourites>>(){}.getType(), listener, errorListener);
    }

    /**
     * DELETE /favourites/{id}.
     */
    public void deleteFavourites(Integer id, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.DELETE, basePath + "/favourites/" + id, null,
                ApiResponse.class, listener, errorListener);
    }
}
