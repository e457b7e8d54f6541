/*
 * Classifies a media ID by which MediaType key its text starts with. isPodcast and isRadio are
 * shortcuts over that single lookup.
 */
package app.media.playback;

import kotlin.text.StringsKt;

public final class MediaIdParser {

    /**
     * Tries the types in declaration order and returns the first key that prefixes the ID,
     * case-sensitively. For example, "podcast/42" skips RADIO and VIDEO and yields PODCAST, while
     * "Radio1" matches no key and returns UNKNOWN.
     */
    public static final MediaType parseMediaType(String mediaId) {
        for (MediaType mediaType : MediaType.values()) {
            if (StringsKt.startsWith(mediaId, mediaType.key, false)) return mediaType;
        }
        return MediaType.UNKNOWN;
    }

    public static final boolean isPodcast(String mediaId) {
        return parseMediaType(mediaId) == MediaType.PODCAST;

    }

    public static final boolean isRadio(String mediaId) {
        return parseMediaType(mediaId) == MediaType.RADIO;

    }

    public enum MediaType {
        RADIO("radio"),
        VIDEO("video"),
        PODCAST("podcast"),
        UNKNOWN("unknown");

        public final String key;

        MediaType(String key) {
            this.key = key;
        }
    }
}
