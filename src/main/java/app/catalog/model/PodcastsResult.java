/*
 * Holds one podcasts reply as its hash, its JSON text and the parsed podcast list, all fixed at
 * construction.
 */
package app.catalog.model;

import be.garvavel.common.api.model.Podcast;

import java.util.List;

/**
 * A podcasts reply: its hash, the raw JSON body and the parsed podcasts.
 */
public final class PodcastsResult {
    public final String hash;
    public final String json;
    public final List<Podcast> podcasts;

    public PodcastsResult(String hash, String json, List<Podcast> podcasts) {
        this.hash = hash;
        this.json = json;
        this.podcasts = podcasts;
    }
}
