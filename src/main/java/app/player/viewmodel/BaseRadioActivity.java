/*
 * Base activity for a radio player that binds to MediaPlayerService through a MediaBrowserCompat
 * and copies the session's playback state into a PlayerViewModel. onCreate puts the subclass's
 * settings into static fields of the service and caches, builds the browser and view model, and
 * registers a network callback. onStart connects the browser and onStop disconnects it. On
 * connection a controller is built, its state is pushed into the view model, and the "radio" node
 * is subscribed; the subscription result then triggers play. Most view-model updates go through
 * small Runnables posted with runOnUiThread, and the view model holds this activity as its
 * MediaPlayerControls.
 */
package app.player.viewmodel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import be.cheriefm.app.R;
import be.garvavel.common.mediaplayer.service.MediaPlayerService;

import app.catalog.api.CatalogClient;
import app.catalog.model.MediaItem2;
import app.network.ConnectivityChecker;
import app.data.cache.MediaCache;
import app.data.cache.MediaSourceSettings;
import app.data.cache.RadioCache;
import app.data.cache.RecentMediaCache;
import app.media.playback.MediaIdParser;
import app.media.playback.PlayerSettings;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public abstract class BaseRadioActivity extends AppCompatActivity implements MediaPlayerControls {

    /**
     * Supplies the catalog settings copied into the three caches in onCreate; its masterbrandId is
     * passed to each CatalogClient.
     */
    public abstract MediaSourceSettings getSettings();
    /**
     * Supplies the player configuration stored in the static MediaPlayerService.playerConfig, in
     * onCreate and again before each online subscription in playMedia.
     */
    public abstract PlayerSettings getPlayer();

    public static final String TAG = BaseRadioActivity.class.getSimpleName();

    public PlayerViewModel playerViewModel;
    public MediaBrowserCompat mediaBrowser;

    /**
     * Stays null until the browser connects, so every transport method below silently does nothing
     * before onConnected.
     */
    public MediaControllerHolder controllerHolder = null;
    public ConnectivityChecker connectivityChecker;

    /**
     * Network callbacks are not delivered on the main thread, so the view-model update is posted
     * to the UI thread instead of applied here.
     */
    public static final void setConnectivity(BaseRadioActivity activity, boolean connected) {
        activity.runOnUiThread(new ConnectionStateRunnable(activity, connected));
    }


    /**
     * Unlike the Runnable-based updates, this writes isBusy in place without posting to the UI
     * thread.
     */
    public void setLoading(boolean value) {
        playerViewModel.isBusy.setValue(value);
    }
    public void setPlaying(boolean value) {
        playerViewModel.isPlaying.setValue(value);
    }

    public final MediaBrowserCompat.ConnectionCallback browserConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            // The session token is only available once the browser is connected, so the controller
            // is built here rather than in onCreate.
            MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
            MediaControllerCompat mediaController = new MediaControllerCompat(BaseRadioActivity.this, token);
            Activity activity = BaseRadioActivity.this;
            // Tagging the decor view is what lets MediaControllerCompat.getMediaController(this)
            // in onStop find this controller again.
            activity.getWindow().getDecorView().setTag(R.id.media_controller_compat_view_tag, mediaController);

            Object sessionToken = mediaController.getSessionToken().getToken();
            // The framework MediaController is also attached so the activity's media keys and
            // volume changes go to the player session.
            activity.setMediaController(new MediaController(activity, (MediaSession.Token) sessionToken));
            controllerHolder = new MediaControllerHolder(mediaController);

            Log.d(TAG, "Controller Connected");

            // Pushes the session's current state at once, because the callback registered next
            // only reports later changes.
            BaseRadioActivity.this.updatePlaybackState(mediaController.getPlaybackState());
            mediaController.registerCallback(controllerCallback);

            // isSeeking becomes true once the radio subscription has delivered children, so a
            // reconnect after that does not subscribe again; on a first connection (null or false)
            // the radio is started.
            if(!Objects.equals(playerViewModel.isSeeking.getValue(), true))
                playMedia(MediaIdParser.MediaType.RADIO);
        }

        @Override
        public void onConnectionFailed() {
            Log.d(TAG, "Connection Failed");
        }
    };




    public final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaDescriptionCompat description = (metadata != null) ? metadata.getDescription() : null;
            Log.d(TAG, "Metadata changed: " + ((description != null) ? description.getTitle() : null));
        }

        @Override
        public void onSessionDestroyed() {
            Log.d(TAG, "onSessionDestroyed");
        }
    };

    public final MediaBrowserCompat.SubscriptionCallback browserSubscriptionCallback
            = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            // Any load of the radio node, whatever its children, marks the subscription done
            // through BufferingStateRunnable(true), which also starts playback if nothing has
            // played yet; the list itself is not used.
            BaseRadioActivity.this.runOnUiThread(new BufferingStateRunnable(BaseRadioActivity.this, true));
        }

        @Override
        public void onError(String parentId) {
            Log.d(TAG, "Session error: " + parentId);
        }
    };


    /**
     * Does nothing while the browser is disconnected, for example before onStart. Offline, it
     * records isLoadFailed = true and returns without subscribing; ConnectionStateRunnable retries
     * later. Online, it refreshes the service's player config, clears isLoadFailed, then
     * subscribes.
     */
    public final void playMedia(MediaIdParser.MediaType media) {
        if (!mediaBrowser.isConnected()) return;
        if (!connectivityChecker.isOnline()) {
            runOnUiThread(new LoadingStateRunnable(BaseRadioActivity.this, true));
            return;
        }else{
            MediaPlayerService.playerConfig = this.getPlayer();
            runOnUiThread(new LoadingStateRunnable(BaseRadioActivity.this, false));
        }

        // Subscribe to the "radio" node of the media browser service
        MediaBrowserCompat.SubscriptionCallback callback = browserSubscriptionCallback;
        if (TextUtils.isEmpty("radio")) {
            throw new IllegalArgumentException("parentId is empty");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        // The result arrives in browserSubscriptionCallback, and that callback is what actually
        // calls play().
        mediaBrowser.subscribe("radio", callback);
    }

    /**
     * Registered in onCreate and removed in onDestroy, so it keeps firing while the activity is
     * stopped; playMedia's isConnected check makes those calls return early.
     */
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            setConnectivity(BaseRadioActivity.this, true);

            // Same guard as onConnected: the radio is only started again if the subscription has
            // not already completed.
            if (!Objects.equals(getPlayerViewModel(BaseRadioActivity.this).isSeeking.getValue(),
                    true)) {
                playMedia(MediaIdParser.MediaType.RADIO);
            }

        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            setConnectivity(BaseRadioActivity.this, false);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            setConnectivity(BaseRadioActivity.this, false);
        }
    };


    /**
     * Maps a session state onto view-model flags. Example: state 6 gives isPaused false, isBusy
     * true and leaves isPlaying unchanged; state 3 gives isPaused false, isBusy false and
     * isPlaying true. A null state clears isPlaying and isBusy and leaves isPaused and the
     * position untouched.
     */
    public final void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            setPlaying(false);
            setLoading(false);
        }
        else {
            int currentState = state.getState();
            // 7 = STATE_ERROR
            runOnUiThread(new PlayingStateRunnable(BaseRadioActivity.this, currentState == 7));
            // 6 = STATE_BUFFERING
            setLoading(currentState == 6);
            // PlaybackStateCompat values: 3 playing, 2 paused, 1 stopped, 9 skipping to previous,
            // 10 skipping to next; skips are forwarded to the view model, and any other state
            // leaves isPlaying as it was.
            switch(currentState) {
                case 3:
                    setPlaying(true);
                    break;
                case 2:
                case 1:
                    setPlaying(false);
                    break;
                case 9:
                    playerViewModel.playPrevious();
                    break;
                case 10:
                    playerViewModel.playNext();
            }

            // The position is copied for every non-null state, including error and buffering.
            playerViewModel.positionMs.setValue(state.getPosition());
        }
    }


    @Override
    public void play() {
        if (controllerHolder != null) {
            Log.d("musicPlayer", "play");
            controllerHolder.controller.getTransportControls().play();
        }
    }


    @Override
    public void pause() {
        if (controllerHolder != null) {
            controllerHolder.controller.getTransportControls().pause();
        }
    }

    @Override
    public void stop() {
        if (controllerHolder != null) {
            controllerHolder.controller.getTransportControls().stop();
        }
    }

    @Override
    public void seekTo(long position) {
        if (controllerHolder != null) {
            controllerHolder.controller.getTransportControls().seekTo(position);
        }
    }

    @Override
    public void playMedia(MediaItem2 media) {
        if (controllerHolder != null) {
            String mediaId = media.getMediaId();
            Log.d("musicPlayer", "play from id");
            // Plays a specific catalog item by its media id, with no extras.
            controllerHolder.controller.getTransportControls().playFromMediaId(mediaId, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // These static fields are written at the start of onCreate, so they are in place before
        // onStart first connects to the service.
        MediaPlayerService.playerConfig = this.getPlayer();

        MediaCache.settings = this.getSettings();
        // Each cache gets its own CatalogClient built from its own settings' masterbrandId.
        MediaCache.client = new CatalogClient(this, MediaCache.settings.masterbrandId);
        RadioCache.settings = this.getSettings();
        RadioCache.apiClient = new CatalogClient(this, RadioCache.settings.masterbrandId);
        RecentMediaCache.settings = this.getSettings();
        RecentMediaCache.apiClient = new CatalogClient(this, RecentMediaCache.settings.masterbrandId);

        ComponentName componentName =
                new ComponentName(this, MediaPlayerService.class);
        // No root hints are passed; everything after connect() in onStart is driven by
        // browserConnectionCallback.
        mediaBrowser = new MediaBrowserCompat(
                this,
                componentName,
                browserConnectionCallback,
                null
                );
        // The provider is scoped to this activity, so the same PlayerViewModel survives
        // configuration changes, yet the default artist and title below are re-applied on every
        // onCreate.
        playerViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        playerViewModel.setArtist(getResources().getString(R.string.default_artist));
        playerViewModel.setTitle(getResources().getString(R.string.default_title));



        // The view model keeps this activity as its MediaPlayerControls, which is how
        // BufferingStateRunnable reaches play(); the service receives the same view model through
        // a static field.
        playerViewModel.controller = this;
        MediaPlayerService.viewModel = playerViewModel;
        connectivityChecker = new ConnectivityChecker(this);
        // API 24 and later follow the default network; older versions listen with a default-built
        // NetworkRequest instead.
        if (Build.VERSION.SDK_INT >= 24) {
            connectivityChecker.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
        } else {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            connectivityChecker.connectivityManager.registerNetworkCallback(builder.build(), this.networkCallback);
        }


        OnBackPressedDispatcher dispatcher = this.getOnBackPressedDispatcher();

        // Leaves to the home screen when the navigation graph cannot go back any further
        final class BackHandler extends Lambda<Unit> implements Function1<OnBackPressedCallback, Unit> {
            @Override
            public Unit invoke(OnBackPressedCallback callback) {
                // navigateUp returns false at the root of the graph; the activity is then moved
                // behind the home screen instead of finishing, so onDestroy's isFinishing branch
                // does not stop the service.
                if (!Navigation.findNavController(BaseRadioActivity.this, R.id.nav_host_fragment).navigateUp()) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    // FLAG_ACTIVITY_NEW_TASK
                    intent.setFlags(268435456);
                    startActivity(intent);
                }
                return Unit.INSTANCE;
            }

            BackHandler() {
                // Arity 1 for Kotlin's Lambda base class, matching the single
                // OnBackPressedCallback parameter.
                super(1);
            }
        }

        BackHandler backHandler = new BackHandler();
        // Tied to this activity's lifecycle and enabled from the start, so it replaces the default
        // finish-on-back behaviour.
        OnBackPressedDispatcherKt.addCallback(dispatcher, this, true, backHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a real finish stops the service; a destroy caused by a configuration change leaves
        // it running for the recreated activity.
        if(this.isFinishing()) {
            stopService(new Intent(this, MediaPlayerService.class));
        }

        // Failures while unregistering are logged and ignored so onDestroy always completes.
        try {
            connectivityChecker.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        } catch (Exception e) {
            Log.e(ConnectivityChecker.TAG, e.toString());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.");
        mediaBrowser.connect();

        // isVisible starts from the current connectivity; later changes come through the network
        // callback and ConnectionStateRunnable.
        boolean online = connectivityChecker.isOnline();
        playerViewModel.isVisible.setValue(online);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Reads back the controller tagged on the decor view in onConnected; it is null if the
        // browser never connected, leaving nothing to unregister.
        MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(this);
        if (controllerCompat != null) {
            controllerCompat.unregisterCallback(controllerCallback);
        }

        mediaBrowser.disconnect();
    }

    /**
     * Static accessor the Runnables use to reach the view model.
     */
    public static final PlayerViewModel getPlayerViewModel(BaseRadioActivity activity) {
        return activity.playerViewModel;
    }
}
