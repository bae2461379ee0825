package media.video;

/**
 * One row of a video settings radio list: either a plain text, or a value (a timer in minutes)
 * that the radio button formats itself.
 */
public class RadioItem {

    public String text;
    public float value;
    public boolean hasValue;

    public RadioItem(String text) {
        this.text = text;
    }

    public RadioItem(float value) {
        this.value = value;
        this.hasValue = true;
    }

    public boolean hasValue() {
        return hasValue;
    }

    public float getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
