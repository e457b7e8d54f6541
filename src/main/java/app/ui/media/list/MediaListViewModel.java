package app.ui.media.list;

import android.util.Log;

import c.p.q;
import c.p.y;

import java.util.List;

import app.model.media.MediaItem;
import app.data.cache.FetchException;
import app.data.cache.ResultCallback;
import app.ui.radio.ListSource;

/**
 * Starts fetching as soon as it is built. isLoading stays true until either callback runs, and
 * both callbacks clear it first.
 */
public final class MediaListViewModel extends y {

    /**
     * Tag used for error logging.
     */
    public static final String TAG = "c";
    public final String headerTitle;
    public final q<List<MediaItem>> medias;
    public final q<Boolean> isLoading;
    public final q<Boolean> hasError;

    public final void setLoading(boolean loading) {
        this.isLoading.i(loading);
    }

    public MediaListViewModel(ListSource mediaAdapter, String headerTitle) {
        super();
        this.headerTitle = headerTitle;
        this.medias = new q<>();
        this.isLoading = new q<>();
        this.hasError = new q<>();
        this.setLoading(true);
        mediaAdapter.loadItems((ResultCallback)(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List items = (List)result;
                MediaListViewModel.this.setLoading(false);
                MediaListViewModel.this.medias.i(items);
                MediaListViewModel.this.hasError.i(false);
            }

            @Override
            public void onError(FetchException error) {
                MediaListViewModel.this.setLoading(false);
                String tag = MediaListViewModel.TAG;
                String message = error.getMessage();
                // A null exception message is logged as "Unknown error".
                if (message == null) {
                    message = "Unknown error";
                }

                Log.d(tag, message);
                MediaListViewModel.this.hasError.i(true);
            }
        }));
    }

}
