/*
 * Holds the fields a list row shows and derives the player's identifiers from overridable hooks.
 * getMediaId and getMediaType go through getContentType, which defaults to UNKNOWN, so a subclass
 * that overrides neither type method gets UNKNOWN's key as its id prefix. getStreamUrl goes
 * through getUri, which is null unless overridden. getName and getDescription return the title and
 * subtitle.
 */
package app.catalog.model;

import app.media.playback.MediaIdParser;
import be.garvavel.common.api.model.Image;

import java.util.List;

/**
 * What a list shows of a radio, a podcast or a podcast category: its id, title, subtitle, date
 * and images. The media id joins the media type's key and the id, as "radio_12".
 */
public abstract class MediaItem implements RecentMedia {
    public final int id;
    private final String title;
    private final String subtitle;
    private final String date;
    private final boolean hasSubtitle;

    public MediaItem(int id, String title, String subtitle, String date, boolean hasSubtitle) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
        this.hasSubtitle = hasSubtitle;
    }

    public abstract List<Image> getImages();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDate() {
        return date;
    }

    public boolean getHasSubtitle() {
        return hasSubtitle;
    }

    public String getName() {
        return title;
    }

    public String getDescription() {
        return subtitle;
    }

    public String getUri() {
        return null;
    }

    public MediaIdParser.MediaType getContentType() {
        return MediaIdParser.MediaType.UNKNOWN;
    }

    public MediaIdParser.MediaType getMediaType() {
        return getContentType();
    }

    public String getMediaId() {
        return getMediaType().key + "_" + id;
    }

    public String getStreamUrl() {
        return getUri();
    }

    /** The image whose width is closest to the given one, or null when there is none. */
    public Image getImage(int width) {
        Image best = null;
        List<Image> images = getImages();
        if (images != null) {
            for (Image image : images) {
                // The strict < keeps the earlier image on a tie. Asked for 200 from widths 100 and
                // 300, both differ by 100, so the 100-wide one wins. Asked for 250 from 100, 300
                // and 600, the differences are 150, 50 and 350, giving 300.
                if (best == null || Math.abs(image.width - width) < Math.abs(best.width - width)) {
                    best = image;
                }
            }
        }
        return best;
    }
}
