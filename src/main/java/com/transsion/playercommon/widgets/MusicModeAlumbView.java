/*
 * A compact album view with a spinning disc, a looping Lottie placeholder and a cover loaded from
 * a MediaItem, plus a default logo hidden when a cover loads and shown when loading fails.
 * initView inflates the small layout, starts the 30-second infinite rotation and the Lottie loop,
 * and registers a screen-type callback on a BaseActivity host that re-slides the disc. Attaching
 * resumes the rotation, while detaching pauses it and removes that callback. setPause,
 * setVisibility and screen-type changes all move the disc by slideDistance along X, or along Y on
 * a fold screen.
 */
package com.transsion.playercommon.widgets;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.util3.ScreenTypeUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.imageview.ShapeableImageView;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;
import com.transsion.widgets.CustomLottieAnimationView;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import java.io.File;

import com.bumptech.glide.Glide;

import com.bumptech.glide.signature.ObjectKey;

public class MusicModeAlumbView extends FrameLayout {

    public CircleImageView circleImage;
    public ShapeableImageView albumImage;
    public CustomLottieAnimationView defAlbumView;
    public ObjectAnimator rotationAnimator;
    public int slideDistance;
    /**
     * Set on every setPause call; setVisibility reads it to decide whether to replay the slide.
     */
    public boolean paused = false;
    public View defLogo;

    public MusicModeAlumbView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MusicModeAlumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicModeAlumbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int dpToPx(Context context) {
        // The slide distance is fixed at 66 dp, converted to pixels for the current display.
        return DensityUtil.dpToPx(context, 66.0F);
    }

    @SuppressLint("ResourceType")
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        circleImage = findViewById(IdRes2.circleView);
        albumImage = findViewById(IdRes2.siv_album);
        defAlbumView = findViewById(IdRes2.def_album);
        defLogo = findViewById(IdRes2.def_logo);
        slideDistance = dpToPx(context);

        int screenTypeSlideSize =  DensityUtil.dpToPx(context, 12.0F);
        int albumContentSpace = DensityUtil.dpToPx(context, 2.0F);
        int defContentSpace = DensityUtil.dpToPx(context, 12.0F);
        rotationAnimator = ObjectAnimator.ofFloat(circleImage, "rotation", 0f, 360f);
        rotationAnimator.setDuration(30000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();
        // Lottie loads data.json from assets and resolves its images under the "json/" asset
        // folder, then loops the animation indefinitely.
        defAlbumView.setImageAssetsFolder("json" + File.separator);
        defAlbumView.setAnimation("data.json");
        defAlbumView.loop(true);
        defAlbumView.playAnimation();
        registerScreenTypeListener();
    }

    public final boolean isRtlLayout() {
        return ScreenTypeUtils.isFoldScreen(getContext());
    }

    public int getLayoutId() {
        return LayoutRes2.music_photo_view_layout_small;
    }

    public final void registerScreenTypeListener() {
        // The fixed key ties this registration to its removal in onDetachedFromWindow. Hosts that
        // are not a BaseActivity never receive screen-type updates.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).addScreenTypeCallback("MusicModeAlumbView", screenType -> slideForScreenType(screenType));
        }
    }

    /**
     * The screen type passed in is ignored, and only the fold-screen check picks the direction. On
     * a fold screen the offset moves from X to Y; otherwise it moves from Y to X. Both runs take
     * 150 ms and end with the disc at -slideDistance on the current axis.
     */
    private void slideForScreenType(BaseConstant.SCREEN_TYPE it) {
        if (isRtlLayout()) {
            PropertyValuesHolder verticalSlide = PropertyValuesHolder.ofFloat("translationY", 0, -slideDistance);
            PropertyValuesHolder horizontalSlide = PropertyValuesHolder.ofFloat("translationX", -slideDistance, 0);
            ObjectAnimator.ofPropertyValuesHolder(circleImage, horizontalSlide, verticalSlide).setDuration(150).start();
        } else {
            PropertyValuesHolder verticalSlide = PropertyValuesHolder.ofFloat("translationY", -slideDistance, 0);
            PropertyValuesHolder horizontalSlide = PropertyValuesHolder.ofFloat("translationX", 0, -slideDistance);
            ObjectAnimator.ofPropertyValuesHolder(circleImage, horizontalSlide, verticalSlide).setDuration(150).start();
        }
    }

    public void slideOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(circleImage, isRtlLayout() ? "translationY" : "translationX", 0, -slideDistance);
        animator.setDuration(250);
        animator.start();
    }

    public void slideIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(circleImage, isRtlLayout() ? "translationY" : "translationX", -slideDistance, 0);
        animator.setDuration(250);
        animator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // resume has no effect unless the animator was paused, as onDetachedFromWindow does.
        rotationAnimator.resume();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pausing rather than cancelling keeps the current angle, so reattaching continues the
        // spin from where it stopped.
        rotationAnimator.pause();
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).removeScreenTypeCallback("MusicModeAlumbView");
        }
    }

    public void setCoverImg(MediaItem item) {
        // Only Activity contexts load a cover; with any other context the call does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(() -> loadCover(item));
        }
    }

    private void loadCover(MediaItem item) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // The application context gives Glide an application-scoped request; the finishing
                // and destroyed check above is what skips dead activities.
                Glide.with(getContext().getApplicationContext())
                        .asBitmap()
                        .load(item.getUri())
                        .placeholder(DrawableRes2.def_music_cover)
                        .error(DrawableRes2.def_music_cover)
                        .signature(new ObjectKey(item.dateModified))
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                defLogo.setVisibility(View.GONE);
                                // Returning false lets Glide go on to set the bitmap on
                                // albumImage; likewise, in onLoadFailed it lets Glide show the
                                // error drawable.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                defLogo.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(albumImage);
            }
        }
    }

    public void setPause(boolean pause) {
        // No change check is made, so every call replays a slide: true runs slideIn back to 0, and
        // false runs slideOut to -slideDistance.
        this.paused = pause;
        if (paused) {
            slideIn();
        } else {
            slideOut();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible while not paused replays slideOut from 0, so the disc returns to its
        // offset position.
        if (visibility == View.VISIBLE && !paused) {
            slideOut();
        }
    }
}
