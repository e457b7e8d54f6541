/*
 * Stores every category-podcast response: the categories replace MediaCache.categoryPodcasts, the
 * list and its hash are written to preferences, and the cached list is passed to the callback.
 * Unlike the fallback variant, a network error leaves the cache and preferences untouched and
 * reaches the callback as a FetchException.
 */
package app.data.cache;

import android.content.Context;

import app.catalog.api.NetworkException;
import app.catalog.model.CategoriesResult;
import be.garvavel.common.api.model.CategoryPodcast;
import be.garvavel.common.utils.PreferencesManager;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryPodcastsSaver implements app.catalog.api.ResultCallback {
    public final Context context;
    public final ResultCallback callback;

    public CategoryPodcastsSaver(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(Object o) {
        CategoriesResult result = (CategoriesResult) o;
        Intrinsics.checkNotNullParameter(result, "result");
        MediaCache cache = MediaCache.INSTANCE;
        MediaCache.categoryPodcasts = result.categories;
        PreferencesManager manager = PreferencesManager.INSTANCE;
        manager.putList(this.context, "category_podcasts_json", MediaCache.categoryPodcasts, CategoryPodcast.class);
        // Written with no check on the hash, whether or not it is empty.
        manager.putString(this.context, "category_podcasts_hash", result.hash);
        callback.onSuccess(MediaCache.categoryPodcasts);
    }

    @Override
    public void onError(NetworkException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        callback.onError(new FetchException("Cannot download the radios"));
    }
}
