/*
 * Checked exception with a required non-null message, delivered to ResultCallback.onError
 * handlers.
 */
package app.data.cache;

import kotlin.jvm.internal.Intrinsics;

public final class FetchException extends Exception {
    public FetchException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
