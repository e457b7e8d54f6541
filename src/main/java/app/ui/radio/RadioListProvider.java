/*
 * Supplies the recently played radios and podcasts as a list source and handles taps on them.
 * loadItems reads the recent medias stored in preferences and splits them into radio and podcast
 * ids. It posts those ids with the masterbrand and image keyword from RecentMediaCache.settings,
 * and RecentMediasUpdater then reconciles the response with the stored list. Results pass through
 * ListResultListener, so the caller's listener only receives onSuccess and failures are just
 * logged. A tap starts playback through playerViewModel with a radio or podcast source.
 */
package app.ui.radio;

import android.content.Context;
import android.util.Log;

import app.catalog.api.RetryRequest;
import app.catalog.api.CatalogClient;
import app.catalog.api.RadiosAndPodcastsCallback;
import app.catalog.model.ItemClickListener;
import app.catalog.model.MediaItem;
import app.catalog.model.MediaItem2;
import app.catalog.model.RecentMedia;
import app.data.cache.FetchException;
import app.data.cache.MediaSourceSettings;
import app.data.cache.RecentMediaCache;
import app.data.cache.RecentMediasUpdater;
import app.data.cache.ResultCallback;
import app.media.playback.MediaIdParser;
import app.player.viewmodel.PlayerViewModel;

import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.api.model.Radio;
import be.garvavel.common.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class RadioListProvider implements ListSource {
    public final Context context;
    public final MediaSourceSettings settings;
    public final PlayerViewModel playerViewModel;

    public RadioListProvider(Context context, MediaSourceSettings settings, PlayerViewModel playerViewModel) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(playerViewModel, "playerViewModel");
        this.context = context;
        this.settings = settings;
        this.playerViewModel = playerViewModel;
    }

    @Override
    public ItemClickListener getClickListener() {
        return new ItemClickListener() {
            @Override
            public void onItemClick(MediaItem item) {
                Intrinsics.checkNotNullParameter(item, "item");
                Log.d("RadioListAdapter", "click radio item");

                if (item instanceof MediaItem2) {

                    MediaItem2 mediaItem = (MediaItem2) item;

                    // Tapping the item that is already playing does nothing, so playback is not
                    // restarted.
                    if (!playerViewModel.isCurrent(mediaItem.getMediaId())) {
                        Log.d("RadioListAdapter", "Play radio Media");

                        // An id that parses as neither a radio nor a podcast starts nothing.
                        if (MediaIdParser.isRadio(mediaItem.getMediaId())) {
                            // A new RadioSource is built for each click from this provider's
                            // context, settings and view model.
                            playerViewModel.loadMedia(new RadioSource(context, settings, playerViewModel), mediaItem);
                        } else if (MediaIdParser.isPodcast(mediaItem.getMediaId())) {
                            // Requires that an item whose media id parses as a podcast is a
                            // Podcast instance; otherwise the cast throws.
                            Podcast podcast = (Podcast) mediaItem;
                            playerViewModel.loadMedia(new PodcastSource(context, settings, podcast.categoryId, playerViewModel, podcast), mediaItem);
                        }
                    }
                }

            }
        };
    }

    @Override
    public void loadItems(ResultCallback<List<MediaItem>> listener) {
        try {
            Intrinsics.checkNotNullParameter(listener, "listener");

            RecentMediaCache cache = RecentMediaCache.INSTANCE;
            Context context = this.context;
            // Because of this wrapping, the early "No settings" error below is only logged, and
            // listener receives nothing on that path.
            ListResultListener resultListener = new ListResultListener(listener);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(resultListener, "listener");

            // The client serves as the readiness check. Settings are read next through
            // checkNotNull, which throws if the client was set without them.
            if (RecentMediaCache.apiClient == null) {
                resultListener.onError(new FetchException("No settings could be found"));
                return;
            }

            ArrayList<String> assetFormats = new ArrayList<>();
            MediaSourceSettings mediaSettings = RecentMediaCache.settings;
            Intrinsics.checkNotNull(mediaSettings);

            assetFormats.add(mediaSettings.keywordImage);
            PreferencesManager manager = PreferencesManager.INSTANCE;

            ArrayList<RecentMedia> recentMedias = manager.getRecentMedias(context);

            // With nothing stored, no request is made and the listener gets an empty list at once.
            if (recentMedias.isEmpty()) {
                resultListener.onSuccess(new ArrayList<>());
            } else {
                Intrinsics.checkNotNullParameter(context, "context");
                // Hash from the previous refresh; it becomes the "hash" query parameter below only
                // when it is non-empty.
                String hash = manager.getString(context, "recent_medias_hash");
                ArrayList radios = new ArrayList<>();
                // Medias that are neither Radio nor Podcast appear in neither id list, but they
                // stay in the list passed to RecentMediasUpdater.
                for (Object media : recentMedias) {
                    if (media instanceof Radio) {
                        radios.add(media);
                    }
                }
                ArrayList radioIds = new ArrayList<>(radios.size());
                for (Radio radio : (ArrayList<Radio>) radios) {
                    // Example: stored [Radio 5, Podcast 9, Radio 7] gives radioIds [5, 7] and
                    // podcastIds [9], each in stored order.
                    radioIds.add(Integer.valueOf(radio.id));
                }

                ArrayList podcasts = new ArrayList<>();
                for (Object media : recentMedias) {
                    if (media instanceof Podcast) {
                        podcasts.add(media);
                    }
                }
                ArrayList podcastIds = new ArrayList<>(podcasts.size());
                for (Podcast podcast : (ArrayList<Podcast>) podcasts) {
                    podcastIds.add(Integer.valueOf(podcast.id));
                }

                CatalogClient client = RecentMediaCache.apiClient;
                Intrinsics.checkNotNull(client);
                MediaSourceSettings currentSettings = RecentMediaCache.settings;
                Intrinsics.checkNotNull(currentSettings);
                int masterbrandId = currentSettings.masterbrandId;
                // Receives the full stored list, not just the ids, so it can keep the stored order
                // and fall back to that list.
                RecentMediasUpdater updater = new RecentMediasUpdater(recentMedias, resultListener, context);
                Intrinsics.checkNotNullParameter(radioIds, "radioIds");
                Intrinsics.checkNotNullParameter(podcastIds, "podcastIds");
                Intrinsics.checkNotNullParameter(assetFormats, "assetFormatKeywords");
                Intrinsics.checkNotNullParameter(updater, "listener");

                HashMap params = new HashMap<>();
                // A null or empty hash adds no parameter, so the request then carries no hash.
                if (!(hash == null || hash.length() == 0)) {
                    params.put("hash", hash);
                }

                // Example body for masterbrand 3, keyword "k", radios [5, 7] and no podcasts:
                // {"masterbrand":3,"isActive":true,"assetFormatKeywords":["k"],"radioIds":[5,7]}.
                // An empty id list is left out rather than sent as [].
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("masterbrand", masterbrandId);
                jsonBody.put("isActive", true);
                if (!assetFormats.isEmpty()) {
                    jsonBody.put("assetFormatKeywords", new JSONArray(assetFormats));
                }
                if (!radioIds.isEmpty()) {
                    jsonBody.put("radioIds", new JSONArray(radioIds));
                }
                if (!podcastIds.isEmpty()) {
                    jsonBody.put("podcastIds", new JSONArray(podcastIds));
                }

                RadiosAndPodcastsCallback handler = new RadiosAndPodcastsCallback(client, updater);
                String body = jsonBody.toString();
                Intrinsics.checkNotNullExpressionValue(body, "jsonBody.toString()");
                // The request is wrapped in RetryRequest and handed to fetchAccessToken, not
                // executed directly as the program request in ProgramLoader is.
                client.fetchAccessToken(new RetryRequest(client, "https://api.broadcaster.example/api/v2/app/recentMedias", handler, body, params));
            }
        } catch (JSONException exception) {
            // JSONObject.put declares JSONException; it is rethrown unchanged, with no throws
            // clause on loadItems.
            throw rethrow(exception);
        }
    }

    @Override
    public ListType getType() { return ListType.RADIOS;  }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object is thrown unchanged. At the
        // call site T is inferred as RuntimeException, and the return type lets callers write
        // throw rethrow(e) to satisfy flow analysis, although the method never returns.
        throw (T) thrown;
    }
}
