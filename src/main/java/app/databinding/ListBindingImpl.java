/*
 * Binds the list layout by copying the view model's headerTitle into the emptyText TextView.
 * headerTitle is read as a plain field with no observer, so the text changes only when
 * setViewModel (bit 1) or invalidateAll (bit 2) marks dirtyFlags and executeBindings runs. A later
 * change to headerTitle alone is not shown.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import be.cheriefm.app.R;

import app.ui.media.list.MediaListViewModel;

public class ListBindingImpl extends ListBinding {
    /**
     * The RecyclerView has no bound value, so it is found by id and placed in slot 2.
     */
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags = -1;
    public final LinearLayout container;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.list_horizontal, 2);
    }

    public ListBindingImpl(DataBindingComponent component, View view) {
        // The three slots hold 0 container, 1 emptyText and 2 RecyclerView.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, VIEW_IDS));
    }

    private ListBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // localFieldCount 0 means nothing in this layout is observed.
        super(component, view, 0, (RecyclerView) bindings[2], (TextView) bindings[1]);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.container = linearLayout;
        linearLayout.setTag(null);
        this.emptyText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 2 makes the first pass set the text.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        String str = null;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MediaListViewModel mediaListViewModel = this.viewModel;
        // 3 is 1|2. With no view model, str stays null and the text view is cleared.
        if ((flags & 3) != 0 && mediaListViewModel != null) {
            str = mediaListViewModel.headerTitle;
        }
        if ((flags & 3) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, str);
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
        // No observables are registered, so no field change can mark this binding.
        return false;
    }

    @Override // app.databinding.ListBinding
    public void setViewModel(MediaListViewModel mediaListViewModel) {
        this.viewModel = mediaListViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 falls within mask 3, so the header text is set again.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** Variable id 1 is the view model, the id that its setter notifies. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 1) {
            return false;
        }
        setViewModel((MediaListViewModel) variable);
        return true;
    }
}
