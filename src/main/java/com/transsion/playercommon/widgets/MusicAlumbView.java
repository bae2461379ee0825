/*
 * Shows an album cover beside a disc image that spins continuously and slides aside by a fixed
 * distance when playback is paused. initView inflates the layout, finds the disc and cover views,
 * starts a 30-second infinite linear rotation, and subscribes to the host activity's lifecycle so
 * the spin pauses, resumes and cancels with it. setPause and restoreSlide move the disc by
 * slideDistance along X, or along Y when isRtlLayout reports a fold screen. Covers arrive as a URL
 * loaded through Glide, a Bitmap or a Drawable, and each is applied on the UI thread.
 */
package com.transsion.playercommon.widgets;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.util3.ScreenTypeUtils;

import com.google.android.material.imageview.ShapeableImageView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.transsion.utils.DensityUtil;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MusicAlumbView extends FrameLayout {

    public CircleImageView circleImage;
    public ShapeableImageView albumImage;
    public ObjectAnimator rotationAnimator;
    /**
     * This static value is shared by every instance, and changing it affects only views created
     * afterwards; 66 dp becomes 198 px at density 3.
     */
    public static int defaultSizeDp = 66;
    /**
     * This is the slide offset in pixels, computed once in initView from defaultSizeDp.
     */
    public int slideDistance;
    /**
     * Holds the last value passed to setPause and starts false, so an initial setPause(false) does
     * nothing.
     */
    public boolean paused;

    public MusicAlumbView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MusicAlumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicAlumbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int dpToPx(Context context) {
        return DensityUtil.dpToPx(context, defaultSizeDp);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        circleImage = findViewById(IdRes2.circleView);
        albumImage = findViewById(IdRes2.siv_album);
        slideDistance = dpToPx(context);
        // Rotating 0 to 360 degrees over 30000 ms, linear and restarting, gives a steady 12
        // degrees per second with no visible jump at each wrap.
        rotationAnimator = ObjectAnimator.ofFloat(circleImage, "rotation", 0f, 360f);
        rotationAnimator.setDuration(30000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();
        // The context must be an RxAppCompatActivity; any other context throws ClassCastException
        // during construction.
        RxAppCompatActivity activity = (RxAppCompatActivity) context;
        activity.lifecycle().subscribe(activityEvent -> onLifecycleEvent(activityEvent));
    }

    /**
     * The state checks keep pause and resume calls to the states where they apply. DESTROY cancels
     * the infinite animator so it stops for good.
     */
    private void onLifecycleEvent(ActivityEvent it) throws Exception {
        switch (it) {
            case RESUME:
                if (rotationAnimator.isPaused()) {
                    rotationAnimator.resume();
                }
                break;
            case PAUSE:
                if (rotationAnimator.isRunning()) {
                    rotationAnimator.pause();
                }
                break;
            case DESTROY:
                if (null != rotationAnimator) {
                    rotationAnimator.cancel();
                }
                break;
            default:
                break;
        }
    }

    public int getLayoutId() {
        return LayoutRes2.music_photo_view_layout;
    }

    /**
     * Only the fold-screen check decides this, and it selects Y instead of X as the slide axis.
     */
    public final boolean isRtlLayout() {
        return ScreenTypeUtils.isFoldScreen(getContext());
    }

    /**
     * When paused, this moves the disc over 150 ms from its offset on one axis to the same offset
     * on the other. On a fold screen the offset ends on Y, via slideInAlternate; otherwise it ends
     * on X, via slideOutAlternate. Nothing happens when the view is not paused.
     */
    public void restoreSlide() {
        if (paused) {
            if (isRtlLayout()) {
                slideInAlternate();
            } else {
                slideOutAlternate();
            }
        }
    }

    public void slideOut() {
        // The animation always starts from 0, so a slide already in progress is overridden from
        // that point rather than continued.
        ObjectAnimator animator = ObjectAnimator.ofFloat(circleImage, isRtlLayout() ? "translationY" : "translationX", 0, -slideDistance);
        animator.setDuration(250);
        animator.start();
    }

    public void slideOutAlternate() {
        PropertyValuesHolder verticalSlide = PropertyValuesHolder.ofFloat("translationY", -slideDistance, 0);
        PropertyValuesHolder horizontalSlide = PropertyValuesHolder.ofFloat("translationX", 0, -slideDistance);
        ObjectAnimator.ofPropertyValuesHolder(circleImage, horizontalSlide, verticalSlide).setDuration(150).start();
    }

    public void slideIn() {
        // This reverses slideOut, moving the disc from -slideDistance back to 0 over 250 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(circleImage, isRtlLayout() ? "translationY" : "translationX", -slideDistance, 0);
        animator.setDuration(250);
        animator.start();
    }

    public void slideInAlternate() {
        PropertyValuesHolder verticalSlide = PropertyValuesHolder.ofFloat("translationY", 0, -slideDistance);
        PropertyValuesHolder horizontalSlide = PropertyValuesHolder.ofFloat("translationX", -slideDistance, 0);
        ObjectAnimator.ofPropertyValuesHolder(circleImage, horizontalSlide, verticalSlide).setDuration(150).start();
    }

    public void setCoverImg(String coverUrl) {
        ((Activity) getContext()).runOnUiThread(() -> loadCoverUrl(coverUrl));
    }

    private void loadCoverUrl(String coverUrl) {
        // The load is skipped when the activity is finishing or destroyed, since Glide throws when
        // given a destroyed activity.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Glide.with(getContext()).load(coverUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(DrawableRes2.def_music_cover)
                        .error(DrawableRes2.def_music_cover)
                        .dontAnimate()
                        .into(albumImage);
                // coverUrl must be non-null here, because endsWith throws on null; a ".gif" suffix
                // selects an animated GIF load.
                if (coverUrl.endsWith(".gif")) {
                    Glide.with(getContext()).asGif().load(coverUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(DrawableRes2.def_music_cover)
                            .error(DrawableRes2.def_music_cover)
                            .into(albumImage);
                } else {
                    Glide.with(getContext()).load(coverUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(DrawableRes2.def_music_cover)
                            .error(DrawableRes2.def_music_cover)
                            .dontAnimate()
                            .into(albumImage);
                }
            }
        }
    }

    public void setDefCoverImg(Drawable def) {
        albumImage.post(() -> applyDefaultDrawable(def));
    }

    public void setPause(boolean pause) {
        // Animating only on a real change keeps repeated calls from restarting the slide.
        if (paused != pause) {
            this.paused = pause;
            if (paused) {
                slideOut();
            } else {
                slideIn();
            }
        }
    }

    public void setCoverImg(Bitmap cover) {
        // Both tasks run in posting order on the view's queue, so the scaled copy replaces the
        // plain bitmap.
        albumImage.post(() -> applyCoverBitmap(cover));
        albumImage.post(() -> applyScaledCover(cover));
    }

    private void applyScaledCover(Bitmap cover) {
        if (cover != null) {
            try {
                // createScaledBitmap throws when the width or height is 0, for example before
                // layout; the error is logged and the unscaled bitmap from the first task stays
                // shown.
                Bitmap bitmap = Bitmap.createScaledBitmap(cover, albumImage.getWidth(), albumImage.getHeight(), false);
                albumImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                Log.e("MusicAlumbView", "setCoverImg " + e);
            }
        }
    }

    private void applyDefaultDrawable(Drawable def) {
        albumImage.setImageDrawable(def);
    }

    private void applyCoverBitmap(Bitmap cover) {
        albumImage.setImageBitmap(cover);
    }
}
