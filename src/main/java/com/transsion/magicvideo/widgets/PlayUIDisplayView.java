/*
 * Fades a player control panel in and out, and keeps the panel's state in view tags rather than
 * fields, so the static helpers work on any View. fadeIn and fadeOut each cancel the animator
 * stored on the view, record status 2 (shown) or 1 (hidden), and animate alpha over 250 ms. Each
 * then schedules a FadeRunnable with the same delay, which settles the final alpha or visibility
 * and notifies a target that implements VisibilityListener. On a single tap this view finds the
 * panel in its parent, fades it in and tells it about the interaction.
 */
package com.transsion.magicvideo.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import app.res.AppHolder;
import app.resources3.ViewIds;

/**
 * 播放器 UI 面板的淡入淡出显示控制。
 */
public class PlayUIDisplayView extends TouchWindowLayout {
    /**
     * Cached result of the parent lookup in getPlayUIView; it stays null until a lookup finds a
     * view with the panel id.
     */
    public View playPanel;

    public PlayUIDisplayView(Context context) {
        super(context);
    }

    public PlayUIDisplayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayUIDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public static int getStatus(View view) {
        return getPanelStatus(view);
    }

    /**
     * Runs once the 250 ms fade has had time to finish, and settles the view by the status tag at
     * that moment, not the status at posting time.
     */
    public static class FadeRunnable implements Runnable {
        public View mTarget;

        public FadeRunnable(View mTarget) {
            this.mTarget = mTarget;
        }

        @Override
        public void run() {
            // Status 2 means a fade-in came last, so alpha is snapped to 1; otherwise the panel
            // goes GONE and stops taking space and touches.
            boolean displayed = getStatus(mTarget) == 2;
            if (displayed) {
                mTarget.setAlpha(1.0f);
            } else {
                mTarget.setVisibility(View.GONE);
            }
            mTarget.setTag(ViewIds.play_ui_panel_runnable, null);
            View view = mTarget;
            // A target implementing VisibilityListener, such as PlayerViewController, learns the
            // final state only here, after the delay, not when the fade starts.
            if (view instanceof VisibilityListener) {
                ((VisibilityListener) view).onVisibilityChanged(displayed);
            }
        }
    }

    /**
     * Keeps at most one pending settle step per view: the previous FadeRunnable is read from the
     * tag and removed from the handler before a new one is stored and posted. A fadeIn issued
     * during a fadeOut therefore cancels the pending GONE.
     */
    public static void scheduleStatusReset(View view) {
        Runnable runnable = (Runnable) view.getTag(ViewIds.play_ui_panel_runnable);
        if (runnable != null) {
            AppHolder.getHandler().removeCallbacks(runnable);
        }
        runnable = new FadeRunnable(view);
        view.setTag(ViewIds.play_ui_panel_runnable, runnable);
        AppHolder.getHandler().postDelayed(runnable, 250);
    }

    // 面板状态：1 为隐藏，2 为显示
    public static int getPanelStatus(View view) {
        // A null view, or a view that was never faded, reports hidden.
        if (view == null) {
            return 1;
        }
        Integer status = (Integer) view.getTag(ViewIds.play_ui_panel_status);
        return status == null ? 1 : status.intValue();
    }

    public static void fadeOut(View view) {
        if (view == null) {
            return;
        }
        // Cancelling the running animator first stops an unfinished fade-in from still pushing
        // alpha up during this fade-out.
        ValueAnimator animator = (ValueAnimator) view.getTag(ViewIds.play_ui_panel_animator);
        if (animator != null) {
            animator.cancel();
        }
        // Status is set before the animation starts, so isPanelShown returns false from this call
        // on.
        view.setTag(ViewIds.play_ui_panel_status, Integer.valueOf(1));
        // Starts from the current alpha, so a fade-out that interrupts a fade-in at alpha 0.6 runs
        // from 0.6 to 0 without a jump.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(view.getAlpha(), 0f);
        fadeOutAnimator.setDuration(250);
        fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        view.setTag(ViewIds.play_ui_panel_animator, fadeOutAnimator);
        fadeOutAnimator.start();
        scheduleStatusReset(view);
    }

    public static boolean isPanelShown(View view) {
        if (view == null) {
            return false;
        }
        return getPanelStatus(view) == 2;
    }

    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        ValueAnimator animator = (ValueAnimator) view.getTag(ViewIds.play_ui_panel_animator);
        if (animator != null) {
            animator.cancel();
        }
        ValueAnimator fadeInAnimator;
        // A visible view continues from its current alpha, e.g. 0.3 in the middle of a fade-out
        // becomes 0.3 to 1; a hidden or gone view is made visible at alpha 0 and animated from 0
        // to 1.
        if (view.getVisibility() == View.VISIBLE) {
            fadeInAnimator = ValueAnimator.ofFloat(view.getAlpha(), 1f);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
        }
        fadeInAnimator.setDuration(250);
        fadeInAnimator.setInterpolator(new DecelerateInterpolator());
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        view.setTag(ViewIds.play_ui_panel_animator, fadeInAnimator);
        fadeInAnimator.start();
        view.setTag(ViewIds.play_ui_panel_status, Integer.valueOf(2));
        scheduleStatusReset(view);
    }

    /**
     * Resolves the panel lazily by id among the parent's descendants; it returns null when the
     * parent is not a ViewGroup or has no match, and fadeIn then does nothing.
     */
    private View getPlayUIView() {
        if (playPanel == null) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                playPanel = ((ViewGroup) parent).findViewById(ViewIds.play_ui_panel);
            }
        }
        return playPanel;
    }

    /**
     * With an unlock listener set, the fade is skipped but the panel is still told of the
     * interaction; under forceHideUI the method returns before either happens.
     */
    public void showDisplayUI() {
        if (unlockListener == null) {
            if (forceHideUI) {
                Log.w("TouchWindowLayout", "can't showDisplayUI inForceHideUIState");
                return;
            }
            fadeIn(getPlayUIView());
        }
        // Uses the cached field, so only a panel already resolved by getPlayUIView is notified;
        // PlayerViewController responds by restarting its auto-hide timer.
        if (playPanel instanceof UiInteractionListener) {
            ((UiInteractionListener) playPanel).onInteraction();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onTouchStateChanged(int state) {
        super.onTouchStateChanged(state);
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        super.onSingleTap(e);
        if (unlockListener != null) {
            unlockListener.onUnlock();
        } else {
            // Queued on AppHolder's handler rather than run inside this tap callback.
            AppHolder.getHandler().post(this::showDisplayUI);
        }
    }

    public interface UiInteractionListener {
        void onInteraction();
    }
}
