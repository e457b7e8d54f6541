/*
 * Looks up a card row's child views once, when the holder is created, so the public fields can be
 * filled on each rebind without searching again. Each lookup is checked for null, so a layout
 * missing any of these ids fails at creation with an exception naming the lookup. A view of the
 * wrong type fails at the cast. Both horizontal and vertical card layouts use this holder, so both
 * must provide every id.
 */
package app.ui.media.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import be.cheriefm.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class MediaViewHolder extends RecyclerView.ViewHolder {

	/**
	 * The date text view; the other fields hold title, subtitle, image and icon container. They
	 * are non-final, so other code can reassign them after construction.
	 */
	public TextView dateView;

	public TextView titleView;

	public TextView subtitleView;

	public ImageView imageView;

	public RelativeLayout iconLayout;

	public MediaViewHolder(View itemView) {
		super(itemView);
		Intrinsics.checkNotNullParameter(itemView, "itemView");
		// Lookups run in a fixed sequence on a reused local variable. The first missing id throws,
		// and any later lookups are not reached.
		View view = itemView.findViewById(R.id.title_media_item);
		Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.title_media_item)");
		this.titleView = (TextView) view;
		view = itemView.findViewById(R.id.subtitle_media_item);
		Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.subtitle_media_item)");
		this.subtitleView = (TextView) view;
		view = itemView.findViewById(R.id.image_media_item);
		Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.image_media_item)");
		this.imageView = (ImageView) view;
		view = itemView.findViewById(R.id.podcast_date_media_item);
		Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026.podcast_date_media_item)");
		this.dateView = (TextView) view;
		view = itemView.findViewById(R.id.media_item_icon);
		Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.media_item_icon)");
		this.iconLayout = (RelativeLayout) view;
		view = itemView.findViewById(R.id.media_item_play_icon);
		Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.media_item_play_icon)");
		ImageView playIcon = (ImageView) view;
		view = itemView.findViewById(R.id.layout_media_item);
		Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.layout_media_item)");
		ViewGroup layout = (ViewGroup) view;
	}
}
