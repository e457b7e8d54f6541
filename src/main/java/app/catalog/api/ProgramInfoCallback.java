/*
 * Parses a single program-info JSON object into a ProgramInfo with its asset images and hands it
 * to the wrapped callback. Unlike the listing callbacks it gives no partial result. Invalid JSON,
 * including an empty or "ok" body, or a missing assets array, ends in onError with "ProgramInfo is
 * null".
 */
package app.catalog.api;

import be.garvavel.common.api.model.Image;
import be.garvavel.common.api.model.ProgramInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProgramInfoCallback implements ResultCallback<String> {
    public final CatalogClient catalog;
    public final ResultCallback callback;

    public ProgramInfoCallback(CatalogClient catalogclient, ResultCallback c) {
        this.catalog = catalogclient;
        this.callback = c;
    }

    public void onResult(String s) {
        ProgramInfo result = null;
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Each scalar field stays null when it is absent or a JSON null; only the assets array
            // is required.
            Integer programInfoId = jsonObject.isNull("programInfoId") ? null : jsonObject.getInt("programInfoId");
            String name = jsonObject.isNull("name") ? null : jsonObject.getString("name");
            String description = jsonObject.isNull("description") ? null : jsonObject.getString("description");
            Integer tagId = jsonObject.isNull("tagId") ? null : jsonObject.getInt("tagId");

            JSONArray assetsJson = jsonObject.getJSONArray("assets");
            ArrayList<Image> images = catalog.parseAssets(assetsJson);
            ProgramInfo programInfo = new ProgramInfo(programInfoId, name, description, tagId);
            programInfo.images = images;
            result = programInfo;
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        if(result != null) {
            callback.onResult(result);
        } else {
            callback.onError(new NetworkException("ProgramInfo is null"));
        }
    }
    /**
     * Transport and token errors pass through unchanged.
     */
    public void onError(NetworkException networkexception) {
        callback.onError(networkexception);
    }
}
