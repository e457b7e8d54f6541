/*
 * Pairs the radio list and the podcast list parsed from one reply; both references are fixed at
 * construction.
 */
package app.catalog.model;

import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.api.model.Radio;

import java.util.List;

/**
 * The radios and the podcasts of one recent media reply.
 */
public final class RadiosAndPodcasts {
    public final List<Radio> radios;
    public final List<Podcast> podcasts;

    public RadiosAndPodcasts(List<Radio> radios, List<Podcast> podcasts) {
        this.radios = radios;
        this.podcasts = podcasts;
    }
}
