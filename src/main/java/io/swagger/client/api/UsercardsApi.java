/*
 * Lists one user's cards through the shared Volley queue, parsing the JSON array into Card objects
 * for the listener, or passing a network or parse failure to the error listener.
 */
package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.Card;

import java.util.List;

/**
 * The cards of one user.
 */
public class UsercardsApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * GET /usercards/{idUser}.
     */
    public void getCardsByUserId(Integer idUser, Response.Listener<List<Card>> listener, Response.ErrorListener errorListener) {
        // A null idUser is put into the path as the text "null"; no query string is built here.
        ApiInvoker.invoke(Request.Method.GET, basePath + "/usercards/" + idUser, null,
                new TypeToken<List<Card>>(){}.getType(), listener, errorListener);
    }
}
