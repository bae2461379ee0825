package support;

/**
 * Stands in for the state of one open JSON object or array in the maker's JSON library (not
 * served by any registry): how many entries it has so far, the name of the current one, and
 * whether a value in it was skipped.
 */
public class WriterState {
    private int count;
    private String propertyName;
    private boolean skipped;

    /** A comma goes before every entry but the first. */
    public boolean needsComma() {
        return count > 0;
    }

    public void increment() {
        count++;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void markSkipped() {
        skipped = true;
    }

    public boolean isSkipped() {
        return skipped;
    }
}
