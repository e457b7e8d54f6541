/*
 * Delivers the outcome of a POST that was resent after a 401 and a token refresh to the original
 * request's callback, with a success body cast to String. Any error, another 401 included, is
 * reported rather than retried, so the token refresh cannot loop.
 */
package app.catalog.api;

import app.network.ResponseListener;

import com.android.volley.VolleyError;

public final class ErrorForwardListener implements ResponseListener {
    public final LoggingRetryListener.ErrorForwardContext holder;

    @Override // app.network.ResponseListener
    public void onSuccess(Object obj) {
        String str = (String) obj;
        this.holder.listener.request.callback.onResult(str);
    }

    @Override // app.network.ResponseListener
    public void onError(VolleyError error) {
        ResultCallback resultCallback = this.holder.listener.request.callback;
        String message = error.getMessage();
        resultCallback.onError(new NetworkException(message != null ? message : "Unknown error"));
    }

    public ErrorForwardListener(LoggingRetryListener.ErrorForwardContext errorForwardContext) {
        this.holder = errorForwardContext;
    }
}
