/*
 * Static helper that assembles the User-Agent text from the package name, its version name and the
 * device's Android release and model.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Builds the User-Agent sent with every catalog request, as "<package>/<version> (Android
 * <release>; <model>)".
 */
public final class UserAgents {
    private UserAgents() {
    }

    public static String build(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be looked up puts "?" in the version slot instead of failing.
            version = "?";
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
