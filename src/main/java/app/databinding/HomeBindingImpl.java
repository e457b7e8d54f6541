/*
 * Concrete binding for the home layout. The public constructor has mapBindings collect the views
 * into a nine-slot array, and the private one casts each slot into the parent constructor, tags
 * the root with this binding and schedules a first pass. A long of dirty flags, changed under the
 * binding's lock, records pending work: the constructor and invalidateAll set it, executeBindings
 * clears it and hasPendingBindings reads it. No expression here reads the view model, so a pass
 * only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import app.ui.podcast.list.MediaListViewModel;
import be.cheriefm.app.R;

public class HomeBindingImpl extends HomeBinding  {

    @Nullable
    public static final SparseIntArray indexById = new SparseIntArray();
    static {
        indexById.put(R.id.gl_logo, 1);
        indexById.put(R.id.gl_metadata, 2);
        indexById.put(R.id.gl_vertical_left, 3);
        indexById.put(R.id.gl_vertical_right, 4);
        indexById.put(R.id.image_logo_nrj, 5);
        indexById.put(R.id.image_account, 6);
        indexById.put(R.id.fragment_recent, 7);
        indexById.put(R.id.fragment_last_podcast_home, 8);
    }

    public HomeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root at index 0 plus the eight ids above, so index 8 is the highest
        // slot cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, indexById));
    }

    // The views are mapped once and handed to the super constructor
    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow indexById. Slot 6 is image_account and slot 5 is image_logo_nrj, which
        // is why they are passed in the order 6 then 5, matching the parameter order imageAccount,
        // imageLogoNrj.
        super(bindingComponent, root, 0
                , (FragmentContainerView) bindings[8]
                , (FragmentContainerView) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (Guideline) bindings[1]
                , (Guideline) bindings[2]
                , (Guideline) bindings[3]
                , (Guideline) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[5]
        );
        this.constraintRoot.setTag(null);
        // Tagging the root with this binding lets the binding be looked up from the view later.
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
    public void setHomeViewModel(@Nullable MediaListViewModel HomeViewModel) {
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
        setHomeViewModel((MediaListViewModel) variable);
        return true;
    }
}
