/*
 * Builds the player screen from the activity-scoped PlayerViewModel. Buttons call its transport
 * methods. Observers on its LiveData switch between the radio and podcast groups, set both covers,
 * and drive the seek bar and its two time labels. Every observer is tied to the view lifecycle, so
 * each one stops when the view is destroyed. A seek reaches the view model's controller only when
 * the user lets go of the bar.
 */
package app.ui.player;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.PlayerBinding;
import app.media.playback.MediaIdParser.MediaType;
import app.player.viewmodel.PlayerViewModel;
import be.cheriefm.app.R;

/**
 * The player screen, on the activity's PlayerViewModel: its texts, the cover, the transport
 * buttons and, for a podcast, the seek bar over its duration with both times.
 */
public final class PlayerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PlayerBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audio_player, container, false);
        PlayerViewModel player = new ViewModelProvider(requireActivity()).get(PlayerViewModel.class);
        binding.setViewModel(player);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        View root = binding.getRoot();
        root.findViewById(R.id.play_btn).setOnClickListener(button -> player.togglePlayPause());
        root.findViewById(R.id.next_btn).setOnClickListener(button -> player.playNext());
        root.findViewById(R.id.previous_btn).setOnClickListener(button -> player.playPrevious());
        View radioGroup = root.findViewById(R.id.radio_group);
        View podcastGroup = root.findViewById(R.id.podcast_group);
        // The service sets playbackType with each new current item, just before its subtitle.
        player.subtitle.observe(getViewLifecycleOwner(), subtitle -> {
            // Only PODCAST shows the podcast group; any other type, including UNKNOWN or null,
            // shows the radio group.
            boolean podcast = player.playbackType == MediaType.PODCAST;
            podcastGroup.setVisibility(podcast ? View.VISIBLE : View.GONE);
            radioGroup.setVisibility(podcast ? View.GONE : View.VISIBLE);
        });
        ImageSwitcher cover = root.findViewById(R.id.cover);
        ImageSwitcher podcastCover = root.findViewById(R.id.cover_podcast);
        // An ImageSwitcher needs a factory before it can take images; each factory makes the two
        // image views that switcher alternates between.
        cover.setFactory(() -> new ImageView(requireContext()));
        podcastCover.setFactory(() -> new ImageView(requireContext()));
        player.albumArt.observe(getViewLifecycleOwner(), art -> {
            // Both switchers get the same art because only one group is visible at a time; a null
            // bitmap clears both.
            cover.setImageDrawable(art == null ? null : new BitmapDrawable(getResources(), art));
            podcastCover.setImageDrawable(art == null ? null : new BitmapDrawable(getResources(), art));
        });
        SeekBar seekBar = root.findViewById(R.id.seek_bar);
        TextView positionText = root.findViewById(R.id.player_position);
        TextView durationText = root.findViewById(R.id.player_duration);
        player.durationMs.observe(getViewLifecycleOwner(), duration -> {
            // The bar's range is in milliseconds and the label in whole seconds. A duration of
            // 125000 ms sets the max to 125000 and shows 2 minutes 5 seconds. A null duration
            // gives 0 for both.
            seekBar.setMax(duration == null ? 0 : duration.intValue());
            durationText.setText(DateUtils.formatElapsedTime(duration == null ? 0 : duration / 1000));
        });
        player.positionMs.observe(getViewLifecycleOwner(), position -> {
            seekBar.setProgress(position == null ? 0 : position.intValue());
            // Progress uses the same millisecond unit as the max, so the thumb sits at position
            // divided by duration along the bar.
            positionText.setText(DateUtils.formatElapsedTime(position == null ? 0 : position / 1000));
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeking waits until the finger lifts and is skipped while the view model has no
                // controller.
                if (player.controller != null) {
                    player.controller.seekTo(bar.getProgress());
                }
            }
        });
        return root;
    }
}
