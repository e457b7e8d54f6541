/*
 * Base fragment that turns its arguments into a list data source and a MediaListViewModel. The
 * arguments are listType, listId and listTitle. createListViewModel needs the arguments to be set,
 * the fragment attached, and a BaseRadioActivity host. The player view model is shared with the
 * activity, while the list view model is kept per fragment. Subclasses hook setup through onSetup,
 * which runs on every start.
 */
package app.ui.media.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.player.viewmodel.BaseRadioActivity
import app.player.viewmodel.PlayerViewModel
import app.ui.radio.CategoryPodcastSource
import app.ui.radio.ListSource
import app.ui.radio.ListType
import app.ui.radio.PodcastSource
import app.ui.radio.RadioListProvider
import app.ui.radio.RadioSource

abstract class MediaListFragment : Fragment() {

    /**
     * Assigned only by createListViewModel; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaAdapter: ListSource

    val viewModel: PlayerViewModel by activityViewModels()

    open fun onSetup() {
    }

    /**
     * onSetup runs on each onStart, so it repeats when the fragment becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        onSetup()
    }

    fun createListViewModel(): MediaListViewModel {
        val mediaAdapterType = requireArguments().getString("listType", "")
        // A missing listId or 0 becomes null; only PodcastSource receives it.
        val providerId = requireArguments().getInt("listId", 0).let { if (it == 0) null else it }
        val title = requireArguments().getString("listTitle", "")

        val context = requireContext()
        // The cast throws if the host activity is not a BaseRadioActivity.
        val mediaSourceSettings = (activity as BaseRadioActivity).settings
        val fragmentActivity = requireActivity()
        val playerViewModel = viewModel

        // The first list type, in declaration order, whose key occurs in the argument wins
        val listType = ListType.values().firstOrNull { mediaAdapterType.contains(it.value) }
            ?: throw IllegalArgumentException("Unknown mediaAdapterType string")

        // The when is exhaustive over ListType, so a new constant needs a branch here.
        // CategoryPodcastSource receives the activity instead of the player view model.
        mediaAdapter = when (listType) {
            ListType.LAST_PODCASTS -> {
                PodcastSource(context, mediaSourceSettings, providerId, playerViewModel, null)
            }
            ListType.RECENTLY_LISTEN -> {
                RadioListProvider(context, mediaSourceSettings, playerViewModel)
            }
            ListType.RADIOS -> {
                RadioSource(context, mediaSourceSettings, playerViewModel)
            }
            ListType.CATEGORIES_PODCAST -> {
                CategoryPodcastSource(context, mediaSourceSettings, fragmentActivity)
            }
        }

        val factory = MediaListViewModelFactory(mediaAdapter, title)

        // The factory is used only when this fragment's store holds no MediaListViewModel yet.
        // Later calls return the stored one, which keeps the source from the first call.
        return ViewModelProvider(viewModelStore, factory).get(MediaListViewModel::class.java)
    }
}
