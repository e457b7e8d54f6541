/*
 * Handles song metadata by first passing it to callback and then, if the song names a program,
 * resolving that program for successCallback. It reads a timed ProgramInfo stored under
 * "current_program". An unexpired entry with the same program id is delivered directly. Otherwise
 * the program is requested through RadioCache.apiClient with a ProgramInfoSaver, which stores the
 * response and calls this object's successCallback. A song-metadata failure reaches callback as a
 * FetchException, and no program lookup happens then.
 */
package app.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.catalog.api.CatalogClient;
import app.catalog.api.NetworkException;
import app.catalog.api.ProgramInfoCallback;
import app.catalog.model.SongMetadata;
import be.garvavel.common.api.model.CustomDateAdapter;
import be.garvavel.common.api.model.ProgramInfo;
import be.garvavel.common.utils.PreferencesManager;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramLoader implements app.catalog.api.ResultCallback {
    /**
     * Receives the song metadata on success and a FetchException on failure.
     */
    public final ResultCallback callback;
    public final Context context;
    public final ResultCallback successCallback;

    @Override
    public void onResult(Object o) {
        SongMetadata result = (SongMetadata) o;
        Intrinsics.checkNotNullParameter(result, "result");
        RadioCache cache = RadioCache.INSTANCE;
        // The song is reported before any program work, so callback has already heard about it
        // even if the lookup below throws.
        this.callback.onSuccess(result);
        if (result.programId != null) {
            Context context = this.context;
            Intrinsics.checkNotNullParameter(context, "context");
            // Mode 0 is Context.MODE_PRIVATE, and this file name must stay identical to the one
            // ProgramInfoSaver writes.
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
            Object programInfo = null;
            String jsonOld = prefs.getString("current_program", null);
            if (!(jsonOld == null || jsonOld.length() == 0)) {
                try {
                    Moshi.Builder builder = new Moshi.Builder();
                    builder.add(new CustomDateAdapter());
                    JsonAdapter adapter = builder.build()
                            .adapter(Types.newParameterizedTypeWithOwner(PreferencesManager.class, PreferencesManager.TimedPreference.class,
                            ProgramInfo.class));
                    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(typeParam)");
                    PreferencesManager.TimedPreference preference = (PreferencesManager.TimedPreference) adapter.fromJson(jsonOld);

                    // Only use the cached program while it has not expired
                    if (preference != null && new Date().getTime() < preference.expiresAt) {
                        programInfo = preference.value;
                    }
                } catch (Exception exception) {
                    // A parse failure is only logged; programInfo stays null and the program is
                    // fetched again.
                    Log.e("PreferencesManager", exception.toString());
                }
            }

            ProgramInfo program = (ProgramInfo) programInfo;

            // A stored program counts only if it has the same id as the song. An expired entry or
            // a different id falls through to a fresh request.
            if (program != null && Intrinsics.areEqual(program.programInfoId, result.programId)) {
                if (Intrinsics.areEqual(program.programInfoId, result.programId)) {
                    this.successCallback.onSuccess(program);
                }
            } else {
                CatalogClient client = RadioCache.apiClient;
                // Throws if RadioCache.apiClient was never set, after the song has already been
                // reported.
                Intrinsics.checkNotNull(client);
                int programId = result.programId;
                ProgramInfoSaver listener = new ProgramInfoSaver(this);
                Intrinsics.checkNotNullParameter(listener, "listener");
                HashMap<String, String> params = new HashMap<>();
                ProgramInfoCallback handler = new ProgramInfoCallback(client, listener);
                // The program id replaces %d in decimal; for example, 42 gives a path ending in
                // program/42.
                String url = String.format("https://api.broadcaster.example/api/v2/program/%d",
                        Arrays.copyOf(new Object[]{Integer.valueOf(programId)}, 1));
                Intrinsics.checkNotNullExpressionValue(url, "java.lang.String.format(format, *args)");
                // Sent with an empty parameter map; the ProgramInfoSaver built above is the
                // listener given to the handler.
                client.executeRequest(url, handler, params);
            }

        }

    }

    @Override
    public void onError(NetworkException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.callback.onError(new FetchException("Cannot download the song metadata"));
    }

    public ProgramLoader(ResultCallback callback, Context context, ResultCallback successCallback) {
        this.callback = callback;
        this.context = context;
        this.successCallback = successCallback;
    }

}
