/*
 * Adds item offsets for a RecyclerView: a left gap between items in a horizontal list, or top and
 * side gaps in a vertical grid. Offsets are reset on every call, and a non-positive spacing leaves
 * each item with none.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This item decoration provides a configurable spacing between item Views.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    /**
     * Only the vertical branch uses it, to leave the first spanCount items, the top row, without
     * top spacing.
     */
    public final int spanCount;


    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        this.spanCount = 1;
    }

    public SpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                  RecyclerView parent, RecyclerView.State state) {
        int viewLayoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // Set zero space by default.
        outRect.set(0, 0, 0, 0);

        // Returning here also skips the layout manager checks below.
        if (spacing <= 0) return;

        parent.getLayoutManager();

        // Check layout manager type.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "SpacingItemDecoration can only be used with a LinearLayoutManager.");
        }

        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every item but the first gets a left gap, so items sit spacing pixels apart with
            // none before the first.
            if (parent.getChildAdapterPosition(view) >= 1) {
                outRect.left = spacing;
            }
        } else {
            if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
                throw new IllegalStateException(
                        "SpacingItemDecoration with vertical Orientation " +
                                "can only be used with a GridLayoutManager.");
            }

            int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // Only set top spacing for items belonging to all but the first row.
            if (parent.getChildAdapterPosition(view) >= spanCount) {
                outRect.top = spacing;
            }
            // Set identical right and left space for all items.
            outRect.right = outRect.left = spacing / 2;
        }
    }
}
