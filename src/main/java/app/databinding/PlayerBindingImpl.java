/*
 * Binds the player screen by observing four LiveData of the view model (mediaTag, artist, title
 * and subtitle) and writing their values into the position, artist, trackTitle and title
 * TextViews. Each source owns one dirtyFlags bit, set under the instance lock: 1 mediaTag, 2
 * artist, 4 title, 8 subtitle, 16 view model and 32 full refresh. executeBindings takes and clears
 * the bits, re-reads and re-registers only the marked LiveData, and sets only the matching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.mediarouter.app.MediaRouteButton;

import be.cheriefm.app.R;
import be.garvavel.common.ui.navigation.NavigationBarView;

import app.player.viewmodel.PlayerViewModel;

import androidx.lifecycle.MutableLiveData;

public class PlayerBindingImpl extends PlayerBinding {
    /**
     * Views with no bound value are found by id and placed in slots 5 to 31 of the array that
     * mapBindings fills.
     */
    public static final SparseIntArray VIEW_IDS;
    /**
     * Every bit is set until the constructor assigns 32.
     */
    public long dirtyFlags = -1;
    public final LinearLayout root;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.navigation_bar, 5);
        sparseIntArray.put(R.id.gl_logo, 6);
        sparseIntArray.put(R.id.gl_metadata, 7);
        sparseIntArray.put(R.id.gl_media_buttons, 8);
        sparseIntArray.put(R.id.gl_vertical_left, 9);
        sparseIntArray.put(R.id.gl_vertical_right, 10);
        sparseIntArray.put(R.id.title_player_layout, 11);
        sparseIntArray.put(R.id.radio_group, 12);
        sparseIntArray.put(R.id.gl_cover, 13);
        sparseIntArray.put(R.id.cover, 14);
        sparseIntArray.put(R.id.artist_title_layout, 15);
        sparseIntArray.put(R.id.podcast_group, 16);
        sparseIntArray.put(R.id.gl_cover_podcast, 17);
        sparseIntArray.put(R.id.cover_podcast, 18);
        sparseIntArray.put(R.id.seek_bar, 19);
        sparseIntArray.put(R.id.player_position, 20);
        sparseIntArray.put(R.id.player_duration, 21);
        sparseIntArray.put(R.id.gl_play_top, 22);
        sparseIntArray.put(R.id.gl_play_bottom, 23);
        sparseIntArray.put(R.id.gl_play_left, 24);
        sparseIntArray.put(R.id.gl_play_right, 25);
        sparseIntArray.put(R.id.previous_btn, 26);
        sparseIntArray.put(R.id.play_btn, 27);
        sparseIntArray.put(R.id.next_btn, 28);
        sparseIntArray.put(R.id.playlist_btn, 29);
        sparseIntArray.put(R.id.broadcast, 30);
        sparseIntArray.put(R.id.share_btn, 31);
    }

    public PlayerBindingImpl(DataBindingComponent component, View view) {
        // The 32 slots hold 0 root, 1 position, 2 title, 3 artist and 4 trackTitle, with the rest
        // taken from VIEW_IDS.
        this(component, view, ViewDataBinding.mapBindings(component, view, 32, null, VIEW_IDS));
    }

    private PlayerBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // localFieldCount 4 gives one observer slot to each LiveData. The casts follow the
        // superclass parameter order rather than slot order; for example, artist comes from slot 3
        // and the title view from slot 2.
        super(component, view, 4, (LinearLayout) bindings[15], (TextView) bindings[3], (MediaRouteButton) bindings[30], (ImageSwitcher) bindings[14], (ImageSwitcher) bindings[18], (Guideline) bindings[13], (Guideline) bindings[17], (Guideline) bindings[6], (Guideline) bindings[8], (Guideline) bindings[7], (Guideline) bindings[23], (Guideline) bindings[24], (Guideline) bindings[25], (Guideline) bindings[22], (Guideline) bindings[9], (Guideline) bindings[10], (NavigationBarView) bindings[5], (ImageView) bindings[28], (ImageView) bindings[27], (TextView) bindings[21], (TextView) bindings[20], (ImageView) bindings[29], (ConstraintLayout) bindings[16], (ImageView) bindings[26], (ConstraintLayout) bindings[12], (AppCompatSeekBar) bindings[19], (ImageView) bindings[31], (TextView) bindings[2], (LinearLayout) bindings[11], (TextView) bindings[1], (TextView) bindings[4]);
        this.artist.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.title.setTag(null);
        this.position.setTag(null);
        this.trackTitle.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 32 lies in every mask, so the first pass sets all four texts.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        String mediaTagText;
        String artistText;
        String titleText;
        String subtitleText;
        LiveData<String> liveData;
        synchronized (this) {
            // The flags are snapshotted and cleared under the lock, so a change during this pass
            // sets new bits for the next one.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PlayerViewModel playerViewModel = this.viewModel;
        // 63 covers all six bits; when none is set, no value is read.
        if ((63 & flags) != 0) {
            // 49 is 1|16|32, so mediaTag is re-read when it changed, the view model was replaced
            // or everything was invalidated.
            if ((flags & 49) != 0) {
                if (playerViewModel != null) {
                    liveData = playerViewModel.mediaTag;
                } else {
                    liveData = null;
                }
                // Moves observer slot 0 onto the current mediaTag LiveData, or drops the observer
                // when there is no view model.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    mediaTagText = liveData.getValue();
                } else {
                    mediaTagText = null;
                }
            } else {
                mediaTagText = null;
            }
            // 50 is 2|16|32; artist uses observer slot 1.
            if ((flags & 50) != 0) {
                LiveData<String> artistData = playerViewModel != null ? playerViewModel.artist : null;
                updateLiveDataRegistration(1, artistData);
                if (artistData != null) {
                    artistText = artistData.getValue();
                } else {
                    artistText = null;
                }
            } else {
                artistText = null;
            }
            // 52 is 4|16|32; title uses slot 2. Example: a title change alone gives flags 4, so
            // 4&49, 4&50 and 4&56 are all 0 and only trackTitle is rewritten.
            if ((flags & 52) != 0) {
                LiveData<String> titleData = playerViewModel != null ? playerViewModel.title : null;
                updateLiveDataRegistration(2, titleData);
                if (titleData != null) {
                    titleText = titleData.getValue();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            // 56 is 8|16|32; subtitle uses slot 3.
            if ((flags & 56) != 0) {
                LiveData<String> subtitleData = playerViewModel != null ? playerViewModel.subtitle : null;
                updateLiveDataRegistration(3, subtitleData);
                if (subtitleData != null) {
                    subtitleText = subtitleData.getValue();
                } else {
                    subtitleText = null;
                }
            } else {
                subtitleText = null;
            }
        } else {
            subtitleText = null;
            mediaTagText = null;
            titleText = null;
            artistText = null;
        }
        if ((flags & 50) != 0) {
            TextViewBindingAdapter.setText(this.artist, artistText);
        }
        if ((flags & 56) != 0) {
            // The title TextView shows the subtitle LiveData, not the title LiveData.
            TextViewBindingAdapter.setText(this.title, subtitleText);
        }
        if ((flags & 49) != 0) {
            // The position TextView shows mediaTag.
            TextViewBindingAdapter.setText(this.position, mediaTagText);
        }
        if ((flags & 52) != 0) {
            // trackTitle shows the title LiveData.
            TextViewBindingAdapter.setText(this.trackTitle, titleText);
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
        // Local field ids 0 to 3 map to bits 1, 2, 4 and 8 in the order mediaTag, artist, title,
        // subtitle. Only field id 0 marks a bit, and any other id returns false, so no rebind
        // follows.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    MutableLiveData observable = (MutableLiveData) obj;
                    if (fieldId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }
                    return true;
                }
                MutableLiveData observable = (MutableLiveData) obj;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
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

    @Override // app.databinding.PlayerBinding
    public void setViewModel(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
        synchronized (this) {
            // Bit 16 lies in all four masks, so a new view model re-registers every observer and
            // rewrites all four texts.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 32 drops any pending bits, which is harmless because bit 32 selects every
            // view.
            dirtyFlags = 32L;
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
