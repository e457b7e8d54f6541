/*
 * Abstract binding for a layout with two fragment containers and a navigation bar. The constructor
 * receives those views but keeps none of them, and setViewModel takes a HomeListsViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import be.garvavel.common.ui.navigation.NavigationBarView;

import app.ui.podcast.list.HomeListsViewModel;

public abstract class NavigationFragmentBinding extends ViewDataBinding {
    public abstract void setViewModel(HomeListsViewModel homeListsViewModel);

    public NavigationFragmentBinding(Object obj, View view, int localFieldCount, FragmentContainerView fragmentCategoryPodcastPodcast, FragmentContainerView fragmentLastPodcast, NavigationBarView navigationBar) {
        super(obj, view, localFieldCount);
    }
}
