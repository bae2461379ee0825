/*
 * Base for the serializers: reports not skipped and hands out the shared JsonWriter singleton.
 */
package serializer;

public abstract class AbstractSerializer implements Serializer, Skippable {
    @Override
    public Boolean isSkipped() {
        return Boolean.FALSE;
    }

    public com.transsion.json.JsonWriter getWriter() {
        return com.transsion.json.JsonWriter.getInstance();
    }

}
