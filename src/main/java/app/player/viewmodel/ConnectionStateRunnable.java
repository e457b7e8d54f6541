/*
 * Runs on the UI thread after a network change: it shows or hides the player through isVisible
 * and, when the network returns, retries the radio if the session is in error after an offline
 * attempt.
 */
package app.player.viewmodel;

import android.support.v4.media.session.PlaybackStateCompat;

import app.media.playback.MediaIdParser;

import java.util.Objects;

public final class ConnectionStateRunnable implements Runnable {
    public final BaseRadioActivity activity;
    public final boolean connected;

    @Override
    public final void run() {
        PlayerViewModel viewModel = BaseRadioActivity.getPlayerViewModel(this.activity);
        viewModel.isVisible.setValue(connected);
        if (this.connected) {
            MediaControllerHolder holder = this.activity.controllerHolder;
            if (holder != null) {
                boolean inError;
                // A missing playback state counts as not in error, so nothing is retried.
                if (holder.controller.getPlaybackState() != null) {
                    PlaybackStateCompat state = holder.controller.getPlaybackState();
                    // 7 = STATE_ERROR
                    inError = state.getState() == 7;
                } else {
                    inError = false;
                }

                if (inError) {
                    BaseRadioActivity radioActivity = this.activity;
                    PlayerViewModel playerViewModel = radioActivity.playerViewModel;
                    // Retries only when the last playMedia call found the device offline
                    // (isLoadFailed true); an error after an online subscription is left alone.
                    if (Objects.equals(playerViewModel.isLoadFailed.getValue(), true)) {
                        radioActivity.playMedia(MediaIdParser.MediaType.RADIO);
                    }
                }
            }
        }

    }

    public ConnectionStateRunnable(BaseRadioActivity activity, boolean connected) {
        this.activity = activity;
        this.connected = connected;
    }


}
