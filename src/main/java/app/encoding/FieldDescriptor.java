/*
 * Pairs a field name with annotations keyed by their annotation type. of gives an empty attribute
 * map, while the Builder collects annotations and build copies them into an unmodifiable map, so
 * later addAttribute calls leave built descriptors unchanged. Equality and hashing use both name
 * and attributes.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes a named field together with its annotation attributes.
 */
public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> attributes;

    /**
     * Creates a {@link Builder}.
     */
    @NonNull
    public static Builder builder(@NonNull String name) {
        return new Builder(name);
    }

    /**
     * FieldDescriptor with no extra attributes.
     */
    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    /**
     * Name of this field.
     */
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Returns the attribute stored for the given annotation type, or null if there is none.
     */
    @Nullable
    public <T extends Annotation> T getAttribute(@NonNull Class<T> protoAnnotationClass) {
        // Unchecked cast: it holds when entries are keyed by annotationType, as addAttribute does;
        // types with no entry give null.
        return (T) attributes.get(protoAnnotationClass);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }

        FieldDescriptor that = (FieldDescriptor) o;
        return this.name.equals(that.name) && this.attributes.equals(that.attributes);
    }

    @Override
    public int hashCode() {
        // Mixes name and attribute hashes, so descriptors equal by equals hash alike.
        return 31 * name.hashCode() + attributes.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only attribute values under the label properties, not their type keys.
        return "FieldDescriptor{"
             + "name=" + name + ", properties=" + attributes.values()
             + "}";
    }

    public FieldDescriptor(String name, Map<Class<?>, Object> attributes) {
        this.name = name;
        // The map is stored as passed, with no copy; build and of supply unmodifiable maps.
        this.attributes = attributes;
    }

    /** Builder for {@link FieldDescriptor} */
    public static final class Builder {
        public final String name;
        /**
         * Stays null until the first addAttribute, so a builder with no attributes builds with the
         * empty map.
         */
        public Map<Class<?>, Object> attributes = null;

        public Builder(String name) {
            this.name = name;
        }

        @NonNull
        public FieldDescriptor build() {
            return new FieldDescriptor(
                    name,
                    attributes == null
                            ? Collections.emptyMap()
                            : Collections.unmodifiableMap(new HashMap<>(attributes)));
        }

        @NonNull
        public <T extends Annotation> Builder addAttribute(@NonNull T annotation) {
            if (attributes == null) {
                attributes = new HashMap<>();
            }
            // Keyed by annotationType, so adding a second annotation of the same type replaces the
            // first.
            attributes.put(annotation.annotationType(), annotation);
            return this;
        }
    }
}
