/*
 * Declares a deprecated source of an instance ID string that must not be null.
 */
package app.firebase;

import androidx.annotation.NonNull;

@Deprecated
public interface InstanceIdSource {
    @NonNull
    String getId();
}
