package app.media.playback;

import android.util.Log;

import e.b.a.b.a1;
import e.b.a.b.b2.o;
import e.b.a.b.b2.q;
import e.b.a.b.i1;
import e.b.a.b.i2.o0;
import e.b.a.b.j1;
import e.b.a.b.k1;
import e.b.a.b.k2.l;
import e.b.a.b.l1;
import e.b.a.b.n0;
import e.b.a.b.n2.u;
import e.b.a.b.n2.y;
import e.b.a.b.v1;
import e.b.a.b.x1;
import e.b.a.b.z0;

import java.util.List;

/**
 * Relays player events to the owning ExoPlayerController; only the handlers before the
 * pass-through block act, the rest forward to the k1, q, u, l1 and b_2 helpers unchanged.
 */
public final class PlayerEventListener implements j1.e_2 {

    public PlayerEventListener(ExoPlayerController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void Y(e.b.a.b.h2.a metadata) {
        this.owner.metadataListener.Y(metadata);
    }

    @Override
    public void g(boolean playWhenReady, int playbackState) {
        Log.d(ExoPlayerController.TAG, "onPlayerStateChanged");
        // Clears any pending position update first, so repeated state changes never queue
        // positionUpdater more than once; it is posted again only below.
        this.owner.handler.removeCallbacks(this.owner.positionUpdater);
        // Sent for every state; for playbackState 2 and 1 a second call follows and the controller
        // ends with 6 or 7 instead.
        this.owner.updatePlaybackState(playWhenReady ? 3 : 2);
        if (playbackState == 2) {
            this.owner.updatePlaybackState(6);
        }

        if (playbackState == 3) {
            ExoPlayerController owner = this.owner;
            PlaybackController playbackStateListener = owner.playbackStateListener;
            v1 player = owner.player;
            // Reports the position once whenever this state is reached, even while paused, so the
            // listener shows a current value.
            playbackStateListener.updatePosition(player.m());

            if (playWhenReady) {

                // Periodic updates are posted only when playback should proceed in this state; any
                // other combination leaves the handler clear.
                owner.handler.post(owner.positionUpdater);

            }
        }

        if (playbackState == 4) {
            this.owner.playbackStateListener.onPlaybackEnded();

        }

        if (playbackState == 1) {
            this.owner.updatePlaybackState(7);

        }
    }

    @Override
    public void j0(boolean isPlaying) {
        Log.d(ExoPlayerController.TAG, "isplayingchanged");

        // Play and pause on the listener follow this flag, not the state handled in g, so both
        // paths can fire for one change.
        if (isPlaying) {
            Log.d(ExoPlayerController.TAG, "play new media");
            this.owner.playbackStateListener.play();
        } else {
            this.owner.playbackStateListener.pause();
        }
    }

    @Override
    public void u(n0 error) {
        error.getCause();
        // Error state is reported before logging, whatever the error type.
        this.owner.updatePlaybackState(7);

        // Only values 0 to 3 are logged; any other value reports state 7 and logs nothing.
        switch (error.m) {
            case 0:
                Log.e(ExoPlayerController.TAG, "TYPE_SOURCE: " + error.d().getMessage());
                break;

            case 1:
                Log.e(ExoPlayerController.TAG, "TYPE_RENDERER: " + error.d().getMessage());
                break;

            case 2:
                Log.e(ExoPlayerController.TAG, "TYPE_UNEXPECTED: " + error.d().getMessage());
                break;

            case 3:
                Log.e(ExoPlayerController.TAG, "TYPE_REMOTE: " + error.d().getMessage());
                break;
        }
    }

    @Override
    public void B(List cues) {
        l1.a(this, cues);
    }

    @Override
    public void H(x1 timeline, int reason) {
        k1.r(this, timeline, reason);
    }

    @Override
    public void I(float volume) {
        q.c(this, volume);
    }

    @Override
    public void O(int value) {
        k1.j(this, value);
    }

    @Override
    public void P(boolean playWhenReady, int reason) {
        k1.h(this, playWhenReady, reason);
    }

    @Override
    public void R(o0 trackGroups, l trackSelections) {
        k1.t(this, trackGroups, trackSelections);
    }

    @Override
    public void T(a1 mediaMetadata) {
        k1.g(this, mediaMetadata);
    }

    @Override
    public void W(int width, int height) {
        u.b(this, width, height);
    }

    @Override
    public void X(i1 playbackParameters) {
        k1.i(this, playbackParameters);
    }

    @Override
    public void a() {
        u.a(this);
    }

    @Override
    public void b() {
        k1.p(this);
    }

    @Override
    public void b0(j1 player, j1.d_2 events) {
        k1.b(this, player, events);
    }

    @Override
    public void c(boolean enabled) {
        q.b(this, enabled);
    }

    @Override
    public void d(y videoSize) {
        u.d(this, videoSize);
    }

    @Override
    public void e(j1.f_2 oldPosition, j1.f_2 newPosition, int reason) {
        k1.o(this, oldPosition, newPosition, reason);
    }

    @Override
    public void f(int reason) {
        k1.k(this, reason);
    }

    @Override
    public void g0(e.b.a.b.d2.a deviceInfo) {
        e.b.a.b.d2.b_2.a(this, deviceInfo);
    }

    @Override
    public void h0(int volume, boolean muted) {
        e.b.a.b.d2.b_2.b(this, volume, muted);
    }

    @Override
    public void i(boolean shuffleModeEnabled) {
        k1.e(this, shuffleModeEnabled);
    }

    @Override
    public void j(int reason) {
        k1.n(this, reason);
    }

    @Override
    public void m(o audioAttributes) {
        q.a(this, audioAttributes);
    }

    @Override
    public void p(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        u.c(this, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void q(List metadataList) {
        k1.q(this, metadataList);
    }

    @Override
    public void t(x1 timeline, Object manifest, int reason) {
        k1.s(this, timeline, manifest, reason);
    }

    @Override
    public void x(boolean isLoading) {
        k1.c(this, isLoading);
    }

    @Override
    public void y(z0 mediaItem, int reason) {
        k1.f(this, mediaItem, reason);
    }

    @Override
    public void z(j1.b_2 availableCommands) {
        k1.a(this, availableCommands);
    }

    public final ExoPlayerController owner;
}
