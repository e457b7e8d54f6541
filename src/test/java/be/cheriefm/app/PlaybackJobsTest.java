/*
 * Plays radios and podcasts the way a user would, by clicking items of the list sources. It
 * follows the result through MediaPlayerService, the activity's media controller and the
 * PlayerViewModel. startApp binds the service, builds the activity and waits for its
 * controllerHolder, because every check reads the session's state through that controller. Each
 * test then polls with waitUntil, which also runs the main looper, until service, controller and
 * view model agree. It then checks stream requests, the notification, metadata and audio-focus
 * handling, with MediaSessionShadows carrying calls to the session and state back.
 */
package be.cheriefm.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.google.android.exoplayer2.SimpleExoPlayer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowService;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.catalog.model.MediaItem;
import app.catalog.model.MediaItem2;
import app.player.viewmodel.PlayerViewModel;
import app.ui.radio.ListSource;
import app.ui.radio.PodcastSource;
import app.ui.radio.RadioSource;
import be.garvavel.common.mediaplayer.service.MediaPlayerService;
import be.garvavel.common.utils.PreferencesManager;
import stubs.catalog.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback jobs through the session, as the activity's media controller drives it. Native graphics,
 * as on a device, where decoding a missing resource gives no bitmap rather than an exception.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaSessionShadows.Session.class, MediaSessionShadows.Controller.class,
        MediaSessionShadows.Transport.class})
public class PlaybackJobsTest {
    private CatalogServer catalog;
    private MediaPlayerService service;
    private ActivityController<MainActivity> activity;
    private PlayerViewModel viewModel;

    @Before
    public void startApp() throws IOException {
        catalog = AppHost.startCatalog();
        service = AppHost.bindMediaService();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        // The holder appears on a later looper turn, so it is polled for rather than read at once.
        waitUntil(() -> activity.get().controllerHolder != null);
        viewModel = activity.get().playerViewModel;
    }

    @After
    public void stopApp() {
        activity.pause().stop().destroy();
        // The service was created directly rather than by the activity, so it is destroyed
        // directly too, before the catalog stops.
        service.onDestroy();
        AppHost.stopCatalog(catalog);
    }

    @Test
    public void tappedRadioPlaysItsStreamWithTheNotification() {
        RadioSource radios = new RadioSource(activity.get(), activity.get().getSettings(), viewModel);
        radios.getClickListener().onItemClick(CatalogJobsTest.load(radios).get(0));
        ShadowService host = shadowOf(service);
        MediaControllerCompat controller = activity.get().controllerHolder.controller;
        // Three signals are awaited together: the service is in the foreground, the view model
        // says playing, and the controller has the playing state.
        waitUntil(() -> host.getLastForegroundNotification() != null && Boolean.TRUE.equals(viewModel.isPlaying.getValue())
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);

        CatalogServer.Request stream = request("/streams/1.mp3");
        String language = Locale.getDefault().toLanguageTag();
        String user = PreferencesManager.getUserReference(activity.get());
        // Map.of must match exactly: the stream URL carries the locale tag twice and the user
        // reference as both userref and deviceId, and nothing else.
        assertEquals(Map.of("accept-language", language, "userref", user, "deviceId", user, "culture", language),
                stream.query);
        assertEquals(activity.get().getPlayer().userAgent, stream.headers.get("user-agent"));
        assertEquals("Radio One", viewModel.mediaTag.getValue());

        assertEquals(775, host.getLastForegroundNotificationId());
        Notification notification = shadowOf(activity.get().getSystemService(NotificationManager.class)).getNotification(775);
        assertEquals("be.cheriefm.app.mediaplayer.channel", notification.getChannelId());
        MediaMetadataCompat metadata = controller.getMetadata();
        assertEquals("radio_1", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertEquals(metadata.getDescription().getTitle(), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        // While playing, the middle action is pause; actions() returns the resource ids in the
        // notification's order.
        assertEquals(List.of(R.string.notification_skip_to_previous, R.string.notification_pause,
                R.string.notification_skip_to_next), actions(notification));
    }

    @Test
    public void tappedPodcastPlaysItsFileWithItsDurationAndPosition() {
        tap(podcasts(), "podcast_503");
        // A position above 0 shows the file is actually being played, not just prepared.
        waitUntil(() -> viewModel.positionMs.getValue() != null && viewModel.positionMs.getValue() > 0);

        // Podcast files are requested without the query the stream gets.
        assertEquals(Map.of(), request("/files/503.mp3").query);
        assertEquals(Long.valueOf(service.playerAdapter.player.getDuration()), viewModel.durationMs.getValue());
        assertEquals("Morning headlines", viewModel.mediaTag.getValue());
        // After 15 s of playing it heads the recently played list.
        waitUntil(() -> !PreferencesManager.getRecentMedias(activity.get()).isEmpty());
        // The wait above allows 30 s of looper time, enough for the 15 s threshold.
        assertEquals("podcast_503", PreferencesManager.getRecentMedias(activity.get()).get(0).getMediaId());
        assertTrue(playing());
    }

    @Test
    public void transportThroughTheViewModelAndTheController() {
        tap(podcasts(), "podcast_506");
        waitForState(PlaybackStateCompat.STATE_PLAYING);
        viewModel.togglePlayPause();
        waitForState(PlaybackStateCompat.STATE_PAUSED);
        viewModel.controller.seekTo(2500);
        waitUntil(() -> viewModel.positionMs.getValue() >= 2500);
        viewModel.togglePlayPause();
        waitForState(PlaybackStateCompat.STATE_PLAYING);

        // The next item is read from the view model's list before skipping, and playPrevious must
        // return to 506.
        String next = viewModel.medias.getValue().get(1).getMediaId();
        viewModel.playNext();
        waitUntil(() -> next.equals(service.currentMediaId) && playing());
        viewModel.playPrevious();
        waitUntil(() -> "podcast_506".equals(service.currentMediaId) && playing());
        viewModel.controller.stop();
        waitForState(PlaybackStateCompat.STATE_STOPPED);
        // After stop, the view model's flag is false, not null.
        assertEquals(false, viewModel.isPlaying.getValue());
    }

    @Test
    public void mediaButtonsAndTheEndOfPodcasts() {
        tap(podcasts(), "podcast_506");
        waitForState(PlaybackStateCompat.STATE_PLAYING);
        // Setting the package sends the broadcast only to this app's receivers.
        activity.get().sendBroadcast(mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE).setPackage(activity.get().getPackageName()));
        waitForState(PlaybackStateCompat.STATE_PAUSED);
        // Here the play key reaches the service through onStartCommand instead of a broadcast.
        service.onStartCommand(mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY), 0, 1);
        waitForState(PlaybackStateCompat.STATE_PLAYING);

        List<MediaItem2> list = viewModel.medias.getValue();
        // No action follows: the first podcast is expected to run to its end and hand over to the
        // second by itself.
        waitUntil(() -> list.get(1).getMediaId().equals(service.currentMediaId) && playing());
        viewModel.controller.playMedia(list.get(list.size() - 1));
        waitUntil(() -> list.get(list.size() - 1).getMediaId().equals(service.currentMediaId) && playing());
        // The last item has no successor, so its end leaves the session stopped.
        waitForState(PlaybackStateCompat.STATE_STOPPED);
    }

    @Test
    public void streamTitlesBringTheSongItsCoverAndItsProgram() {
        catalog.setTitlePeriod(2000);
        RadioSource radios = new RadioSource(activity.get(), activity.get().getSettings(), viewModel);
        radios.getClickListener().onItemClick(CatalogJobsTest.load(radios).get(0));
        waitUntil(() -> viewModel.album.getValue() != null && viewModel.album.getValue().contains("Paper Moons"));

        assertEquals("Low Tide", viewModel.artist.getValue());
        assertEquals("Paper Moons", viewModel.title.getValue());
        assertEquals(600, viewModel.albumArt.getValue().getWidth());
        assertEquals("Morning Show", viewModel.subtitle.getValue());
        // Titles were resolved twice, while the program was fetched only once.
        assertEquals(2, requests("/api/v2/radios/1/titles/resolveCurrent").size());
        assertEquals(1, requests("/api/v2/program/301").size());
    }

    @Test
    public void audioFocusDucksPausesAndResumes() {
        AudioManager audio = activity.get().getSystemService(AudioManager.class);
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
        RadioSource radios = new RadioSource(activity.get(), activity.get().getSettings(), viewModel);
        radios.getClickListener().onItemClick(CatalogJobsTest.load(radios).get(0));
        // A radio tapped during a call waits for the focus, which comes as the call ends.
        waitUntil(() -> "radio_1".equals(service.currentMediaId) && shadowOf(audio).getLastAudioFocusRequest() != null);
        // Delayed focus leaves the player prepared but not playing.
        assertFalse(service.playerAdapter.player.getPlayWhenReady());
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        // The granted gain is delivered through the listener of the recorded request.
        shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest.getOnAudioFocusChangeListener()
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitUntil(this::playing);
        viewModel.togglePlayPause();
        // On a radio, toggling gives stopped rather than paused.
        waitForState(PlaybackStateCompat.STATE_STOPPED);
        viewModel.togglePlayPause();
        waitForState(PlaybackStateCompat.STATE_PLAYING);
        // Read from the latest request, the one made when play resumed.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest.getOnAudioFocusChangeListener();
        SimpleExoPlayer player = service.playerAdapter.player;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // Ducking lowers the volume to 0.2 at once, without waiting.
        assertEquals(0.2f, player.getVolume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitForState(PlaybackStateCompat.STATE_PAUSED);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitForState(PlaybackStateCompat.STATE_PLAYING);
        // Regaining focus after a transient loss resumes play and restores full volume.
        assertEquals(1f, player.getVolume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // A permanent loss pauses too.
        waitForState(PlaybackStateCompat.STATE_PAUSED);
    }

    private PodcastSource podcasts() {
        return new PodcastSource(activity.get(), activity.get().getSettings(), null, viewModel, null);
    }

    private static void tap(ListSource source, String mediaId) {
        // Clicks the first item with that media id, loading the source through
        // CatalogJobsTest.load.
        for (MediaItem item : CatalogJobsTest.load(source)) {
            if (item.getMediaId().equals(mediaId)) {
                source.getClickListener().onItemClick(item);
                return;
            }
        }
        fail("no " + mediaId);
    }

    private static Intent mediaButton(int keyCode) {
        // Only the down event is sent.
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** The session's state as the activity's controller has it, and the view model's flag. */
    private boolean playing() {
        return state() == PlaybackStateCompat.STATE_PLAYING && Boolean.TRUE.equals(viewModel.isPlaying.getValue());
    }

    private int state() {
        PlaybackStateCompat state = activity.get().controllerHolder.controller.getPlaybackState();
        // -1 stands for no state yet and matches none of the PlaybackStateCompat states.
        return state == null ? -1 : state.getState();
    }

    private void waitForState(int state) {
        waitUntil(() -> state() == state);
    }

    private List<Integer> actions(Notification notification) {
        List<Integer> names = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            for (int id : new int[]{R.string.notification_play, R.string.notification_pause,
                    R.string.notification_skip_to_previous, R.string.notification_skip_to_next}) {
                // Titles outside the four known strings are left out of the result.
                if (activity.get().getString(id).contentEquals(action.title)) names.add(id);
            }
        }
        return names;
    }

    private List<CatalogServer.Request> requests(String path) {
        List<CatalogServer.Request> found = new ArrayList<>();
        for (CatalogServer.Request r : catalog.requests()) {
            if (r.path.equals(path)) found.add(r);
        }
        return found;
    }

    private CatalogServer.Request request(String path) {
        // Returns the first request for the path; the failure message lists the whole log.
        for (CatalogServer.Request r : catalog.requests()) {
            if (r.path.equals(path)) return r;
        }
        throw new AssertionError("no request for " + path + " in " + catalog.requests());
    }

    /** Lets the main looper run in 100 ms steps, with short real pauses for the other threads. */
    static void waitUntil(BooleanSupplier condition) {
        // 300 rounds give up to 30 s of looper time and 6 s of real sleep. The condition is
        // checked before each round and once more in the final assertion.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
