package io.swagger.client;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared plumbing of the Api classes: one Volley queue for the whole app, and a request that sends
 * form fields and parses the answer with Gson. The queue needs no Context; it is created and
 * started on first use and delivers on the main looper, as Volley does by default.
 */
public class ApiInvoker {

    private static final Gson GSON = new Gson();

    private static RequestQueue queue = null;

    /**
     * The server's base URL, from the system property cards2.server. The Api classes read it when
     * they are constructed.
     */
    public static String basePath() {
        return System.getProperty("cards2.server", "http://localhost:8080");
    }

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /**
     * Builds a query string from name/value pairs, "?a=1&b=x". Pairs whose value is null are left
     * out; values are URL-encoded as UTF-8.
     */
    public static String query(Object... namesAndValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] == null) {
                continue;
            }
            sb.append(sb.length() == 0 ? "?" : "&").append(namesAndValues[i]).append("=");
            try {
                sb.append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /**
     * Queues one request. formParams (may be null) are sent as application/x-www-form-urlencoded;
     * keys whose value is null are left out. The answer is parsed as type; a parse failure or an
     * HTTP error goes to errorListener.
     */
    public static <T> void invoke(int method, String url, Map<String, String> formParams, Type type,
                                  Response.Listener<T> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        if (formParams != null) {
            for (Map.Entry<String, String> e : formParams.entrySet()) {
                if (e.getValue() != null) {
                    params.put(e.getKey(), e.getValue());
                }
            }
        }
        queue().add(new GsonRequest<T>(method, url, params, type, listener, errorListener));
    }

    private static class GsonRequest<T> extends Request<T> {

        private final Map<String, String> params;
        private final Type type;
        private final Response.Listener<T> listener;

        GsonRequest(int method, String url, Map<String, String> params, Type type,
                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = params;
            this.type = type;
            this.listener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                T result = GSON.fromJson(json, type);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JsonParseException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            listener.onResponse(response);
        }
    }
}
