/*
 * Turns the outcome of an artwork load into one MediaPlayerService.updateMetadata call, with the
 * artist passed before the title. On success it uses the track captured at construction and the
 * loaded bitmap. On failure it reads the service's current program instead and sends no bitmap.
 */
package app.media.playback;

import android.graphics.Bitmap;

import be.garvavel.common.mediaplayer.service.MediaPlayerService;

import app.network.ArtworkCallback;
import app.catalog.model.SongMetadata;

/**
 * ArtworkCallback implementation that passes the track's title, artist and loaded artwork on to the service's metadata.
 */
public final class NotificationArtworkCallback implements ArtworkCallback {

    public final SongMetadata track;
    public final MediaPlayerService service;

    @Override public void onArtworkLoaded(Bitmap bitmap) {
        MediaPlayerService.updateMetadata(this.service, this.track.artist, this.track.title, bitmap, null, false, 24);
    }

    @Override public void onArtworkUnavailable() {
        MediaPlayerService service = this.service;
        SongMetadata currentProgram = service.currentProgram;
        // currentProgram is read when the callback fires, so it can describe a different track
        // than the one whose artwork failed. A null program sends a null artist and title.
        MediaPlayerService.updateMetadata(service, currentProgram != null ? currentProgram.artist : null, currentProgram != null ? currentProgram.title : null, null, null, false, 24);
    }

    public NotificationArtworkCallback(SongMetadata track, MediaPlayerService service) {
        this.track = track;
        this.service = service;
    }
}
