/*
 * Stream over a source of the same element type. UpstreamOperator rejects a null source.
 */
package rx.operator;

import rx.core.Stream;

public final class PublishOperator<T> extends UpstreamOperator<T, T> {
    public PublishOperator(Stream<T> source) {
        super((Stream<T>) source);
    }

}
