/*
 * Callback a list uses to report which MediaItem was tapped.
 */
package app.catalog.model;

/**
 * Told which item of a list was tapped.
 */
public interface ItemClickListener {
    void onItemClick(MediaItem item);
}
