/*
 * Same-type stream operator that is also an RxJava Consumer, so it can be passed wherever a
 * Consumer is accepted.
 */
package rx.operator;

import rx.core.Stream;
import io.reactivex.functions.Consumer;

public final class SubscriberOperator<T> extends UpstreamOperator<T, T> implements Consumer<T> {

    public SubscriberOperator(Stream<T> upstream) {
        super(upstream);
    }

    @Override
    public void accept(T t) {

    }
}
