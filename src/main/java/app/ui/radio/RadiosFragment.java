/*
 * Inflates the radios layout without binding a view model. Once the view exists, it fills the
 * layout's container with a vertical list built from RadiosViewModel's radios.
 */
package app.ui.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.RadiosBinding;
import app.ui.media.list.MediaLists;
import app.ui.media.list.VerticalMediaListFragment;
import app.ui.podcast.list.RadiosViewModel;
import be.cheriefm.app.R;

/**
 * All the radios, in a grid.
 */
public final class RadiosFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadiosBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_radios, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so it lasts as long as the fragment does,
        // including across configuration changes.
        RadiosViewModel lists = new ViewModelProvider(this).get(RadiosViewModel.class);
        MediaLists.show(this, R.id.fragment_radios, new VerticalMediaListFragment(), lists.radios);
    }
}
