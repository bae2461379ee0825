package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Firebase Analytics logger API.
 *
 */
public interface EventLogger {
    /**
     * Send an event.
     *
     * @param origin origin of the event
     * @param name event name
     * @param params event-specific parameter bundle
     */
    void logEvent(@NonNull String origin, @NonNull String name,
                  @Nullable Bundle params);

    /**
     * Set a user property.
     *
     * @param origin origin of the property
     * @param name user property name.
     * @param value value for the named property.
     */
    void setUserProperty(@NonNull String origin, @NonNull String name, @NonNull Object value);
}
