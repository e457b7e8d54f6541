/*
 * Routes the media type through getCategory, so a subclass's category decides both its media type
 * and the prefix of its media id.
 */
package app.catalog.model;

import app.media.playback.MediaIdParser;

/**
 * A playable list item whose media type is its category.
 */
public abstract class BaseMediaItem extends MediaItem implements MediaItem2 {

    public BaseMediaItem(int id, String title, String subtitle, String date, boolean hasSubtitle) {
        super(id, title, subtitle, date, hasSubtitle);
    }

    public abstract MediaIdParser.MediaType getCategory();

    @Override
    public MediaIdParser.MediaType getMediaType() {
        return getCategory();
    }
}
