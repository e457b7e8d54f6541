/*
 * A ViewModel type with no state or behavior of its own.
 */
package app.ui.podcast.list;

import androidx.lifecycle.ViewModel;

public final class MediaListViewModel extends ViewModel {
}
