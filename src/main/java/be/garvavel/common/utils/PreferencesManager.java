/*
 * Wraps one private SharedPreferences file with string and JSON list helpers, and builds the
 * recent media list and the install reference on top of them. getList and putList convert through
 * a Moshi adapter for a List of the given class, built on each call from the shared Moshi
 * instance. Recent media are stored as wrapper entries, each holding a radio or a podcast, so both
 * kinds keep their own JSON shape in one list. TimedPreference pairs a value with an expiry
 * computed when it is constructed.
 */
package be.garvavel.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.catalog.model.RecentMedia;
import be.garvavel.common.api.model.CustomDateAdapter;
import be.garvavel.common.api.model.Podcast;
import be.garvavel.common.api.model.Radio;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Reads and writes the app's cached values in the "<package>_preferences" file. Lists are stored as
 * JSON through Moshi, which finds the models' generated adapters through @JsonClass; dates use
 * CustomDateAdapter.
 */
public final class PreferencesManager {
    public static final PreferencesManager INSTANCE = new PreferencesManager();

    private static final String RECENT_MEDIAS_JSON = "recent_medias_json";
    private static final String RECENT_MEDIAS_HASH = "recent_medias_hash";
    private static final String USER_REFERENCE = "user_reference";

    private static final Moshi moshi = new Moshi.Builder().add(new CustomDateAdapter()).build();

    private PreferencesManager() {
    }

    private static SharedPreferences preferences(Context context) {
        // This is the same file name Android uses for an app's default shared preferences, so both
        // read and write the same values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value is visible to getString at
        // once.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * The list stored under key, or null when there is none or it cannot be read.
     */
    public static <T> List<T> getList(Context context, String key, Class<T> type) {
        String json = getString(context, key);
        // An empty string is treated like a missing key.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JsonAdapter<List<T>> adapter = moshi.adapter(Types.newParameterizedType(List.class, type));
            return adapter.fromJson(json);
        } catch (Exception exception) {
            Log.e("PreferencesManager", exception.toString());
            return null;
        }
    }

    public static <T> void putList(Context context, String key, List<T> list, Class<T> type) {
        // The type is built the same way as in getList, so a list written here reads back with the
        // same class.
        JsonAdapter<List<T>> adapter = moshi.adapter(Types.newParameterizedType(List.class, type));
        putString(context, key, adapter.toJson(list));
    }

    /**
     * The recently played radios and podcasts, most recent first; empty when none are stored.
     */
    public static ArrayList<RecentMedia> getRecentMedias(Context context) {
        ArrayList<RecentMedia> medias = new ArrayList<>();
        List<StoredMedia> stored = getList(context, RECENT_MEDIAS_JSON, StoredMedia.class);
        if (stored != null) {
            for (StoredMedia media : stored) {
                // An entry holding a radio is taken as a radio even if it also holds a podcast.
                // Entries holding neither are skipped.
                if (media.radio != null) {
                    medias.add(media.radio);
                } else if (media.podcast != null) {
                    medias.add(media.podcast);
                }
            }
        }
        return medias;
    }

    /**
     * Saves the list in its order with the hash of the reply it came from; a null hash removes
     * the stored one.
     */
    public static void putRecentMedias(Context context, List<? extends RecentMedia> medias, String hash) {
        ArrayList<StoredMedia> stored = new ArrayList<>();
        for (RecentMedia media : medias) {
            StoredMedia entry = new StoredMedia();
            // A media that is neither a Radio nor a Podcast still gets an entry, but an empty one
            // that getRecentMedias skips, so it is not returned later.
            if (media instanceof Radio) {
                entry.radio = (Radio) media;
            } else if (media instanceof Podcast) {
                entry.podcast = (Podcast) media;
            }
            stored.add(entry);
        }
        putList(context, RECENT_MEDIAS_JSON, stored, StoredMedia.class);
        // The hash is written after the list, as a separate apply.
        putString(context, RECENT_MEDIAS_HASH, hash);
    }

    /**
     * A random reference made on first use and kept for the life of the install.
     */
    public static String getUserReference(Context context) {
        String reference = getString(context, USER_REFERENCE);
        // A reference is made only when none is stored, so every later call returns the same
        // string.
        if (reference == null) {
            reference = UUID.randomUUID().toString();
            putString(context, USER_REFERENCE, reference);
        }
        return reference;
    }

    /**
     * One recent media as stored: either a radio or a podcast.
     */
    private static final class StoredMedia {
        /**
         * putRecentMedias sets at most one of the two fields. Moshi omits null fields by default,
         * so only the set one is written.
         */
        Radio radio;
        Podcast podcast;
    }

    /**
     * A stored value that is valid until expiresAt, in milliseconds since the epoch.
     */
    public static final class TimedPreference<T> {
        public final T value;
        public final long expiresAt;

        public TimedPreference(T value, int hours) {
            this.value = value;
            // The long literal makes the product long, so large hour counts do not overflow int.
            // For example, 2 hours gives now plus 7200000 ms.
            this.expiresAt = new Date().getTime() + hours * 3600000L;
        }
    }
}
