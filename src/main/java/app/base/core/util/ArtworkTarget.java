/*
 * Bridges one Picasso image load to an ArtworkCallback. The target holds itself in a static set
 * from onPrepareLoad until the bitmap arrives or the load fails, and then the callback gets the
 * bitmap or the unavailable notice.
 */
package app.base.core.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.network.ArtworkCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Picasso target that hands the loaded bitmap on to an ArtworkCallback, or tells it that the load
 * failed.
 */
public final class ArtworkTarget implements Target {
    public final ArtworkCallback callback;
    /** Picasso holds its targets weakly: each one is kept here while its image loads. */
    private static final Set<ArtworkTarget> LOADING = new HashSet<>();

    public ArtworkTarget(ArtworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The hold is released before the callback runs. Removing a target that was never added
        // changes nothing.
        LOADING.remove(this);
        callback.onArtworkLoaded(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        LOADING.remove(this);
        callback.onArtworkUnavailable();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        LOADING.add(this);
    }
}
