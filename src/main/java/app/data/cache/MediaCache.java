/*
 * Process-wide static holder for podcast data. The loaders and savers replace the podcasts and
 * categoryPodcasts lists whole, and both lists start empty rather than null.
 */
package app.data.cache;

import app.catalog.api.CatalogClient;
import be.garvavel.common.api.model.CategoryPodcast;
import be.garvavel.common.api.model.Podcast;

import java.util.ArrayList;
import java.util.List;

public final class MediaCache {
    public static MediaSourceSettings settings;
    public static CatalogClient client;
    public static final MediaCache INSTANCE = new MediaCache();
    public static List<Podcast> podcasts = new ArrayList<>();
    public static List<CategoryPodcast> categoryPodcasts = new ArrayList<>();
}
