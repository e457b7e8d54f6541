/*
 * Inflates the bar and binds it to the activity's PlayerViewModel, so it shows the same state as
 * the player screen. It wires two taps: the bar navigates to the player, and the play button
 * toggles playback.
 */
package app.ui.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.databinding.AudioBarBinding;
import app.player.viewmodel.PlayerViewModel;
import be.cheriefm.app.R;

/**
 * The bar under every screen with what plays, on the activity's PlayerViewModel; a tap opens the
 * player, its button plays or pauses.
 */
public final class AudioBarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AudioBarBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audio_player_bar, container, false);
        // The view model is scoped to the activity, so this bar and PlayerFragment share one
        // instance.
        PlayerViewModel player = new ViewModelProvider(requireActivity()).get(PlayerViewModel.class);
        binding.setViewModel(player);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Launching single top keeps a second player screen from stacking when the player is
        // already on top.
        binding.rootLayout.setOnClickListener(bar ->
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.playerFragment, null,
                        new NavOptions.Builder().setLaunchSingleTop(true).build()));
        binding.getRoot().findViewById(R.id.audio_bar_play_btn).setOnClickListener(button -> player.togglePlayPause());
        return binding.getRoot();
    }
}
