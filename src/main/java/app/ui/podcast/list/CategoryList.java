/*
 * Describes a podcast list for one category. The category name becomes the title, the id is kept,
 * and the list type is fixed to LAST_PODCASTS.
 */
package app.ui.podcast.list;

import app.ui.radio.ListType;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryList extends MediaList {

	public CategoryList(int categoryId, String categoryName) {
		super(categoryName, ListType.LAST_PODCASTS, categoryId);
		Intrinsics.checkNotNullParameter(categoryName, "categoryName");
	}
}
