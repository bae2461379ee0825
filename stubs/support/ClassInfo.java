/*
 * Builds each class's property list once by reflection, taking getters first and then the public
 * instance fields whose names no getter already has, and keeps that list per class in a concurrent
 * map.
 */
package support;

import com.transsion.json.PropertyInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the bean analyzer of the maker's JSON library (not served by any registry): the
 * readable properties of a class, from its public no-argument getters (getX, isX) and its public
 * instance fields, in name order. Results are kept per class.
 */
public class ClassInfo {
    private static final Map<Class<?>, ClassInfo> CACHE = new ConcurrentHashMap<>();

    private final List<PropertyInfo> properties;

    private ClassInfo(List<PropertyInfo> properties) {
        this.properties = properties;
    }

    public static ClassInfo analyze(Class<?> clazz) {
        ClassInfo info = CACHE.get(clazz);
        if (info == null) {
            Map<String, Method> getters = new TreeMap<>();
            for (Method method : clazz.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                        || method.getReturnType() == void.class) {
                    continue;
                }
                String name = method.getName();
                String property = null;
                if (name.startsWith("get") && name.length() > 3) {
                    property = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                    property = name.substring(2);
                }
                if (property != null) {
                    getters.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), method);
                }
            }
            Map<String, PropertyInfo> byName = new TreeMap<>();
            for (Map.Entry<String, Method> entry : getters.entrySet()) {
                byName.put(entry.getKey(), new PropertyInfo(entry.getKey(), entry.getValue(), null));
            }
            for (Field field : clazz.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !byName.containsKey(field.getName())) {
                    byName.put(field.getName(), new PropertyInfo(field.getName(), null, field));
                }
            }
            info = new ClassInfo(new ArrayList<>(byName.values()));
            CACHE.put(clazz, info);
        }
        return info;
    }

    public List<PropertyInfo> getProperties() {
        return properties;
    }
}
