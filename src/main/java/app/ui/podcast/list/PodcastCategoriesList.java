/*
 * A fixed-title CATEGORIES_PODCAST list built through the four-argument constructor, so it has no
 * category id.
 */
package app.ui.podcast.list;

import app.ui.radio.ListType;

public final class PodcastCategoriesList extends MediaList {

	public PodcastCategoriesList() {
		super("Catégories de podcasts", ListType.CATEGORIES_PODCAST, (Integer) null, 4);
	}
}
