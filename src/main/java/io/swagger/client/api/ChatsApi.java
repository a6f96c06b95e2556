package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.UserWithLastMessage;

import java.util.List;

/**
 * A user's chats: the peers they exchanged messages with.
 */
public class ChatsApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * GET /chats/{idUser}: each peer with the id and time of the last message.
     */
    public void getChats(Integer idUser, Response.Listener<List<UserWithLastMessage>> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.GET, basePath + "/chats/" + idUser, null,
                new TypeToken<List<UserWithLastMessage>>(){}.getType(), listener, errorListener);
    }

    /**
     * DELETE /chats/{idUser}/{idPeer}: hides the chat with idPeer from idUser's list until a newer
     * message comes.
     */
    public void hideChat(Integer idUser, Integer idPeer, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.DELETE, basePath + "/chats/" + idUser + "/" + idPeer, null,
                ApiResponse.class, listener, errorListener);
    }
}
