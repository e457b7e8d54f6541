package app.base.core.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.network.ArtworkCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target that hands the loaded bitmap on to an ArtworkCallback, or tells it that the load
 * failed.
 */
public final class ArtworkTarget implements Target {
    public final ArtworkCallback callback;

    public ArtworkTarget(ArtworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        callback.onArtworkLoaded(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        callback.onArtworkUnavailable();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
