/*
 * Base for adapters that show a run of placeholder cards. The number of cards equals the number of
 * values in the range, and the range values themselves are never read. Binding chooses the podcast
 * placeholder image for LAST_PODCASTS and the radio image for every other list type. Subclasses
 * supply the layout, but they must create MediaImageViewHolder rows, since binding casts to that
 * type.
 */
package app.ui.media.adapter;

import androidx.recyclerview.widget.RecyclerView;

import be.cheriefm.app.R;

import app.ui.media.holder.MediaImageViewHolder;
import app.ui.radio.ListType;

import kotlin.ranges.IntRange;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public abstract class PlaceholderAdapter extends RecyclerView.Adapter {

	public final IntRange values;

	public final ListType mediaAdapterType;

	public PlaceholderAdapter(IntRange values, ListType mediaAdapterType) {
		super();
		Intrinsics.checkNotNullParameter(values, "values");
		Intrinsics.checkNotNullParameter(mediaAdapterType, "mediaAdapterType");
		this.values = values;
		this.mediaAdapterType = mediaAdapterType;
	}

	@Override
	public int getItemCount() {
		Iterable values = this.values;
		Intrinsics.checkNotNullParameter(values, "$this$count");
		int size;
		// A Kotlin range is an Iterable rather than a Collection, so it is counted by walking it.
		// For example, 1..5 yields 5 and an empty range such as 1..0 yields 0.
		if (values instanceof Collection) {
			size = ((Collection) values).size();
		} else {
			// Count by iterating, failing if the count overflows
			size = 0;
			for (Object item : values) {
				// The int wraps negative after Integer.MAX_VALUE, and an exception is thrown then
				// rather than returning a negative count.
				if (++size < 0) {
					throw new ArithmeticException("Count overflow has happened.");
				}
			}
		}
		return size;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MediaImageViewHolder imageHolder = (MediaImageViewHolder) holder;
		Intrinsics.checkNotNullParameter(imageHolder, "holder");
		ListType mediaAdapterType = this.mediaAdapterType;
		// The choice depends only on the list type and never on position, so every card in one
		// adapter shows the same image.
		imageHolder.bindImage(mediaAdapterType, mediaAdapterType == ListType.LAST_PODCASTS ? R.drawable.ic_placeholder_podcast :  R.drawable.ic_placeholder_radio);
	}
}
