/*
 * Handles the first response to a POST sent by RetryRequest, passing a success body as a String to
 * the request's callback. On error it logs the server's first error message when the body parses
 * as JSON. It then reports a missing response, the Volley message or "Unknown error". The
 * exception is a 401, which clears the client's token and fetches a new one through
 * ErrorForwardContext so that the same POST is sent again.
 */
package app.catalog.api;

import android.util.Log;

import app.network.ResponseListener;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.nio.charset.Charset;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoggingRetryListener implements ResponseListener {
    public final RetryRequest request;

    @Override // app.network.ResponseListener
    public void onSuccess(Object obj) {
        String str = (String) obj;
        this.request.callback.onResult(str);
    }

    @Override // app.network.ResponseListener
    public void onError(VolleyError error) {
        // Logs the first error message of the JSON response body, if there is one
        if (error.networkResponse != null && error.networkResponse.data != null) {
            // A JSONException from a body that is not JSON, or that lacks a non-empty "errors"
            // array, is ignored, so the logging step never keeps the error from reaching the
            // callback below.
            try {
                byte[] data = error.networkResponse.data;
                Charset forName = Charset.forName("utf-8");
                Log.e("TAG", new JSONObject(new String(data, forName)).getJSONArray("errors").getJSONObject(0).getString("message"));
            } catch (JSONException unused) {
            }
        }
        NetworkResponse m = error.networkResponse;
        if (m == null) {
            // Volley leaves networkResponse null when no HTTP response arrived, so there is no
            // status code to act on.
            this.request.callback.onError(new NetworkException("Network response is null"));
        } else if (error.networkResponse.statusCode == 401) {
            // Token rejected: drop it, fetch a new one and send the request again
            this.request.service.accessToken = null;
            this.request.service.fetchAccessToken(new ErrorForwardContext());
        } else if (error.getMessage() != null) {
            ResultCallback resultCallback = this.request.callback;
            String message = error.getMessage();
            Objects.requireNonNull(message);
            resultCallback.onError(new NetworkException(message));
        } else {
            this.request.callback.onError(new NetworkException("Unknown error"));
        }
    }

    public LoggingRetryListener(RetryRequest retryRequest) {
        this.request = retryRequest;
    }

    /**
     * Token-fetch callback with no state of its own; it reaches the request, the client and the
     * caller through LoggingRetryListener.this.
     */
    public final class ErrorForwardContext implements ResultCallback {
        public final LoggingRetryListener listener = LoggingRetryListener.this;

        @Override // app.catalog.api.ResultCallback
        public void onResult(Object obj) {
            String token = LoggingRetryListener.this.request.service.accessToken;
            // The obj argument is ignored and the fresh token is read back from the client;
            // requireNonNull throws NullPointerException if the fetch reported success without
            // storing one.
            Objects.requireNonNull(token);
            // Resending with ErrorForwardListener instead of a new LoggingRetryListener caps the
            // retry at one, because a second 401 is then reported as an error.
            LoggingRetryListener.this.request.service.requestQueue.sendPost(LoggingRetryListener.this.request.url, new ErrorForwardListener(this), LoggingRetryListener.this.request.tag, LoggingRetryListener.this.request.headers, token);
        }

        @Override // app.catalog.api.ResultCallback
        public void onError(NetworkException networkException) {
            LoggingRetryListener.this.request.callback.onError(networkException);
        }
    }
}
