/*
 * Writes an enum constant as its quoted name(), ignoring toString.
 */
package serializer;

public class EnumSerializer extends AbstractSerializer {
    @Override
    public void write(Object enums) {
        getWriter().writeQuoted(((Enum) enums).name());
    }
}
