/*
 * Handles a podcast-list response using preference keys supplied by the caller, replacing
 * MediaCache.podcasts and reporting it through onSuccess. A response with a non-empty hash is
 * saved with putList under jsonKey and its hash under hashKey. A missing hash, or a network error,
 * puts fallbackList into the cache instead and leaves preferences alone, so errors turn into
 * success with the fallback.
 */
package app.data.cache;

import android.content.Context;

import app.catalog.api.NetworkException;
import app.catalog.model.PodcastsResult;
import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.utils.PreferencesManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PodcastListSaver implements app.catalog.api.ResultCallback {
    public final Context context;
    /**
     * Caller-chosen keys, so each instance writes only the two preference entries it was given.
     */
    public final String jsonKey;
    public final String hashKey;
    public final List fallbackList;
    public final ResultCallback callback;

    @Override
    public void onResult(Object o) {
        PodcastsResult result = (PodcastsResult) o;
        Intrinsics.checkNotNullParameter(result, "result");
        String hash = result.hash;
        if (hash == null || hash.length() == 0) {
            MediaCache cache = MediaCache.INSTANCE;
            // Assigns the cache and keeps the same reference to pass on, so the callback gets
            // exactly the list now cached.
            List list = MediaCache.podcasts = this.fallbackList;
            this.callback.onSuccess(list);
        } else {
            MediaCache cache = MediaCache.INSTANCE;
            MediaCache.podcasts = result.podcasts;
            PreferencesManager manager = PreferencesManager.INSTANCE;
            manager.putList(this.context, this.jsonKey, MediaCache.podcasts, Podcast.class);
            manager.putString(this.context, this.hashKey, result.hash);
            this.callback.onSuccess(MediaCache.podcasts);
        }

    }

    @Override
    public void onError(NetworkException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        MediaCache cache = MediaCache.INSTANCE;
        List list = MediaCache.podcasts = this.fallbackList;
        this.callback.onSuccess(list);
    }

    public PodcastListSaver(List fallbackList,  ResultCallback callback,  Context context, String jsonKey,  String hashKey) {
        this.fallbackList = fallbackList;
        this.callback = callback;
        this.context = context;
        this.jsonKey = jsonKey;
        this.hashKey = hashKey;
    }

}
