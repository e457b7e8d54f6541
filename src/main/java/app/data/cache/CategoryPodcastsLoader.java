/*
 * Handles the catalog's category-podcast response by replacing MediaCache.categoryPodcasts and
 * reporting that list to the callback. A response with a non-empty hash is persisted under
 * "category_podcasts_json" with its hash under "category_podcasts_hash". A missing hash, or a
 * network error, puts the list held in fallbackList into the cache instead and writes nothing.
 * Both paths end in onSuccess, so the callback never sees an error from here.
 */
package app.data.cache;

import android.content.Context;

import app.catalog.api.NetworkException;
import app.catalog.model.CategoriesResult;
import be.garvavel.common.api.model.CategoryPodcast;
import be.garvavel.common.utils.PreferencesManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CategoryPodcastsLoader implements app.catalog.api.ResultCallback {
    public final ResultCallback callback;
    /**
     * Mutable holder read only when a response arrives, so whatever list it holds at that moment
     * becomes the fallback.
     */
    public final Ref.ObjectRef fallbackList;
    public final Context context;

    @Override
    public void onResult(Object o) {
        CategoriesResult result = (CategoriesResult) o;
        Intrinsics.checkNotNullParameter(result, "result");
        String hash = result.hash;
        // A null or empty hash means the fallback replaces the cache, and the stored preferences
        // keep their earlier contents.
        if (hash == null || hash.length() == 0) {
            MediaCache cache = MediaCache.INSTANCE;
            MediaCache.categoryPodcasts = (List<CategoryPodcast>) this.fallbackList.element;
            this.callback.onSuccess(MediaCache.categoryPodcasts);
        } else {
            MediaCache cache = MediaCache.INSTANCE;
            MediaCache.categoryPodcasts = result.categories;
            PreferencesManager manager = PreferencesManager.INSTANCE;
            manager.putList(this.context, "category_podcasts_json", MediaCache.categoryPodcasts, CategoryPodcast.class);
            manager.putString(this.context, "category_podcasts_hash", result.hash);
            this.callback.onSuccess(MediaCache.categoryPodcasts);
        }

    }

    @Override
    public void onError(NetworkException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        MediaCache cache = MediaCache.INSTANCE;
        MediaCache.categoryPodcasts = (List<CategoryPodcast>) this.fallbackList.element;
        this.callback.onSuccess(MediaCache.categoryPodcasts);
    }

    public CategoryPodcastsLoader(Ref.ObjectRef fallbackList, ResultCallback callback, Context context) {
        this.fallbackList = fallbackList;
        this.callback = callback;
        this.context = context;
    }
}
