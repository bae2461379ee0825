/*
 * Writes a Map as a JSON object, one member per key that the writer's isIncluded accepts, using
 * each key's toString as the name and a serializer picked from the value alone. Any failure is
 * rethrown as a JsonException prefixed by the current path.
 */
package serializer;

import java.util.Map;

import support.PathStack;
import support.WriterState;

public class MapSerializer extends AbstractSerializer {

    @Override
    public void write(Object properties) {
        com.transsion.json.JsonWriter writer = getWriter();
        PathStack pathStack = writer.getPath();

        Map map = ((Map) properties);
        try {
            WriterState writerState = getWriter().writeOpenObject();
            for (Object key : map.keySet()) {
                // A null key becomes a null path entry and later a null name, rather than failing.
                pathStack.push(key == null ? null : key.toString());
                if (writer.isIncluded(key == null ? null : key.toString(), map.get(key))) {
                    // No property info exists for map entries, so only the value steers serializer
                    // choice.
                    Serializer serializer = writer.getSerializer(null, map.get(key));
                    // 检查value是否可能被跳过序列化
                    if (!(serializer instanceof Skippable) || (!((Skippable) serializer).isSkipped())) {
                        if (writerState.needsComma()) {
                            getWriter().writeComma();
                        }
                        writerState.increment();
                        if (key != null) {
                            getWriter().writeName(key.toString());
                        } else {
                            getWriter().writeName((String) null);
                        }
                    }
                    if (key != null) {
                        writerState.setPropertyName(key.toString());
                    } else {
                        writerState.setPropertyName(null);
                    }
                    serializer.write(map.get(key));
                }
                pathStack.pop();
            }
            getWriter().writeCloseObject();
        } catch (Exception ex) {
            // The message starts with the path stack's text, locating the failing key.
            throw new com.transsion.json.JsonException(String.format("%s: Error while trying to serialize.", pathStack), ex);
        }
    }
}
