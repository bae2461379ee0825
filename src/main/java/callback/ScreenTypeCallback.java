package callback;

import com.transsion.utils.BaseConstant.SCREEN_TYPE;

/**
 * Told by BaseActivity when the screen type (folded, open portrait, open landscape) changes.
 */
public interface ScreenTypeCallback {
    void onScreenTypeChanged(SCREEN_TYPE screenType);
}
