/*
 * Lets the ViewModel framework build a CategoryViewModel that needs constructor arguments. The id
 * and name stored here are read each time create runs.
 */
package app.ui.podcast.list;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryViewModelFactory implements ViewModelProvider.Factory {

	@Override
	public <T extends ViewModel> T create(Class<T> modelClass) {
		Intrinsics.checkNotNullParameter(modelClass, "modelClass");
		// The check passes for CategoryViewModel or any of its supertypes. Asking for
		// ViewModel.class returns a CategoryViewModel, while asking for any unrelated ViewModel
		// subclass throws.
		if (!modelClass.isAssignableFrom(CategoryViewModel.class)) {
			throw new IllegalArgumentException("Unknown ViewModel class");
		} else {
			return (T) (new CategoryViewModel(this.categoryId, this.categoryName));
		}
	}

	public int categoryId;

	public String categoryName;

	public CategoryViewModelFactory(int categoryId, String categoryName) {
		super();
		Intrinsics.checkNotNullParameter(categoryName, "categoryName");
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}
}
