/*
 * Receives the outcome of an asynchronous call: either a value or a NetworkException.
 */
package app.catalog.api;

public interface ResultCallback<T> {
    void onResult(T t);
    void onError(NetworkException exception);
}
