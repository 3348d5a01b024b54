/*
 * Callbacks for a subscription handle, each item, an error and completion.
 */
package app.stream;

public interface StreamSubscriber<T> {
    void onSubscribe(StreamSubscription subscription);

    void onNext(T item);

    void onError(Throwable throwable);

    void onComplete();
}
