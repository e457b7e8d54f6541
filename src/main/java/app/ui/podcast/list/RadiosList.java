/*
 * A fixed-title RADIOS list built through the four-argument constructor, so it has no category id.
 */
package app.ui.podcast.list;

import app.ui.radio.ListType;

public final class RadiosList extends MediaList {

	public RadiosList() {
		super("Toutes les radios", ListType.RADIOS, (Integer) null, 4);
	}
}
