/*
 * Posted from the radio subscription callback: it stores the flag in isSeeking and, when it is
 * true and isPlaying has never been set, starts playback through the view model's controller.
 */
package app.player.viewmodel;

public final class BufferingStateRunnable implements Runnable {
    public final BaseRadioActivity activity;
    public final boolean buffering;

    @Override
    public final void run() {
        PlayerViewModel viewModel = BaseRadioActivity.getPlayerViewModel(this.activity);
        boolean buffering = this.buffering;
        viewModel.isSeeking.setValue(buffering);
        // A null isPlaying means no playback state has been reported yet, so this play() is the
        // first start.
        if (buffering && viewModel.isPlaying.getValue() == null) {
            MediaPlayerControls controller = viewModel.controller;
            if (controller != null) {
                controller.play();
            }
        }

    }

    public BufferingStateRunnable(BaseRadioActivity activity, boolean buffering) {
        this.activity = activity;
        this.buffering = buffering;
    }
}
