/*
 * Shows exactly one placeholder card in a list that has nothing to show. The card uses the
 * shadowed horizontal placeholder layout and the no-media drawable, and it keeps the list type so
 * the image holder can render it for that kind of list.
 */
package app.ui.media.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import be.cheriefm.app.R;

import app.ui.media.holder.MediaImageViewHolder;
import app.ui.radio.ListType;

import kotlin.jvm.internal.Intrinsics;

public final class NoMediaAdapter extends RecyclerView.Adapter {

	public final ListType mediaAdapterType;

	public NoMediaAdapter(ListType mediaAdapterType) {
		super();

		Intrinsics.checkNotNullParameter(mediaAdapterType, "mediaAdapterType");
		this.mediaAdapterType = mediaAdapterType;
	}

	@Override
	public int getItemCount() {
		// The count is fixed at one, whatever the list type, so the list always has a single "no
		// media" row.
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		View view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.fragment_card_item_horizontal_placeholder_shadow, parent, false);
		Intrinsics.checkNotNullExpressionValue(view, "view");
		return (RecyclerView.ViewHolder) (new MediaImageViewHolder(view));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// This cast cannot fail, because onCreateViewHolder only ever creates MediaImageViewHolder
		// instances. Position is ignored because there is only one row.
		MediaImageViewHolder imageHolder = (MediaImageViewHolder) holder;
		Intrinsics.checkNotNullParameter(imageHolder, "holder");
		imageHolder.bindImage(this.mediaAdapterType, R.drawable.ic_no_medias);
	}
}
