/*
 * Checked exception whose message describes a failed request; ResultCallback.onError receives it.
 */
package app.catalog.api;

public class NetworkException extends Exception {
    public NetworkException(String str) {
        super(str);
    }
}
