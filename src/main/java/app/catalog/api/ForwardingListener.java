/*
 * Adapts a Volley ResponseListener to the callback reached through the parent TokenRetryListener's
 * context: the response body passes on unchanged, and a VolleyError becomes a NetworkException
 * carrying its message or "Unknown error".
 */
package app.catalog.api;

import app.network.ResponseListener;

import com.android.volley.VolleyError;

public final class ForwardingListener implements ResponseListener<String> {
    public final TokenRetryListener parent;

    public ForwardingListener(TokenRetryListener parent) {
        this.parent = parent;
    }

    public void onSuccess(String s) {
        this.parent.context.callback.onResult(s);
    }

    public void onError(VolleyError volleyerror) {
        String message = volleyerror.getMessage();
        this.parent.context.callback.onError(new NetworkException(message == null ? "Unknown error" : message));
    }

}
