/*
 * Builds a vertically scrolling grid of media cards whose column count follows the window width.
 * It reads the width from WindowMetrics on API 30 and later or from the default Display before
 * that, derives spanCount from it, then sets up a GridLayoutManager and a matching
 * SpacingItemDecoration. Placeholder cards show until the view model's medias changes, when the
 * observer switches to a card adapter or, for an empty list, a no-media adapter.
 */
package app.ui.media.list;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.cheriefm.app.R;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import java.util.List;

import app.databinding.CategoryListBinding;
import app.catalog.model.ItemClickListener;
import app.ui.radio.ListType;
import app.ui.decoration.SpacingItemDecoration;
import app.ui.media.adapter.NoMediaAdapter;
import app.ui.media.adapter.VerticalCardAdapter;
import app.ui.media.adapter.VerticalPlaceholderAdapter;

public final class VerticalMediaListFragment extends MediaListFragment {

    public CategoryListBinding binding;
    /**
     * Starting value only; onCreateView overwrites it with the computed column count before
     * building the grid.
     */
    public int spanCount = 2;
    /**
     * Assumed card width in pixels, used to estimate how many columns fit.
     */
    public int itemWidth = 500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vertical_media_list, container, false);
        ViewDataBinding viewBinding = DataBindingUtil.bind(view);
        this.binding = (CategoryListBinding)viewBinding;
        Bundle arguments = requireArguments();
        // The optional centerTitle argument centers the title; requireArguments throws when there
        // are no arguments.
        Boolean centerTitle = arguments.getBoolean("centerTitle", false);
        if (centerTitle) {
            View textView = view.findViewById(R.id.title_media_list_vertical);
            ((TextView)textView).setTextAlignment(4);
        }

        binding.setViewModel(createListViewModel());
        Resources resources = getResources();
        // 15 converted to pixels via the display metrics; used as the grid gap below.
        float px = TypedValue.applyDimension(1, 15.0F, resources.getDisplayMetrics());
        Integer screenWidth;
        Activity activity;
        Integer spansTest;
        // In both branches screenWidth ends up null when any object along the chain, from the
        // activity down to the bounds or display, is missing.
        if (Build.VERSION.SDK_INT >= 30) {
            activity = getActivity();
            if (activity != null) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                    if (metrics != null) {
                        Rect bounds = metrics.getBounds();
                        if (bounds != null) {
                            spansTest = bounds.width();
                            screenWidth = spansTest;
                        } else {
                            screenWidth = null;
                        }
                    } else {
                        screenWidth = null;
                    }
                } else {
                    screenWidth = null;
                }
            } else {
                screenWidth = null;
            }
        } else {
            activity = getActivity();
            if (activity != null) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    if (display != null) {
                        spansTest = display.getWidth();
                        screenWidth = spansTest;
                    } else {
                        screenWidth = null;
                    }
                } else {
                    screenWidth = null;
                }
            } else {
                screenWidth = null;
            }
        }

        // Fit as many columns as the window width allows, but at least two.
        int totalSpace = this.itemWidth + (int)15.0F;
        // Each column needs itemWidth plus the raw 15, not the pixel-converted gap, which is 515.
        // A 1080-wide window gives 1080 / 515 = 2 columns, 2560 gives 4, and 800 gives 1, raised
        // to the minimum of 2.
        Integer spans;
        if (screenWidth != null) {
            spans = Math.max(2, screenWidth / totalSpace);
        } else {
            spans = null;
        }
        this.spanCount = spans;
        Log.d("VerticalMediaListFrag", String.valueOf(spanCount));

        RecyclerView recyclerView = binding.recyclerView;
        // The decoration gets the same spanCount so it leaves the top row without top spacing; its
        // vertical branch also needs the GridLayoutManager item params this grid provides.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount, 1, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration((int)px, spanCount));
        kotlin.ranges.IntRange loadingRange = new kotlin.ranges.IntRange(1, 10);
        // Passes the inclusive range 1..10, ten values, to the placeholder adapter shown until
        // medias delivers.
        recyclerView.setAdapter(new VerticalPlaceholderAdapter(loadingRange, this.getMediaAdapter().getType()));
        MediaListViewModel viewModel = binding.viewModel;
        if (viewModel != null) {
            LiveData liveData = viewModel.medias;
            if (liveData != null) {
                Observer observer = (Observer)(new Observer() {
                    @Override
                    public void onChanged(Object value) {
                        List response = (List)value;
                        // Only a non-null empty list shows the no-media view; anything else, null
                        // included, goes to the card adapter with the click listener from
                        // getMediaAdapter().
                        if (response != null && response.isEmpty()) {
                            ListType type = VerticalMediaListFragment.this.getMediaAdapter().getType();
                            recyclerView.setAdapter(new NoMediaAdapter(type));
                        } else {
                            ItemClickListener clickListener = VerticalMediaListFragment.this.getMediaAdapter().getClickListener();
                            recyclerView.setAdapter(new VerticalCardAdapter(response, clickListener));
                        }

                    }
                });
                // Observing with the view lifecycle owner removes the observer when the view is
                // destroyed.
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
