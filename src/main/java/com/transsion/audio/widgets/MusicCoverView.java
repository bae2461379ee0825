/*
 * Shows rotating circular cover art over a full-size MagicWaveView: init stacks the wave view and
 * a centred 200 dp cover, then starts an endless linear 30-second rotation. isPaused records the
 * requested state, so a restart after a new cover or a reattach comes back paused when it should.
 * setPause pauses or resumes the wave and the rotation together, and wave data goes straight to
 * the wave view.
 */
package com.transsion.audio.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.audio.widgets.musicwaveview.MagicWaveView;
import com.transsion.playercommon.widgets.CircleImageView;
import com.transsion.utils.DensityUtil;

import app.resources2.DrawableIds;

public class MusicCoverView extends FrameLayout {
    public MagicWaveView waveView;
    public CircleImageView coverImageView;
    public ObjectAnimator rotateAnimator;
    /**
     * Last value passed to setPause; restarts and reattachment read it to reapply the pause.
     */
    public boolean isPaused = false;

    public MusicCoverView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MusicCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ResourceType")
    public final void init(Context context) {
        // 添加MagicWaveView作为背景
        waveView = new MagicWaveView(context);
        LayoutParams waveParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(waveView, waveParams);

        // 添加封面ImageView，居中显示并旋转
        coverImageView = new CircleImageView(context);
        // Shows the default cover until setCoverImg supplies one.
        coverImageView.setImageDrawable(getResources().getDrawable(DrawableIds.def_music_cover, context.getTheme()));
        int coverSize = DensityUtil.dpToPx(context, 200);
        LayoutParams coverParams = new LayoutParams(
                coverSize,
                coverSize
        );
        coverParams.gravity = Gravity.CENTER;
        addView(coverImageView, coverParams);

        // 创建旋转动画
        rotateAnimator = ObjectAnimator.ofFloat(coverImageView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(30000); // 30秒转一圈
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator()); // 使用线性插值器保持均匀转速
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();

        // 设置背景透明
        setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * 重启旋转动画
     */
    public final void restartRotation() {
        // end() jumps to the final angle, and start() then begins again at 0 degrees, so each new
        // cover starts upright; setPause then reapplies the saved pause state.
        rotateAnimator.end();
        rotateAnimator.start();
        setPause(isPaused);
    }

    public CircleImageView getCircleImageView() {
        return coverImageView;
    }

    public MagicWaveView getWaveView() {
        return waveView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 在View脱离窗口时取消动画
        rotateAnimator.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新附加到窗口时恢复旋转动画
        if (!rotateAnimator.isStarted()) {
            // Cancelling on detach leaves the animator not started, so it restarts from 0 here and
            // is paused again if the last setPause call asked for that.
            rotateAnimator.start();
            if (isPaused) {
                rotateAnimator.pause();
            }
        }
    }


    /**
     * 设置封面图片
     */
    public void setCoverImg(Drawable drawable) {
        coverImageView.setImageDrawable(drawable);
        restartRotation(); // 重新启动旋转动画
    }

    /**
     * 设置封面图片
     */
    public void setCoverImg(Bitmap drawable) {
        coverImageView.setImageBitmap(drawable);
        restartRotation(); // 重新启动旋转动画
    }

    /**
     * 暂停或恢复动画
     */
    public void setPause(boolean pause) {
        // Stored first so restartRotation and reattachment can reapply it.
        isPaused = pause;
        if(pause){
            waveView.pause();
            rotateAnimator.pause();
        }
        else {
            // 恢复动画
            waveView.resume();
            rotateAnimator.resume();
        }
    }

    /**
     * 设置波形数据
     */
    public void setWaveData(byte[] data) {
        waveView.setWaveData(data);
    }
}
