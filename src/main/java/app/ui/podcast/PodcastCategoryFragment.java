/*
 * Shows the podcasts of one category. The category id and name come from the arguments and go
 * through a factory into a fragment-scoped CategoryViewModel, which binds the title bar. Its
 * MediaList then fills a vertical list container. onCreateView must set the category field before
 * onViewCreated reads it.
 */
package app.ui.podcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.NavigationBinding;
import app.ui.media.list.MediaLists;
import app.ui.media.list.VerticalMediaListFragment;
import app.ui.podcast.list.CategoryViewModel;
import app.ui.podcast.list.CategoryViewModelFactory;
import be.cheriefm.app.R;

/**
 * One podcast category's podcasts, opened with the categoryId and categoryName arguments that a
 * tap on the category gives.
 */
public final class PodcastCategoryFragment extends Fragment {
    private CategoryViewModel category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationBinding binding = DataBindingUtil.inflate(inflater, R.layout.podcast_category_fragment, container, false);
        // requireArguments throws when the fragment was created without arguments. A missing
        // categoryId reads as 0, and a missing name reads as an empty string.
        Bundle arguments = requireArguments();
        CategoryViewModelFactory factory = new CategoryViewModelFactory(arguments.getInt("categoryId"),
                arguments.getString("categoryName", ""));
        // The factory is needed because the view model takes the id and name. On re-creation the
        // provider returns the existing instance without calling the factory.
        category = new ViewModelProvider(this, factory).get(CategoryViewModel.class);
        binding.setNavigationViewModel(category);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MediaLists.show(this, R.id.fragment_category_podcast_category_podcast, new VerticalMediaListFragment(),
                category.category);
    }
}
