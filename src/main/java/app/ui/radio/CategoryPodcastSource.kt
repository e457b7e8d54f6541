/*
 * Supplies podcast categories as a list source and opens a category page when one is tapped.
 * loadItems fails at once when MediaCache has no client. Otherwise it reads a list saved in
 * preferences and asks the client for categories: with no hash and a saver when nothing is saved,
 * or with the saved hash and a loader holding the saved list when one is. Results reach the caller
 * through CategoryListener.
 */
package app.ui.radio;

import android.content.Context;
import android.util.Log;

import androidx.core.os.bundleOf;
import androidx.navigation.findNavController;

import app.catalog.model.ItemClickListener;
import app.catalog.model.MediaItem;
import app.data.cache.CategoryPodcastsLoader;
import app.data.cache.CategoryPodcastsSaver;
import app.data.cache.FetchException;
import app.data.cache.MediaCache;
import app.data.cache.MediaSourceSettings;
import app.data.cache.ResultCallback;
import be.cheriefm.app.R;
import be.garvavel.common.api.model.CategoryPodcast;
import be.garvavel.common.utils.PreferencesManager;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Ref;

class CategoryPodcastSource(
    private val context: Context,
    settings: MediaSourceSettings,
    private val activity: FragmentActivity
) :

    ListSource {
    override val type: ListType
        get() = ListType.CATEGORIES_PODCAST

    override fun loadItems(listener: ResultCallback<List<MediaItem>>) {
        val callback = CategoryListener(listener)
        if (MediaCache.client == null) {
            callback.onError(FetchException("No settings could be found"))
        } else {
            // The cached list is handed by reference to the loader
            val cached = Ref.ObjectRef<List<CategoryPodcast>?>()
            // A null result is treated as no saved list, and it selects the branch below.
            cached.element = PreferencesManager.getList(context, "category_podcasts_json", CategoryPodcast::class.java)
            if (cached.element == null) {
                MediaCache.client!!.getCategoryPodcasts(null, CategoryPodcastsSaver(context, callback))
            } else {
                val hash = PreferencesManager.getString(context, "category_podcasts_hash")
                MediaCache.client!!.getCategoryPodcasts(hash, CategoryPodcastsLoader(cached, callback, context))
            }
        }
    }

    override val clickListener: ItemClickListener
        get() = object : ItemClickListener {
            override fun onItemClick(item: MediaItem) {
                Log.d("PodcastCategoryAdapter", "Click Media item")
                // Only CategoryPodcast items navigate; any other item is logged and ignored.
                if (item is CategoryPodcast) {
                    // The category's id and name travel to the destination under the keys
                    // categoryId and categoryName.
                    val bundle = bundleOf(
                        "categoryId" to item.id,
                        "categoryName" to item.name
                    )
                    activity.findNavController(R.id.nav_host_fragment)
                        .navigate(R.id.podcastCategoryFragment, bundle)
                }
            }

        }

}
