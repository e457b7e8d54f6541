/*
 * Contract for a list's data: its type, a callback-based load and an optional click listener.
 */
package app.ui.radio;

import app.catalog.model.ItemClickListener;
import app.catalog.model.MediaItem;
import app.data.cache.ResultCallback;

interface ListSource {
    val type: ListType

    fun loadItems(listener: ResultCallback<List<MediaItem>>)
    val clickListener: ItemClickListener?
}
