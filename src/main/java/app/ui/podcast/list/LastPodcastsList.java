/*
 * A fixed-title LAST_PODCASTS list built through the four-argument constructor, so it has no
 * category id.
 */
package app.ui.podcast.list;

import app.ui.radio.ListType;

public final class LastPodcastsList extends MediaList {

	public LastPodcastsList() {
		super("Derniers podcasts", ListType.LAST_PODCASTS, (Integer) null, 4);
	}
}
