package stubs.catalog;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The catalog of the stand-in API (for the start command and the tests): reads the data files in
 * catalog/ on the class path (radios, podcasts, categories, programs, titles), puts the server's
 * base url in place of "{base}", and builds each reply from them and from the request.
 */
final class CatalogData {
    private static final Pattern PROGRAM = Pattern.compile("/api/v2/program/(\\d+)");
    private static final Pattern RESOLVE = Pattern.compile("/api/v2/radios/(\\d+)/titles/resolveCurrent");

    private final JSONArray radios;
    private final JSONArray podcasts;
    private final JSONArray categories;
    private final JSONArray programs;
    private final JSONArray titles;

    CatalogData(String baseUrl) throws IOException {
        try {
            radios = load("radios", baseUrl);
            podcasts = load("podcasts", baseUrl);
            categories = load("categories", baseUrl);
            programs = load("programs", baseUrl);
            titles = load("titles", baseUrl);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONArray load(String name, String baseUrl) throws IOException, JSONException {
        try (InputStream in = CatalogData.class.getResourceAsStream("/catalog/" + name + ".json")) {
            if (in == null) throw new IOException("missing data file catalog/" + name + ".json");
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl));
        }
    }

    /** The reply body for an authorised catalog call, or null when nothing matches the path. */
    String answer(String method, String path, Map<String, String> query, String body) throws JSONException {
        Set<String> keywords = keywords(query.get("assetFormatKeywords"));
        String hash = query.get("hash");
        boolean get = method.equals("GET");
        if (get && path.equals("/api/v2/radios")) {
            return list(radios("true".equals(query.get("isActive")), keywords, null), hash);
        }
        if (get && path.equals("/api/v2/podcasts")) {
            return list(podcasts(query.get("categoryId"), null), hash);
        }
        if (get && path.equals("/api/v2/podcasts/categories")) {
            return list(categories, hash);
        }
        if (method.equals("POST") && path.equals("/api/v2/app/recentMedias")) {
            JSONObject b = new JSONObject(body);
            JSONArray kw = b.optJSONArray("assetFormatKeywords");
            Set<String> bodyKeywords = kw == null ? null : new HashSet<>();
            for (int i = 0; kw != null && i < kw.length(); i++) bodyKeywords.add(kw.getString(i));
            return list(new JSONObject()
                    .put("radios", radios(b.optBoolean("isActive"), bodyKeywords, ids(b.optJSONArray("radioIds"))))
                    .put("podcasts", podcasts(null, ids(b.optJSONArray("podcastIds")))), hash);
        }
        Matcher m = PROGRAM.matcher(path);
        if (get && m.matches()) {
            JSONObject program = find(programs, "programInfoId", Integer.parseInt(m.group(1)));
            return program == null ? null : withAssets(program, keywords).toString();
        }
        m = RESOLVE.matcher(path);
        if (get && m.matches()) {
            return resolveCurrent(Integer.parseInt(m.group(1)), query.getOrDefault("streamDatas", ""), keywords);
        }
        return null;
    }

    /** The titles a radio's stream plays in turn, "Artist - Title" each; empty if it has none. */
    List<String> titles(int radioId) {
        List<String> list = new ArrayList<>();
        JSONObject entry = find(titles, "radioId", radioId);
        JSONArray array = entry == null ? null : entry.optJSONArray("titles");
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    /** The length of a podcast's audio file, 0 for an unknown podcast. */
    int podcastSeconds(int podcastId) {
        JSONObject podcast = find(podcasts, "id", podcastId);
        return podcast == null ? 0 : podcast.optInt("durationSeconds", 3);
    }

    /**
     * The song named by the stream title ("Artist - Title", anything from "£££" on dropped), with the
     * radio's current program and its title_cover assets.
     */
    private String resolveCurrent(int radioId, String streamDatas, Set<String> keywords) throws JSONException {
        JSONObject entry = find(titles, "radioId", radioId);
        if (entry == null) return null;
        String text = streamDatas.split("£££", 2)[0].trim();
        int dash = text.indexOf(" - ");
        return withAssets(new JSONObject()
                .put("programInfoId", entry.opt("programInfoId"))
                .put("artist", dash < 0 ? JSONObject.NULL : text.substring(0, dash).trim())
                .put("title", dash < 0 ? text : text.substring(dash + 3).trim())
                .put("assets", entry.getJSONArray("assets")), keywords).toString();
    }

    /** Active radios (when asked) whose id is in ids (when given), their assets filtered. */
    private JSONArray radios(boolean activeOnly, Set<String> keywords, Set<Integer> ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < radios.length(); i++) {
            JSONObject radio = radios.getJSONObject(i);
            if (activeOnly && !radio.optBoolean("isActive", true)) continue;
            if (ids != null && !ids.contains(radio.getInt("id"))) continue;
            out.put(withAssets(radio, keywords));
        }
        return out;
    }

    /** Podcasts of a category (when given) whose id is in ids (when given), named after the category. */
    private JSONArray podcasts(String categoryId, Set<Integer> ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < podcasts.length(); i++) {
            JSONObject podcast = new JSONObject(podcasts.getJSONObject(i).toString());
            if (categoryId != null && !categoryId.equals(podcast.optString("categoryId"))) continue;
            if (ids != null && !ids.contains(podcast.getInt("id"))) continue;
            JSONObject category = find(categories, "id", podcast.getInt("categoryId"));
            podcast.put("categoryName", category == null ? "" : category.getString("title"));
            out.put(podcast);
        }
        return out;
    }

    /** A copy of item whose "assets" keeps only the groups of the asked keywords (all when none). */
    private static JSONObject withAssets(JSONObject item, Set<String> keywords) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        JSONArray groups = copy.getJSONArray("assets");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            if (keywords == null || keywords.contains(groups.getJSONObject(i).getString("keyword"))) {
                kept.put(groups.getJSONObject(i));
            }
        }
        return copy.put("assets", kept);
    }

    /**
     * A list reply {"hash": ..., "value": ...}, the hash being that of the value's JSON; "ok" (the
     * app's "no update") when the request's hash equals it.
     */
    private static String list(Object value, String requestHash) throws JSONException {
        String json = value.toString();
        String hash = sha1(json);
        if (hash.equals(requestHash)) return "ok";
        return "{\"hash\":" + JSONObject.quote(hash) + ",\"value\":" + json + "}";
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Set<String> keywords(String param) {
        return param == null || param.isEmpty() ? null : new HashSet<>(Arrays.asList(param.split(",")));
    }

    private static Set<Integer> ids(JSONArray array) {
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optInt(i));
        return ids;
    }

    private static JSONObject find(JSONArray array, String key, int id) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.optInt(key, -1) == id) return item;
        }
        return null;
    }
}
