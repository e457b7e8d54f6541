/*
 * Wraps the connected session controller; BaseRadioActivity creates it in onConnected and treats a
 * non-null holder as connected.
 */
package app.player.viewmodel;

import android.support.v4.media.session.MediaControllerCompat;

public final class MediaControllerHolder {
    public final MediaControllerCompat controller;

    public MediaControllerHolder(MediaControllerCompat mediaController) {
        controller = mediaController;
    }
}
