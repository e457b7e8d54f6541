/*
 * Abstract binding for a home layout built on a ConstraintLayout. A subclass maps the layout's
 * views and passes them to the constructor, and callers hand a MediaListViewModel in through
 * setHomeViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.ui.podcast.list.MediaListViewModel;

public abstract class HomeBinding extends ViewDataBinding {
    public final ConstraintLayout constraintRoot;


    /**
     * Of all the views passed in, only constraintRoot is kept as a field. The component, root and
     * field count go to ViewDataBinding unchanged.
     */
    public HomeBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentLastPodcastHome, FragmentContainerView fragmentRecent, ConstraintLayout constraintRoot, Guideline glLogo, Guideline glMetadata, Guideline glVerticalLeft, Guideline glVerticalRight, ImageView imageAccount, ImageView imageLogoNrj) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintRoot = constraintRoot;
    }

    public abstract void setHomeViewModel(@Nullable MediaListViewModel viewModel);

}
