/*
 * Fetches radio, podcast and podcast-category listings from the catalog API and turns the JSON
 * replies into model lists. Each get method builds request parameters, and executeRequest then
 * wraps them in a CatalogRequest and hands that to fetchAccessToken. fetchAccessToken either
 * reuses the cached accessToken at once or first obtains one from the token endpoint, after which
 * the CatalogRequest sends the GET with that token. Anonymous callbacks parse each reply with the
 * shared parse methods and pass the typed result, or a NetworkException, to the caller's callback.
 * All requests made through one instance share the accessToken field, which is reused while it is
 * non-null.
 */
package app.catalog.api;

import android.content.Context;
import android.util.Log;

import be.garvavel.common.api.model.CategoryPodcast;
import be.garvavel.common.api.model.Image;
import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.api.model.Radio;

import app.catalog.model.CategoriesResult;
import app.catalog.model.PodcastsResult;
import app.catalog.model.RadiosResult;

import app.network.ResponseListener;
import app.network.TokenErrorListener;
import app.network.TokenRequest;
import app.network.TokenSuccessListener;
import app.network.UserAgents;
import app.network.VolleyClient;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogClient {

    public static final String logTag = "b";
    /**
     * Sent as the masterbrand parameter on every listing request made by this instance.
     */
    public final int masterbrandId;
    /**
     * The process-wide VolleyClient shared with every other instance; CatalogRequest also sends
     * its GET through it.
     */
    public final VolleyClient requestQueue;
    /**
     * Reused by fetchAccessToken while non-null and read by CatalogRequest when it sends; it is
     * overwritten by every token reply, and set to null if that reply has no readable
     * access_token.
     */
    public String accessToken;

    public CatalogClient(Context context, int masterbrandId) {
        this.masterbrandId = masterbrandId;
        String userAgent = UserAgents.build(context);
        VolleyClient client;
        // lazily create the shared client
        synchronized (VolleyClient.companion) {
            // The check and the creation both run under the lock, so concurrent constructors
            // create only one VolleyClient; the first caller's context and user agent configure
            // it, and the contexts of later callers are not used for it.
            if (VolleyClient.instance == null) {
                VolleyClient.instance = new VolleyClient(context, userAgent, null);
            }
            client = VolleyClient.instance;
        }
        requestQueue = client;
    }

    /**
     * Requests the active radios of this masterbrand and delivers a RadiosResult; listener is a
     * raw type assigned to a RadiosResult callback, so it must accept that type. A null or empty
     * assetFormat or hash is left out, so hash "" with assetFormat "logo" sends only masterbrand,
     * isActive and assetFormatKeywords.
     */
    public final void getRadios(String hash, String assetFormat, final ResultCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("masterbrand", String.valueOf(this.masterbrandId));
        params.put("isActive", "true");

        assetFormat = assetFormat == null || assetFormat.length() == 0 ? null : assetFormat;

        if (assetFormat != null)
            params.put("assetFormatKeywords", assetFormat);

        hash = hash == null || hash.length() == 0 ? null : hash;
        if (hash != null)
            params.put("hash", hash);

        final ResultCallback<RadiosResult> callback = listener;
        executeRequest("https://api.catalog.example/api/v2/radios",
                new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        RadiosResult response;
                        ArrayList<Radio> radios = new ArrayList<>();

                        // A body that is empty or exactly "ok" counts as no content and yields a
                        // result with an empty hash, empty raw text and no radios; any other body
                        // is parsed.
                        if (!(result.length() == 0 || result.equals("ok"))) {
                            // we got a response...
                            String hash = "";
                            // A failure partway keeps what was read before it: a body with a hash
                            // but no value array gives that hash, the raw body and an empty list.
                            // An element of value that is not an object makes parseRadios throw,
                            // which drops every radio.
                            try {
                                JSONObject resultJsonObject = new JSONObject(result);
                                hash = resultJsonObject.getString("hash");
                                JSONArray jsonArray = resultJsonObject.getJSONArray("value");
                                radios = CatalogClient.this.parseRadios(jsonArray);
                            } catch (JSONException e) {
                                Log.e(logTag, e.toString());
                            }
                            response = new RadiosResult(hash, result, radios);
                        } else {
                            // create a 'default' response when we did not get one back from the server
                            response = new RadiosResult("", "", radios);
                        }
                        // Parse failures never reach onError; the caller gets a result, possibly
                        // with an empty list.
                        callback.onResult(response);
                    }

                    @Override
                    public void onError(NetworkException exception) {
                        callback.onError(exception);
                    }
                }, params);
    }

    /**
     * Same flow and reply rules as getRadios, but for podcasts: a non-null categoryId narrows the
     * listing, and the result is a PodcastsResult, so listener must accept that type.
     */
    public final void getPodcasts(String hash, Integer categoryId, Integer ignored, final ResultCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("masterbrand", String.valueOf(this.masterbrandId));
        if (categoryId != null) {
            params.put("categoryId", String.valueOf(categoryId.intValue()));
        }
        hash = hash == null || hash.length() == 0 ? null : hash;
        if (hash != null)
            params.put("hash", hash);
        final ResultCallback<PodcastsResult> callback = listener;
        executeRequest("https://api.catalog.example/api/v2/podcasts",
                new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        PodcastsResult response;
                        ArrayList<Podcast> podcasts = new ArrayList<>();

                        if (!(result.length() == 0 || result.equals("ok"))) {
                            // we got a response...
                            String hash = "";
                            try {
                                JSONObject resultJsonObject = new JSONObject(result);
                                hash = resultJsonObject.getString("hash");
                                JSONArray jsonarray = resultJsonObject.getJSONArray("value");
                                podcasts = CatalogClient.this.parsePodcasts(jsonarray);
                            } catch (JSONException e) {
                                Log.e(logTag, e.toString());
                            }
                            response = new PodcastsResult(hash, result, podcasts);
                        } else {
                            // create a 'default' response when we did not get one back from the server
                            response = new PodcastsResult("", "", podcasts);
                        }
                        callback.onResult(response);
                    }

                    @Override
                    public void onError(NetworkException exception) {
                        callback.onError(exception);
                    }
                }, params);
    }

    /**
     * Builds one Podcast per element, keeping their order. A missing or mistyped field, a bad date
     * or a bad image inside an element is logged and skips only that podcast. An element that is
     * not a JSON object is read outside the per-item try, so its JSONException leaves this method
     * and the caller ends up with no podcasts.
     */
    public final ArrayList<Podcast> parsePodcasts(JSONArray jsonarray) throws JSONException {
        ArrayList<Podcast> podcasts = new ArrayList<>();
        int length = jsonarray.length();
        for(int i=0; i < length; i++) {
            JSONObject jsonobject = jsonarray.getJSONObject(i);
            try {
                int id = jsonobject.getInt("id");
                String title = jsonobject.getString("title");
                String uri = jsonobject.getString("audioFileUrl");
                String category = jsonobject.getString("categoryName");
                int categoryId = jsonobject.getInt("categoryId");
                // the description is read but not kept
                if (!jsonobject.isNull("description"))
                    jsonobject.getString("description");
                Date date;
                try {
                    // The pattern has no zone, so the time is read in the device's default time
                    // zone. parse ignores text after the seconds, such as fractions or an offset.
                    // A ParseException skips this podcast, as a missing field does.
                    date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(jsonobject.getString("publicationDate"));
                } catch (ParseException e) {
                    // passed on as a JSONException, which the per-item catch below logs
                    throw new JSONException(e.toString());
                }
                // parseImages throws on any bad image; the throw lands in this item's catch and
                // drops the whole podcast, not just the image.
                JSONArray imagesJson = jsonobject.getJSONArray("images");
                ArrayList<Image> images = parseImages(imagesJson);
                Podcast podcast = new Podcast(id, uri, category, date, title, categoryId);
                podcast.images = images;
                podcasts.add(podcast);
            } catch(JSONException e) {
                Log.e(logTag, e.toString());
            }
        }
        return podcasts;
    }

    /**
     * Lists this masterbrand's podcast categories as a CategoriesResult, parsing each element
     * inline; only id, title and images are taken from the reply.
     */
    public final void getCategoryPodcasts(String hash, final ResultCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("masterbrand", String.valueOf(this.masterbrandId));
        hash = hash == null || hash.length() == 0 ? null : hash;
        if (hash != null)
            params.put("hash", hash);
        final ResultCallback<CategoriesResult> callback = listener;
        executeRequest("https://api.catalog.example/api/v2/podcasts/categories",
                new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        CategoriesResult response;
                        ArrayList<CategoryPodcast> categories = new ArrayList<>();

                        if (!(result.length() == 0 || result.equals("ok"))) {
                            // we got a response...
                            String hash = "";
                            try {
                                JSONObject resultJsonObject = new JSONObject(result);
                                hash = resultJsonObject.getString("hash");
                                JSONArray jsonarray = resultJsonObject.getJSONArray("value");
                                int length = jsonarray.length();
                                // Categories are added to the list as the loop goes, so a
                                // non-object element stops the loop in the outer catch but keeps
                                // the ones before it: for elements [valid, 5, valid] the result
                                // holds one category.
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    // An element with a missing field or a bad image is logged and
                                    // skipped, and the loop goes on with the next element.
                                    try {
                                        int id = jsonobject.getInt("id");
                                        String title = jsonobject.getString("title");
                                        JSONArray imagesJson = jsonobject.getJSONArray("images");
                                        ArrayList<Image> images = CatalogClient.this.parseImages(imagesJson);
                                        CategoryPodcast category = new CategoryPodcast(id, "", title, null);
                                        category.images = images;
                                        categories.add(category);
                                    } catch (JSONException e) {
                                        Log.e(logTag, e.toString());
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e(logTag, e.toString());
                            }
                            response = new CategoriesResult(hash, result, categories);
                        } else {
                            // create a 'default' response when we did not get one back from the server
                            response = new CategoriesResult("", "", categories);
                        }

                        callback.onResult(response);
                    }

                    @Override
                    public void onError(NetworkException exception) {
                        callback.onError(exception);
                    }
                }, params);
    }

    /**
     * Nothing is sent before a token exists; the CatalogRequest waits behind fetchAccessToken and
     * is called back once a token is available.
     */
    public final void executeRequest(String url, ResultCallback<String> callback, Map<String, String> params) {
        CatalogRequest catalogRequest = new CatalogRequest(this, url, callback, params);
        fetchAccessToken(catalogRequest);
    }

    /**
     * With a cached token, the callback runs on the caller's thread before this method returns;
     * otherwise a token request is queued and the callback runs from its listener. A null callback
     * still fetches and caches the token.
     */
    public final void fetchAccessToken(ResultCallback<String> callback) {
        if (accessToken != null) {
            if (callback != null) {
                callback.onResult(accessToken);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();

        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        final ResultCallback<String> successListener = callback;
        VolleyClient volleyClient = this.requestQueue;
        ResponseListener<String> tokenListener = new ResponseListener<String>() {
            @Override
            public void onSuccess(String object) {
                // A reply that is not JSON or has no access_token leaves token null; that null
                // also overwrites any token cached meanwhile and is reported through onError.
                String token = null;
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    token = jsonObject.getString("access_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set before the callback runs, because CatalogRequest reads the token from this
                // field and ignores the value passed to onResult.
                accessToken = token;

                if (accessToken != null) {
                    if (successListener != null) {
                        successListener.onResult(accessToken);
                    }
                } else if (successListener != null) {
                    successListener.onError(new NetworkException("Token is always null"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A null message is replaced, so every NetworkException built here carries some
                // text.
                String errorMessage = error.getMessage();
                if (errorMessage == null) errorMessage = "Unknown error";
                if (successListener != null) successListener.onError(new NetworkException(errorMessage));
            }
        };
        // POST the client credentials to the token endpoint
        Request<?> tokenRequest = new TokenRequest(volleyClient, params, "https://api.catalog.example/api/token",
                tokenListener, 1, "https://api.catalog.example/api/token",
                new TokenSuccessListener<>(tokenListener), new TokenErrorListener(tokenListener));
        // At most four attempts. Volley adds the timeout times the multiplier after each retry, so
        // with 1.0 the attempts wait 5000, 10000, 20000 and 40000 ms.
        tokenRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        // Token requests are not deduplicated, so two fetches started while no token is cached
        // each send a token request.
        volleyClient.queue.add(tokenRequest);
    }

    /**
     * Maps each element's id, height, width and fileUrl to an Image with a null keyword. There is
     * no per-item catch, so one bad element throws and the whole array is lost to the caller.
     */
    public final ArrayList<Image> parseImages(JSONArray imagesJson) throws JSONException {
        ArrayList<Image> images = new ArrayList<>();

        int length = imagesJson.length();
        for(int i=0; i < length; i++) {
            JSONObject jsonobject = imagesJson.getJSONObject(i);
            int id = jsonobject.getInt("id");
            int h = jsonobject.getInt("height");
            int w = jsonobject.getInt("width");
            String path = jsonobject.getString("fileUrl");
            Image image = new Image(id, null, path, h, w);
            images.add(image);
        }
        return images;
    }

    /**
     * Flattens assets into one list and copies each asset's keyword onto every file under it. Two
     * assets with three files and one file give four Images, ordered by asset and then by file.
     * Any missing field throws out of the whole call.
     */
    public final ArrayList<Image> parseAssets(JSONArray imagesJson) throws JSONException {
        ArrayList<Image> images = new ArrayList<>();

        int length = imagesJson.length();
        for(int i=0; i < length; i++) {
            JSONObject jsonobject = imagesJson.getJSONObject(i);
            String keyword = jsonobject.getString("keyword");
            JSONArray filesJson = jsonobject.getJSONArray("files");
            int length2 = filesJson.length();
            for(int j=0; j < length2; j++) {
                JSONObject jsonobjectFile = filesJson.getJSONObject(j);

                Image image = new Image(
                        jsonobjectFile.getInt("id"),
                        keyword,
                        jsonobjectFile.getString("fileUrl"),
                        jsonobjectFile.getInt("height"),
                        jsonobjectFile.getInt("width")
                );
                images.add(image);
            }
        }
        return images;
    }

    /**
     * As in parsePodcasts, a bad field or asset skips only that radio, while an element that is
     * not an object throws out of the method.
     */
    public final ArrayList<Radio> parseRadios(JSONArray jsonarray) throws JSONException {
        ArrayList<Radio> radios = new ArrayList<>();
        int length = jsonarray.length();
        // Counts only radios that are actually added, so each Radio's index equals its position in
        // the returned list; for three elements where the second fails, the other two get 0 and 1.
        int index = 0;

        for (int i = 0; i < length; i++) {
            JSONObject jsonobject = jsonarray.getJSONObject(i);
            try {
                int id = jsonobject.getInt("id");
                boolean isPremium = jsonobject.getBoolean("isPremium");
                String audioStreamUrl = jsonobject.getString("audioStreamUrl");

                String name = jsonobject.getString("name");
                String description = null;
                // isNull is true for both an absent key and a JSON null, so description stays null
                // in either case; every other field is required.
                if (!jsonobject.isNull("description")) {
                    description = jsonobject.getString("description");
                }
                int audioSource = jsonobject.getInt("audioSource");
                String slug = jsonobject.getString("slug");
                JSONArray assetsJson = jsonobject.getJSONArray("assets");
                ArrayList<Image> images = parseAssets(assetsJson);
                Radio radio = new Radio(id, isPremium, audioStreamUrl, name, slug, audioSource, description, index);
                radio.images = images;
                radios.add(radio);
                index++;
            } catch (JSONException e) {
                Log.e(logTag, e.toString());
            }
        }
        return radios;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
