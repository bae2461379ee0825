/*
 * Drives a pull-to-refresh header. The caller writes the pull offset into pullDistance and
 * forwards touch events here. On each move, the bound parent view's height follows the pull, and
 * the loading view and title are scaled, faded and shifted in proportion to it. Releasing at or
 * past refreshThreshold pins the header at that height, starts the loading spinner and either
 * notifies the listener or schedules an automatic collapse after 2 s. A shorter pull animates
 * straight back to baseHeight. bindView must run before touches, because the handlers use the
 * bound views without null checks.
 */
package com.transsion.widgetslib.view.damping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.transsion.widgetslib.view.OSLoadingView;

import android.util.Log;

import app.resources2.AnimRes;
import resources.anim.DimenIds;
import resources.StringIds;
import resources.anim.ViewIds;

/**
 * 阻尼刷新区域逻辑处理类
 */
public class DampingRefreshHelper {
    /**
     * Log tag used only when applyPullProgress catches an exception.
     */
    public static final String tag = "a";

    public final Context context;
    public View parentView;
    public OSLoadingView loadingView;
    public TextView titleText;

    public ValueAnimator collapseAnimator;
    public Runnable collapseRunnable;

    /**
     * Resting height of the header. applyHeight ignores any smaller height and hides the view when
     * the height equals this value.
     */
    public int baseHeight;
    /**
     * Pixel height loaded from a dimension resource. A pull this long or longer triggers a
     * refresh, and it is also the divisor for pull progress.
     */
    public int refreshThreshold;
    public int loadingViewSize;
    /**
     * Read by handleTouch but never assigned in this class, so the caller must update it before
     * each onTouchEvent.
     */
    public float pullDistance;

    /**
     * Set when a release triggers a refresh and cleared only when the collapse animation ends.
     * While it is true, onTouchEvent drops every event.
     */
    public boolean refreshing;
    public boolean collapsing;

    /**
     * Starts as 15dp and has loadingViewSize added in initDimensions, so at full pull the title
     * sits below the loading view.
     */
    public float titleTranslationMax;
    public float loadingTranslationMax;

    public OSDampingLayout.OnRefreshListener refreshListener;

    public DampingRefreshHelper(Context context) {
        this.context = context;
        initDimensions();
    }

    public final void cancelAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (refreshing || parentView == null) {
            return;
        }
        handleTouch(event);
    }

    public View getParentView() {
        return parentView;
    }

    public OSLoadingView getLoadingView() {
        return loadingView;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public final void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Within the threshold, the header follows the finger. Beyond it, the height is
                // clamped at the threshold and the text asks the user to release.
                if (pullDistance > 0) {
                    if (pullDistance <= refreshThreshold) {
                        applyHeight((int) pullDistance);
                        titleText.setText(StringIds.os_dampingl_down_pull_refresh);
                        applyPullProgress(pullDistance);
                    } else {
                        // 显示松手可刷新文案
                        titleText.setText(StringIds.os_dampingl_release_for_refresh);
                        settleAtThreshold();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL is handled like ACTION_UP. A pull exactly equal to the threshold
                // also refreshes, even though the move handler still showed the pull text.
                if (pullDistance >= refreshThreshold) {
                    refreshing = true;
                    titleText.setText(StringIds.os_dampingl_refreshing);
                    // The spinner starts 60 ms later, after settleAtThreshold below has fixed the
                    // height and progress at 1.
                    parentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setPullPercent(1.0f);
                            loadingView.startLoading();
                        }
                    }, 60);

                    // 固定位置
                    settleAtThreshold();

                    if (refreshListener == null) {
                        // 无刷新监听时，2秒后自动收起
                        if (collapseRunnable == null) {
                            // Created once and reused, so cancelPendingWork can remove the same
                            // instance from the handler.
                            collapseRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    startCollapseAnimation(refreshThreshold);
                                }
                            };
                        }
                        // The handler is present only while the view is attached, so a detached
                        // view gets no automatic collapse.
                        if (parentView.getHandler() != null) {
                            parentView.getHandler().postDelayed(collapseRunnable, 2000);
                        }
                    } else {
                        refreshListener.onRefresh();
                    }
                } else {
                    // 回弹动画关闭
                    startCollapseAnimation(pullDistance);
                }
                break;
            default:
                // do nothing
        }
    }

    public final void initDimensions() {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // On a display with density 3, these give 45px and 18px before the loading view size is
        // added to the title value.
        titleTranslationMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, displayMetrics);
        loadingTranslationMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, displayMetrics);
        refreshThreshold = resources.getDimensionPixelSize(DimenIds.os_damping_layout_loading_title);
        loadingViewSize = resources.getDimensionPixelSize(DimenIds.os_damping_layout_loading_view);
        titleTranslationMax += loadingViewSize;
    }

    public void release() {
        cancelPendingWork();
    }

    public void bindView(View view) {
        if (view == null) {
            return;
        }

        parentView = view;
        titleText = view.findViewById(ViewIds.damping_text_loading);
        // The title begins invisible at scale 0 and appears as pull progress grows.
        titleText.setScaleX(0);
        titleText.setScaleY(titleText.getScaleX());
        titleText.setAlpha(0f);

        // The pivot is set after layout, because the width is 0 until the view is measured.
        titleText.post(new Runnable() {
            @Override
            public void run() {
                titleText.setPivotX(titleText.getWidth() / 2f);
                titleText.setPivotY(0);
            }
        });

        loadingView = view.findViewById(ViewIds.os_loading_view);
        loadingView.setPivotX(loadingViewSize / 2f);
        loadingView.setPivotY(0);
        loadingView.setScaleX(0.2f);
        loadingView.setScaleY(loadingView.getScaleX());
        loadingView.setAlpha(0f);
        loadingView.setPullPercent(0);

        // Applying baseHeight hides the header, since applyHeight makes a view at exactly
        // baseHeight INVISIBLE.
        applyHeight(baseHeight);
    }

    public final void settleAtThreshold() {
        applyHeight(refreshThreshold);
        applyPullProgress(refreshThreshold);
    }

    public final void startCollapseAnimation(float endValue) {
        // Negative targets are ignored, so nothing animates.
        if (endValue < 0) {
            return;
        }

        // The animator and its listeners are built only on the first call. Later calls just reset
        // the values and restart, so listeners are never added twice.
        if (collapseAnimator == null) {
            collapseAnimator = ValueAnimator.ofFloat(0, 0);
            collapseAnimator.setDuration(300);
            collapseAnimator.setInterpolator(
                AnimationUtils.loadInterpolator(context, AnimRes.os_damping_collapse));
            collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value = animation.getAnimatedValue();
                    if (value instanceof Float) {
                        float v = (float) value;
                        applyHeight((int) v);
                        applyPullProgress(v);
                    }
                }
            });

            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    refreshing = false;
                    collapsing = false;
                    titleText.setText(StringIds.os_dampingl_refresh_finish);
                    loadingView.stopLoading();
                }
            });
        }

        // Runs from endValue down to baseHeight. For example, a release at 80px with baseHeight 0
        // animates 80 to 0 over 300 ms, updating height and progress each frame.
        collapseAnimator.setFloatValues(endValue, baseHeight);
        collapseAnimator.start();
    }

    public final void applyPullProgress(float currentHeight) {
        try {
            // Heights above the threshold leave the views as they are, since progress would exceed
            // 1.
            if (currentHeight > refreshThreshold) {
                return;
            }

            // With a threshold of 120 and a height of 60, progress is 0.5. The loading view then
            // gets scale 0.6 and alpha 0.5, and the title gets scale 0.5.
            float progress = currentHeight / refreshThreshold;

            // 加载View处理
            loadingView.setScaleX(0.2f + progress * 0.8f);
            loadingView.setScaleY(loadingView.getScaleX());
            float alpha = 0 + progress * 1f;
            loadingView.setAlpha(alpha);
            loadingView.setTranslationY(loadingTranslationMax * progress);
            loadingView.setPullPercent(progress);

            // 文本View处理
            titleText.setPivotX(titleText.getWidth() / 2f);
            titleText.setScaleX(alpha);
            titleText.setScaleY(titleText.getScaleX());
            // The title grows from the start of the pull but stays fully transparent until
            // progress passes 0.2.
            alpha = (alpha <= 0.2) ? 0 : alpha;
            titleText.setAlpha(alpha);
            titleText.setTranslationY(titleTranslationMax * progress);
        } catch (Exception e) {
            Log.e(tag, "refresh title layout error", e);
        }
    }

    public final void cancelPendingWork() {
        cancelAnimator(collapseAnimator);
        if (loadingView != null) {
            loadingView.stopLoading();
        }
        // Removes a pending automatic collapse. Otherwise it could still fire after release.
        if (parentView != null && parentView.getHandler() != null && collapseRunnable != null) {
            parentView.getHandler().removeCallbacks(collapseRunnable);
        }
    }

    public void setBaseHeight(int height) {
        if (height < 0) {
            return;
        }
        baseHeight = height;
    }

    public void setRefreshListener(OSDampingLayout.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setTitleTextColor(int color) {
        if (getTitleText() != null) {
            getTitleText().setTextColor(color);
        }
    }

    public final void applyHeight(int height) {
        if (parentView != null) {
            // Heights below baseHeight are ignored. Exactly baseHeight keeps the layout height but
            // makes the view INVISIBLE.
            if (height >= baseHeight) {
                parentView.setVisibility(height == baseHeight ? View.INVISIBLE : View.VISIBLE);
                ViewGroup.LayoutParams params = parentView.getLayoutParams();
                params.height = height;
                parentView.setLayoutParams(params);
            }
        }
    }
}
