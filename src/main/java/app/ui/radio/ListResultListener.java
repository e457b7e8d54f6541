package app.ui.radio;

import android.util.Log;

import app.data.cache.FetchException;
import app.data.cache.ResultCallback;

import java.util.List;

/**
 * Successes pass straight to the wrapped callback. Errors are only logged and never reach it.
 */
public final class ListResultListener implements ResultCallback {
    public final ResultCallback callback;

    public ListResultListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        List result = (List) o;
        g.k.b.d_2.d(result, "result");
        this.callback.onSuccess(result);
    }

    @Override
    public void onError(FetchException error) {
        g.k.b.d_2.d(error, "error");
        String message = error.getMessage();
        // Logs "Unknown error" when the exception has no message.
        Log.d("RadioListAdapter", message != null ? message : "Unknown error");
    }
}
