/*
 * Posted from updatePlaybackState; the flag is true only when the session state is 7 (error), and
 * that value is what gets stored in isPaused.
 */
package app.player.viewmodel;

public final class PlayingStateRunnable implements Runnable {
    public final BaseRadioActivity activity;
    public final boolean playing;

    @Override
    public final void run() {
        PlayerViewModel viewModel = BaseRadioActivity.getPlayerViewModel(this.activity);
        viewModel.isPaused.setValue(this.playing);
    }

    public PlayingStateRunnable(BaseRadioActivity activity, boolean playing) {
        this.activity = activity;
        this.playing = playing;
    }
}
