/*
 * Decorates another serializer: the object stays on top of the writer's object stack while the
 * delegate writes it, and skipping is reported only if the delegate is Skippable and skipped.
 */
package serializer;

public class WrappedSerializer extends AbstractSerializer {

    public final Serializer delegate;

    public WrappedSerializer(Serializer delegate) {
        this.delegate = delegate;
    }

    @Override
    public Boolean isSkipped() {
        return delegate instanceof Skippable && ((Skippable) delegate).isSkipped();
    }

    @Override
    public void write(Object obj) {
        getWriter().getObjectStack().addFirst(obj);
        delegate.write(obj);
        getWriter().getObjectStack().removeFirst();
    }
}
