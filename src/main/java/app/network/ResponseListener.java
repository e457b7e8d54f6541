/*
 * Callback pair for one Volley request: onSuccess with the response body, onError with the
 * failure.
 */
package app.network;

import com.android.volley.VolleyError;

/**
 * Receives either the body of one Volley request or the VolleyError it failed with.
 */
public interface ResponseListener<T> {
    void onSuccess(T response);

    void onError(VolleyError error);
}
