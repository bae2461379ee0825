/*
 * Hosts the SurfaceView inflated from the layout and measures itself to the video's aspect ratio.
 * surfaceCallback keeps surfaceHolder and surfaceReady in step with the surface's lifetime and
 * forwards each event to an optional SurfaceListener. setVideoUri hands a source to the duration
 * tracker and to player, then prepares the player with this view as its listener, so player must
 * be assigned before that call. Size reports arrive in onVideoSizeChanged, which updates
 * aspectRatio and requests layout so onMeasure can apply the current resizeMode.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import media.video.VideoDurationLoader;
import app.util.VideoPlayerUtils;
import app.video.play.VideoPlayer;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

public class VideoPlayerMediaView extends FrameLayout implements VideoPlayer.Listener {
    public int videoHeight;
    public int videoWidth;
    public VideoPlayer player;
    /**
     * Video width divided by height. It stays 0 until onVideoSizeChanged sees non-zero dimensions
     * while a surface exists, and onMeasure collapses the view until it is positive.
     */
    public float aspectRatio;
    public VideoDurationLoader durationTracker = new VideoDurationLoader();
    public SurfaceListener surfaceListener;
    /**
     * Mode 0 fits the video inside the available box. Mode 4 keeps the box's longer side and
     * derives the other from the ratio. Any other value leaves the measured size as given.
     */
    public int resizeMode = 0;
    public SurfaceView displaySurfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * True from surfaceCreated until the next size report or surfaceDestroyed.
     */
    public boolean surfaceReady;
    public SurfaceView subtitleSurfaceView;

    public VideoPlayerMediaView(Context context) {
        this(context, null, 0);
    }

    public VideoPlayerMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.lan_surface_view, this, true);
        displaySurfaceView = findViewById(ViewIds.lan_display_view);
        displaySurfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * A positive duration first makes the tracker call ensureDuration. With 0, as getFixDuration
     * passes, it only reads the tracker's stored value.
     */
    public long fetchDuration(long duration) {
        if (duration > 0) {
            durationTracker.ensureDuration();
        }
        return durationTracker.getDuration();
    }

    public long getFixDuration() {
        return fetchDuration(0);
    }

    /**
     * Runs when the size differs from the stored one or when the surface has just been created. It
     * clears surfaceReady so a later report of the same size is ignored. The aspect ratio is
     * recomputed only with both dimensions non-zero and a holder present; otherwise the previous
     * ratio is kept.
     */
    public void onVideoSizeChanged(int width, int height) {
        if (surfaceReady || (videoWidth != width) || videoHeight != height) {
            surfaceReady = false;
            Log.v("VideoPlayerMediaView", "onVideoSizeChanged, width = " + width + ", height = " + height
                    + ",mVideoWidth=" + videoWidth + ",mVideoHeight=" + videoHeight + ",mSurfaceHolder:" + surfaceHolder);
            videoWidth = width;
            videoHeight = height;
            if (width != 0 && height != 0 && surfaceHolder != null) {
                aspectRatio = videoWidth / ((float) videoHeight);
            }
            requestLayout();
        }
    }

    /**
     * Assigned as a field initializer, which runs before the constructor body, so it is already
     * set when initView registers it.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.v("VideoPlayerMediaView", "surfaceCreated(" + holder + ")");
            surfaceReady = true;
            surfaceHolder = holder;
            if (surfaceListener != null) {
                surfaceListener.onSurfaceCreated(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.v("VideoPlayerMediaView", "surfaceChanged(" + holder + ",width:" + width + ",height:" + height + ")");
            if (surfaceListener != null) {
                surfaceListener.onSurfaceChanged(holder, format, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The listener is told before surfaceHolder is cleared, so getHolder still returns the
            // holder during that callback.
            if (surfaceListener != null) {
                surfaceListener.onSurfaceDestroyed(holder);
            }
            Log.v("VideoPlayerMediaView", "surfaceDestroyed(" + holder + ")");
            surfaceHolder = null;
            surfaceReady = false;
        }
    };

    /**
     * A null uri is ignored. The error tag is cleared and the tracker and player both get the uri.
     * The seek happens only after prepareMedia and only for a positive position.
     */
    public void setVideoUri(PlayerViewController controller, Uri uri, long mediaCurrentPositionRelative) {
        if (uri == null) {
            return;
        }
        VideoPlayerUtils.startPlayback(this);
        setTag(ViewIds.play_media_source_error, null);
        durationTracker.setSource(getContext(), uri);
        player.setDataSource(uri);
        prepareMedia(uri);
        if (mediaCurrentPositionRelative > 0) {
            VideoPlayerUtils.seekPlayer(this, mediaCurrentPositionRelative);
        }
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {

    }

    /**
     * Registers this view as the player's listener before prepare, so callbacks from preparation
     * reach it.
     */
    public final void prepareMedia(Uri source) {
        if (null == source) {
            return;
        }
        player.setListener(this);
        player.prepare();
    }

    public SurfaceHolder getHolder() {
        return surfaceHolder;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * Until a positive ratio and size are known, the view is measured at most 1 by 1 pixel. In
     * mode 0, specialRatio above 0 means the video is wider than the box. For a 1000x2000 box and
     * aspect 2.0, specialRatio is 2.0 / 0.5 - 1 = 3, so height becomes 1000 / 2 = 500 and the
     * result is 1000x500. Mode 4 with the same portrait box makes width 2.0 * 2000 = 4000 with
     * height 2000; a square box is left as is.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(1, MeasureSpec.AT_MOST));
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float widthHeightRatio = (widthSize / (float) (heightSize));
        float specialRatio = (aspectRatio / widthHeightRatio) - 1;
        switch (resizeMode) {
            case 0:
                if (aspectRatio != 0) {
                    if (specialRatio > 0) {
                        heightSize = Math.round(widthSize / aspectRatio);
                    } else {
                        widthSize = Math.round(heightSize * aspectRatio);
                    }
                }
                break;
            case 4:
                if (widthHeightRatio < 1 && aspectRatio > 0) {
                    widthSize = Math.round(aspectRatio * heightSize);
                } else if (widthHeightRatio > 1 && aspectRatio > 0) {
                    heightSize = Math.round(widthSize * (1 / aspectRatio));
                }
                break;
            default:
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
    }

    public void setDisplaySurfaceView(boolean show) {
        if (displaySurfaceView != null) {
            displaySurfaceView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * requestLayout makes onMeasure reapply the new mode to the current size.
     */
    public void setResizeMode(int mode) {
        Log.i("VideoPlayerMediaView", "setResizeMode " + mode);
        resizeMode = mode;
        requestLayout();
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setSubtitleEnable(boolean enable) {
        subtitleSurfaceView.setVisibility(enable ? VISIBLE : GONE);
    }

    public SurfaceView getSubtitleSurfaceView() {
        return subtitleSurfaceView;
    }

    public interface VideoPlayerListener {
    }

    public interface SurfaceListener {
        default void onSurfaceCreated(SurfaceHolder holder) {
        }

        default void onSurfaceDestroyed(SurfaceHolder holder) {
        }

        default void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    public void setSurfaceListener(SurfaceListener listener) {
        this.surfaceListener = listener;
    }

    public void setVideoDurationListener(VideoDurationLoader.DurationListener listener) {
        this.durationTracker.setListener(listener);
    }

}
