package app.listeners;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * A callback for changes to the value of a slider.
 *
 * @param <S> the type of the slider
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ValueChangeListener<S> {
  /**
   * Called when the value of a slider has changed.
   *
   * @param slider the changed slider
   * @param value the new value of the slider
   * @param fromUser whether the change was caused by user actions
   */
  void onValueChanged(@NonNull S slider, float value, boolean fromUser);
}
