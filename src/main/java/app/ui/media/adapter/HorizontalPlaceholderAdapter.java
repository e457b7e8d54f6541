/*
 * Fills a horizontal list with placeholder cards. PlaceholderAdapter sets the count from the range
 * and picks the image from the list type; this class only supplies the horizontal placeholder
 * layout.
 */
package app.ui.media.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import be.cheriefm.app.R;

import app.ui.media.holder.MediaImageViewHolder;
import app.ui.radio.ListType;

import kotlin.ranges.IntRange;

import kotlin.jvm.internal.Intrinsics;

public final class HorizontalPlaceholderAdapter extends PlaceholderAdapter {

	public HorizontalPlaceholderAdapter(IntRange values, ListType mediaAdapterType) {
		super(values, mediaAdapterType);
		Intrinsics.checkNotNullParameter(values, "values");
		Intrinsics.checkNotNullParameter(mediaAdapterType, "mediaAdapterType");
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_card_item_horizontal_placeholder, parent, false);
		Intrinsics.checkNotNullExpressionValue(view, "view");
		// The holder has to be a MediaImageViewHolder because PlaceholderAdapter's binding casts
		// every holder to that type.
		return (RecyclerView.ViewHolder) (new MediaImageViewHolder(view));
	}
}
