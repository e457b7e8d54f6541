/*
 * Abstract binding for a navigation layout with a fragment container and a NavigationBarView. The
 * constructor forwards only the component, root and field count to ViewDataBinding, and subclasses
 * take a CategoryViewModel through setNavigationViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.ui.podcast.list.CategoryViewModel;
import be.garvavel.common.ui.navigation.NavigationBarView;

public abstract class NavigationBinding extends ViewDataBinding {
    public NavigationBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentCategoryPodcast, NavigationBarView navigationBar) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setNavigationViewModel(@Nullable CategoryViewModel viewModel);

}
