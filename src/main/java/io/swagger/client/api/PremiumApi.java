package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.ApiResponse;

import java.util.Collections;

/**
 * Premium time.
 */
public class PremiumApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * POST /premium/{idUser} with the form field days: the user's VipFinishTime becomes now plus
     * that many days.
     */
    public void setUserPremium(Integer idUser, Integer days, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.POST, basePath + "/premium/" + idUser,
                Collections.singletonMap("days", days == null ? null : days.toString()),
                ApiResponse.class, listener, errorListener);
    }
}
