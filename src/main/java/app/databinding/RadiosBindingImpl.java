/*
 * Binding for the radios layout, which has no variables and no bound values. It maps the root, the
 * navigation bar and the fragment container, and executeBindings only clears dirtyFlags, so every
 * pass leaves the views as they are.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import be.cheriefm.app.R;
import be.garvavel.common.ui.navigation.NavigationBarView;

public class RadiosBindingImpl extends RadiosBinding {
    /**
     * The navigation bar and the radios container are found by id and placed in slots 1 and 2;
     * slot 0 is the root.
     */
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags = -1;
    public final RelativeLayout root;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.navigation_bar, 1);
        sparseIntArray.put(R.id.fragment_radios, 2);
    }

    public RadiosBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, VIEW_IDS));
    }

    private RadiosBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // localFieldCount 0 means nothing is observed. Slot 2 is passed before slot 1 to match the
        // superclass parameters.
        super(component, view, 0, (FragmentContainerView) bindings[2], (NavigationBarView) bindings[1]);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.root = relativeLayout;
        relativeLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 2 marks one pending pass, and that pass only resets the flags.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // With no bound values, clearing the flags is the whole pass.
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // No observables exist, so no field change is handled.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is the same bit the constructor sets, and the next pass only clears it.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** This layout has no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
