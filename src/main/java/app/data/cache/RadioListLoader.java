/*
 * Handles a radio-list response by replacing RadioCache.radios and passing a list to the callback.
 * With a non-empty hash, the radios and hash are saved under "radios_v6_json" and
 * "radios_v6_hash". With no hash, or on a network error, fallbackList becomes the cache and is
 * reported as success, and preferences stay unchanged.
 */
package app.data.cache;

import android.content.Context;

import app.catalog.api.NetworkException;
import app.catalog.model.RadiosResult;
import be.garvavel.common.api.model.Radio;
import be.garvavel.common.utils.PreferencesManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RadioListLoader implements app.catalog.api.ResultCallback {
    public final ResultCallback callback;
    public final Context context;
    public final List fallbackList;

    public RadioListLoader(List fallbackList, ResultCallback callback, Context context, String jsonKey, String hashKey) {
        this.fallbackList = fallbackList;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResult(Object o) {
        RadiosResult result = (RadiosResult) o;
        Intrinsics.checkNotNullParameter(result, "result");
        String hash = result.hash;
        if (hash == null || hash.length() == 0) {
            RadioCache cache = RadioCache.INSTANCE;
            // setRadios rejects null, so a null fallback list throws here before the callback
            // runs.
            cache.setRadios(this.fallbackList);
            this.callback.onSuccess(this.fallbackList);
        } else {
            RadioCache cache = RadioCache.INSTANCE;
            cache.setRadios(result.radios);
            PreferencesManager manager = PreferencesManager.INSTANCE;
            manager.putList(this.context, "radios_v6_json", RadioCache.radios, Radio.class);
            manager.putString(this.context, "radios_v6_hash", result.hash);
            this.callback.onSuccess(RadioCache.radios);
        }

    }

    @Override
    public void onError(NetworkException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        RadioCache.INSTANCE.setRadios(this.fallbackList);
        this.callback.onSuccess( this.fallbackList);
    }
}
