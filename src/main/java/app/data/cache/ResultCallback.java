/*
 * Completion callback: onSuccess receives the result, and onError receives a FetchException.
 */
package app.data.cache;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(FetchException error);
}
