/*
 * Base for operators that turn a Stream of T into a Stream of R. The constructor throws
 * NullPointerException when the source is null.
 */
package rx.operator;

import rx.core.Stream;
import io.reactivex.internal.functions.ObjectHelper;

public abstract class UpstreamOperator<T, R> extends Stream<R> {

    public UpstreamOperator(Stream<T> source) {
        ObjectHelper.requireNonNull(source, "source is null");
    }

}
