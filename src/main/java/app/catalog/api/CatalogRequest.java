/*
 * Holds one pending catalog GET and serves as the callback for the token fetch. Once a token is
 * available it sends the GET with the client's current token through the shared VolleyClient,
 * using a TokenRetryListener around this request; a token failure goes straight to the request's
 * callback.
 */
package app.catalog.api;

import app.network.VolleyClient;

import java.util.Map;
import java.util.Objects;

public final class CatalogRequest implements ResultCallback<String> {
    public final CatalogClient client;
    public final String url;
    public final ResultCallback callback;
    public final Map params;

    public CatalogRequest(CatalogClient catalogclient, String url, ResultCallback callback, Map params) {
        this.client = catalogclient;
        this.url = url;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onResult(String result) {
        VolleyClient vc = client.requestQueue;
        String url = this.url;
        TokenRetryListener tokenretrylistener = new TokenRetryListener(this);
        Map<String, String> params = this.params;
        String accessToken = client.accessToken;
        // Throws rather than sending without a token if the field is null here, for instance after
        // a concurrent token reply cleared it.
        Objects.requireNonNull(accessToken);
        vc.sendGet(url, tokenretrylistener, params, accessToken);
    }

    @Override
    public void onError(NetworkException networkexception) {
        callback.onError(networkexception);
    }

}
