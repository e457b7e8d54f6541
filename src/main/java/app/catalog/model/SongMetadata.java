/*
 * Carries one song's display data. The program id and resolution type are boxed, so either may be
 * null.
 */
package app.catalog.model;

import be.garvavel.common.api.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The song a radio is playing: title, artist, how the catalog resolved it, the program it belongs
 * to (may be null) and its images. images starts empty.
 */
public final class SongMetadata {
    public final String title;
    public final String artist;
    public final Integer metadataResolutionType;
    public final Integer programId;
    /**
     * This field is not final and starts as an empty list, so callers can add images or swap the
     * list after construction.
     */
    public List<Image> images;

    public SongMetadata(String title, String artist, Integer metadataResolutionType, Integer programId) {
        this.title = title;
        this.artist = artist;
        this.metadataResolutionType = metadataResolutionType;
        this.programId = programId;
        images = new ArrayList<>();
    }
}
