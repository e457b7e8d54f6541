/*
 * Receives the result of one artwork load: a bitmap on success, or a call saying there is none.
 */
package app.network;

import android.graphics.Bitmap;

/**
 * Receives the outcome of one artwork load: the loaded bitmap, or a notice that none could be had.
 */
public interface ArtworkCallback {
    void onArtworkLoaded(Bitmap bitmap);
    void onArtworkUnavailable();
}
