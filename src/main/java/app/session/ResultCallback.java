package app.session;

/**
 * 结果回调, 抽象方法
 */
public interface ResultCallback<T> {
    /**
     * Performs this operation on the given argument.
     *
     * @param t the input argument
     */
    void accept(T t);
}
