/*
 * Immutable value that pairs a masterbrand id with an image keyword, with equality and hashing
 * over both fields.
 */
package app.data.cache;

import kotlin.jvm.internal.Intrinsics;

public final class MediaSourceSettings {
    /**
     * Sent as "masterbrand" in the recent-media request body.
     */
    public final int masterbrandId;
    /**
     * Added as the only entry of "assetFormatKeywords" in that request.
     */
    public final String keywordImage;

    public MediaSourceSettings(int masterbrandId, String keywordImage) {
        Intrinsics.checkNotNullParameter(keywordImage, "keywordImage");
        this.masterbrandId = masterbrandId;
        this.keywordImage = keywordImage;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MediaSourceSettings) {
                MediaSourceSettings that = (MediaSourceSettings)other;
                if (this.masterbrandId == that.masterbrandId && Intrinsics.areEqual(this.keywordImage, that.keywordImage)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is 31 times masterbrandId plus the keyword's hash. For masterbrandId 3 and a
        // keyword hashing to 100, the result is 93 + 100 = 193.
        int result = this.masterbrandId * 31;
        String keyword = this.keywordImage;
        return result + (keyword != null ? keyword.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MediaDataSourceSettings(masterbrandId=" + this.masterbrandId + ", keywordImage=" + this.keywordImage + ")";
    }
}
