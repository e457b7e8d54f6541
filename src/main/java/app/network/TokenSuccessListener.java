/*
 * Adapts a ResponseListener to Volley's Response.Listener, passing each response to onSuccess
 * unchanged.
 */
package app.network;

import com.android.volley.Response;

/**
 * Passes a Volley response on to a ResponseListener's onSuccess.
 */
public final class TokenSuccessListener<T> implements Response.Listener<T> {
    public final ResponseListener<T> listener;

    public TokenSuccessListener(ResponseListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(T response) {
        listener.onSuccess(response);
    }
}
