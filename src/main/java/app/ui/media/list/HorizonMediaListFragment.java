/*
 * Builds a horizontally scrolling row of media cards from a data-bound layout and keeps its
 * adapter in step with the list view model. The view first shows placeholder cards, then the
 * observer on the view model's medias swaps in a card adapter or, for an empty list, a no-media
 * adapter. The list type and click listener come from getMediaAdapter(), read again each time the
 * data changes.
 */
package app.ui.media.list;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.cheriefm.app.R;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import java.util.List;

import app.databinding.ListBinding;
import app.catalog.model.ItemClickListener;
import app.ui.radio.ListType;
import app.ui.decoration.SpacingItemDecoration;
import app.ui.media.adapter.HorizontalCardAdapter;
import app.ui.media.adapter.HorizontalPlaceholderAdapter;
import app.ui.media.adapter.NoMediaAdapter;

public final class HorizonMediaListFragment extends MediaListFragment {

    public ListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("HorizonMediaListFrag", "OnCreateView");
        View view = inflater.inflate(R.layout.fragment_horizontal_media_list, container, false);
        ViewDataBinding viewBinding = DataBindingUtil.bind(view);
        this.binding = (ListBinding)viewBinding;
        // The optional centerTitle argument centers the title; requireArguments throws when the
        // fragment was created without arguments.
        Boolean centerTitle = requireArguments().getBoolean("centerTitle", false);
        if (centerTitle) {
            View titleView = view.findViewById(R.id.title_media_list_horizontal);
            ((TextView)titleView).setTextAlignment(4);
        }

        binding.setViewModel(createListViewModel());
        Resources resources = getResources();
        // Converts 15 into pixels with the screen's display metrics; the truncated result is the
        // gap the decoration puts between cards.
        float px = TypedValue.applyDimension(1, 15.0F, resources.getDisplayMetrics());
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        // Single-argument decoration, so each card after the first gets a left gap.
        recyclerView.addItemDecoration(new SpacingItemDecoration((int)px));
        // The inclusive range 1..10 holds ten values for the placeholder adapter, which stays
        // until medias first delivers.
        kotlin.ranges.IntRange loadingRange = new kotlin.ranges.IntRange(1, 10);
        ListType listType = this.getMediaAdapter().getType();
        recyclerView.setAdapter(new HorizontalPlaceholderAdapter(loadingRange, listType));
        MediaListViewModel viewModel = binding.viewModel;
        if (viewModel != null) {
            LiveData liveData = viewModel.medias;
            if (liveData != null) {
                Observer observer = (Observer)(new Observer() {
                    @Override
                    public void onChanged(Object value) {
                        List response = (List)value;
                        // Only a non-null empty list shows the no-media view; a null value still
                        // goes to the card adapter.
                        if (response != null && response.isEmpty()) {
                            ListType type = HorizonMediaListFragment.this.getMediaAdapter().getType();
                            recyclerView.setAdapter(new NoMediaAdapter(type));
                        } else {
                            ItemClickListener clickListener = HorizonMediaListFragment.this.getMediaAdapter().getClickListener();
                            recyclerView.setAdapter(new HorizontalCardAdapter(response, clickListener));
                        }

                    }
                });
                // Tied to the view lifecycle, so the observer is removed when the view is
                // destroyed and a recreated view registers a new one.
                liveData.observe(getViewLifecycleOwner(), observer);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSetup() {
    }
}
