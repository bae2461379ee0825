/*
 * Stream operator that keeps its element type. It passes its source to UpstreamOperator, which
 * rejects a null source.
 */
package rx.operator;

import rx.core.Stream;
import io.reactivex.functions.Action;

public final class BufferOperator<T> extends UpstreamOperator<T, T> {
    public BufferOperator(Stream<T> source, int bufferSize,
                   boolean unbounded, boolean delayError, Action overflowStrategy){
        super(source);
    }
}
