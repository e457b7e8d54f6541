package app.catalog.api;

import android.util.Log;

import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.api.model.Radio;

import app.catalog.model.RadiosAndPodcasts;
import app.catalog.model.RadiosAndPodcastsResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a "value" object holding both "radios" and "podcasts" arrays. An empty body or "ok"
 * yields empty lists with empty hash and raw text.
 */
public final class RadiosAndPodcastsCallback implements ResultCallback<String>  {
    public final CatalogClient catalog;
    public final ResultCallback callback;

    public RadiosAndPodcastsCallback(CatalogClient catalogclient, ResultCallback c) {
        this.catalog = catalogclient;
        this.callback = c;
    }

    public void onResult(String s) {
        RadiosAndPodcastsResult response;
        ArrayList<Radio> radios = new ArrayList<>();
        ArrayList<Podcast> podcasts = new ArrayList<>();
        RadiosAndPodcasts emptyContent = new RadiosAndPodcasts(radios, podcasts);

        if (!(s.length() == 0 || s.equals("ok"))) {
            // we got a response...
            String hash = "";
            // Radios are parsed first. If podcasts then fail, the parsed radios are kept with an
            // empty podcast list, and the error is only logged. A date ParseException from
            // parsePodcasts skips only that podcast.
            try {
                JSONObject resultJsonObject = new JSONObject(s);
                hash = resultJsonObject.getString("hash");
                JSONObject jsonobject = resultJsonObject.getJSONObject("value");
                JSONArray jsonArrayRadios = jsonobject.getJSONArray("radios");
                radios = catalog.parseRadios(jsonArrayRadios);
                JSONArray jsonArrayPodcasts = jsonobject.getJSONArray("podcasts");
                podcasts = catalog.parsePodcasts(jsonArrayPodcasts);
            } catch (JSONException e) {
                Log.e(CatalogClient.logTag, e.toString());
            }
            response = new RadiosAndPodcastsResult(hash, s, new RadiosAndPodcasts(radios, podcasts));
        } else {
            // create a 'default' response when we did not get one back from the server
            response = new RadiosAndPodcastsResult("", "", emptyContent);
        }
        callback.onResult(response);
    }

    public void onError(NetworkException networkexception) {
        callback.onError(networkexception);
    }
}
