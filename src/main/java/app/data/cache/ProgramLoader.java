package app.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.catalog.api.CatalogClient;
import app.catalog.api.NetworkException;
import app.catalog.api.ProgramResponseHandler;
import app.catalog.model.SongMetadata;
import be.garvavel.common.api.model.CustomDateAdapter;
import be.garvavel.common.api.model.ProgramInfo;
import be.garvavel.common.utils.PreferencesManager;

import e.c.a.d0;
import e.c.a.r;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Takes song metadata and passes it on. When the metadata names a program, it also delivers that
 * program's info to successCallback, from the preference cache or from the API.
 */
public final class ProgramLoader implements app.catalog.api.ResultCallback {
    public final ResultCallback callback;
    public final Context context;
    public final ResultCallback successCallback;

    @Override
    public void onSuccess(Object o) {
        SongMetadata result = (SongMetadata) o;
        g.k.b.d_2.d(result, "result");
        RadioCache cache = RadioCache.INSTANCE;
        // The metadata is delivered before any program lookup. Metadata without a programId ends
        // here.
        this.callback.onSuccess(result);
        if (result.programId != null) {
            Context context = this.context;
            g.k.b.d_2.d(context, "context");
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
            Object programInfo = null;
            String jsonOld = prefs.getString("current_program", null);
            // A missing or empty entry, or any read error, counts as a cache miss.
            if (!(jsonOld == null || jsonOld.length() == 0)) {
                try {
                    d0.a builder = new d0.a();
                    builder.a(new CustomDateAdapter());
                    r adapter = new d0(builder)
                            .b(e.b.a.d.a.e0(PreferencesManager.class, PreferencesManager.TimedPreference.class,
                            ProgramInfo.class));
                    g.k.b.d_2.c(adapter, "moshi.adapter(typeParam)");
                    PreferencesManager.TimedPreference preference = (PreferencesManager.TimedPreference) adapter.b(jsonOld);

                    // Only use the cached program while it has not expired
                    if (preference != null && new Date().getTime() < preference.expiresAt) {
                        programInfo = preference.value;
                    }
                } catch (Exception exception) {
                    Log.e("PreferencesManager", exception.toString());
                }
            }

            ProgramInfo program = (ProgramInfo) programInfo;

            // Cached info is used only when its id matches the current program. Otherwise it is
            // fetched again.
            if (program != null && g.k.b.d_2.a(program.programInfoId, result.programId)) {
                if (g.k.b.d_2.a(program.programInfoId, result.programId)) {
                    this.successCallback.onSuccess(program);
                }
            } else {
                // Assumes RadioCache.apiClient has been set.
                CatalogClient client = RadioCache.apiClient;
                g.k.b.d_2.b(client);
                int programId = result.programId;
                // ProgramInfoSaver stores the reply and then calls this loader's successCallback.
                ProgramInfoSaver listener = new ProgramInfoSaver(this);
                g.k.b.d_2.d(listener, "listener");
                HashMap<String, String> params = new HashMap<>();
                ProgramResponseHandler handler = new ProgramResponseHandler(client, listener);
                // The path ends in the program id; id 42 gives ".../program/42".
                String url = String.format("https://api.broadcaster.example/api/v2/program/%d",
                        Arrays.copyOf(new Object[]{Integer.valueOf(programId)}, 1));
                g.k.b.d_2.c(url, "java.lang.String.format(format, *args)");
                client.get(url, handler, params);
            }

        }

    }

    @Override
    public void onError(NetworkException error) {
        g.k.b.d_2.d(error, "error");
        // Only callback hears about the failure; successCallback gets no call.
        this.callback.onError(new FetchException("Cannot download the song metadata"));
    }

    public ProgramLoader(ResultCallback callback, Context context, ResultCallback successCallback) {
        this.callback = callback;
        this.context = context;
        this.successCallback = successCallback;
    }

}
