/*
 * Loads a list of MediaItem entries once, when constructed, and exposes the result, a loading flag
 * and an error flag as LiveData for data binding.
 */
package app.ui.media.list;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.catalog.model.MediaItem;
import app.data.cache.FetchException;
import app.data.cache.ResultCallback;
import app.ui.radio.ListSource;

public final class MediaListViewModel extends ViewModel {

    public static final String TAG = "c";
    public final String headerTitle;
    public final MutableLiveData<List<MediaItem>> medias;
    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<Boolean> hasError;

    public final void setLoading(boolean loading) {
        this.isLoading.setValue(loading);
    }

    public MediaListViewModel(ListSource mediaAdapter, String headerTitle) {
        super();
        this.headerTitle = headerTitle;
        this.medias = new MutableLiveData<>();
        this.isLoading = new MutableLiveData<>();
        this.hasError = new MutableLiveData<>();
        // isLoading is set before loadItems is called and both callbacks clear it, so it reads
        // true while the request is pending.
        this.setLoading(true);
        mediaAdapter.loadItems((ResultCallback)(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List items = (List)result;
                MediaListViewModel.this.setLoading(false);
                // Items are published as given, without filtering; on error medias keeps no value
                // and only hasError changes.
                MediaListViewModel.this.medias.setValue(items);
                MediaListViewModel.this.hasError.setValue(false);
            }

            @Override
            public void onError(FetchException error) {
                MediaListViewModel.this.setLoading(false);
                String tag = MediaListViewModel.TAG;
                String message = error.getMessage();
                if (message == null) {
                    message = "Unknown error";
                }

                Log.d(tag, message);
                MediaListViewModel.this.hasError.setValue(true);
            }
        }));
    }

}
