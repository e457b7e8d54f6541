/*
 * Receives playback events from the player: play, pause, position, end of media and session state.
 */
package app.media.playback;

import android.support.v4.media.session.PlaybackStateCompat;

public interface PlaybackController {

    void pause();

    void play();

    void updatePosition(long position);

    void onPlaybackEnded();

    void updatePlaybackState(PlaybackStateCompat playbackStateCompat);
}
