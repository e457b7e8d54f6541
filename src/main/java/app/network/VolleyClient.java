/*
 * Sends GET and POST string requests through one Volley queue. sendGet and sendPost wrap each call
 * in an anonymous StringRequest whose overrides supply the headers and, for POST, a JSON body. The
 * ResponseListener's two methods serve as Volley's success and error listeners, which Volley's
 * default queue calls on the main thread. headers builds the User-Agent and bearer Authorization
 * pair, and withQuery builds the full URL.
 */
package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide Volley queue for catalog calls. Callers create the one instance under
 * companion's lock. Requests carry the user agent and the access token as a bearer header; params
 * are appended to the url as they are, so values must already be encoded.
 */
public final class VolleyClient {
    /** Lock guarding the creation of instance. */
    public static final Object companion = new Object();
    public static VolleyClient instance;

    public final String userAgent;
    public final RequestQueue queue;

    /**
     * A null httpStack means Volley's default stack.
     */
    public VolleyClient(Context context, String userAgent, BaseHttpStack httpStack) {
        this.userAgent = userAgent;
        // Using the application context keeps the queue from holding on to the shorter-lived
        // context it was given.
        this.queue = Volley.newRequestQueue(context.getApplicationContext(), httpStack);
    }

    public void sendGet(String url, ResponseListener<String> listener, Map<String, String> params, String token) {
        // Volley asks for the headers when it performs the request, so the token captured here is
        // the one that is sent.
        queue.add(new StringRequest(Request.Method.GET, withQuery(url, params), listener::onSuccess, listener::onError) {
            @Override
            public Map<String, String> getHeaders() {
                return headers(token);
            }
        });
    }

    /**
     * Sends body as JSON.
     */
    public void sendPost(String url, ResponseListener<String> listener, String body, Map<String, String> params, String token) {
        queue.add(new StringRequest(Request.Method.POST, withQuery(url, params), listener::onSuccess, listener::onError) {
            @Override
            public Map<String, String> getHeaders() {
                return headers(token);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body.getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    private Map<String, String> headers(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    /**
     * params must not be null. For url "radios" and params page=2 and size=10, the result is
     * "radios?page=2&size=10". An empty map leaves the url unchanged, and the order of the pairs
     * follows the map's iteration order.
     */
    private static String withQuery(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        return sb.toString();
    }
}
