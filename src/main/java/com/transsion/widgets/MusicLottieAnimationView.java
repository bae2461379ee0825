/*
 * A Lottie view whose playback follows one play state shared by every instance through the static
 * isPlaying flag. On attach or when shown it registers with EventDispatcher under id 11; an event
 * on that id sets isPlaying from its first argument and re-applies it, so each listening view
 * resumes when the flag is true and the view is visible, and pauses otherwise. Visibility changes
 * pause on hide and resume on show only while isPlaying holds.
 */
package com.transsion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import app.common.EventDispatcher;

import app.res4.Attrs;

public class MusicLottieAnimationView extends LottieAnimationView implements EventDispatcher.EventListener {
    public static boolean isPlaying = false;

    public MusicLottieAnimationView(Context context) {
        super(context);
    }

    public MusicLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onDelayedRefresh() {
        refreshPlayState();
    }

    @Override
    public void onEvent(int what, Object... args) {
        // args[0] must be a Boolean; a missing, null or other-typed first argument throws here.
        isPlaying = (Boolean) args[0];
        refreshPlayState();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        TypedValue colorSelect = new TypedValue();

        getContext().getTheme().resolveAttribute(Attrs.os_platform_basic_color, colorSelect, true);

        registerSyncListener();

        // Posting defers the first refresh to a later pass of the view's message queue instead of
        // running it during attachment.
        post(this::onDelayedRefresh);
    }

    @Override
    public void onDetachedFromWindow() {
        EventDispatcher.getInstance().unregisterListener(this, 11);
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            registerSyncListener();
            if (isPlaying) {
                resumeAnimation();
            }
        } else {
            pauseAnimation();
        }
    }

    public final void registerSyncListener() {
        EventDispatcher.getInstance().registerListener(this, 11);
    }

    public final void refreshPlayState() {
        if (isPlaying && getVisibility() == VISIBLE) {
            resumeAnimation();
        } else {
            pauseAnimation();
        }
    }
}
