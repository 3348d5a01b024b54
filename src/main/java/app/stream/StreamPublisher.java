/*
 * Accepts subscribers that take items of type T or a supertype.
 */
package app.stream;

public interface StreamPublisher<T> {
    void subscribe(StreamSubscriber<? super T> subscriber);
}
