/*
 * Wraps a source stream of the same element type and rejects a null source.
 */
package rx.operator;

import rx.core.Stream;

public final class IdentityOperator<T> extends UpstreamOperator<T, T> {
    public IdentityOperator(Stream<T> source) {
        super((Stream<T>)source);
    }

}
