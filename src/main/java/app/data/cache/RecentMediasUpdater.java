/*
 * Refreshes the stored recent-media list from a combined radios-and-podcasts response. Without a
 * hash, the list given at construction is kept as the cache and reported. With a hash, the fresh
 * radios and podcasts are matched by media id against that list, and the matches are cached,
 * persisted with the hash and reported. A network error behaves like the no-hash case, so the
 * callback always gets onSuccess.
 */
package app.data.cache;

import android.content.Context;

import app.catalog.api.NetworkException;
import app.catalog.model.RadiosAndPodcasts;
import app.catalog.model.RadiosAndPodcastsResult;
import app.catalog.model.RecentMedia;
import be.garvavel.common.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class RecentMediasUpdater implements app.catalog.api.ResultCallback {
    /**
     * The list read from preferences before the request; it sets the order of the result and
     * serves as the fallback.
     */
    public final ArrayList recentMedias;
    public final ResultCallback callback;
    public final Context context;

    public RecentMediasUpdater(ArrayList recentMedias,  ResultCallback callback, Context context) {
        this.recentMedias = recentMedias;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResult(Object o) {
        RadiosAndPodcastsResult result = (RadiosAndPodcastsResult) o;
        Intrinsics.checkNotNullParameter(result, "result");

        String hash = result.hash;
        if (hash == null || hash.length() == 0) {
            RecentMediaCache cache = RecentMediaCache.INSTANCE;
            RecentMediaCache.setRecentMedias(this.recentMedias);
            this.callback.onSuccess(this.recentMedias);
        } else {
            RadiosAndPodcasts radiosAndPodcasts = result.radiosAndPodcasts;
            Collection radios = radiosAndPodcasts.radios;
            Collection podcasts = radiosAndPodcasts.podcasts;
            Intrinsics.checkNotNullParameter(radios, "$this$plus");
            Intrinsics.checkNotNullParameter(podcasts, "elements");
            int size = radios.size();
            int capacity = podcasts.size() + size;
            // Radios first, then podcasts, sized for both. Matching below uses only media ids, so
            // this order matters only when two entries share an id.
            ArrayList newRecentMedias = new ArrayList<>(capacity);
            newRecentMedias.addAll(radios);
            newRecentMedias.addAll(podcasts);
            ArrayList<RecentMedia> updatedCache = new ArrayList<>();

            // Keep the cached order, taking the fresh copy of each media that is still returned
            for (RecentMedia cached : (ArrayList<RecentMedia>) this.recentMedias) {
                Iterator iterator = newRecentMedias.iterator();
                int index = 0;
                while (true) {
                    if (iterator.hasNext()) {
                        // Walks the fresh list and counts mismatches, so index stops at the first
                        // entry whose media id equals the cached one.
                        if (!Intrinsics.areEqual(((RecentMedia) iterator.next()).getMediaId(), cached.getMediaId())) {
                            index++;
                            continue;
                        }
                    } else {
                        // Nothing matched, so this cached media is dropped because the response
                        // does not contain it.
                        index = -1;
                    }
                    if (index != -1) {
                        Object match = newRecentMedias.get(index);
                        Intrinsics.checkNotNullExpressionValue(match, "newRecentMedias[index]");
                        updatedCache.add((RecentMedia) match);
                        // Removing the match stops a second cached entry with the same id from
                        // taking it again. Example: cached [A, B, C] and fresh [C', A'] give A'
                        // (fresh becomes [C']), then nothing for B, then C', so the result is [A',
                        // C']. Fresh entries missing from the cache are never added.
                        newRecentMedias.remove(index);
                    }
                    break;
                }
            }

            RecentMediaCache cache = RecentMediaCache.INSTANCE;
            RecentMediaCache.setRecentMedias(updatedCache);
            PreferencesManager.INSTANCE.putRecentMedias(this.context, updatedCache, result.hash);
            this.callback.onSuccess(RecentMediaCache.recentMedias);
        }
    }

    @Override
    public void onError(NetworkException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        RecentMediaCache cache = RecentMediaCache.INSTANCE;
        RecentMediaCache.setRecentMedias(this.recentMedias);
        this.callback.onSuccess(this.recentMedias);
    }

}
