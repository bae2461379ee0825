/*
 * Writes a Class as its quoted fully qualified name.
 */
package serializer;

public class ClassSerializer extends AbstractSerializer {
    @Override
    public void write(Object clazz) {
        getWriter().writeQuoted(((Class) clazz).getName());
    }
}
