/*
 * Describes a labeled span with start, end and length values plus enabled and hidden flags; the
 * values are stored as passed, with no check that they agree.
 */
package model;

public class ItemInfo {
    /**
     * Null until setLabel is called; no constructor sets it.
     */
    public String label;
    public int start;
    public int end;
    public int length;
    /**
     * Enabled defaults to true unless the four-argument constructor says otherwise; hidden starts
     * false.
     */
    public boolean enabled = true;
    public boolean hidden = false;

    public ItemInfo(int start, int end, int length) {
        this.start = start;
        this.end = end;
        this.length = length;
    }

    public ItemInfo(int start, int end, int length,boolean enabled) {
        this.start = start;
        this.end = end;
        this.length = length;
        this.enabled = enabled;
    }

    public int getLength() {
        return length;
    }

    public int getStart() {
        return start;
    }

    public String getLabel() {
        return label;
    }

    public int getEnd() {
        return end;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
