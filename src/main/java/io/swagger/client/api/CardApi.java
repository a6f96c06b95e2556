package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.ModelHelper;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.Card;

/**
 * Discount cards: create, update and delete. A user's cards are listed by UsercardsApi.
 */
public class CardApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * POST /card with the card's form fields. The answer's code is the new card's id.
     */
    public void createCard(Card body, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.POST, basePath + "/card", ModelHelper.setFormParams(body),
                ApiResponse.class, listener, errorListener);
    }

    /**
     * PUT /card with the card's form fields; idCard picks the card, and only the fields that are
     * set are changed.
     */
    public void updateCard(Card body, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.PUT, basePath + "/card", ModelHelper.setFormParams(body),
                ApiResponse.class, listener, errorListener);
    }

    /**
     * DELETE /card/{id}.
     */
    public void deleteCard(Integer id, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.DELETE, basePath + "/card/" + id, null,
                ApiResponse.class, listener, errorListener);
    }
}
