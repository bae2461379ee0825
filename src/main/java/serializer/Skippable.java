/*
 * Lets a serializer report skipped so callers omit its name and comma.
 */
package serializer;

public interface Skippable {
    Boolean isSkipped();
}
