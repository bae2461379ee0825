/*
 * All output goes into one StringBuilder. Before each value, serialize clears it along with the
 * state stack, object stack, path and visited set, so a writer is reusable on its thread but not
 * re-entrant: a nested serialize call would wipe the outer text. Opening an object or array pushes
 * a fresh WriterState and closing pops it, so serializers must pair them. getSerializer takes the
 * first type test that matches, so a String never reaches the CharSequence case, and any object
 * that is not a map, iterable or array is written as a bean. Names added with exclude persist
 * across calls.
 */
package com.transsion.json;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import serializer.ArraySerializer;
import serializer.BeanSerializer;
import serializer.BooleanSerializer;
import serializer.ClassSerializer;
import serializer.EnumSerializer;
import serializer.IterableSerializer;
import serializer.MapSerializer;
import serializer.NullSerializer;
import serializer.NumberSerializer;
import serializer.Serializer;
import serializer.StringSerializer;
import serializer.ToStringSerializer;
import serializer.WrappedSerializer;
import support.PathStack;
import support.VisitedSet;
import support.WriterState;

/**
 * Stands in for the JSON writing context of the maker's JSON library (not served by any registry).
 * One writer per thread: serialize(value) writes a value as JSON text through the serializers in
 * the serializer package, which call back here to open and close objects and arrays, write names,
 * commas and literals, and pick the serializer for each nested value by its type.
 */
public class JsonWriter {
    private static final ThreadLocal<JsonWriter> INSTANCE = new ThreadLocal<JsonWriter>() {
        @Override
        protected JsonWriter initialValue() {
            return new JsonWriter();
        }
    };

    private final StringBuilder out = new StringBuilder();
    private final Deque<WriterState> states = new ArrayDeque<>();
    private final LinkedList<Object> objectStack = new LinkedList<>();
    private final Set<String> excludedNames = new HashSet<>();
    private PathStack path = new PathStack();
    private VisitedSet visits = new VisitedSet(null);

    public static JsonWriter getInstance() {
        return INSTANCE.get();
    }

    /** Writes value as JSON and returns the text. */
    public String serialize(Object value) {
        out.setLength(0);
        states.clear();
        objectStack.clear();
        path = new PathStack();
        visits = new VisitedSet(null);
        writeValue(value);
        return out.toString();
    }

    /** Properties and map keys with this name are left out. */
    public JsonWriter exclude(String name) {
        excludedNames.add(name);
        return this;
    }

    public PathStack getPath() {
        return path;
    }

    public VisitedSet getVisits() {
        return visits;
    }

    public void setVisits(VisitedSet visits) {
        this.visits = visits;
    }

    public LinkedList<Object> getObjectStack() {
        return objectStack;
    }

    public WriterState peekState() {
        return states.peek();
    }

    public WriterState writeOpenObject() {
        out.append('{');
        WriterState state = new WriterState();
        states.push(state);
        return state;
    }

    public void writeCloseObject() {
        out.append('}');
        states.pop();
    }

    public WriterState writeOpenArray() {
        out.append('[');
        WriterState state = new WriterState();
        states.push(state);
        return state;
    }

    public void writeCloseArray() {
        out.append(']');
        states.pop();
    }

    public void writeComma() {
        out.append(',');
    }

    public void writeName(String name) {
        if (name == null) {
            out.append("null");
        } else {
            writeQuoted(name);
        }
        out.append(':');
    }

    public void write(String text) {
        out.append(text);
    }

    public void writeQuoted(String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    public void writeValue(Object value) {
        getSerializer(null, value).write(value);
    }

    public boolean isPropertyIncluded(PropertyInfo property) {
        return !excludedNames.contains(property.getName());
    }

    public boolean isIncluded(String key, Object value) {
        return !excludedNames.contains(key);
    }

    /** The serializer for value's type; property is the bean property it comes from, or null. */
    public Serializer getSerializer(PropertyInfo property, Object value) {
        Serializer serializer;
        if (value == null) {
            serializer = new NullSerializer();
        } else if (value instanceof String) {
            serializer = new StringSerializer();
        } else if (value instanceof Number) {
            serializer = new NumberSerializer();
        } else if (value instanceof Boolean) {
            serializer = new BooleanSerializer();
        } else if (value instanceof Character || value instanceof CharSequence) {
            serializer = new ToStringSerializer();
        } else if (value instanceof Class) {
            serializer = new ClassSerializer();
        } else if (value instanceof Enum) {
            serializer = new EnumSerializer();
        } else if (value instanceof Map) {
            serializer = new MapSerializer();
        } else if (value instanceof Iterable) {
            serializer = new IterableSerializer();
        } else if (value.getClass().isArray()) {
            serializer = new ArraySerializer();
        } else {
            serializer = new BeanSerializer();
        }
        return new WrappedSerializer(serializer);
    }
}
