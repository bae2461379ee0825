/*
 * Writes an object as a JSON object from the properties ClassInfo finds on its class. Each
 * included, readable property gets a serializer from the writer and, unless it reports skipped, a
 * comma and name before its value. A scoped visited-object set blocks reference cycles, and the
 * path stack tracks the property being written.
 */
package serializer;

import support.ClassInfo;
import support.PathStack;
import support.VisitedSet;
import support.WriterState;

public class BeanSerializer extends AbstractSerializer {

    @Override
    public void write(Object obj) {
        com.transsion.json.JsonWriter writer = getWriter();
        PathStack pathStack = writer.getPath();

        VisitedSet visitedSet = writer.getVisits();

        try {
            // Objects already in the visit set are not descended into again, which stops reference
            // cycles.
            if (!visitedSet.contains(obj)) {
                // 复制已访问对象集合
                writer.setVisits(new VisitedSet(visitedSet));
                // 访问对象
                writer.getVisits().add(obj);
                ClassInfo classInfo = ClassInfo.analyze(getObjectClass(obj));
                WriterState writerState = writer.writeOpenObject();
                for (com.transsion.json.PropertyInfo property : classInfo != null ? classInfo.getProperties() : null) {
                    // 设置PathStack的访问路径
                    pathStack.push(property.getName());
                    // The pop below runs even for excluded or unreadable properties, keeping the
                    // path stack balanced.
                    if (writer.isPropertyIncluded(property) && property.isReadable()) {
                        // 获取字段的值
                        Object propertyValue = property.getValue(obj);
                        // 已经访问过的对象不重复访问
                        if (!writer.getVisits().contains(propertyValue)) {
                            Serializer serializer = writer.getSerializer(property, propertyValue);
                            // 检查value是否可能被跳过序列化
                            if (!(serializer instanceof Skippable) || (!((Skippable) serializer).isSkipped())) {
                                if (writerState.needsComma()) {
                                    writer.writeComma();
                                }
                                writerState.increment();
                                writer.writeName(property.getJsonName());
                            }
                            // The name is recorded and write is called even when the name and
                            // comma were left out for a skipped serializer.
                            writerState.setPropertyName(property.getJsonName());
                            // 写入值
                            serializer.write(propertyValue);
                        }
                    }
                    // 回退PathStack的访问路径
                    pathStack.pop();
                }
                writer.writeCloseObject();

                // Restores the set that was current before this object, dropping the copy that
                // included it.
                writer.setVisits((VisitedSet) writer.getVisits().getParent());
            } else {
                // An already-visited object writes nothing and only marks the innermost writer
                // state as skipped.
                WriterState writerState = getWriter().peekState();
                if (writerState != null) {
                    writerState.markSkipped();
                }
            }

        } catch (InstantiationException e) {
            // Reflection failures abort serialization instead of leaving incomplete output.
            writer.setVisits(visitedSet);
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            writer.setVisits(visitedSet);
            throw new RuntimeException(e);
        }
    }

    /**
     * Hook for the class that ClassInfo analyzes; returns the runtime class.
     */
    public Class getObjectClass(Object obj) {
        return obj.getClass();
    }
}
