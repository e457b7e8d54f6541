/*
 * Routes media-session traffic inside one process. sessions holds each session under its token's
 * binder once it sets a callback, and controllers holds every MediaController built. Transport
 * calls and media buttons look up the session for a controller's token and call its callback stub.
 * Playback state and metadata set on a session are pushed to every controller sharing its binder.
 * Each shadowed method first runs the real framework code through a @Direct reflector, so sessions
 * and controllers keep their real state, and release clears both registries for that session.
 */
package be.cheriefm.app;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.ISessionCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part for media sessions: Robolectric has no system media-session service, so these
 * shadows stand in for it as Android's does. A controller's transport controls and media buttons
 * reach the session's callback stub of its token (delivered on the session's handler), and the
 * session's playback state and metadata reach the controllers of that token and their callbacks.
 * Use with {@code @Config(shadows = {MediaSessionShadows.Session.class,
 * MediaSessionShadows.Controller.class, MediaSessionShadows.Transport.class})}.
 */
public final class MediaSessionShadows {
    /**
     * Keyed by the token's binder rather than the token, matching how of() compares tokens.
     */
    private static final Map<Object, MediaSession> sessions = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so setPlaybackState can iterate while a controller is constructed or a
     * session released.
     */
    private static final List<Controller> controllers = new CopyOnWriteArrayList<>();

    private MediaSessionShadows() {
    }

    /** The session behind a token, as the system service knows it. */
    private static Object binder(MediaSession.Token token) {
        // mBinder is the field inside MediaSession.Token that identifies its session.
        return token == null ? null : ReflectionHelpers.getField(token, "mBinder");
    }

    private static ISessionCallback sessionOf(MediaController controller) {
        MediaSession session = sessions.get(binder(controller.getSessionToken()));
        // mCbStub is the session's ISessionCallback, the object the system service calls. The
        // result is null when no session with that binder has set a callback.
        return session == null ? null : ReflectionHelpers.getField(session, "mCbStub");
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            // Registration happens here, not at construction. Until a session sets a callback,
            // transport calls to it are dropped and media buttons report false.
            sessions.put(binder(session.getSessionToken()), session);
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            reflector(SessionReflector.class, session).setPlaybackState(state);
            for (Controller c : controllers) {
                // Only controllers whose token has this session's binder are told. The call sets
                // the shadow controller's state and runs its registered callbacks.
                if (c.of(session)) c.executeOnPlaybackStateChanged(state);
            }
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            reflector(SessionReflector.class, session).setMetadata(metadata);
            for (Controller c : controllers) {
                if (c.of(session)) c.executeOnMetadataChanged(metadata);
            }
        }

        /** The system forgets a released session and the controllers of its token. */
        @Implementation
        protected void release() {
            reflector(SessionReflector.class, session).release();
            // values().remove drops the entry mapped to this session, whatever its key.
            sessions.values().remove(session);
            // Its controllers go too, so later state changes no longer reach them.
            controllers.removeIf(c -> c.of(session));
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // Every controller is registered, including those MediaControllerCompat builds on the
            // framework class, so each can receive state from setPlaybackState.
            controllers.add(this);
        }

        boolean of(MediaSession session) {
            // Compares binder identity, so two tokens of the same session match.
            return binder(controller.getSessionToken()) == binder(session.getSessionToken());
        }

        /** Callbacks are kept by the real controller too, which posts each change on their handler. */
        @Override
        @Implementation
        protected void registerCallback(MediaController.Callback callback, Handler handler) {
            super.registerCallback(callback, handler);
            // The callback is kept in both lists and removed from both below, which keeps the
            // shadow's and the real controller's deliveries in step.
            reflector(ControllerReflector.class, controller).registerCallback(callback, handler);
        }

        @Override
        @Implementation
        protected void unregisterCallback(MediaController.Callback callback) {
            super.unregisterCallback(callback);
            reflector(ControllerReflector.class, controller).unregisterCallback(callback);
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) throws RemoteException {
            ISessionCallback session = sessionOf(controller);
            if (session == null) return false;
            // The key event is wrapped in an ACTION_MEDIA_BUTTON intent, with this process's pid
            // and uid as the caller, the form the session's stub takes.
            session.onMediaButtonFromController(controller.getPackageName(), Process.myPid(), Process.myUid(),
                    new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
            return true;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        @RealObject
        private MediaController.TransportControls controls;

        private interface Call {
            /**
             * Carries the caller arguments every ISessionCallback call takes first, so method
             * references such as ISessionCallback::onPlay fit.
             */
            void to(ISessionCallback session, String pkg, int pid, int uid) throws RemoteException;
        }

        private void send(Call call) throws RemoteException {
            // this$0 holds the MediaController that owns these TransportControls.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            ISessionCallback session = sessionOf(controller);
            // Without a session that has a callback, the call is dropped silently.
            if (session != null) call.to(session, controller.getPackageName(), Process.myPid(), Process.myUid());
        }

        @Implementation
        protected void play() throws RemoteException {
            send(ISessionCallback::onPlay);
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) throws RemoteException {
            send((s, pkg, pid, uid) -> s.onPlayFromMediaId(pkg, pid, uid, mediaId, extras));
        }

        @Implementation
        protected void pause() throws RemoteException {
            send(ISessionCallback::onPause);
        }

        @Implementation
        protected void stop() throws RemoteException {
            send(ISessionCallback::onStop);
        }

        @Implementation
        protected void seekTo(long position) throws RemoteException {
            send((s, pkg, pid, uid) -> s.onSeekTo(pkg, pid, uid, position));
        }

        @Implementation
        protected void skipToNext() throws RemoteException {
            send(ISessionCallback::onNext);
        }

        @Implementation
        protected void skipToPrevious() throws RemoteException {
            send(ISessionCallback::onPrevious);
        }
    }

    @ForType(MediaSession.class)
    private interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);

        @Direct
        void setPlaybackState(PlaybackState state);

        @Direct
        void setMetadata(MediaMetadata metadata);

        @Direct
        void release();
    }

    @ForType(MediaController.class)
    private interface ControllerReflector {
        @Direct
        void registerCallback(MediaController.Callback callback, Handler handler);

        @Direct
        void unregisterCallback(MediaController.Callback callback);
    }
}
