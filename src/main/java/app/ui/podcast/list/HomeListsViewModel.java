/*
 * Holds two list descriptors, podcast categories and latest podcasts, each created once per
 * ViewModel instance.
 */
package app.ui.podcast.list;

import androidx.lifecycle.ViewModel;

public final class HomeListsViewModel extends ViewModel {

	public final PodcastCategoriesList podcastCategories = new PodcastCategoriesList();

	public final LastPodcastsList lastPodcasts = new LastPodcastsList();
}
