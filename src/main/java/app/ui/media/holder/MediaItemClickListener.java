/*
 * Forwards a click on a row to the item listener along with the media item fixed at construction.
 * Each instance is tied to one item, and the clicked view is ignored.
 */
package app.ui.media.holder;

import android.view.View;

import app.catalog.model.ItemClickListener;
import app.catalog.model.MediaItem;

public final class MediaItemClickListener implements View.OnClickListener {
	public final ItemClickListener itemClickListener;
	public final MediaItem item;

	public MediaItemClickListener(ItemClickListener itemClickListener, MediaItem item) {
		this.itemClickListener = itemClickListener;
		this.item = item;
	}

	@Override
	public final void onClick(View it) {
		this.itemClickListener.onItemClick(this.item);
	}
}
