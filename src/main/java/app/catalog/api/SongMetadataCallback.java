/*
 * Turns one song-metadata JSON object into a SongMetadata carrying the images from its assets and
 * passes it to the wrapped callback. Any JSONException leaves the result null, and the callback
 * then gets onError with "SongMetadata is null". That includes invalid JSON such as an empty body,
 * a non-numeric programInfoId or metadataResolutionType, or a missing assets array.
 */
package app.catalog.api;

import be.garvavel.common.api.model.Image;

import app.catalog.model.SongMetadata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SongMetadataCallback implements ResultCallback<String> {
    public final CatalogClient catalog;
    public final ResultCallback callback;

    public SongMetadataCallback(CatalogClient catalogclient, ResultCallback c) {
        this.catalog = catalogclient;
        this.callback = c;
    }

    public void onResult(String s) {
        SongMetadata result = null;
        try {
            JSONObject jsonObject = new JSONObject(s);
            Integer programInfoId = jsonObject.isNull("programInfoId") ? null : jsonObject.getInt("programInfoId");
            String title = jsonObject.isNull("title") ? null : jsonObject.getString("title");
            String artist = jsonObject.isNull("artist") ? null : jsonObject.getString("artist");
            Integer metadataResolutionType = jsonObject.isNull("metadataResolutionType") ? null : jsonObject.getInt("metadataResolutionType");

            // The constructor takes title, artist, type and then programInfoId, which differs from
            // the order the fields are read; the object is discarded if the assets step throws.
            SongMetadata songMetadata = new SongMetadata(title, artist, metadataResolutionType, programInfoId);
            JSONArray assetsJson = jsonObject.getJSONArray("assets");
            ArrayList<Image> images = catalog.parseAssets(assetsJson);
            songMetadata.images = images;
            result = songMetadata;
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        if(result != null) {
            callback.onResult(result);
        } else {
            callback.onError(new NetworkException("SongMetadata is null"));
        }
    }
    /**
     * Errors from the transport or token step are forwarded as they are.
     */
    public void onError(NetworkException networkexception) {
        callback.onError(networkexception);
    }
}
