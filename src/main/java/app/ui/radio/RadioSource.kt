/*
 * Supplies the radio list and plays a radio when it is tapped. loadItems fails at once when
 * RadioCache has no API client. Otherwise it requests radios with the image keyword from
 * RadioCache settings: through a saver under fixed keys when no list is saved in preferences, or
 * with the saved hash and a loader holding the saved list when one is. Results reach the caller
 * through RadioListener.
 */
package app.ui.radio;

import android.content.Context;
import android.util.Log;

import app.catalog.model.ItemClickListener;
import app.catalog.model.MediaItem;
import app.catalog.model.MediaItem2;
import app.data.cache.FetchException;
import app.data.cache.MediaSourceSettings;
import app.data.cache.RadioCache;
import app.data.cache.RadioListLoader;
import app.data.cache.RadioListSaver;
import app.data.cache.ResultCallback;
import app.player.viewmodel.PlayerViewModel;
import be.garvavel.common.api.model.Radio;
import be.garvavel.common.utils.PreferencesManager;

class RadioSource(
    private val context: Context,
    settings: MediaSourceSettings,
    private val playerViewModel: PlayerViewModel
) :
    ListSource {
    override fun loadItems(listener: ResultCallback<List<MediaItem>>) {
        val callback = RadioListener(listener)
        if (RadioCache.apiClient == null) {
            callback.onError(FetchException("No settings could be found"))
        } else {
            val cached = PreferencesManager.getList(context, "radios_v6_json", Radio::class.java)
            if (cached == null) {
                // RadioCache.settings must be set whenever apiClient is, since it is read with a
                // non-null assertion.
                RadioCache.apiClient!!.getRadios(null, RadioCache.settings!!.keywordImage,
                    RadioListSaver(context, "radios_v6_json", "radios_v6_hash", callback))
            } else {
                val hash = PreferencesManager.getString(context, "radios_v6_hash")
                RadioCache.apiClient!!.getRadios(hash, RadioCache.settings!!.keywordImage,
                    RadioListLoader(cached, callback, context, "radios_v6_json", "radios_v6_hash"))
            }
        }
    }

    override val clickListener: ItemClickListener
        get() = object : ItemClickListener {

            override fun onItemClick(item: MediaItem) {
                Log.d("RadioListAdapter", "click radio item")
                // Tapping the item already loaded, or one that is not a MediaItem2, only logs.
                if (item is MediaItem2 && !playerViewModel.isCurrent(item.mediaId)) {
                    Log.d("RadioListAdapter", "Play radio Media")
                    playerViewModel.loadMedia(this@RadioSource, item)
                }
            }
        }

    override val type: ListType
        get() = ListType.RADIOS

}
