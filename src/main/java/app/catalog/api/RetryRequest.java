/*
 * Holds one POST's client, url, tag, headers and caller callback, and serves as the callback for
 * getting an access token. onResult sends the POST with the client's current token and a
 * LoggingRetryListener, while onError forwards the token failure to the caller.
 */
package app.catalog.api;

import java.util.Map;
import java.util.Objects;

public final class RetryRequest implements ResultCallback {
    public final ResultCallback callback;
    public final Map<String, String> headers;
    public final CatalogClient service;
    public final String tag;
    public final String url;

    @Override // app.catalog.api.ResultCallback
    public void onResult(Object obj) {
        // The obj argument is unused; the token must already be stored on the client, or
        // requireNonNull throws NullPointerException.
        String token = this.service.accessToken;
        Objects.requireNonNull(token);
        this.service.requestQueue.sendPost(this.url, new LoggingRetryListener(this), this.tag, this.headers, token);
    }

    @Override // app.catalog.api.ResultCallback
    public void onError(NetworkException networkException) {
        this.callback.onError(networkException);
    }

    public RetryRequest(CatalogClient catalogClient, String str, ResultCallback resultCallback, String str2, Map<String, String> map) {
        this.service = catalogClient;
        this.url = str;
        this.callback = resultCallback;
        this.tag = str2;
        this.headers = map;
    }
}
