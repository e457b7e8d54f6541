/*
 * Anything stored among recent media, identified only by its media id.
 */
package app.catalog.model;

/**
 * A recently listened radio or podcast, known by its media id.
 */
public interface RecentMedia {
    String getMediaId();
}
