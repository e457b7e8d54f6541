/*
 * Holds one podcast categories reply as its hash, its JSON text and the parsed list, all fixed at
 * construction.
 */
package app.catalog.model;

import be.garvavel.common.api.model.CategoryPodcast;

import java.util.List;

/**
 * A podcast categories reply: its hash, the raw JSON body and the parsed categories.
 */
public final class CategoriesResult {
    public final String hash;
    public final String json;
    public final List<CategoryPodcast> categories;

    public CategoriesResult(String hash, String json, List<CategoryPodcast> categories) {
        this.hash = hash;
        this.json = json;
        this.categories = categories;
    }
}
