/*
 * Reflection helpers that detect primitive Class types and map a primitive class to its boxed
 * wrapper.
 */
package app.reflect2;

import java.lang.reflect.Type;

public final class TypeUtils {
    /**
     * Types that are not a Class, such as parameterized or generic types, always yield false.
     */
    public static boolean isPrimitive2(Type type) {
        return type instanceof Class && ((Class<?>) type).isPrimitive();
    }

    /**
     * For example, int.class becomes Integer.class and void.class becomes Void.class. A
     * non-primitive class such as String.class comes back unchanged. Each unchecked cast fires
     * only when the class is that primitive.
     */
    public static <T> Class<T> wrapPrimitive(Class<T> clazz) {
        if (clazz == Integer.TYPE) {
            return (Class<T>) Integer.class;
        }
        if (clazz == Float.TYPE) {
            return (Class<T>) Float.class;
        }
        if (clazz == Byte.TYPE) {
            return (Class<T>) Byte.class;
        }
        if (clazz == Double.TYPE) {
            return (Class<T>) Double.class;
        }
        if (clazz == Long.TYPE) {
            return (Class<T>) Long.class;
        }
        if (clazz == Character.TYPE) {
            return (Class<T>) Character.class;
        }
        if (clazz == Boolean.TYPE) {
            return (Class<T>) Boolean.class;
        }
        if (clazz == Short.TYPE) {
            return (Class<T>) Short.class;
        }
        if (clazz == Void.TYPE) {
            return (Class<T>) Void.class;
        }
        return clazz;
    }
}
