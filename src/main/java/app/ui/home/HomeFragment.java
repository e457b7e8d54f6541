/*
 * Inflates the home layout bound to a fragment-scoped MediaListViewModel. Once the view exists, it
 * fills two child containers with horizontal list fragments. The recently listened list is built
 * from a list type and a title string, with no list id. The last podcasts list comes from
 * HomeListsViewModel.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.HomeBinding;
import app.ui.media.list.HorizonMediaListFragment;
import app.ui.media.list.MediaLists;
import app.ui.podcast.list.HomeListsViewModel;
import app.ui.podcast.list.MediaListViewModel;
import app.ui.radio.ListType;
import be.cheriefm.app.R;

/**
 * The home screen, the navigation graph's start: what was listened to recently and the last
 * podcasts.
 */
public final class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeBinding binding = DataBindingUtil.inflate(inflater, R.layout.home_fragment, container, false);
        binding.setHomeViewModel(new ViewModelProvider(this).get(MediaListViewModel.class));
        // The view's lifecycle owner lets LiveData in the layout update the views, and it stops
        // those updates when the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        HomeListsViewModel lists = new ViewModelProvider(this).get(HomeListsViewModel.class);
        // A new list fragment is made on every call, but MediaLists.show drops it when the
        // container already holds a restored one.
        MediaLists.show(this, R.id.fragment_recent, new HorizonMediaListFragment(), ListType.RECENTLY_LISTEN,
                null, getString(R.string.recently_listened));
        MediaLists.show(this, R.id.fragment_last_podcast_home, new HorizonMediaListFragment(), lists.lastPodcasts);
    }
}
