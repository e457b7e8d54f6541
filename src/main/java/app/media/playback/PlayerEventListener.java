/*
 * Forwards ExoPlayer events to its owning ExoPlayerController. Player state changes become
 * playback-state updates and start or stop position polling. Is-playing changes become play or
 * pause calls on the owner's PlaybackController, metadata goes to the owner's metadata listener,
 * and errors push a state update and are logged. The listener uses the owner's handler and
 * positionUpdater runnable. Polling is cancelled on every state change and reposted only when the
 * player is ready and set to play. Every other callback only defers to the Player.Listener
 * default.
 */
package app.media.playback;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public final class PlayerEventListener implements Player.Listener {

    public PlayerEventListener(ExoPlayerController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Timed metadata from the stream is handed on without change.
        this.owner.metadataListener.onMetadata(metadata);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(ExoPlayerController.TAG, "onPlayerStateChanged");
        // Removing the pending runnable first keeps at most one polling chain alive. Without this,
        // repeated ready events would stack several posted updaters.
        this.owner.handler.removeCallbacks(this.owner.positionUpdater);
        this.owner.updatePlaybackState(playWhenReady ? 3 : 2);
        if (playbackState == 2) {
            this.owner.updatePlaybackState(6);
        }

        if (playbackState == 3) {
            ExoPlayerController owner = this.owner;
            PlaybackController playbackStateListener = owner.playbackStateListener;
            SimpleExoPlayer player = owner.player;
            // On reaching ready, the controller is given the player's duration through
            // updatePosition, before any polling starts.
            playbackStateListener.updatePosition(player.getDuration());

            if (playWhenReady) {

                // Polling restarts only when ready and playWhenReady are both true. A paused ready
                // player keeps polling stopped because of the removal above.
                owner.handler.post(owner.positionUpdater);

            }
        }

        if (playbackState == 4) {
            // Ended needs no extra state value here. The update made from playWhenReady has
            // already been sent.
            this.owner.playbackStateListener.onPlaybackEnded();

        }

        if (playbackState == 1) {
            this.owner.updatePlaybackState(7);

        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Play and pause reach the PlaybackController only through this callback, not through
        // onPlayerStateChanged.
        Log.d(ExoPlayerController.TAG, "isplayingchanged");

        if (isPlaying) {
            Log.d(ExoPlayerController.TAG, "play new media");
            this.owner.playbackStateListener.play();
        } else {
            this.owner.playbackStateListener.pause();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        error.getCause();
        // The state update is pushed before the log calls. A failure inside a log message still
        // leaves the session state updated.
        this.owner.updatePlaybackState(7);

        // Each typed getter is called only under its matching type, since the library's getters
        // check the type. A type outside 0 to 3 updates state but logs nothing.
        switch (error.type) {
            case 0:
                Log.e(ExoPlayerController.TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                break;

            case 1:
                Log.e(ExoPlayerController.TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                break;

            case 2:
                Log.e(ExoPlayerController.TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                break;

            case 3:
                Log.e(ExoPlayerController.TAG, "TYPE_REMOTE: " + error.getMessage());
                break;
        }
    }

    /**
     * From here to the end, each override only calls the interface default, so ExoPlayer events of
     * these kinds have no effect in this class.
     */
    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onPlaybackStateChanged(int value) {
        Player.Listener.super.onPlaybackStateChanged(value);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.Listener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onSeekProcessed() {
        Player.Listener.super.onSeekProcessed();
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(enabled);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    /**
     * Both onPositionDiscontinuity overloads are declared. Whichever one the player invokes, it
     * reaches the default unchanged.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onLoadingChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onLoadingChanged(shuffleModeEnabled);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Player.Listener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> metadataList) {
        Player.Listener.super.onStaticMetadataChanged(metadataList);
    }

    /**
     * The older onTimelineChanged variant with a manifest argument is also forwarded to its
     * default, like the two-argument one above.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    /**
     * The controller whose handler, positionUpdater, player, listeners and updatePlaybackState
     * this listener drives. It is fixed at construction.
     */
    public final ExoPlayerController owner;
}
