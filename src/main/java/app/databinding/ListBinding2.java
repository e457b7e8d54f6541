/*
 * Binds a LinearLayout holding a RecyclerView and a TextView to a MediaListViewModel, writing the
 * view model's headerTitle into the text view emptyText. setViewModel stores the model, sets dirty
 * bit 0x1 and asks for a rebind, while the constructor and invalidateAll set bit 0x2 instead.
 * executeBindings snapshots the bits under the lock and clears them. If either bit was set, it
 * copies the title into the text view, using null when no view model is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.media.list.MediaListViewModel;
import be.cheriefm.app.R;

public class ListBinding2 extends CategoryListBinding  {

    @Nullable
    public static final SparseIntArray indexById = new SparseIntArray();
    static {
        indexById.put(R.id.list_vertical, 2);
    }
    // views
    @NonNull
    public final LinearLayout linearLayout;

    public ListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 is the root LinearLayout, 1 is the emptyText TextView, and 2 is
        // the list_vertical RecyclerView, which is mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, indexById));
    }

    // The views are mapped once and handed to the super constructor
    private ListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[2]
                , (TextView) bindings[1]
        );
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.emptyText.setTag(null);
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
    public void setViewModel(@Nullable MediaListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The OR keeps any bits already pending, such as 0x2 from the constructor, so one
            // later pass handles both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked block means a setter call that lands during the
            // pass sets fresh bits and triggers another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeaderTitle = null;
        MediaListViewModel viewModel = this.viewModel;

        // Mask 0x3 covers both bits. After setViewModel the flags hold 0x1 and after invalidateAll
        // they hold 0x2; either value passes, so the text is refreshed in both cases.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.headerTitle
                    viewModelHeaderTitle = viewModel.headerTitle;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.emptyText, viewModelHeaderTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/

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
        if (variableId != 1) {
            return false;
        }
        setViewModel((MediaListViewModel) variable);
        return true;
    }
}
