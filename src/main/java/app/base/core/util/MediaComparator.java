/*
 * Matches list items against one media by media id, for Kotlin's removeAll, which drops every item
 * for which invoke returns true.
 */
package app.base.core.util;

import app.catalog.model.MediaItem2;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

/**
 * Predicate for CollectionsKt.removeAll: true for an item with the same media id as the given
 * media.
 */
public final class MediaComparator implements Function1<MediaItem2, Boolean> {
    public final MediaItem2 media;

    public MediaComparator(MediaItem2 media) {
        this.media = media;
    }

    @Override
    public Boolean invoke(MediaItem2 item) {
        // Objects.equals makes two null ids match each other.
        return Objects.equals(item.getMediaId(), media.getMediaId());
    }
}
