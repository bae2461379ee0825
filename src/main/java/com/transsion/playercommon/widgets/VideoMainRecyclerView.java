/*
 * A RecyclerView that sends each touch sequence to a single child, reports touches as not consumed
 * while its adapter is empty, and lets callers choose a VideoItemAnimator by a flag.
 */
package com.transsion.playercommon.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import animator.VideoItemAnimator;

public class VideoMainRecyclerView extends RecyclerView {

    public VideoMainRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoMainRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMotionEventSplittingEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean isScroll = super.onTouchEvent(e);
        // super still handles the event first; with zero items, returning false lets ancestors
        // handle the touch.
        if (getAdapter() != null && getAdapter().getItemCount() == 0) {
            isScroll = false;
        }
        return isScroll;
    }

    public void setRecyclerItemAnimator(boolean disable) {
        // A new animator is created and installed on every call.
        VideoItemAnimator animator = new VideoItemAnimator(disable);
        setItemAnimator(animator);
    }
}
