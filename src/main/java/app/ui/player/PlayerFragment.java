package app.ui.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.PlayerBinding;
import app.player.viewmodel.PlayerViewModel;
import be.cheriefm.app.R;

/**
 * The player screen, on the activity's PlayerViewModel: its texts, the transport buttons and, for
 * a podcast, the seek bar over its duration.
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
        SeekBar seekBar = root.findViewById(R.id.seek_bar);
        player.durationMs.observe(getViewLifecycleOwner(), duration -> seekBar.setMax(duration == null ? 0 : duration.intValue()));
        player.positionMs.observe(getViewLifecycleOwner(), position -> seekBar.setProgress(position == null ? 0 : position.intValue()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (player.controller != null) {
                    player.controller.seekTo(bar.getProgress());
                }
            }
        });
        return root;
    }
}
