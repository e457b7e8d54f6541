/*
 * Immutable description of one media list: a title, a list type and an optional category id.
 * Subclasses with fixed titles use the four-argument constructor and end up with a null id.
 * CategoryList uses the three-argument constructor to keep its id. Both constructors reject a null
 * title or type.
 */
package app.ui.podcast.list;

import androidx.lifecycle.ViewModel;

import app.ui.radio.ListType;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaList extends ViewModel {

	public final String title;

	public final ListType listType;

	public final Integer categoryId;

	// Default-argument form: the category id is always left null
	public MediaList(String listTitle, ListType listType, Integer categoryId, int mask) {
		super();
		Intrinsics.checkNotNullParameter(listTitle, "listTitle");
		Intrinsics.checkNotNullParameter(listType, "listType");
		mask = mask & 4;
		this.title = listTitle;
		this.listType = listType;
		this.categoryId = (Integer) null;
	}

	/**
	 * Keeps the category id as given, and the id may be null.
	 */
	public MediaList(String listTitle, ListType listType, Integer categoryId) {
		super();
		Intrinsics.checkNotNullParameter(listTitle, "listTitle");
		Intrinsics.checkNotNullParameter(listType, "listType");
		this.title = listTitle;
		this.listType = listType;
		this.categoryId = categoryId;
	}
}
