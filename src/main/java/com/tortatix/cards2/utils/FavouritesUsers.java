/*
 * Keeps a process-wide cache of the current user's favourites and keeps it in step with create and
 * delete calls sent through FavouritesApi. setIdFavouritesUsers fills the cache from the server in
 * the background. addToFavourite and deleteFromFavourite send their request and, on success, patch
 * the cached list and tell the named screen to switch its star icon. Until the load callback has
 * run the cache is null and the patch steps are skipped, so callers of getIdFavouritesUsers must
 * handle null. Failures are only logged, leaving the cache and icons unchanged.
 */
package com.tortatix.cards2.utils;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.ui.AllChatsActivity;
import com.tortatix.cards2.ui.ProfileUserActivity;

import io.swagger.client.api.FavouritesApi;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.Favourites;

import java.util.List;

public class FavouritesUsers {

    /**
     * Null until the first successful load; each load replaces it whole, so a later load drops any
     * local patches made before it.
     */
    private static List<Favourites> mIdFavouritesUsers=null;

    public static void setIdFavouritesUsers(Integer userId) {
        FavouritesApi apiInstance = new FavouritesApi();

        Response.Listener<List<Favourites>> successListener = new Response.Listener<List<Favourites>>() {
            @Override
            public void onResponse(List<Favourites> response) {
                // The server's list object itself becomes the cache, so addToFavourite appends to
                // it directly.
                mIdFavouritesUsers=response;
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO getFavourites()");
            }
        };

        // Returns before the response arrives; the cache is set later, in the listener.
        apiInstance.getFavouritesByUserId(userId, successListener, errorListener);
    }

    public static void addToFavourite(final String activity, final Favourites favouritesObj , final Integer MyId) {
        FavouritesApi apiInstance = new FavouritesApi();

        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "createFavourites " + response);

                // The response code is used as the id of the new favourite, so deleteFromFavourite
                // can match this cached entry later, and the screen receives the same id.
                favouritesObj.setIdFavourites(response.getCode());
                // A list not loaded yet gets the new favourite from the server when it loads.
                if (mIdFavouritesUsers != null) mIdFavouritesUsers.add(favouritesObj);

                // activity is matched against screen class names as plain strings; any other value
                // updates only the cache.
                switch(activity) {
                    case "ProfileUserActivity":
                        ProfileUserActivity.setCheckStarFavouriteIconTrue(response.getCode());
                        break;
                    case "AllChatsActivity":
                        AllChatsActivity.setCheckStarFavouriteIconTrue(response.getCode());
                        break;
                    default:
                        break;
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO createFavourites()");
            }
        };

        apiInstance.createFavourites(favouritesObj, successListener, errorListener);
    }

    public static void deleteFromFavourite(final String activity, final Integer idFavourites, final Integer MyId) {
        FavouritesApi apiInstance = new FavouritesApi();

        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "deleteFavourites " + response);

                // Removes cached entries whose id equals idFavourites; the null check in the loop
                // condition makes a not-yet-loaded cache a no-op.
                for(int i=0;mIdFavouritesUsers != null && i<mIdFavouritesUsers.size();i++) {
                    if(idFavourites.equals(mIdFavouritesUsers.get(i).getIdFavourites())) {
                        mIdFavouritesUsers.remove(i);
                    }
                }

                switch(activity) {
                    case "ProfileUserActivity":
                        ProfileUserActivity.setCheckStarFavouriteIconFalse();
                        break;
                    case "AllChatsActivity":
                        AllChatsActivity.setCheckStarFavouriteIconFalse();
                        break;
                    default:
                        break;
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO deleteFavourites()");
            }
        };

        apiInstance.deleteFavourites(idFavourites, successListener, errorListener);
    }

    /**
     * Returns the live cached list, not a copy, or null before the first load.
     */
    public static List<Favourites> getIdFavouritesUsers() {
        return mIdFavouritesUsers;
    }
}
