package app.ui.media.list;

import c.p.a0;
import c.p.y;

import app.ui.radio.ListSource;

/**
 * Passes the adapter and header title into each MediaListViewModel it creates.
 */
public final class MediaListViewModelFactory implements a0.b_2 {

    public ListSource mediaAdapter;
    public String headerTitle;

    @Override
    public <T extends y> T a(Class<T> modelClass) {
        // Accepts MediaListViewModel or any supertype of it. Any other class is rejected.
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
