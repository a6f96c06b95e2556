package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.ApiResponse;

import java.util.Collections;

/**
 * Invite promo codes.
 */
public class PromoApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * POST /promo/{idUser} with the form field promo: records another user's invite code for
     * idUser. An unknown code, or the user's own, is refused with an HTTP error.
     */
    public void setUserPromo(Integer idUser, String promo, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.POST, basePath + "/promo/" + idUser, Collections.singletonMap("promo", promo),
                ApiResponse.class, listener, errorListener);
    }
}
