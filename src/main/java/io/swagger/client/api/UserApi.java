package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.ModelHelper;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.User;

/**
 * Users: create, update and get by id.
 */
public class UserApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * POST /user with the user's form fields. The answer's code is the new user's id.
     */
    public void createUser(User body, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.POST, basePath + "/user", ModelHelper.setFormParams(body),
                ApiResponse.class, listener, errorListener);
    }

    /**
     * PUT /user with the user's form fields; idUser picks the user, and only the fields that are
     * set are changed.
     */
    public void updateUser(User body, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.PUT, basePath + "/user", ModelHelper.setFormParams(body),
                ApiResponse.class, listener, errorListener);
    }

    /**
     * GET /user/{id}. Despite its name it gets a user by id.
     */
    public void getUserByName(Integer id, Response.Listener<User> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.GET, basePath + "/user/" + id, null,
                User.class, listener, errorListener);
    }
}
