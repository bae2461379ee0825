/*
 * Writes any Iterable as a JSON array in iteration order, comma-separating elements and writing
 * each through the writer's writeValue.
 */
package serializer;

import support.WriterState;

public class IterableSerializer extends AbstractSerializer {
    @Override
    public void write(Object obj) {
        Iterable iterable = (Iterable) obj;

        WriterState writerState = getWriter().writeOpenArray();

        for (Object item : iterable) {
            if (writerState.needsComma()) {
                getWriter().writeComma();
            }
            writerState.increment();
            getWriter().writeValue(item);
        }
        getWriter().writeCloseArray();
    }
}
