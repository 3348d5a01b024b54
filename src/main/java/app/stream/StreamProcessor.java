package app.stream;

/**
 * 同时支持发布数据和接收订阅
 * 相当于同时实现 Subscriber 和 Publisher 接口
 *
 * @param <S> 接收数据类型
 * @param <P> 发布数据类型
 */
public interface StreamProcessor<S, P> extends StreamSubscriber<S>, StreamPublisher<P> {
}
