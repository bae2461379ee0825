package rx.operator;

import io.reactivex.Observable;
import rx.core.Stream;

/**
 * Stream built from an Observable source.
 */
public final class SourceFlowable<T> extends Stream<T> {
    public SourceFlowable(Observable<T> source){
    }
}
