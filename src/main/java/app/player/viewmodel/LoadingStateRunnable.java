/*
 * Posted by playMedia to record whether its last attempt found the device offline: true means it
 * returned without subscribing, false means it went ahead.
 */
package app.player.viewmodel;

public final class LoadingStateRunnable implements Runnable {
    public final BaseRadioActivity activity;
    public final boolean loading;

    @Override
    public final void run() {
        PlayerViewModel viewModel = BaseRadioActivity.getPlayerViewModel(this.activity);
        viewModel.isLoadFailed.setValue(this.loading);
    }

    public LoadingStateRunnable(BaseRadioActivity activity, boolean loading) {
        this.activity = activity;
        this.loading = loading;
    }
}
