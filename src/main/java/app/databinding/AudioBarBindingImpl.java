/*
 * Binds the audio bar by observing the view model's mediaTag and album LiveData and writing their
 * values into the title and subtitle TextViews. Every change source sets a bit in dirtyFlags under
 * the instance lock (1 mediaTag, 2 album, 4 view model, 8 full refresh), and a rebind is then
 * requested. executeBindings takes and clears the bits and updates only the views whose inputs are
 * marked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import be.cheriefm.app.R;

import app.player.viewmodel.PlayerViewModel;

import androidx.lifecycle.MutableLiveData;

public class AudioBarBindingImpl extends AudioBarBinding {
    /**
     * The cover and play button have no bound values, so they are found by id and placed in slots
     * 3 and 4 of the array that mapBindings fills.
     */
    public static final SparseIntArray VIEW_IDS;
    /**
     * Every bit is set until the constructor replaces the value with 8 before the first rebind.
     */
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.audiobar_cover, 3);
        sparseIntArray.put(R.id.audio_bar_play_btn, 4);
    }

    public AudioBarBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, VIEW_IDS));
    }

    private AudioBarBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The five slots hold 0 root, 1 title, 2 subtitle, 3 cover and 4 play button;
        // localFieldCount 2 reserves observer slots 0 and 1 for the mediaTag and album LiveData.
        super(component, view, 2, (ConstraintLayout) bindings[0], (ImageView) bindings[4], (TextView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2]);
        // Clears the tags that mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 8 lies in both masks, so the first pass sets both texts.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        String titleText;
        String subtitleText;
        long flags;
        String mediaTagValue;
        LiveData<String> liveData;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits and is bound on the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PlayerViewModel playerViewModel = this.viewModel;
        if ((flags & 15) != 0) {
            String albumValue = null;
            // 13 is 1|4|8, so the title is recomputed when mediaTag changed, the view model was
            // replaced or everything was invalidated, but not for an album change alone.
            if ((flags & 13) != 0) {
                if (playerViewModel != null) {
                    liveData = playerViewModel.mediaTag;
                } else {
                    liveData = null;
                }
                // Moves observer slot 0 onto the current mediaTag LiveData, or drops the observer
                // when there is no view model.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    mediaTagValue = liveData.getValue();
                } else {
                    mediaTagValue = null;
                }
            } else {
                mediaTagValue = null;
            }
            // 14 is 2|4|8. Example: after an album change flags is 2; 2&13 is 0, so the title is
            // skipped, and 2&14 is 2, so album is re-read and only the subtitle is set.
            if ((flags & 14) != 0) {
                LiveData<String> albumData = playerViewModel != null ? playerViewModel.album : null;
                updateLiveDataRegistration(1, albumData);
                if (albumData != null) {
                    albumValue = albumData.getValue();
                }
            }
            titleText = mediaTagValue;
            subtitleText = albumValue;
        } else {
            subtitleText = null;
            titleText = null;
        }
        // Unmarked views keep their text; a marked view with no view model gets null text.
        if ((flags & 13) != 0) {
            TextViewBindingAdapter.setText(this.title, titleText);
        }
        if ((flags & 14) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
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
        // Local field 0 is mediaTag and 1 is album, matching the registration slots. Only field id
        // 0 marks a bit, and any other id returns false, so no rebind follows.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            MutableLiveData observable = (MutableLiveData) obj;
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        MutableLiveData observable = (MutableLiveData) obj;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override // app.databinding.AudioBarBinding
    public void setViewModel(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
        synchronized (this) {
            // Bit 4 lies in both masks, so a new view model re-registers both observers and
            // refreshes both texts.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any pending bits; this is harmless because bit
            // 8 selects every view.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    /** Variable id 1 is the view model, the id that its setter notifies. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 1) {
            return false;
        }
        setViewModel((PlayerViewModel) variable);
        return true;
    }
}
