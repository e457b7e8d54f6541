/*
 * Supplies podcasts, optionally for one category, and plays a podcast when it is tapped. loadItems
 * checks MediaCache's client, then asks it for podcasts, reusing a list saved in preferences under
 * category-specific keys when one exists. Each result passes through a callback that puts the last
 * tapped podcast first. The click listener records that podcast in selectedPodcast, so this shared
 * field links a tap to the next load.
 */
package app.ui.radio;

import android.content.Context;
import android.util.Log;

import app.catalog.model.ItemClickListener;
import app.catalog.model.MediaItem;
import app.catalog.model.MediaItem2;
import app.data.cache.FetchException;
import app.data.cache.MediaCache;
import app.data.cache.MediaSourceSettings;
import app.data.cache.PodcastSaver;
import app.data.cache.PodcastListSaver;
import app.data.cache.ResultCallback;
import app.player.viewmodel.PlayerViewModel;
import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.utils.PreferencesManager;

class PodcastSource(
    private val context: Context,
    settings: MediaSourceSettings,
    private val categoryId: Int?,
    private val playerViewModel: PlayerViewModel,
    private var selectedPodcast: Podcast?
) :
    ListSource {
    override val type: ListType
        get() = ListType.LAST_PODCASTS

    override fun loadItems(listener: ResultCallback<List<MediaItem>>) {
        val callback = object :
            ResultCallback<List<Podcast>> {
            override fun onSuccess(result: List<Podcast>) {
                if (selectedPodcast == null) {
                    listener.onSuccess(result)
                } else {
                    // The selected podcast is moved to the top of the list
                    val list = ArrayList(result)
                    // Removal matches by identifier and drops every copy. With result [A, B, C]
                    // and B selected, the list becomes [A, C] and then [B, A, C]; a selected
                    // podcast missing from the result is still added first.
                    list.removeAll { it.identifier == selectedPodcast!!.identifier }
                    list.add(0, selectedPodcast!!)
                    listener.onSuccess(list)
                }
            }

            override fun onError(error: FetchException) {
                Log.d("PodcastListAdapter", error.message ?: "Unknown error")
            }
        }
        if (MediaCache.client == null) {
            callback.onError(FetchException("No settings could be found"))
        } else {
            // A null categoryId becomes the text null, so the keys become podcasts_json_null and
            // podcasts_hash_null. Id 5 gives podcasts_json_5, keeping each category's saved list
            // apart.
            val suffix = "_" + categoryId
            val jsonKey = "podcasts_json" + suffix
            val hashKey = "podcasts_hash" + suffix
            val cached = PreferencesManager.getList(context, jsonKey, Podcast::class.java)
            if (cached == null) {
                MediaCache.client!!.getPodcasts(null, categoryId, null, PodcastSaver(context, jsonKey, hashKey, callback))
            } else {
                val hash = PreferencesManager.getString(context, hashKey)
                MediaCache.client!!.getPodcasts(hash, categoryId, null, PodcastListSaver(cached, callback, context, jsonKey, hashKey))
            }
        }
    }

    override val clickListener: ItemClickListener
        get() = object : ItemClickListener {

            override fun onItemClick(item: MediaItem) {
                Log.d("PodcastListAdapter", "click podcast item")
                if (item is MediaItem2 && !playerViewModel.isCurrent(item.mediaId)) {
                    Log.d("PodcastListAdapter", "Play podcast Media")
                    // The cast assumes every MediaItem2 reaching here is a Podcast. The stored
                    // value is what the next loadItems moves to the top.
                    selectedPodcast = item as Podcast
                    playerViewModel.loadMedia(this@PodcastSource, item)
                }
            }
        }
}
