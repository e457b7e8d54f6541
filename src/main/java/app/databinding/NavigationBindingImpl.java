/*
 * Concrete binding for the navigation layout, rooted in a RelativeLayout. The public constructor
 * maps three slots, and the private one hands the fragment container and navigation bar to the
 * parent, keeps the root, tags it with this binding and schedules a first pass. Pending work lives
 * in a long of dirty flags, changed only under the binding's lock. No expression uses the view
 * model, so a pass only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import app.ui.podcast.list.CategoryViewModel;
import be.cheriefm.app.R;
import be.garvavel.common.ui.navigation.NavigationBarView;

public class NavigationBindingImpl extends NavigationBinding  {

    @Nullable
    public static final SparseIntArray indexById = new SparseIntArray();
    static {
        // Slot 1 holds the navigation bar and slot 2 the fragment container. Slot 0 is the root
        // and has no id entry.
        indexById.put(R.id.navigation_bar, 1);
        indexById.put(R.id.fragment_category_podcast_category_podcast, 2);
    }
    // views
    @NonNull
    public final RelativeLayout relativeRoot;

    public NavigationBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, indexById));
    }

    // The views are mapped once and handed to the super constructor
    private NavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FragmentContainerView) bindings[2]
                , (NavigationBarView) bindings[1]
        );
        this.relativeRoot = (RelativeLayout) bindings[0];
        this.relativeRoot.setTag(null);
        // Tagging the root with this binding lets the binding be found from the view.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void setNavigationViewModel(@Nullable CategoryViewModel NavigationViewModel) {
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /** Variable id 1 is the view model, the id that its setter notifies. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so the caller learns this layout has no such variable.
        if (variableId != 1) {
            return false;
        }
        setNavigationViewModel((CategoryViewModel) variable);
        return true;
    }
}
