/*
 * Holds one image's numeric id, an optional format keyword, a required path, and its height and
 * width, all fixed at construction and read from JSON by ImageJsonAdapter.
 */
package be.garvavel.common.api.model;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class Image {
    public final int id;

    /**
     * May be null; equals, hashCode and toString each handle a null value.
     */
    public final String formatKeyword;

    public final String path;

    public final int height;
    public final int width;

    public Image(int id, String formatKeyword, String path, int height, int width) {
        // Only path is checked for null, so formatKeyword may be null.
        Intrinsics.checkNotNullParameter(path, "path");
        this.id = id;
        this.formatKeyword = formatKeyword;
        this.path = path;
        this.height = height;
        this.width = width;
    }

    /**
     * Two images are equal only when all five fields match, with a null formatKeyword matching
     * only another null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Image) {
                Image image = (Image) obj;
                if (this.id == image.id && Intrinsics.areEqual(this.formatKeyword, image.formatKeyword) && Intrinsics.areEqual(this.path, image.path) && this.height == image.height && this.width == image.width) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds id, formatKeyword, path, height and width in that order as hash = hash * 31 +
        // fieldHash, with 0 for a null string, which keeps equal images hashing alike.
        int result = this.id * 31;
        String formatKeyword = this.formatKeyword;
        int pathHash = 0;
        int formatKeywordHash = (result + (formatKeyword != null ? formatKeyword.hashCode() : 0)) * 31;
        String path = this.path;
        if (path != null) {
            pathHash = path.hashCode();
        }
        return ((((formatKeywordHash + pathHash) * 31) + this.height) * 31) + this.width;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Image(id=");
        sb.append(this.id);
        sb.append(", formatKeyword=");
        sb.append(this.formatKeyword);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(")");
        return sb.toString();
    }
}
