/*
 * Drives each catalog job through the same ListSource objects MainActivity builds, against a local
 * CatalogServer: radios, podcasts overall and per category, podcast categories and recently
 * listened medias. startApp launches the app, waits until its startup traffic stops and clears the
 * request log, so each test sees only its own requests. load polls the main looper until a
 * source's callback fires. The tests then compare the items with the server's recorded requests
 * and with what PreferencesManager and the static caches stored. The later tests pin the shared
 * rules: hash reuse, network fallbacks, skipped bad entries and a single token refresh.
 */
package be.cheriefm.app;

import android.os.Looper;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.catalog.model.MediaItem;
import app.catalog.model.RecentMedia;
import app.data.cache.FetchException;
import app.data.cache.MediaCache;
import app.data.cache.RadioCache;
import app.data.cache.ResultCallback;
import app.ui.radio.CategoryPodcastSource;
import app.ui.radio.ListSource;
import app.ui.radio.PodcastSource;
import app.ui.radio.RadioListProvider;
import app.ui.radio.RadioSource;
import be.garvavel.common.api.model.CategoryPodcast;
import be.garvavel.common.api.model.CustomDateAdapter;
import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.api.model.Radio;
import be.garvavel.common.utils.PreferencesManager;
import okio.Buffer;
import stubs.catalog.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalog jobs, each through its list source as MainActivity builds them. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {
    CatalogServer catalog;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApp() throws IOException {
        catalog = AppHost.startCatalog();
        AppHost.bindMediaService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The home screen loads its lists and their images as the app starts; the jobs come after.
        for (int seen = -1; seen != catalog.requests().size(); ) {
            // seen starts at -1 so the loop runs at least once, and it ends after an idle round
            // adds no request. For example, counts 0, 5, 8, 8 stop after the third idle.
            seen = catalog.requests().size();
            AppHost.idle();
        }
        // Without this, paths() and lastRequest() would also see the home screen's requests.
        catalog.clearRequests();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
        AppHost.stopCatalog(catalog);
    }

    /** Records what a list source hands back. */
    static final class Recorder implements ResultCallback<List<MediaItem>> {
        /**
         * volatile because the callback may run on another thread while load polls it on the test
         * thread. Null means nothing has arrived yet.
         */
        volatile List<MediaItem> items;

        @Override
        public void onSuccess(List<MediaItem> result) {
            items = result;
        }

        /**
         * An error leaves items null, so load ends with its "no items" failure, and the test that
         * expects no result checks for null.
         */
        @Override
        public void onError(FetchException error) {
        }
    }

    /** Loads a source's items, letting the main looper run until they arrive. */
    static List<MediaItem> load(ListSource source) {
        Recorder recorder = new Recorder();
        source.loadItems(recorder);
        // Up to 100 rounds of 50 ms give 5 s of looper time. The loop stops as soon as items is
        // set, an empty list included.
        for (int i = 0; i < 100 && recorder.items == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull("no items from " + source.getType(), recorder.items);
        return recorder.items;
    }

    static List<Integer> ids(List<? extends MediaItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MediaItem item : items) ids.add(item.getId());
        return ids;
    }

    List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (CatalogServer.Request r : catalog.requests()) paths.add(r.method + " " + r.path);
        return paths;
    }

    static List<String> mediaIds(List<? extends RecentMedia> items) {
        List<String> ids = new ArrayList<>();
        for (RecentMedia item : items) ids.add(item.getMediaId());
        return ids;
    }

    CatalogServer.Request lastRequest() {
        List<CatalogServer.Request> requests = catalog.requests();
        // Needs at least one recorded request; an empty log throws.
        return requests.get(requests.size() - 1);
    }

    RadioSource radios() {
        return new RadioSource(activity, activity.getSettings(), activity.playerViewModel);
    }

    PodcastSource podcasts(Integer categoryId, Podcast selected) {
        // A null categoryId asks for the podcasts of every category, and a null selected leaves
        // the server's order, as the tests below show.
        return new PodcastSource(activity, activity.getSettings(), categoryId, activity.playerViewModel, selected);
    }

    CategoryPodcastSource categories() {
        return new CategoryPodcastSource(activity, activity.getSettings(), activity);
    }

    RadioListProvider recent() {
        return new RadioListProvider(activity, activity.getSettings(), activity.playerViewModel);
    }

    @Test
    public void radiosAreFetchedWithTokenAndStored() {
        List<MediaItem> items = load(radios());

        assertEquals(Arrays.asList(1, 2, 3), ids(items));
        // Within this one job, a token POST comes before the radio GET.
        assertEquals(Arrays.asList("POST /api/token", "GET /api/v2/radios"), paths());
        CatalogServer.Request get = catalog.requests().get(1);
        assertEquals("1", get.query.get("masterbrand"));
        assertEquals("true", get.query.get("isActive"));
        assertEquals("square", get.query.get("assetFormatKeywords"));
        // The loaded list also becomes RadioCache.radios, and the three radios are stored with the
        // server's hash.
        assertEquals(items, RadioCache.radios);
        assertEquals(3, PreferencesManager.getList(activity, "radios_v6_json", Radio.class).size());
        assertNotNull(PreferencesManager.getString(activity, "radios_v6_hash"));
    }

    @Test
    public void lastPodcastsOverallAndPerCategory() {
        List<MediaItem> all = load(podcasts(null, null));
        List<MediaItem> news = load(podcasts(10, null));

        // Overall, the newest come first; category 10 holds only 506 and 503.
        assertEquals(Arrays.asList(506, 505, 504, 503, 502, 501), ids(all));
        assertEquals(Arrays.asList(506, 503), ids(news));
        assertEquals("10", catalog.requests().get(catalog.requests().size() - 1).query.get("categoryId"));
        assertEquals(2, PreferencesManager.getList(activity, "podcasts_json_10", Podcast.class).size());
        assertEquals(6, PreferencesManager.getList(activity, "podcasts_json_null", Podcast.class).size());
    }

    @Test
    public void chosenPodcastMovesToTheTop() {
        // Index 2 of 506, 505, 504, 503, 502, 501 is 504. The next load puts it first, and the
        // others keep their order.
        Podcast chosen = (Podcast) load(podcasts(null, null)).get(2);

        assertEquals(Arrays.asList(504, 506, 505, 503, 502, 501), ids(load(podcasts(null, chosen))));
    }

    @Test
    public void podcastCategories() {
        assertEquals(Arrays.asList(10, 11, 12), ids(load(categories())));
        assertEquals("GET /api/v2/podcasts/categories", paths().get(paths().size() - 1));
        assertEquals(3, MediaCache.categoryPodcasts.size());
        assertNotNull(PreferencesManager.getString(activity, "category_podcasts_hash"));
    }

    @Test
    public void recentlyListenedAreRefreshed() {
        // Index 3 of the podcasts is 503 and index 1 of the radios is 2, stored with no hash.
        List<MediaItem> recent = Arrays.asList(load(podcasts(null, null)).get(3), load(radios()).get(1));
        PreferencesManager.putRecentMedias(activity, recent, null);

        assertEquals(Arrays.asList("podcast_503", "radio_2"), mediaIds(load(recent())));
        CatalogServer.Request post = lastRequest();
        assertEquals("POST /api/v2/app/recentMedias", post.method + " " + post.path);
        // The refresh sends the stored ids split by kind, and the answer keeps the stored order.
        assertTrue(post.body, post.body.contains("\"radioIds\":[2]") && post.body.contains("\"podcastIds\":[503]"));
        assertNotNull(PreferencesManager.getString(activity, "recent_medias_hash"));
    }

    // The rules the jobs rest on.

    /** The first load sends no hash; the next sends the stored one and an "ok" keeps the cached list. */
    <T> void assertHashBranches(ListSource source, String jsonKey, String hashKey, Class<T> type) {
        // Trace: the first load stores the full list and hash without sending a hash. Cutting the
        // stored list to one item then shows which copy the next load uses: a size of 1 proves the
        // no-update answer kept the cached list. Once the stored hash is "stale", the server sends
        // the whole list again, the size returns and the server's hash is stored back.
        int size = load(source).size();
        String hash = PreferencesManager.getString(activity, hashKey);
        assertNull(lastRequest().query.get("hash"));
        // Only the list is cut; the stored hash stays the server's, so the next request matches
        // it.
        PreferencesManager.putList(activity, jsonKey, PreferencesManager.getList(activity, jsonKey, type).subList(0, 1), type);

        assertEquals(1, load(source).size());
        assertEquals(hash, lastRequest().query.get("hash"));
        PreferencesManager.putString(activity, hashKey, "stale");
        assertEquals(size, load(source).size());
        assertEquals(hash, PreferencesManager.getString(activity, hashKey));
    }

    @Test
    public void storedHashIsSentAndNoUpdateKeepsTheCachedList() {
        assertHashBranches(radios(), "radios_v6_json", "radios_v6_hash", Radio.class);
        assertHashBranches(podcasts(11, null), "podcasts_json_11", "podcasts_hash_11", Podcast.class);
        assertHashBranches(categories(), "category_podcasts_json", "category_podcasts_hash", CategoryPodcast.class);
    }

    @Test
    public void networkErrorFallsBackAsEachLoaderSays() {
        List<MediaItem> radios = load(radios()), podcasts = load(podcasts(null, null)), categories = load(categories());
        PreferencesManager.putRecentMedias(activity, radios.subList(0, 1), null);
        // From here every request fails, so each source can only answer from what it stored.
        catalog.stop();

        assertEquals(radios, load(radios()));
        assertEquals(podcasts, load(podcasts(null, null)));
        assertEquals(categories, load(categories()));
        assertEquals(radios.subList(0, 1), load(recent()));
        Recorder uncached = new Recorder();
        // Category 12 was never loaded, so nothing is stored for it and no success comes. Recorder
        // ignores the error, which leaves items null.
        podcasts(12, null).loadItems(uncached);
        AppHost.idle();
        assertNull(uncached.items);
    }

    /** 507 lacks an image height and 508's publication date has no time. */
    @Test
    public void malformedEntriesAreSkipped() {
        List<MediaItem> radios = load(radios());

        assertEquals(Arrays.asList(1, 2, 3), ids(radios));
        assertEquals(2, ((Radio) radios.get(2)).sortOrder);
        // Category 10 still yields 506 and 503, so the two bad entries are dropped without failing
        // the list.
        assertEquals(Arrays.asList(506, 503), ids(load(podcasts(10, null))));
    }

    @Test
    public void storedDatesReadAJsonNullRejectOtherTextAndWriteANull() throws IOException {
        CustomDateAdapter dates = new CustomDateAdapter();
        JsonReader reader = JsonReader.of(new Buffer().writeUtf8("{\"a\":null,\"b\":\"soon\"}"));
        reader.beginObject();
        // After nextName the reader stands at the null. fromJson consumes it, so the next name is
        // b.
        reader.nextName();
        assertNull(dates.fromJson(reader));
        assertEquals("b", reader.nextName());
        assertThrows(JsonDataException.class, () -> dates.fromJson(reader));

        Buffer written = new Buffer();
        JsonWriter writer = JsonWriter.of(written);
        writer.beginObject().name("date");
        // Moshi's JsonWriter does not serialize nulls by default, so the pending name is dropped
        // with its null value and the object comes out empty.
        dates.toJson(writer, null);
        writer.endObject().close();
        assertEquals("{}", written.readUtf8());
    }

    @Test
    public void aStoredPodcastWithoutADescriptionIsADataError() {
        String json = "{\"identifier\":1,\"uri\":\"u\",\"name\":\"n\",\"date\":\"May 8, 2024 10:00:00 AM\","
                + "\"categoryId\":10,\"images\":[]}";
        assertThrows(JsonDataException.class, () ->
                new Moshi.Builder().add(new CustomDateAdapter()).build().adapter(Podcast.class).fromJson(json));
    }

    int tokenRequests() {
        int n = 0;
        // Counts token requests across the whole log, so tests clear the log first.
        for (CatalogServer.Request r : catalog.requests()) if (r.path.equals("/api/token")) n++;
        return n;
    }

    @Test
    public void rejectedTokenIsRefreshedOnceForGetAndPost() {
        // One load of each job first, so the app holds a token and cached data before the server
        // forgets its tokens.
        PreferencesManager.putRecentMedias(activity, load(radios()).subList(0, 1), null);
        load(recent());
        catalog.forgetTokens();
        catalog.clearRequests();

        assertEquals(3, load(radios()).size());
        assertEquals(1, load(recent()).size());
        // Across both jobs only two token requests are made, and the final request succeeds.
        assertEquals(2, tokenRequests());
        assertEquals(200, lastRequest().status);
    }

    @Test
    public void tokenRejectedAgainIsNotRefreshedTwice() {
        List<MediaItem> radios = load(radios());
        PreferencesManager.putRecentMedias(activity, radios.subList(0, 1), null);
        load(recent());
        // With this setting, the token fetched after the first rejection is rejected too.
        catalog.setTokenLifetime(0);
        catalog.forgetTokens();
        catalog.clearRequests();

        assertEquals(radios, load(radios()));
        assertEquals(radios.subList(0, 1), load(recent()));
        // The extra idle gives any late retry time to show up. The count stays at two, and the log
        // ends with a 401.
        AppHost.idle();
        assertEquals(2, tokenRequests());
        assertEquals(401, lastRequest().status);
    }

    @Test
    public void recentMediasKeepTheirOrderTakeFreshCopiesAndDropStaleOnes() {
        List<MediaItem> radios = load(radios());
        Radio renamed = new Radio(1, false, "x", "Old name", "radio-one", 1, null, 0);
        Radio inactive = new Radio(4, false, "x", "Radio Archive", "radio-archive", 1, "Off air", 3);
        // Stored order: radio 3, radio 4 (which the server does not return), podcast 501 (index 5)
        // and radio 1 under an old name.
        List<MediaItem> stored = Arrays.asList(radios.get(2), inactive, load(podcasts(null, null)).get(5), renamed);
        PreferencesManager.putRecentMedias(activity, stored, null);

        List<MediaItem> fresh = load(recent());
        // Radio 4 is dropped and the rest keep their stored order. Radio 1 comes back with the
        // server's title, and the fresh list replaces the stored one.
        assertEquals(Arrays.asList("radio_3", "podcast_501", "radio_1"), mediaIds(fresh));
        assertEquals("Radio One", fresh.get(2).getTitle());
        assertEquals(fresh, PreferencesManager.getRecentMedias(activity));

        String hash = PreferencesManager.getString(activity, "recent_medias_hash");
        // Stored again with the current hash, the list is answered as unchanged, so the old title
        // stays.
        PreferencesManager.putRecentMedias(activity, Arrays.asList(stored.get(0), stored.get(2), renamed), hash);
        assertEquals("Old name", load(recent()).get(2).getTitle());
        assertEquals(hash, lastRequest().query.get("hash"));
    }
}
