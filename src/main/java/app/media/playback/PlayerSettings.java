/*
 * Holds player defaults: a fallback artist, title, album and cover, plus a user agent, a
 * notification icon value and an image keyword. All seven fields are final, and equality, hashing
 * and the string form each use every one of them.
 */
package app.media.playback;

import android.graphics.Bitmap;

import java.util.Objects;

public final class PlayerSettings {

    public final String artist;

    public final String title;

    public final String album;

    /**
     * MetadataArtworkCallback sets this bitmap as album art when artwork is unavailable.
     */
    public final Bitmap cover;

    public final String userAgent;

    public final int notificationIcon;

    public final String imageKeyword;

    public PlayerSettings(String defaultArtist, String defaultTitle, String defaultAlbum, Bitmap defaultCover, String userAgent, int notificationIcon, String imageKeyword) {
        this.artist = defaultArtist;
        this.title = defaultTitle;
        this.album = defaultAlbum;
        this.cover = defaultCover;
        this.userAgent = userAgent;
        this.notificationIcon = notificationIcon;
        this.imageKeyword = imageKeyword;
    }

    /**
     * Returns true at once for the same reference. Otherwise it compares field by field,
     * null-safe, so two instances with a null album are equal on that field.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PlayerSettings) {
                PlayerSettings playerSettings = (PlayerSettings) other;
                return Objects.equals(artist, playerSettings.artist) && Objects.equals(title, playerSettings.title) && Objects.equals(album, playerSettings.album) && Objects.equals(cover, playerSettings.cover) && Objects.equals(userAgent, playerSettings.userAgent) && (notificationIcon == playerSettings.notificationIcon) && Objects.equals(imageKeyword, playerSettings.imageKeyword);
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with a multiplier of 31, and a null field adds 0. For
     * example, all fields null with an icon of 5 gives ((0 * 31) + 5) * 31 = 155. Fields that are
     * equal under equals give equal hashes.
     */
    @Override
    public int hashCode() {
        String str = artist;
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = title;
        int result2 = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = album;
        int result3 = (result2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        Bitmap bitmap = cover;
        int result4 = (result3 + (bitmap != null ? bitmap.hashCode() : 0)) * 31;
        String str4 = userAgent;
        int result5 = (((result4 + (str4 != null ? str4.hashCode() : 0)) * 31) + notificationIcon) * 31;
        String str5 = imageKeyword;
        return result5 + (str5 != null ? str5.hashCode() : 0);
    }

    /**
     * The first four labels use the constructor's "default" parameter names rather than the field
     * names. Null fields print as "null".
     */
    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("PlayerSettings(defaultArtist=").append(artist).append(", defaultTitle=").append(title).append(", defaultAlbum=").append(album).append(", defaultCover=").append(cover).append(", userAgent=").append(userAgent).append(", notificationIcon=").append(notificationIcon).append(", imageKeyword=");
        return append.append(imageKeyword).append(")").toString();
    }
}
