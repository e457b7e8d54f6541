/*
 * Adapts a category podcast callback to a MediaItem list callback. Results pass straight through,
 * which Kotlin's covariant List allows, and errors are logged with a fallback text when the
 * message is null.
 */
package app.ui.radio;

import android.util.Log;

import app.catalog.model.MediaItem;
import app.data.cache.FetchException;
import app.data.cache.ResultCallback;
import be.garvavel.common.api.model.CategoryPodcast;

class CategoryListener(private val callback: ResultCallback<List<MediaItem>>) :
    ResultCallback<List<CategoryPodcast>> {
    override fun onSuccess(result: List<CategoryPodcast>) {
        callback.onSuccess(result)
    }

    override fun onError(error: FetchException) {
        Log.d("CategoryPodListAdapter", error.message ?: "Unknown error")
    }
}
