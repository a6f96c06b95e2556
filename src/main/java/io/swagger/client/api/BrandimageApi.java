/*
 * Fetches one brand image by id on the shared Volley queue and hands the parsed BrandImage, or any
 * HTTP or parse failure, to the caller's listeners.
 */
package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.BrandImage;

/**
 * Brand logos.
 */
public class BrandimageApi {

    /**
     * Read once at construction, so a later change to cards2.server reaches only new instances.
     */
    private final String basePath = ApiInvoker.basePath();

    /**
     * GET /brandimage/{id}.
     */
    public void getBrandImageById(Integer id, Response.Listener<BrandImage> listener, Response.ErrorListener errorListener) {
        ApiInvoker.invoke(Request.Method.GET, basePath + "/brandimage/" + id, null,
                BrandImage.class, listener, errorListener);
    }
}
