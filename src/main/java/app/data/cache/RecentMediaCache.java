/*
 * Static holder of the recently played media list, plus the settings and client that the
 * recent-media request reads. The list starts empty and is replaced through setRecentMedias, which
 * rejects null.
 */
package app.data.cache;

import app.catalog.api.CatalogClient;
import app.catalog.model.RecentMedia;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RecentMediaCache {
    public static MediaSourceSettings settings;
    public static CatalogClient apiClient;
    public static final RecentMediaCache INSTANCE = null;
    public static List<? extends RecentMedia> recentMedias = new ArrayList<>();

    public static final void setRecentMedias(List<? extends RecentMedia> newRecentMedias) {
        Intrinsics.checkNotNullParameter(newRecentMedias, "<set-?>");
        recentMedias = newRecentMedias;
    }
}
