/*
 * Runs the app under Robolectric the way a device process would. startCatalog swaps the app's
 * VolleyClient for one whose stack reaches a local CatalogServer, and bindMediaService registers a
 * freshly created MediaPlayerService for bindService. idle advances the main looper while giving
 * real threads time to finish. startCatalog and bindMediaService come before the activity is
 * built, and stopCatalog at the end clears the statics a next run would otherwise inherit.
 */
package be.cheriefm.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import app.network.UserAgents;
import app.network.VolleyClient;
import app.player.viewmodel.PlayerViewModel;
import be.garvavel.common.mediaplayer.service.MediaPlayerService;
import stubs.catalog.CatalogServer;
import stubs.catalog.LocalCatalogStack;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, shared by the start command and the tests: what Android
 * does for the app (binding its media-browser service), the catalog stand-in in place of the
 * catalog API, and time passing on the main looper.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Starts the catalog stand-in and builds the app's VolleyClient with a stack that reaches it.
     * Also creates Picasso's provider, as Android does with the manifest's providers at start.
     */
    public static CatalogServer startCatalog() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Picasso.get() takes its context from this provider, so the provider must exist before
        // the first image load.
        Robolectric.setupContentProvider(PicassoProvider.class);
        CatalogServer server = new CatalogServer().start();
        // The swap is made under the monitor of VolleyClient.companion, so it is ordered with any
        // other code that synchronizes on that object.
        synchronized (VolleyClient.companion) {
            VolleyClient.instance = new VolleyClient(app, UserAgents.build(app), new LocalCatalogStack(server));
        }
        return server;
    }

    /**
     * Stops the catalog stand-in and shuts down Picasso, as the end of the app's process would:
     * an image that the last run asked for then reaches none of the next run's services.
     */
    public static void stopCatalog(CatalogServer server) {
        server.stop();
        try {
            // The singleton field is cleared before shutdown because Picasso refuses to shut down
            // the instance that field still holds. Clearing it also makes the next run build a
            // fresh instance.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            Picasso picasso = (Picasso) singleton.get(null);
            singleton.set(null, null);
            if (picasso != null) {
                picasso.shutdown();
            }
        } catch (ReflectiveOperationException e) {
            // If the field cannot be read or written, the run fails here rather than keep the old
            // instance alive.
            throw new AssertionError(e);
        }
    }

    /**
     * Creates MediaPlayerService and hands its binder to whoever binds it, as Android would. As in
     * a new app process, the queue and the loaded medias start empty.
     */
    public static MediaPlayerService bindMediaService() {
        Application app = RuntimeEnvironment.getApplication();
        // Both statics are reset before the service is created, so its onCreate sees no queue or
        // loaded medias from an earlier run.
        MediaPlayerService.playlist = new ArrayList<>();
        PlayerViewModel.cachedMedias = new ArrayList<>();
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
                .setComponent(new ComponentName(app, MediaPlayerService.class));
        // From here on, a bindService with this action and component gets the service's
        // MediaBrowserServiceCompat binder, which is how the activity's media browser connects.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        return service;
    }

    /** Lets the main looper run in 100 ms steps with short real pauses, for work on other threads. */
    public static void idle() {
        // 20 rounds give 2 s of looper time and at least 400 ms of real sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
