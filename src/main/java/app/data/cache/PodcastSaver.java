/*
 * Persists every podcast response: the podcasts replace MediaCache.podcasts, are saved under
 * prefKey with their hash under hashKey, and are then handed to the callback. A network error
 * leaves the cache and preferences unchanged and is reported as a FetchException, so on that path
 * the caller gets no list.
 */
package app.data.cache;

import android.content.Context;

import app.catalog.api.NetworkException;
import app.catalog.model.PodcastsResult;
import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.utils.PreferencesManager;

import kotlin.jvm.internal.Intrinsics;

public final class PodcastSaver implements app.catalog.api.ResultCallback {
    public final Context context;
    public final String prefKey;
    public final String hashKey;
    public final ResultCallback callback;

    public PodcastSaver( Context context, String prefKey,  String hashKey ,ResultCallback callback) {
        this.context = context;
        this.prefKey = prefKey;
        this.hashKey = hashKey;
        this.callback = callback;
    }

    @Override
    public void onResult(Object o) {
        PodcastsResult result = (PodcastsResult) o;
        Intrinsics.checkNotNullParameter(result, "result");
        MediaCache cache = MediaCache.INSTANCE;
        MediaCache.podcasts = result.podcasts;
        PreferencesManager manager = PreferencesManager.INSTANCE;
        // Saved from the static field just assigned, so the list persisted and the list passed on
        // are the same.
        manager.putList(this.context, this.prefKey, MediaCache.podcasts, Podcast.class);
        manager.putString(this.context, this.hashKey, result.hash);
        callback.onSuccess(MediaCache.podcasts);
    }

    @Override
    public void onError(NetworkException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        callback.onError(new FetchException("Cannot download the radios"));
    }
}
