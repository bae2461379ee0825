/*
 * Contract for writing one value through the shared JSON writer.
 */
package serializer;

public interface Serializer {
    void write(Object obj);
}
