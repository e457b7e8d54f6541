/*
 * Builds one CategoryList from an id and a name at construction and keeps it for the ViewModel's
 * lifetime. CategoryViewModelFactory supplies both arguments.
 */
package app.ui.podcast.list;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryViewModel extends ViewModel {
	public final CategoryList category;

	public CategoryViewModel(int categoryId, String categoryName) {
		super();
		Intrinsics.checkNotNullParameter(categoryName, "categoryName");
		this.category = new CategoryList(categoryId, categoryName);
	}
}
