/*
 * Stores every radio response: the radios replace RadioCache.radios through setRadios, are saved
 * with their hash under the fixed "radios_v6" keys, and the cached list goes to the callback. A
 * network error changes nothing and reaches the callback as a FetchException.
 */
package app.data.cache;

import android.content.Context;

import app.catalog.api.NetworkException;
import app.catalog.model.RadiosResult;
import be.garvavel.common.api.model.Radio;
import be.garvavel.common.utils.PreferencesManager;

import kotlin.jvm.internal.Intrinsics;

public final class RadioListSaver implements app.catalog.api.ResultCallback {
    public final Context context;
    public final ResultCallback callback;

    public RadioListSaver(Context context, String jsonKey, String hashKey, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(Object o) {
        RadiosResult result = (RadiosResult) o;
        Intrinsics.checkNotNullParameter(result, "result");
        RadioCache cache = RadioCache.INSTANCE;
        // setRadios rejects null, so a response without a radio list throws here and nothing is
        // saved.
        cache.setRadios(result.radios);
        PreferencesManager manager = PreferencesManager.INSTANCE;
        manager.putList(this.context, "radios_v6_json", RadioCache.radios, Radio.class);
        manager.putString(this.context, "radios_v6_hash", result.hash );
        callback.onSuccess(RadioCache.radios);
    }

    @Override
    public void onError(NetworkException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        callback.onError(new FetchException("Cannot download the radios"));
    }
}
