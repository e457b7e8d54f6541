/*
 * Checks the rules the playback jobs rely on, against a MediaPlayerService bound the way the app
 * creates it. The tests cover how updateMetadata fills the shared PlayerViewModel, which song
 * cover setProgramInfo loads, how stream titles are split and resolved, when a podcast enters the
 * recently played list, and how audio focus changes start and stop the player. startService starts
 * a catalog server and binds the service, and stopService takes them down in reverse order. The
 * service reads static fields such as playlist, viewModel and cachedMedias, so each test sets the
 * ones it needs before acting. Assertions read the view model's live values and the requests the
 * catalog server recorded.
 */
package be.cheriefm.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.catalog.api.CatalogClient;
import app.catalog.model.RecentMedia;
import app.catalog.model.SongMetadata;
import app.data.cache.RadioCache;
import app.media.playback.ExoPlayerController;
import app.media.playback.MediaIdParser;
import app.media.playback.MediaIdParser.MediaType;
import app.player.viewmodel.PlayerViewModel;
import be.garvavel.common.api.model.Image;
import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.mediaplayer.service.MediaPlayerService;
import be.garvavel.common.utils.PreferencesManager;
import stubs.catalog.CatalogServer;

import static be.cheriefm.app.PlaybackJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the playback jobs rest on, on the service as the app creates it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh view model for each test instance; startService installs it as the service's static
     * view model, so a test never reads values left by another test.
     */
    private final PlayerViewModel viewModel = new PlayerViewModel();
    private CatalogServer catalog;
    private MediaPlayerService service;

    @Before
    public void startService() throws IOException {
        // The catalog server starts before the client and the service are created, so any request
        // made while binding finds it running; RadioCache reads its client from a static field.
        catalog = AppHost.startCatalog();
        RadioCache.apiClient = new CatalogClient(app, MainActivity.MASTERBRAND_ID);
        service = AppHost.bindMediaService();
        MediaPlayerService.viewModel = viewModel;
        // Each test puts a single item in the playlist, so index 0 is the only valid position.
        service.queueIndex = 0;
    }

    @After
    public void stopService() {
        // Teardown runs in the reverse of the setup order: the service goes first, then the
        // catalog server.
        service.onDestroy();
        AppHost.stopCatalog(catalog);
    }

    @Test
    @Config(shadows = {MediaSessionShadows.Session.class, MediaSessionShadows.Controller.class})
    public void updateMetadataMaskBitsDiscardTheirArguments() {
        // The playlist item carries the media id, title and subtitle, plus extras that give it
        // "Tag Item" and "Sub Item".
        MediaPlayerService.playlist = List.of(item("podcast_7", "Item", "Show"));
        Bitmap art = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        // With mask 0 the arguments are used: the artist and title go through, the album repeats
        // the title, the tag and subtitle come from the playlist item's extras, and the "podcast_"
        // prefix sets the playback type.
        MediaPlayerService.updateMetadata(service, "Artist", "Title", art, 1000L, true, 0);
        assertEquals(Arrays.asList("Artist", "Title", "Title", "Tag Item", "Sub Item"), texts());
        assertEquals(MediaType.PODCAST, viewModel.playbackType);
        assertSame(art, viewModel.albumArt.getValue());
        assertEquals(Long.valueOf(1000), viewModel.durationMs.getValue());

        // Clearing the tag makes the next call's effect on it visible: the test expects it to stay
        // null.
        viewModel.mediaTag.setValue(null);
        // With mask 0x1F every argument is expected to be discarded. The texts come from the
        // playlist item: "Item" as artist, and "Show" as both title and album. The new bitmap is
        // not kept, the session metadata follows the texts, and the duration stays at the earlier
        // 1000 rather than 2000.
        MediaPlayerService.updateMetadata(service, "Artist", "Title", Bitmap.createBitmap(art), 2000L, true, 0x1F);
        assertEquals(Arrays.asList("Item", "Show", "Show", null, "Sub Item"), texts());
        assertNull(viewModel.albumArt.getValue());
        assertEquals("Item", service.mediaSession.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals(Long.valueOf(1000), viewModel.durationMs.getValue());
    }

    @Test
    public void theCoverIsTheTitleCoverClosestTo500() {
        MediaPlayerService.playlist = List.of(item("radio_1", "Radio One", "Hits all day"));
        // A 500-pixel image whose type is not "title_cover"; the first pick expects it to be
        // ignored even though it matches 500 exactly.
        Image square = new Image(1, "square", catalog.baseUrl() + "/images/100500/500x500.png", 500, 500);
        // 700 is 200 away from 500 and 450 is only 50 away, so 450 wins.
        assertEquals("/images/100450/450x450.png", pick(cover("100700", 700), cover("100450", 450), square));
        // 400 is 100 away and 450 is 50 away, so 450 wins again.
        assertEquals("/images/200450/450x450.png", pick(cover("200400", 400), cover("200450", 450)));
        // A tie: 450 and 550 are both 50 away, and the one listed first is expected.
        assertEquals("/images/300450/450x450.png", pick(cover("300450", 450), cover("300550", 550)));

        // A cover the server has no file for; the song's artist and title must still reach the
        // view model.
        Image missing = new Image(1, "title_cover", catalog.baseUrl() + "/missing.png", 500, 500);
        MediaPlayerService.setProgramInfo(service, song("Other Song", "Other Artist", missing));
        // Clearing the artist lets the wait below detect the arrival of the new song's texts.
        viewModel.artist.setValue(null);
        waitUntil(() -> viewModel.artist.getValue() != null);
        assertEquals(Arrays.asList("Other Artist", "Other Song"),
                Arrays.asList(viewModel.artist.getValue(), viewModel.title.getValue()));
    }

    @Test
    public void streamTitlesGoToTheRadioOfTheMediaIdAndInvalidOnesResetTheTexts() {
        // The media id prefix selects the type, and an unrecognised prefix gives UNKNOWN.
        assertEquals(MediaType.RADIO, MediaIdParser.parseMediaType("radio_3"));
        assertEquals(MediaType.PODCAST, MediaIdParser.parseMediaType("podcast_12"));
        assertEquals(MediaType.UNKNOWN, MediaIdParser.parseMediaType("clip_1"));
        MediaPlayerService.playlist = List.of(item("radio_3", "Radio Three", "Talk and news"));

        // An ICY title of the form "artist - title" is expected to give the artist "Studio Guest".
        // The number 3 from "radio_3" names the radio whose current title is resolved.
        service.onMetadata(icy("Studio Guest - Open Line"));
        waitUntil(() -> viewModel.albumArt.getValue() != null);
        assertEquals("Studio Guest", viewModel.artist.getValue());
        // Exactly one resolveCurrent request for radio 3 is expected.
        assertEquals(1, catalog.requests().stream()
                .filter(r -> r.path.equals("/api/v2/radios/3/titles/resolveCurrent")).count());

        // A title with nothing before the dash is invalid, and the texts fall back to the radio
        // item's title and subtitle.
        service.onMetadata(icy("- Jingle"));
        assertEquals(Arrays.asList("Radio Three", "Talk and news"),
                Arrays.asList(viewModel.artist.getValue(), viewModel.title.getValue()));
    }

    @Test
    public void aPodcastPlayed15sJoinsTheTenRecentlyPlayedNewestFirst() {
        // Eleven podcasts; ids 1 to 10 are saved as recent below, so the recent list starts full.
        List<Podcast> podcasts = new ArrayList<>();
        for (int id = 1; id <= 11; id++) {
            podcasts.add(new Podcast(id, "http://127.0.0.1/" + id + ".mp3", "Podcast " + id, new Date(), "", 10));
        }
        PlayerViewModel.cachedMedias = podcasts;
        PreferencesManager.putRecentMedias(app, podcasts.subList(0, 10), null);

        // 14 seconds of play is below the threshold, and the list is unchanged.
        playFor("podcast_11", 14);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), recentIds());
        // At 15 seconds podcast 11 goes first, and the oldest entry, 10, drops out to keep ten
        // entries.
        playFor("podcast_11", 15);
        assertEquals(Arrays.asList(11, 1, 2, 3, 4, 5, 6, 7, 8, 9), recentIds());
        // A podcast already in the list moves to the front instead of appearing twice.
        playFor("podcast_5", 15);
        assertEquals(Arrays.asList(5, 11, 1, 2, 3, 4, 6, 7, 8, 9), recentIds());
    }

    @Test
    public void aFocusGainRestartsOnlyWhatATransientLossPaused() {
        ExoPlayerController controller = service.playerAdapter;
        AudioManager.OnAudioFocusChangeListener focus = controller.getAudioFocusHandler();
        // Resume-on-gain is enabled, and playback starts so that the first transient loss has
        // something to pause.
        controller.setResumeOnFocusGain(true);
        controller.resume();

        // A transient loss pauses playback, and the following gain resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(controller.player.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(controller.player.getPlayWhenReady());

        // After the user pauses, a duckable loss followed by a gain must not restart playback.
        service.sessionCallback.onPause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(controller.player.getPlayWhenReady());

        controller.resume();
        // A permanent loss is not undone by a later gain.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(controller.player.getPlayWhenReady());

        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        // A delayed focus grant leaves play() without starting; the gain that arrives later starts
        // it.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
        controller.play();
        assertFalse(controller.player.getPlayWhenReady());
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(controller.player.getPlayWhenReady());
    }

    /** The media service plays a podcast for some seconds, then pauses. */
    private void playFor(String mediaId, int seconds) {
        service.currentMediaId = mediaId;
        service.play();
        // idleFor advances the main looper's clock by the given seconds, so work that play posted
        // with a delay runs before pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        service.pause();
    }

    private List<Integer> recentIds() {
        List<Integer> ids = new ArrayList<>();
        // Each stored recent media is cast to Podcast, because these tests store only podcasts.
        for (RecentMedia media : PreferencesManager.getRecentMedias(app)) ids.add(((Podcast) media).identifier);
        return ids;
    }

    private List<String> texts() {
        return Arrays.asList(viewModel.artist.getValue(), viewModel.title.getValue(), viewModel.album.getValue(),
                viewModel.mediaTag.getValue(), viewModel.subtitle.getValue());
    }

    private List<String> images() {
        List<String> paths = new ArrayList<>();
        // Collects the image requests in the order the server received them; pick compares the
        // count before and after to find the single new one.
        for (CatalogServer.Request r : catalog.requests()) {
            if (r.path.startsWith("/images/")) paths.add(r.path);
        }
        return paths;
    }

    private Image cover(String colour, int width) {
        // The image id and both sizes equal the width, and the path segment after "/images/" is
        // later read by pick as a hex colour.
        return new Image(width, "title_cover", catalog.baseUrl() + "/images/" + colour + "/" + width + "x" + width + ".png",
                width, width);
    }

    /** The cover the service loads for a song, once it has reached the view model. */
    private String pick(Image... covers) {
        int before = images().size();
        MediaPlayerService.setProgramInfo(service, song("Song", "Artist", covers));
        System.gc(); // as a device may collect while the image loads
        // Exactly one new image request is expected for each song.
        waitUntil(() -> images().size() == before + 1);
        String path = images().get(before);
        // The second path segment is read as a hex RGB value; for example,
        // "/images/100450/450x450.png" gives 0x100450.
        int colour = Integer.parseInt(path.split("/")[2], 16);
        // The wait ends only once the art's top-left pixel, with alpha masked off, matches that
        // value, so the art checked is the bitmap from this request and not an earlier one.
        waitUntil(() -> viewModel.albumArt.getValue() != null
                && (viewModel.albumArt.getValue().getPixel(0, 0) & 0xFFFFFF) == colour);
        assertEquals(Arrays.asList("Artist", "Song"), Arrays.asList(viewModel.artist.getValue(), viewModel.title.getValue()));
        return path;
    }

    private static SongMetadata song(String title, String artist, Image... covers) {
        SongMetadata song = new SongMetadata(title, artist, null, null);
        // The covers are attached after construction, in the order given; pick's tie case depends
        // on that order.
        song.images = Arrays.asList(covers);
        return song;
    }

    private static Metadata icy(String title) {
        // Only the title is set; the raw metadata is empty and the URL is null.
        return new Metadata(new IcyInfo(new byte[0], title, null));
    }

    private static MediaBrowserCompat.MediaItem item(String mediaId, String title, String subtitle) {
        Bundle extras = new Bundle();
        // The extras give the item a tag and subtitle that differ from its own title and subtitle
        // ("Tag <title>", "Sub <title>"), so the tests can tell them apart in the view model.
        extras.putString("be.garvavel.common.mediaplayer.METADATA_MEDIA_DESCRIPTION_TITLE", "Tag " + title);
        extras.putString("be.garvavel.common.mediaplayer.METADATA_MEDIA_DESCRIPTION_SUBTITLE", "Sub " + title);
        return new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId(mediaId)
                .setTitle(title).setSubtitle(subtitle).setExtras(extras).build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }
}
