/*
 * Holds one radios reply as its hash, its JSON text and the parsed radio list, all fixed at
 * construction.
 */
package app.catalog.model;

import be.garvavel.common.api.model.Radio;

import java.util.List;

/**
 * A radios reply: its hash, the raw JSON body and the parsed radios.
 */
public final class RadiosResult {
    public final String hash;
    public final String json;
    public final List<Radio> radios;

    public RadiosResult(String hash, String json, List<Radio> radios) {
        this.hash = hash;
        this.json = json;
        this.radios = radios;
    }
}
