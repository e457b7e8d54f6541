/*
 * Abstract binding for the audio bar layout, holding the root layout, the title and subtitle
 * TextViews and the PlayerViewModel variable. The constructor also receives the play button and
 * cover views without storing them. AudioBarBindingImpl implements setViewModel and fills the two
 * text views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.player.viewmodel.PlayerViewModel;

public abstract class AudioBarBinding extends ViewDataBinding {
    public PlayerViewModel viewModel;
    public final ConstraintLayout rootLayout;
    public final TextView subtitle;
    public final TextView title;

    public abstract void setViewModel(PlayerViewModel playerViewModel);

    public AudioBarBinding(Object obj, View view, int localFieldCount, ConstraintLayout rootLayout, ImageView playButton, TextView title, ImageView cover, TextView subtitle) {
        super(obj, view, localFieldCount);
        this.rootLayout = rootLayout;
        this.title = title;
        this.subtitle = subtitle;
    }
}
