/*
 * Handle that a subscriber uses to request more items or to cancel.
 */
package app.stream;

public interface StreamSubscription {
    /**
     * 请求n个数据
     */
    void request(long n);

    /**
     * 取消订阅
     */
    void cancel();
}
