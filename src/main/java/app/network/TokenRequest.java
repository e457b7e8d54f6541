/*
 * Sends the token call as a StringRequest whose success and error listeners are given by the
 * caller. The request adds only two things: the params map as its form body and a User-Agent
 * header.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The access-token request: params (the client credentials) go out as a form POST body, with the
 * client's user agent. url and listener are the ones the success and error listeners already
 * carry.
 */
public final class TokenRequest extends StringRequest {
    public final VolleyClient client;
    public final Map<String, String> params;

    public TokenRequest(VolleyClient client, Map<String, String> params, String url, ResponseListener<String> listener,
                        int method, String requestUrl, Response.Listener<String> successListener,
                        Response.ErrorListener errorListener) {
        super(method, requestUrl, successListener, errorListener);
        this.client = client;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map as the request body; a null or empty map sends no body.
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Only the user agent is set here; unlike VolleyClient's requests, there is no
        // Authorization header.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", client.userAgent);
        return headers;
    }
}
