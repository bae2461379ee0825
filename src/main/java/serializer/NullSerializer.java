/*
 * Writes the JSON literal null whatever the argument is.
 */
package serializer;

public class NullSerializer extends AbstractSerializer {
    @Override
    public void write(Object obj) {
        getWriter().write("null");
    }
}
