/*
 * Pressing a mapped key on a bound view reports it once, when the key is released, and leaves
 * unmapped keys to the view. bind installs a listener that turns each key code into a type with
 * getKeyType and drops type 0.
 */
package keyevent;

import android.view.KeyEvent;
import android.view.View;

/**
 * Hands the keys released on a view to a listener as a key type: 1 right (next), 2 left
 * (previous), 3 up (open), 4 escape (close), 5 enter.
 */
public class KeyListenerBinder {

    public interface OnKeyTypeListener {
        void onKeyType(int keyType);
    }

    public static void bind(View view, OnKeyTypeListener listener) {
        view.setOnKeyListener((v, keyCode, event) -> {
            int keyType = getKeyType(keyCode);
            // Type 0 means an unmapped key; returning false leaves the event to the view's default
            // handling.
            if (keyType == 0) {
                return false;
            }
            // Press and repeat events of mapped keys are consumed as well, so the view never acts
            // on them, but only the release calls the listener.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                listener.onKeyType(keyType);
            }
            return true;
        });
    }

    public static int getKeyType(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 1;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 2;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 3;
            case KeyEvent.KEYCODE_ESCAPE:
                return 4;
            case KeyEvent.KEYCODE_ENTER:
            // Enter and the D-pad centre both give type 5.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return 5;
            default:
                return 0;
        }
    }
}
