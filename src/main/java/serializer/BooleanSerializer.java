/*
 * Writes a Boolean as the literal true or false.
 */
package serializer;

public class BooleanSerializer extends AbstractSerializer {
    @Override
    public void write(Object value) {
        getWriter().write(((Boolean) value) ? "true" : "false");
    }
}
