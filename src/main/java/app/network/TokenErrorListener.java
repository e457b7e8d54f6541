/*
 * Adapts a ResponseListener to Volley's Response.ErrorListener, so that a request's failure
 * reaches the listener's onError unchanged.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error on to a ResponseListener's onError.
 */
public final class TokenErrorListener implements Response.ErrorListener {
    public final ResponseListener<?> listener;

    public TokenErrorListener(ResponseListener<?> listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError(error);
    }
}
