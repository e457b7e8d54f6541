/*
 * Handles the response to a GET described by a CatalogRequest, passing a success body as a String
 * to the request's callback. On error it reports a missing response, the Volley message or
 * "Unknown error" as a NetworkException. A 401 is handled instead by clearing the client's token,
 * fetching a new one and resending the same url and params with a ForwardingListener built from
 * this listener.
 */
package app.catalog.api;

import app.network.ResponseListener;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.util.Objects;

public final class TokenRetryListener implements ResponseListener {
    public final CatalogRequest context;

    @Override // app.network.ResponseListener
    public void onSuccess(Object obj) {
        String str = (String) obj;
        this.context.callback.onResult(str);
    }

    @Override // app.network.ResponseListener
    public void onError(VolleyError error) {
        NetworkResponse m = error.networkResponse;
        if (m == null) {
            // No HTTP response arrived, so there is no status code; this check must come first,
            // since the 401 test below reads statusCode from the response.
            this.context.callback.onError(new NetworkException("Network response is null"));
        } else if (error.networkResponse.statusCode == 401) {
            // Token rejected: drop it, fetch a new one and send the request again
            this.context.client.accessToken = null;
            this.context.client.fetchAccessToken(new ResultCallback() {
                @Override // app.catalog.api.ResultCallback
                public void onResult(Object obj) {
                    // The obj argument is ignored; the new token is read from the client, and
                    // requireNonNull throws if the fetch stored none.
                    String token = TokenRetryListener.this.context.client.accessToken;
                    Objects.requireNonNull(token);
                    // Unlike the POST path, this resend carries no tag, only url, params and
                    // token.
                    TokenRetryListener.this.context.client.requestQueue.sendGet(TokenRetryListener.this.context.url, new ForwardingListener(TokenRetryListener.this), TokenRetryListener.this.context.params, token);
                }

                @Override // app.catalog.api.ResultCallback
                public void onError(NetworkException networkException) {
                    // A failed token fetch reaches the caller unchanged.
                    TokenRetryListener.this.context.callback.onError(networkException);
                }
            });
        } else if (error.getMessage() != null) {
            ResultCallback resultCallback = this.context.callback;
            String message = error.getMessage();
            Objects.requireNonNull(message);
            resultCallback.onError(new NetworkException(message));
        } else {
            // Reached for a non-401 response whose VolleyError has no message.
            this.context.callback.onError(new NetworkException("Unknown error"));
        }
    }

    public TokenRetryListener(CatalogRequest catalogRequest) {
        this.context = catalogRequest;
    }
}
