/*
 * Binds the podcasts layout to a fragment-scoped HomeListsViewModel. Once the view exists, it
 * fills two containers: the last podcasts as a horizontal list and the podcast categories as a
 * vertical one.
 */
package app.ui.podcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.NavigationFragmentBinding;
import app.ui.media.list.HorizonMediaListFragment;
import app.ui.media.list.MediaLists;
import app.ui.media.list.VerticalMediaListFragment;
import app.ui.podcast.list.HomeListsViewModel;
import be.cheriefm.app.R;

/**
 * The last podcasts, then the podcast categories; a tap on a category opens its podcasts.
 */
public final class PodcastsFragment extends Fragment {
    private HomeListsViewModel lists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_podcasts, container, false);
        lists = new ViewModelProvider(this).get(HomeListsViewModel.class);
        binding.setViewModel(lists);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // lists is set in onCreateView, which runs before onViewCreated, and both containers read
        // from that one view model.
        MediaLists.show(this, R.id.fragment_last_podcast, new HorizonMediaListFragment(), lists.lastPodcasts);
        MediaLists.show(this, R.id.fragment_category_podcast_podcast, new VerticalMediaListFragment(), lists.podcastCategories);
    }
}
