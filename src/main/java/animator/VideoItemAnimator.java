package animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The list's item animator. With disable set, items change, move, appear and go at once: no
 * animation and no change cross-fade.
 */
public class VideoItemAnimator extends DefaultItemAnimator {

    public boolean disable;

    public VideoItemAnimator(boolean disable) {
        this.disable = disable;
        setSupportsChangeAnimations(!disable);
        if (disable) {
            setAddDuration(0);
            setRemoveDuration(0);
            setMoveDuration(0);
            setChangeDuration(0);
        }
    }
}
