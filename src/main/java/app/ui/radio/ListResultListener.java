/*
 * Forwards list results to the wrapped callback but only logs errors under "RadioListAdapter". The
 * wrapped callback therefore never receives onError, and a null message is logged as "Unknown
 * error".
 */
package app.ui.radio;

import android.util.Log;

import app.data.cache.FetchException;
import app.data.cache.ResultCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ListResultListener implements ResultCallback {
    public final ResultCallback callback;

    public ListResultListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        List result = (List) o;
        Intrinsics.checkNotNullParameter(result, "result");
        this.callback.onSuccess(result);
    }

    @Override
    public void onError(FetchException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        String message = error.getMessage();
        Log.d("RadioListAdapter", message != null ? message : "Unknown error");
    }
}
