/*
 * Asks the server for every brand and hands the parsed list, or an HTTP or parse error, to the
 * caller's listeners on the main looper.
 */
package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.Brand;

import java.util.List;

/**
 * The list of known brands.
 */
public class BrandsApi {

    private final String basePath = ApiInvoker.basePath();

    /**
     * GET /brands.
     */
    public void getBrandsInventory(Response.Listener<List<Brand>> listener, Response.ErrorListener errorListener) {
        // The anonymous TypeToken keeps List<Brand> at runtime; with a plain List Gson would give
        // maps, not Brand objects.
        ApiInvoker.invoke(Request.Method.GET, basePath + "/brands", null,
                new TypeToken<List<Brand>>(){}.getType(), listener, errorListener);
    }
}
