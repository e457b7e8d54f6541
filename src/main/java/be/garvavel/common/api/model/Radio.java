/*
 * Models a radio station as a MediaItem whose eight constructor values are fixed, with a
 * replaceable images list that starts empty and a content type that is always RADIO. The getters
 * for name, content type, description, uri and images return this class's own fields. equals and
 * hashCode both use exactly the eight constructor values, so they stay consistent with each other.
 */
package be.garvavel.common.api.model;

import app.catalog.model.MediaItem;
import app.catalog.model.MediaItem2;
import app.media.playback.MediaIdParser;

import com.squareup.moshi.JsonClass;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * This defines what a radio is.
 * It extends MediaItem; images and content type are not part of equals, hashCode or toString.
 */
@JsonClass(generateAdapter = true)
public final class Radio extends MediaItem implements MediaItem2 {
    public final int identifier;
    public final boolean isPremium;
    public final String uri;
    public final String name;
    public final String slug;
    public final int audioSource;
    public final String description;
    public final int sortOrder;
    public List<Image> images;
    /**
     * Set to RADIO in the constructor for every instance and returned by getContentType.
     */
    public final MediaIdParser.MediaType contentType;

    /**
     * description gets no null check here, and RadioJsonAdapter can pass null for it.
     */
    public Radio(int identifier, boolean isPremium, String uri, String name, String slug, int audioSource,
            String description, int sortOrder) {
        // The superclass also receives identifier, name and description, and this class keeps its
        // own copies in fields, which the overriding getters return.
        super(identifier, name, description, null, false);
        this.identifier = identifier;
        this.isPremium = isPremium;
        this.uri = uri;
        this.name = name;
        this.slug = slug;
        this.audioSource = audioSource;
        this.description = description;
        this.sortOrder = sortOrder;
        images = new ArrayList<>();
        contentType = MediaIdParser.MediaType.RADIO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Radio) {
            Radio other = (Radio) o;
            // Primitives compare with ==, and the four Strings with the null-safe
            // Intrinsics.areEqual.
            return identifier == other.identifier
                    && isPremium == other.isPremium
                    && Intrinsics.areEqual(uri, other.uri)
                    && Intrinsics.areEqual(name, other.name)
                    && Intrinsics.areEqual(slug, other.slug)
                    && audioSource == other.audioSource
                    && Intrinsics.areEqual(description, other.description)
                    && sortOrder == other.sortOrder;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from identifier times 31 plus 1 when premium, then folds in each remaining value
        // with a factor of 31. For identifier 2 and isPremium true the start is 63, and a null uri
        // makes the next value 63*31 = 1953.
        int result = identifier * 31 + (isPremium ? 1 : 0);
        result = result * 31 + (uri != null ? uri.hashCode() : 0);
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (slug != null ? slug.hashCode() : 0);
        result = result * 31 + audioSource;
        result = result * 31 + (description != null ? description.hashCode() : 0);
        return result * 31 + sortOrder;
    }

    @Override
    public String toString() {
        return new StringBuilder("Radio(identifier=").append(identifier).append(", isPremium=").append(isPremium)
                .append(", uri=").append(uri).append(", name=").append(name).append(", slug=").append(slug)
                .append(", audioSource=").append(audioSource).append(", description=").append(description)
                .append(", sortOrder=").append(sortOrder).append(")").toString();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public MediaIdParser.MediaType getContentType() {
        return contentType;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getUri() {
        return uri;
    }

    /**
     * Returns the stored list itself, so changes made through it change this Radio's images.
     */
    @Override
    public List<Image> getImages() {
        return images;
    }
}
