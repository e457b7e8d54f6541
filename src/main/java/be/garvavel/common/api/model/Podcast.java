/*
 * Holds one podcast episode: identifier, uri, name, publication date, description and the id of
 * its category, plus a mutable image list. The constructor also hands BaseMediaItem a display
 * string made from the date in day.month.year form. The getters return this class's own fields,
 * and getCategory reports PODCAST for every instance.
 */
package be.garvavel.common.api.model;

import app.media.playback.MediaIdParser;
import app.catalog.model.BaseMediaItem;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonClass(generateAdapter = true)
public final class Podcast extends BaseMediaItem {
    /**
     * Set only in the constructor, so every Podcast reports PODCAST.
     */
    public final MediaIdParser.MediaType mediaType;
    /**
     * Starts as an empty list and, being public and non-final, can be replaced after construction.
     */
    public List<Image> images;
    public final int identifier;

    public final String uri;

    public final String name;

    public final Date date;

    public final String description;
    /**
     * Compared in equals and folded last into hashCode.
     */
    public final int categoryId;


    /**
     * Compares identifier, uri, name, date, description and categoryId; images and mediaType play
     * no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Podcast) {
                Podcast podcast = (Podcast) obj;
                if (this.identifier == podcast.identifier && Intrinsics.areEqual(this.uri, podcast.uri)
                        && Intrinsics.areEqual(this.name, podcast.name) && Intrinsics.areEqual(this.date, podcast.date)
                        && Intrinsics.areEqual(this.description, podcast.description)
                        && this.categoryId == podcast.categoryId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the six fields equals compares, in the same order, as hash = hash * 31 +
        // fieldHash, with 0 for a null reference; categoryId is added last without a further
        // multiply.
        int result = this.identifier * 31;
        String uri = this.uri;
        int descriptionHash = 0;
        int uriHash = (result + (uri != null ? uri.hashCode() : 0)) * 31;
        String name = this.name;
        int nameHash = (uriHash + (name != null ? name.hashCode() : 0)) * 31;
        Date date = this.date;
        int dateHash = (nameHash + (date != null ? date.hashCode() : 0)) * 31;
        String description = this.description;
        if (description != null) {
            descriptionHash = description.hashCode();
        }
        return ((dateHash + descriptionHash) * 31) + this.categoryId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Podcast(identifier=");
        sb.append(this.identifier);
        sb.append(", uri=");
        sb.append(this.uri);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", categoryId=");
        sb.append(this.categoryId);
        sb.append(")");
        return sb.toString();
    }

    public Podcast(int identifier, String uri, String name, Date date, String description, int categoryId) {
        // The date is formatted with a new SimpleDateFormat on each construction, using the JVM's
        // default locale and time zone, into two-digit day and month and a year separated by dots.
        // Note that description is passed before name here.
        super(identifier, description, name, new SimpleDateFormat("dd.MM.yyyy").format(date), true);
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(date, "date");
        // Unlike uri, name and date, description goes through checkNotNull, so a null description
        // is rejected as well.
        Intrinsics.checkNotNull(description);
        this.identifier = identifier;
        this.uri = uri;
        this.name = name;
        this.date = date;
        this.description = description;
        this.categoryId = categoryId;
        this.mediaType = MediaIdParser.MediaType.PODCAST;
        // Every new Podcast starts with its own empty list rather than a shared one.
        this.images = new ArrayList();
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Returns mediaType, which is always PODCAST.
     */
    @Override
    public MediaIdParser.MediaType getCategory() {
        return this.mediaType;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getUri() {
        return this.uri;
    }

    @Override
    public List<Image> getImages() {
        return this.images;
    }
}
