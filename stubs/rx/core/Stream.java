package rx.core;

/**
 * Stands in for the base class of the RxJava 2 Flowable operator copies under rx/operator
 * (Flowable itself needs a subscribeActual body those copies do not have). It only gives them a
 * common supertype carrying the element type.
 */
public abstract class Stream<T> {
}
