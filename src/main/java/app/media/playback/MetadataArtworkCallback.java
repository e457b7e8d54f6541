/*
 * Puts the result of an artwork load into the metadata builder captured at construction, always
 * through the service's setAlbumArt. A loaded bitmap is used as is. When no artwork arrives, the
 * default cover from the service's static player configuration is used instead.
 */
package app.media.playback;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import be.garvavel.common.mediaplayer.service.MediaPlayerService;

import app.network.ArtworkCallback;

public final class MetadataArtworkCallback implements ArtworkCallback {

    public final MediaPlayerService service;
    public final MediaMetadataCompat.Builder builder;

    @Override public void onArtworkLoaded(Bitmap bitmap) {
        MediaPlayerService service = this.service;
        MediaMetadataCompat.Builder builder = this.builder;
        service.setAlbumArt(builder, bitmap);
    }

    @Override public void onArtworkUnavailable() {
        MediaPlayerService instance = MediaPlayerService.instance;
        PlayerSettings playerConfig = MediaPlayerService.playerConfig;
        // This fallback is the cover held in PlayerSettings. It is passed on unchanged, so it is
        // null if the settings were built without a cover.
        Bitmap bitmap = playerConfig.cover;
        this.service.setAlbumArt(this.builder, bitmap);
    }

    public MetadataArtworkCallback(MediaPlayerService service, MediaMetadataCompat.Builder builder) {
        this.service = service;
        this.builder = builder;
    }
}
