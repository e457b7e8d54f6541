/*
 * Wraps the system ConnectivityManager, which is fetched once at construction and exposed to
 * callers. It answers whether the device is online at the moment of the call.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports whether the device has a connected network, through the system ConnectivityManager;
 * callers also register their network callbacks on connectivityManager.
 */
public final class ConnectivityChecker {
    public static final String TAG = ConnectivityChecker.class.getSimpleName();

    public final ConnectivityManager connectivityManager;

    public ConnectivityChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * True when the active network is connected; no active network counts as offline.
     */
    public boolean isOnline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnected is checked as well, because a network can be present while it is still
        // connecting.
        return networkInfo != null && networkInfo.isConnected();
    }
}
