/*
 * Mutable int box whose public value field starts at 0.
 */
package app.holder;

public final class IntHolder {
    public int value;

    public IntHolder() {
    }
}
