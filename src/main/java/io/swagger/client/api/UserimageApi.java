package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.ModelHelper;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.UserImage;

/**
 * User avatars, stored under the idUserImage the app sends.
 */
public class UserimageApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * POST /userimage with idUserImage and Image (Base64). The answer's code is the image id.
     */
    public void createUserImage(UserImage body, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.POST, basePath + "/userimage", ModelHelper.setFormParams(body),
                ApiResponse.class, listener, errorListener);
    }

    /**
     * GET /userimage/{id}.
     */
    public void getUserImageById(Integer id, Response.Listener<UserImage> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.GET, basePath + "/userimage/" + id, null,
                UserImage.class, listener, errorListener);
    }
}
