package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiInvoker;
import io.swagger.client.ModelHelper;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.Message;

import java.util.List;

/**
 * Chat messages between two users.
 */
public class MessageApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * POST /message with Content, User_idUser and User_To_idUser. The answer's code is the new
     * message's id.
     */
    public void createMessage(Message body, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.POST, basePath + "/message", ModelHelper.setFormParams(body),
                ApiResponse.class, listener, errorListener);
    }

    /**
     * GET /message?count=&User_idUser=&User_To_idUser=&id=&get_older=&Time=: count messages
     * between the two users, newest first; with get_older 1, only those older than message id.
     * Null arguments are left out of the query. Every caller passes null for time.
     */
    public void getMessages(Integer count, Integer User_idUser, Integer User_To_idUser, Integer id, Integer get_older,
                            Integer time, Response.Listener<List<Message>> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.GET, basePath + "/message"
                        + ApiInvoker.query("count", count, "User_idUser", User_idUser, "User_To_idUser", User_To_idUser,
                        "id", id, "get_older", get_older, "Time", time), null,
                new TypeToken<List<Message>>(){}.getType(), listener, errorListener);
    }
}
