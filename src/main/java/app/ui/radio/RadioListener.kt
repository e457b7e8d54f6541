/*
 * Adapts a radio list callback to a MediaItem list callback. Results pass through unchanged, and
 * errors are logged with a fallback text when the message is null.
 */
package app.ui.radio;

import android.util.Log;

import app.catalog.model.MediaItem;
import app.data.cache.FetchException;
import app.data.cache.ResultCallback;
import be.garvavel.common.api.model.Radio;

class RadioListener(private val callback: ResultCallback<List<MediaItem>>) :
    ResultCallback<List<Radio>> {
    override fun onSuccess(result: List<Radio>) {
        callback.onSuccess(result)
    }

    override fun onError(error: FetchException) {
        Log.d("RadioListAdapter", error.message ?: "Unknown error")
    }
}
