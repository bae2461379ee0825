package app.listeners;

import androidx.annotation.NonNull;

/**
 * A callback for formatting a float value into a string.
 */
public interface ValueFormatter {
    /**
     * Formats the value into a string.
     *
     * @param value the value of the slider
     * @return the formatted value
     */
    @NonNull
    String format(float value);
}
