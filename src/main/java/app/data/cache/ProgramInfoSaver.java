/*
 * Receives a program fetched for ProgramLoader, stores it as a timed entry under
 * "current_program", and then passes it to the loader's successCallback. The JSON form, preference
 * file and key match what ProgramLoader reads before it decides to fetch. A later song with the
 * same program id can therefore be served from storage while the entry is unexpired. A network
 * error reaches the same successCallback as a FetchException.
 */
package app.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.catalog.api.NetworkException;
import be.garvavel.common.api.model.CustomDateAdapter;
import be.garvavel.common.api.model.ProgramInfo;
import be.garvavel.common.utils.PreferencesManager;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramInfoSaver implements app.catalog.api.ResultCallback {
    public final ProgramLoader owner;

    @Override
    public void onResult(Object o) {
        ProgramInfo result = (ProgramInfo) o;
        Intrinsics.checkNotNullParameter(result, "result");
        Context context = owner.context;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(result, "value");
        PreferencesManager.TimedPreference timedPreference = new PreferencesManager.TimedPreference<>(result, 12);
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new CustomDateAdapter());
        JsonAdapter adapter = builder.build()
                .adapter(Types.newParameterizedTypeWithOwner(PreferencesManager.class, PreferencesManager.TimedPreference.class, ProgramInfo.class));
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(typeParam)");
        String json = adapter.toJson(timedPreference);
        Intrinsics.checkNotNullExpressionValue(json, "adapter.toJson(timedPreference)");
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit();
        editor.putString("current_program", json);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // the callback below may run before the disk write finishes.
        editor.apply();
        owner.successCallback.onSuccess(result);

    }

    @Override
    public void onError(NetworkException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        owner.successCallback.onError(new FetchException("Cannot download the current program"));
    }

    public ProgramInfoSaver(ProgramLoader owner) {
        this.owner = owner;
    }
}
