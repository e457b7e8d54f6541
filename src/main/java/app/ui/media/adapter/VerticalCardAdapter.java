/*
 * Supplies the row views for a vertical media list. The items and click listener go to
 * MediaItemAdapter, and this class only overrides holder creation. Every row inflates the vertical
 * card layout and is wrapped in a MediaViewHolder, so that layout must contain each view id the
 * holder looks up.
 */
package app.ui.media.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import be.cheriefm.app.R;

import app.catalog.model.ItemClickListener;
import app.catalog.model.MediaItem;
import app.ui.media.holder.MediaViewHolder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VerticalCardAdapter extends MediaItemAdapter {

	public VerticalCardAdapter(List<? extends MediaItem> values, ItemClickListener itemClickListener) {
		super(values, itemClickListener);
		Intrinsics.checkNotNullParameter(values, "values");
		Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		// Passing attachToRoot as false lets the RecyclerView attach the row itself while the
		// parent still supplies its layout parameters.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_card_item_vertical, parent, false);
		Intrinsics.checkNotNullExpressionValue(view, "view");
		return (RecyclerView.ViewHolder) (new MediaViewHolder(view));
	}
}
