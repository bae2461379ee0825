/*
 * Writes numbers with toString, except NaN and infinite Double or Float values, which JSON cannot
 * express and become null; 1.5 stays 1.5.
 */
package serializer;

public class NumberSerializer extends AbstractSerializer {
    @Override
    public void write(Object value) {
        if (value instanceof Double && (Double.isInfinite((Double) value) || Double.isNaN((Double) value))) {
            getWriter().write("null");
        } else if (value instanceof Float && (Float.isInfinite((Float) value) || Float.isNaN((Float) value))) {
            getWriter().write("null");
        } else {
            getWriter().write(value.toString());
        }
    }
}
