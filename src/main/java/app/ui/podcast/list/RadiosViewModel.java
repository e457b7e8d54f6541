/*
 * Holds one RadiosList, created once when this ViewModel is constructed.
 */
package app.ui.podcast.list;

import androidx.lifecycle.ViewModel;

public final class RadiosViewModel extends ViewModel {

	public final RadiosList radios = new RadiosList();
}
