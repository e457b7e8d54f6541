/*
 * Holds one podcast category read from JSON: a numeric identifier, a uri, a name, an optional
 * description and a list of images. The first four are fixed at construction, and identifier, name
 * and description are also handed to MediaItem. images stays a mutable field so
 * CategoryPodcastJsonAdapter can replace the default empty list after building the object.
 */
package be.garvavel.common.api.model;

import app.catalog.model.MediaItem;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

@JsonClass(generateAdapter = true)
public final class CategoryPodcast extends MediaItem {

    public final int identifier;

    public final String uri;

    public final String name;

    public final String description;

    /**
     * Starts as an empty list, which a category read without an "images" key keeps.
     */
    public List<Image> images = new ArrayList();

    public CategoryPodcast(int identifier, String uri, String name, String description) {
        // Passes identifier, name and description to the superclass, with null and false as its
        // last two arguments; uri is held only in this class.
        super(identifier, name, description, null, false);
        Intrinsics.checkNotNullParameter(uri, "uri");
        // uri and name must be non-null, while description may be null.
        Intrinsics.checkNotNullParameter(name, "name");
        this.identifier = identifier;
        this.uri = uri;
        this.name = name;
        this.description = description;
    }

    /**
     * Compares identifier, uri, name and description only, so two categories that differ just in
     * images are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CategoryPodcast) {
                CategoryPodcast categoryPodcast = (CategoryPodcast) obj;
                if (this.identifier == categoryPodcast.identifier && Intrinsics.areEqual(this.uri, categoryPodcast.uri) && Intrinsics.areEqual(this.name, categoryPodcast.name) && Intrinsics.areEqual(this.description, categoryPodcast.description)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public List<Image> getImages() {
        return this.images;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals, each as hash = hash * 31 + fieldHash starting from
        // identifier, so equal objects hash alike; a null string adds 0.
        int result = this.identifier * 31;
        String uri = this.uri;
        int descriptionHash = 0;
        int uriHash = (result + (uri != null ? uri.hashCode() : 0)) * 31;
        String name = this.name;
        int nameHash = (uriHash + (name != null ? name.hashCode() : 0)) * 31;
        String description = this.description;
        if (description != null) {
            descriptionHash = description.hashCode();
        }
        return nameHash + descriptionHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CategoryPodcast(identifier=");
        sb.append(this.identifier);
        sb.append(", uri=");
        sb.append(this.uri);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(")");
        return sb.toString();
    }
}
