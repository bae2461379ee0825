package rx.operator;

import rx.core.RxChain;
import rx.core.Stream;

/**
 * Stream built from an RxChain source.
 */
public final class SourceFlowable<T> extends Stream<T> {
    public SourceFlowable(RxChain<T> source){
    }
}
