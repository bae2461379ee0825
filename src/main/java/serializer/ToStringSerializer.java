/*
 * Writes any object as the quoted result of its toString.
 */
package serializer;

public class ToStringSerializer extends AbstractSerializer {
    @Override
    public void write(Object value) {
        getWriter().writeQuoted(value.toString());
    }
}
