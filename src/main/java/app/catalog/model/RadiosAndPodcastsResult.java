/*
 * Holds one recent media reply as its hash, its JSON text and the parsed radios and podcasts,
 * fixed at construction.
 */
package app.catalog.model;

/**
 * A recent media reply: its hash, the raw JSON body and the parsed radios and podcasts.
 */
public final class RadiosAndPodcastsResult {
    public final String hash;
    public final String json;
    public final RadiosAndPodcasts radiosAndPodcasts;

    public RadiosAndPodcastsResult(String hash, String json, RadiosAndPodcasts radiosAndPodcasts) {
        this.hash = hash;
        this.json = json;
        this.radiosAndPodcasts = radiosAndPodcasts;
    }
}
