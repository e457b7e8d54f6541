/*
 * Process-wide static holder of the radio list and of the client that ProgramLoader uses for
 * program requests. The list starts empty and is replaced whole through setRadios, which rejects
 * null.
 */
package app.data.cache;

import app.catalog.api.CatalogClient;
import be.garvavel.common.api.model.Radio;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RadioCache {
    public static MediaSourceSettings settings;
    public static CatalogClient apiClient;
    public static final RadioCache INSTANCE = new RadioCache();
    public static List<Radio> radios = new ArrayList<>();

    public final void setRadios(List<Radio> newRadios) {
        Intrinsics.checkNotNullParameter(newRadios, "<set-?>");
        radios = newRadios;
    }
}
