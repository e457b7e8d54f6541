/*
 * Creates MediaListViewModel instances from a stored ListSource and header title, so a
 * ViewModelProvider can build one that needs constructor arguments.
 */
package app.ui.media.list;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.ui.radio.ListSource;

public final class MediaListViewModelFactory implements ViewModelProvider.Factory {

    public ListSource mediaAdapter;
    public String headerTitle;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts MediaListViewModel or any supertype such as ViewModel; other classes get an
        // IllegalArgumentException.
        if (!modelClass.isAssignableFrom(MediaListViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        } else {
            return (T)(new MediaListViewModel(mediaAdapter, headerTitle));
        }
    }

    public MediaListViewModelFactory(ListSource mediaAdapter, String headerTitle) {
        this.mediaAdapter = mediaAdapter;
        this.headerTitle = headerTitle;
    }

}
