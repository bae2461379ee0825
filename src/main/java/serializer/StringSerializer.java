/*
 * Writes a String value in quotes via the writer's writeQuoted.
 */
package serializer;

public class StringSerializer extends AbstractSerializer {
    @Override
    public void write(Object string) {
        getWriter().writeQuoted((String) string);
    }
}
