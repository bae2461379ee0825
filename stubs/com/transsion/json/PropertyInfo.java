package com.transsion.json;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands in for a bean property of the maker's JSON library (not served by any registry): one
 * named value of an object, read through its getter or, without one, its public field.
 */
public class PropertyInfo {
    private final String name;
    private final Method getter;
    private final Field field;

    public PropertyInfo(String name, Method getter, Field field) {
        this.name = name;
        this.getter = getter;
        this.field = field;
    }

    public String getName() {
        return name;
    }

    /** The name written to JSON. */
    public String getJsonName() {
        return name;
    }

    public boolean isReadable() {
        return getter != null || field != null;
    }

    public Object getValue(Object obj) throws InstantiationException, IllegalAccessException {
        if (getter != null) {
            try {
                return getter.invoke(obj);
            } catch (InvocationTargetException e) {
                throw new JsonException("Error while reading property " + name, e.getCause());
            }
        }
        return field.get(obj);
    }
}
