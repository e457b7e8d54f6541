/*
 * Lists what the player needs from a playable item; BaseMediaItem meets it through MediaItem's
 * methods.
 */
package app.catalog.model;

import app.media.playback.MediaIdParser;
import be.garvavel.common.api.model.Image;

/**
 * A media item that the player can play: a radio or a podcast.
 */
public interface MediaItem2 {
    int getId();

    String getMediaId();

    MediaIdParser.MediaType getMediaType();

    String getTitle();

    String getSubtitle();

    String getStreamUrl();

    Image getImage(int width);
}
