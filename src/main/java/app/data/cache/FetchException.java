package app.data.cache;

/**
 * Failure passed to ResultCallback.onError; a message is required.
 */
public final class FetchException extends Exception {
    public FetchException(String message) {
        super(message);
        g.k.b.d_2.d(message, "message");
    }
}
