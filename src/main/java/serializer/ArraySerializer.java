/*
 * Writes any Java array, including primitive ones through java.lang.reflect.Array, as a JSON
 * array; a comma precedes every element after the first and each element goes through writeValue.
 */
package serializer;

import java.lang.reflect.Array;

import support.WriterState;

public class ArraySerializer extends AbstractSerializer {
    @Override
    public void write(Object object) {
        WriterState writerState = getWriter().writeOpenArray();
        int length = Array.getLength(object);
        for (int i = 0; i < length; i++) {
            if (writerState.needsComma()) {
                getWriter().writeComma();
            }
            writerState.increment();
            getWriter().writeValue(Array.get(object, i));
        }
        getWriter().writeCloseArray();
    }
}
