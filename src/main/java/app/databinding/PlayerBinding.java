/*
 * Abstract binding for the player layout, holding the PlayerViewModel variable and the four
 * TextViews that receive text: artist, title, position and trackTitle. PlayerBindingImpl fills
 * position from the view model's mediaTag and title from its subtitle, so these view names do not
 * match the data they show.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

import be.garvavel.common.ui.navigation.NavigationBarView;

import app.player.viewmodel.PlayerViewModel;

public abstract class PlayerBinding extends ViewDataBinding {
    public PlayerViewModel viewModel;
    public final TextView artist;
    public final TextView position;
    public final TextView title;
    public final TextView trackTitle;

    public abstract void setViewModel(PlayerViewModel playerViewModel);

    /**
     * Only four of the views passed in are kept. The subclass passes every view by position, so
     * reordering these parameters requires the same change to its argument list.
     */
    public PlayerBinding(Object obj, View view, int localFieldCount, LinearLayout artistTitleLayout, TextView artist, MediaRouteButton broadcast, ImageSwitcher cover, ImageSwitcher coverPodcast, Guideline glCover, Guideline glCoverPodcast, Guideline glLogo, Guideline glMediaButtons, Guideline glMetadata, Guideline glPlayBottom, Guideline glPlayLeft, Guideline glPlayRight, Guideline glPlayTop, Guideline glVerticalLeft, Guideline glVerticalRight, NavigationBarView navigationBar, ImageView nextBtn, ImageView playBtn, TextView playerDuration, TextView playerPosition, ImageView playlistBtn, ConstraintLayout podcastGroup, ImageView previousBtn, ConstraintLayout radioGroup, AppCompatSeekBar seekBar, ImageView shareBtn, TextView title, LinearLayout titlePlayerLayout, TextView position, TextView trackTitle) {
        super(obj, view, localFieldCount);
        this.artist = artist;
        this.title = title;
        this.position = position;
        this.trackTitle = trackTitle;
    }
}
