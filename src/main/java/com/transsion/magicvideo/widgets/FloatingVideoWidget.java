/*
 * Shows video playback in a small floating overlay window with its own controls, driven by the
 * shared VideoPlayManager. The SurfaceView hands its holder to the player, and a main-thread poll
 * refreshes the seek bar every 500 ms. One finger drags the window by shifting layoutParams.x/y,
 * and two fingers pinch-resize it at a fixed aspect ratio, clamped to min and max sizes chosen by
 * updateVideoRate from the video's ratio. layoutParams is set only by initLayoutParams, so it must
 * run before show(), moveBy or resizeToVideo can affect the window. A tap toggles the controls,
 * which hide again 3 seconds after the last touch.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.magicvideo.activities.VideoPlayerActivityInner;
import com.transsion.magicvideo.services.VideosService;
import com.transsion.utils.DensityUtil;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FeatureUtils;
import app.common.ImageViewUtils;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.util3.ThemeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.video.play.VideoPlayManager;

/**
 * Acts as the click listener for its five control buttons and holds all drag, pinch and sizing
 * state in public fields.
 */
public class FloatingVideoWidget extends ConstraintLayout implements View.OnClickListener{
    private static final String TAG = "FloatingVideoWidget";

    /**
     * Raw-pixel distance between one move event and the previous one that marks the gesture as a
     * drag for analytics; smaller moves still move the window.
     */
    private static final int TRIGGER_DIS = 20;

    /**
     * A last pinch step with a ratio above this is reported as "zoomout" when the finger lifts.
     */
    private static final double OUT_SCALE_THRESHOLD = 1.05;

    /**
     * A last pinch step with a ratio below this is reported as "zoomin"; ratios between the two
     * thresholds report nothing.
     */
    private static final double IN_SCALE_THRESHOLD = 0.95;

    /**
     * Delay in milliseconds before shown controls hide themselves.
     */
    private static final long AUTO_MISS = 3000;

    public WindowManager.LayoutParams layoutParams;
    public SurfaceView surfaceView;
    public ImageView previousView;
    public ImageView playPauseView;
    public ImageView nextView;
    public ImageView closeView;
    public ImageView fullScreenView;
    public int playState;
    public SeekBar seekBar;
    public Context context;
    /**
     * -1 means not yet known; updateVideoRate replaces it with one of five fixed ratios, and it is
     * the width-to-height ratio every resize keeps.
     */
    public float widthHeightRate = -1f;
    public VideoPlayManager playManager;
    public SurfaceHolder surfaceHolder;
    public VideosService videosService;
    public TouchMode touchMode = TouchMode.NONE;

    /**
     * Size at the start of a pinch, updated after each step to the requested (unclamped) size that
     * the next step scales from.
     */
    public int currentWidth;
    public int currentHeight;

    /**
     * Distance between the first two pointers when the last scale step was applied.
     */
    public float lastDistance;
    public Group controlGroup;
    public Group playControlGroup;
    public  View blackCover;
    /**
     * Window width relative to minWidth, rounded to hundredths and recorded only while pinching;
     * resizeToVideo reuses it so a new video keeps the same zoom.
     */
    public float scaleRate = 1;

    /**
     * -1 means no scale step happened in the current gesture; otherwise it holds the ratio of the
     * last step, not the total zoom.
     */
    public float scaleFactor = -1f;
    public String zoomEvent;
    public String dragEvent;
    /**
     * Static, so every instance shares it; init and updateVideoRate overwrite it.
     */
    public static int minWidth;
    public static int minHeight;
    public int maxWidth;
    public int maxHeight;
    public int videoWidth;
    public int videoHeight;
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    public int screenHeightDp;
    public int lastX;
    public int lastY;
    public int moveX;
    public int moveY;
    public WindowManager windowManager;
    public GestureDetector gestureDetector;
    public int orientation;
    /**
     * Main-thread handler used for the tap-driven hide timer; the other timers go through
     * ThreadUtils' main handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run calls updateProgress(true), which posts this runnable again, so once started the
     * seek bar refreshes every 500 ms until dismiss removes it.
     */
    public Runnable progressRunnable = () -> {
        updateProgress(true);
    };

    /**
     * SCALE is a two-finger pinch, MOVING a one-finger drag, NONE no active gesture.
     */
    public enum TouchMode {
        SCALE, MOVING, NONE
    }

    public FloatingVideoWidget(Context context) {
        super(context);
        init(context);
    }

    /**
     * updateVideoRate must run first because initLayoutParams reads the min and max sizes it sets.
     */
    public FloatingVideoWidget(Context context, int width, int height) {
        super(context);
        init(context);
        updateVideoRate(width, height);
        initLayoutParams(width * 1.0f / height);
    }

    public FloatingVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingVideoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void setControlGroupVisibility(boolean show) {
        if (controlGroup != null)
            controlGroup.setVisibility(show ? View.VISIBLE : View.GONE);
        if (playControlGroup != null)
            playControlGroup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Posted on either handler depending on the caller, so dispatchTouchEvent removes it from
     * both.
     */
    public Runnable hideControlRunnable = new Runnable() {
        @Override
        public void run() {
            setControlGroupVisibility(false);
        }
    };

    /**
     * While widthHeightRate still holds the negative sentinel, derives it from the current size
     * and caches it.
     */
    private float getRate() {
        if (Float.compare(widthHeightRate, 0) == -1) {
            widthHeightRate = currentWidth * 1.0f / currentHeight;
        }
        return widthHeightRate;
    }

    /**
     * Inflates the layout into this view, wires the buttons, binds the surface to the player and
     * starts the progress poll; must run before any other method because every view field is set
     * here.
     */
    public void init(Context context) {
        ThemeUtils.setIndependentTheme(context);
        this.context = context;
        playManager = VideoPlayManager.getInstance();
        View inflate = View.inflate(context, LayoutIds.floating_video_widget_copy, this);
        blackCover = inflate.findViewById(ViewIds.black_cover);
        fullScreenView = (ImageView) inflate.findViewById(ViewIds.video_detail_full_screen);
        closeView = (ImageView) inflate.findViewById(ViewIds.iv_video_play_close);
        nextView = (ImageView) inflate.findViewById(ViewIds.iv_video_play_next);
        playPauseView = (ImageView) inflate.findViewById(ViewIds.iv_video_play_pause);
        previousView = (ImageView) inflate.findViewById(ViewIds.iv_video_play_previous);
        surfaceView = (SurfaceView) inflate.findViewById(ViewIds.player_surface_view);
        seekBar = (SeekBar) inflate.findViewById(ViewIds.seekbar_bottom);

        Configuration configuration = getResources().getConfiguration();
        screenHeightDp = configuration.screenHeightDp;
        controlGroup = inflate.findViewById(ViewIds.control_group);
        playControlGroup = inflate.findViewById(ViewIds.play_control_group);
        fullScreenView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        previousView.setOnClickListener(this);
        // The player draws only while a surface exists; created passes the holder with true, and
        // destroyed passes either the holder or null with false, depending on
        // FeatureUtils.isNotOsChannel.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated ");
                surfaceHolder = holder;
                playManager.setDisplay(surfaceHolder, true);

            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed ");
                surfaceHolder = holder;
                if (FeatureUtils.isNotOsChannel) {
                    playManager.setDisplay(holder, false);
                } else {
                    playManager.setDisplay(null, false);
                }
            }
        });
        // Only a confirmed single tap is handled, which the detector reports after the double-tap
        // timeout, so a drag or pinch does not toggle the controls.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(TAG, "onSingleTapConfirmed " + MotionEvent.actionToString(e.getAction()));
                toggleControls();
                return true;
            }
        });
        // Default minimum of 144x108 dp, used until updateVideoRate chooses a bucket.
        minWidth = DensityUtil.dpToPx(getContext(), 144);
        minHeight = DensityUtil.dpToPx(getContext(), 108);
        DensityUtil.dpToPx(getContext(), 6);
        // Starts the 500 ms poll as soon as the view is built, before it is shown.
        updateProgress(true);
        // Controls start hidden, and the seek bar is disabled so it only displays progress.
        setControlGroupVisibility(false);
        seekBar.setEnabled(false);
    }

    /**
     * Visibility is read from controlGroup alone, and both groups are set to its opposite; any
     * pending hide is cancelled, and a new 3 s hide is scheduled only when the controls were just
     * shown.
     */
    public final void toggleControls() {
        boolean cushionShow = controlGroup.getVisibility() == View.VISIBLE;
        Log.d(TAG, "delayMissControl " + cushionShow);
        setControlGroupVisibility(!cushionShow);
        handler.removeCallbacks(hideControlRunnable);
        if (!cushionShow) {
            handler.postDelayed(hideControlRunnable, AUTO_MISS);
        }
    }

    /**
     * Restarts the 3 s hide timer on ThreadUtils' main handler, so each call pushes the hide back.
     */
    public final void delayHideControls() {
        ThreadUtils.getMainHandler().removeCallbacks(hideControlRunnable);
        ThreadUtils.getMainHandler().postDelayed(hideControlRunnable, AUTO_MISS);
    }

    /**
     * Places the window at minWidth x minHeight near the bottom-right corner. Because the params
     * use top-left gravity, x = screenWidth - width - 10dp and y = screenHeight - height - margin,
     * where the margin is 40dp in portrait and 10dp in landscape. Example: screenWidth 1080, width
     * 492 and 30 px of margin give x = 558.
     */
    public final void initLayoutParams(float aspectRatio) {
        orientation = context.getResources().getConfiguration().orientation;
        updateScreenSize();

        int paddingleft;
        int paddingtop;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int initWidth = maxWidth / 2;
            int initHeight = (int) (initWidth / widthHeightRate);
            if (initHeight > maxWidth / 2) {
                initHeight = maxWidth / 2;
            }

            paddingleft = DensityUtil.dpToPx(getContext(), 10);
            paddingtop = DensityUtil.dpToPx(getContext(), 40);
        } else {
            int initHeight = maxHeight / 2;
            int initWidth = (int) (initHeight * widthHeightRate);
            if (initWidth > maxHeight / 2) {
                initWidth = maxHeight / 2;
            }
            paddingleft = DensityUtil.dpToPx(getContext(), 10);
            paddingtop = DensityUtil.dpToPx(getContext(), 10);
        }

        // The starting size is the minimum for the current ratio bucket.
        int width = minWidth;
        int height = minHeight;


        // Converts the right and bottom margins into offsets from the top-left corner.
        paddingleft = screenWidth - width - paddingleft;
        paddingtop = screenHeight - height - paddingtop;

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams(width, height, paddingleft, paddingtop);

        }

    /**
     * Adds the window with the params prepared by initLayoutParams and restarts the progress poll.
     */
    public void show() {
        addToWindow(layoutParams);
        updateProgress(true);
    }

    /**
     * addView adds this view as a new overlay window; the WindowManager is fetched lazily if
     * initLayoutParams did not run.
     */
    public final void addToWindow(WindowManager.LayoutParams params) {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        windowManager.addView(this, params);
    }

    public void attachService(VideosService service) {
        videosService = service;
    }

    /**
     * Uses TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE below it. Not focusable keeps key
     * input with the app underneath, not touch modal lets touches outside the window reach other
     * windows, and watch outside touch delivers ACTION_OUTSIDE. Top-left gravity makes x and y
     * plain offsets from the top-left corner, which moveBy and resetSizePosition rely on.
     */
    public WindowManager.LayoutParams createLayoutParams(int width, int height, int paddingLeft, int paddingTop) {
        WindowManager.LayoutParams layoutParams;
        Log.d(TAG, "createLayoutParams" + " width:" + width + ",height:" + height + ",paddingleft:" + paddingLeft + ",paddingtop:" + paddingTop);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = paddingLeft;
        layoutParams.y = paddingTop;
        layoutParams.setTitle(getResources().getString(StringResources.video));
        return layoutParams;
    }

    /**
     * Stops the progress poll, hides the surface and removes the window; removeView throws
     * IllegalArgumentException when the view is not attached, and ignoring it lets dismiss run
     * more than once.
     */
    public void dismiss() {
        ThreadUtils.getMainHandler().removeCallbacks(progressRunnable);
        surfaceView.setVisibility(GONE);
        try {
            windowManager.removeView(this);
        } catch (IllegalArgumentException ignored) {

        }
    }

    /**
     * The cover is shown only when FeatureUtils.isNotOsChannel is false.
     */
    public void showBlackCover() {
        if (!FeatureUtils.isNotOsChannel) {
            blackCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sees every touch before the children and the pinch logic do. The first finger down cancels
     * the pending hide on both handlers, so the controls stay while touched. The last finger up or
     * a cancel restarts the 3 s timer. Pointer-down and pointer-up events carry other action
     * codes, so they fall through untouched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getPointerCount() == 1) {
                    handler.removeCallbacks(hideControlRunnable);
                    ThreadUtils.getMainHandler().removeCallbacks(hideControlRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getPointerCount() == 1) {
                    delayHideControls();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes the gesture from the child buttons only when a second finger lands, and passes that
     * event straight to onTouchEvent so the pinch starts from this event; other events go to the
     * children first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN && ev.getPointerCount() == 2) {
            return onTouchEvent(ev);
        }
        return false;
    }

    /**
     * Schedules the first auto-hide once the window is added.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        delayHideControls();
    }

    /**
     * The gesture detector is fed only outside scaling, so a pinch cannot count as a tap. When it
     * returns true, the event skips drag and scale handling and false is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.touchMode != TouchMode.SCALE) {
            if (gestureDetector.onTouchEvent(event)) return false;
        }
        // Combining getAction with getActionMasked yields the masked action, so the pointer index
        // bits in pointer up and down are ignored.
        switch (event.getAction() & event.getActionMasked()) {
            // A new gesture starts as a drag from the raw touch point and clears the analytics
            // state from the last gesture; it falls through, but with one pointer the count check
            // below does nothing.
            case MotionEvent.ACTION_DOWN:
                this.lastX = (int) event.getRawX();
                this.lastY = (int) event.getRawY();
                this.touchMode = TouchMode.MOVING;
                zoomEvent = "";
                dragEvent = "";
                scaleFactor = -1f;
                // fall through: a second pointer starts scaling
            case MotionEvent.ACTION_POINTER_DOWN:
                // On the second finger, records the distance from pointer 0 to pointer 1 and the
                // current size as the base of the pinch, and hides the controls.
                if (event.getPointerCount() == 2) {
                    this.lastDistance = getDistance(event.getRawX(), event.getRawY(), getPointerRawX(event, 1), getPointerRawY(event, 1));
                    this.currentWidth = getWidth();
                    this.currentHeight = getHeight();
                    this.touchMode = TouchMode.SCALE;

                    setControlGroupVisibility(false);
                }
                break;
            // The pointer count still includes the finger being lifted. With 3, two remain and
            // scaling goes on. With 2, one remains and the drag restarts from the remaining finger
            // so the window does not jump. With 1, the gesture ends.
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = (((event.getAction()) & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                if (event.getPointerCount() == 3) {
                    this.touchMode = TouchMode.SCALE;
                } else if (event.getPointerCount() == 2) {
                    this.lastX = (int)getPointerRawX(event, pointerIndex == 0 ? 1 : 0);
                    this.lastY = (int)getPointerRawY(event, pointerIndex == 0 ? 1 : 0);
                    this.touchMode = TouchMode.MOVING;
                } else {
                    this.touchMode = TouchMode.NONE;
                }
                break;
            // Example of a drag: the finger moves from raw x 500 to 525, the 25 px step reaches
            // TRIGGER_DIS and marks the drag, and the window's x grows by 25.
            case MotionEvent.ACTION_MOVE:
                int point_count = event.getPointerCount();
                if (point_count == 1) {
                    moveX = (int) event.getRawX();
                    moveY = (int) event.getRawY();
                    if (Math.abs(moveX - lastX) >= TRIGGER_DIS || Math.abs(moveY - lastY) >= TRIGGER_DIS) {
                        dragEvent = "draft";
                    }
                    moveBy(moveX - lastX, moveY - lastY);
                    lastX = moveX;
                    lastY = moveY;
                } else if (point_count >= 2 && this.touchMode == TouchMode.SCALE){
                    float distance = getDistance(event.getRawX(), event.getRawY(), getPointerRawX(event, 1), getPointerRawY(event, 1));
                    if (Math.abs(distance - this.lastDistance) <= 2.) {
                        break;
                    }
                    float scale = distance / this.lastDistance;
                    scaleFactor = scale;
                    int height = (int) (this.currentHeight * scale);
                    int width = (int) (height * this.widthHeightRate);
                    resetSizePosition(width, height, true);
                    this.lastDistance = distance;
                    this.currentWidth = width;
                    this.currentHeight = height;
                }
                break;
            // Reports drag and zoom analytics once per gesture, when the last finger lifts.
            case MotionEvent.ACTION_UP:
                reportGestureEvents();
                break;
        }
        return true;
    }

    /**
     * Turns the last scale step into zoomout or zoomin through the thresholds. Example: a factor
     * of 1.1 gives "zoomout" and 1.0 gives nothing. A drag marked during the same gesture is
     * reported as well.
     */
    public final void reportGestureEvents() {
        if (scaleFactor != -1) {
            if (scaleFactor > OUT_SCALE_THRESHOLD) {
                zoomEvent = "zoomout";
            } else if (scaleFactor < IN_SCALE_THRESHOLD) {
                zoomEvent = "zoomin";
            }
        }
        if ("draft".equals(dragEvent)) {
            AnalyticsReporter.reportInnerClick("draft");
        }
        if ("zoomin".equals(zoomEvent)) {
            AnalyticsReporter.reportInnerClick("zoomin");
        } else if ("zoomout".equals(zoomEvent)) {
            AnalyticsReporter.reportInnerClick("zoomout");
        }
    }

    /**
     * Close shuts the service down and tells it the widget closed. Full screen flags the current
     * play data as coming from background play, opens the inner player and tells the service the
     * widget was dismissed. Both do nothing until attachService is called.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.iv_video_play_close) {
            if (videosService != null) {
                videosService.shutdown();
                videosService.onWidgetClosed();
                AnalyticsReporter.reportInnerClick("off");
            }
        } else if (view.getId() == ViewIds.video_detail_full_screen) {

            if (videosService != null) {
                PlayVideoData info = playManager.getPlayVideoData();
                info.fromBackgroundPlay = true;
                VideoPlayerActivityInner.startPlayer(context, info);
                videosService.onWidgetDismissed();
                AnalyticsReporter.reportInnerClick("return");
            }
        } else if (view.getId() == ViewIds.iv_video_play_next){
            playManager.playNext();
            AnalyticsReporter.reportInnerClick("next");
        } else if (view.getId() == ViewIds.iv_video_play_pause){
            // The label is taken before toggling, so it names the action performed: a playing
            // video reports "pause".
            String paramStr = "";
            if (playManager.isPlaying()) {
                paramStr = "pause";
            } else {
                paramStr = "play";
            }
            playManager.togglePlayPause();
            AnalyticsReporter.reportInnerClick(paramStr);
        } else if (view.getId() == ViewIds.iv_video_play_previous){
            playManager.playPrevious();
            AnalyticsReporter.reportInnerClick("pre");
        }
    }

    /**
     * getRawX describes pointer 0, so the raw x of pointer i is its local x plus pointer 0's
     * raw-to-local offset. Example: getX(0) 100, getRawX 600 and getX(1) 250 give 750. Throws when
     * the pointer index is beyond the count.
     */
    public final float getPointerRawX(MotionEvent event, int pointIndex) {
        if (event.getPointerCount() < pointIndex + 1) {
            throw new IllegalArgumentException("pointIndex is invalid");
        }
        return event.getX(pointIndex) + event.getRawX() - event.getX();
    }

    /**
     * Same offset method as getPointerRawX, applied to y.
     */
    public final float getPointerRawY(MotionEvent event, int pointIndex) {
        if (event.getPointerCount() < pointIndex + 1) {
            throw new IllegalArgumentException("pointIndex is invalid");
        }
        return event.getY(pointIndex) + event.getRawY() - event.getY();
    }

    /**
     * Euclidean distance between two points, used as the pinch span.
     */
    public final float getDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Moves the window by the delta without limits; resetSizePosition is where x and y are pulled
     * back on screen. Does nothing before initLayoutParams.
     */
    public final void moveBy(int deltaX, int deltaY) {
        if (this.layoutParams != null) {
            int newX = layoutParams.x + deltaX;
            int newY = layoutParams.y + deltaY;
            layoutParams.x = newX;
            layoutParams.y = newY;
            applyLayoutParams(layoutParams);
        }
    }

    /**
     * updateViewLayout works only while the view is attached to the window manager.
     */
    public final void applyLayoutParams(WindowManager.LayoutParams params) {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        windowManager.updateViewLayout(this, params);
    }

    /**
     * Clamps width to minWidth..maxWidth and recomputes height from the ratio, then clamps height
     * to minHeight..maxHeight and recomputes width. When both limits conflict, the height pass
     * decides. The result is then capped to the screen, and x and y are moved so the right and
     * bottom edges stay on screen.
     */
    public final void resetSizePosition(int width, int height, boolean isScaleMode) {
        if (width > maxWidth) {
            width = maxWidth;
            height = (int)(maxWidth / widthHeightRate);
        } else if (width < minWidth) {
            width = minWidth;
            height = (int)(minWidth / widthHeightRate);
        }
        if (height > maxHeight) {
            height = maxHeight;
            width = (int)(maxHeight * widthHeightRate);
        } else if (height < minHeight) {
            height = minHeight;
            width = (int)(minHeight * widthHeightRate);
        }
        // Integer percent of minWidth, so a width of 738 with minWidth 492 gives 73800 / 492 = 150
        // and scaleRate 1.5; the minWidth check avoids dividing by zero.
        if (isScaleMode && minWidth != 0) {
            scaleRate = (float) (Math.round(width * 100 / minWidth) / 100.0);
            Log.d(TAG, "resetSizePosition mScaleRate:" + scaleRate);
        }
        if (width >= screenWidth) {
            width = screenWidth;
        }
        if (height >= screenHeight) {
            height = screenHeight;
        }
        // These checks use the new width and height, before the new size is applied.
        if (layoutParams.x > screenWidth - width) {
            layoutParams.x = screenWidth - width;
        }
        if (layoutParams.y > screenHeight - height) {
            layoutParams.y = screenHeight - height;
        }

        updateWindowSize(width, height);
    }

    /**
     * Shows the surface again after a switch of item, pairing with onStartChangedPlayItem; applies
     * only when the flag is set and the API level is above 30.
     */
    public void onChangedPlayItem(MediaItem mediaItem) {
        if (FeatureUtils.isNotOsChannel && Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes the screen size only when screenHeightDp changes; unlike onConfigurationChanged
     * it leaves the window size and position alone.
     */
    public void updateConfig(Configuration newConfig) {
        Log.d(TAG, "updateConfig " + this.screenHeightDp + "," + newConfig.screenHeightDp + "," + newConfig.orientation);
        if (this.screenHeightDp != newConfig.screenHeightDp) {
            this.screenHeightDp = newConfig.screenHeightDp;
            updateScreenSize();
        }
    }

    /**
     * Stores the state that updateSeekBar checks, but picks the icon from isPlaying rather than
     * from the state.
     */
    public void onPlayStateChanged(int playState) {
        this.playState = playState;
        updatePlayPauseIcon(playManager.isPlaying());
    }

    /**
     * After a configuration change such as a rotation, re-clamps the current size and position to
     * the new screen bounds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged " + this.screenHeightDp + "," + newConfig.screenHeightDp + "," + newConfig.orientation);
        if (this.screenHeightDp != newConfig.screenHeightDp) {
            this.screenHeightDp = newConfig.screenHeightDp;
            updateScreenSize();
        }
        resetSizePosition(getWidth(), getHeight(), false);
    }

    /**
     * Covers the old frame with black and hides the surface while the item changes, under the same
     * flag and API check as onChangedPlayItem; onVideoSizeChanged removes the cover.
     */
    public void onStartChangedPlayItem(MediaItem mediaItem) {
        Log.d(TAG, "onStartChangedPlayItem start ");
        if (FeatureUtils.isNotOsChannel && Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            blackCover.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(GONE);
        }
    }

    /**
     * The new video size is known here, so the cover is removed and the window takes the new
     * ratio.
     */
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        Log.d(TAG, "onVideoSizeChanged width:" + videoWidth + ",height:" + videoHeight);
        blackCover.setVisibility(View.GONE);
        resizeToVideo(videoWidth, videoHeight);
    }

    /**
     * screenHeight excludes the status bar, so the bottom clamp in resetSizePosition uses the
     * height below it.
     */
    public final void updateScreenSize() {
        statusBarHeight = DensityUtil.getStatusBarHeight(getContext());
        screenWidth = DensityUtil.getScreenWidth(getContext());
        screenHeight = DensityUtil.getScreenHeight(getContext()) - statusBarHeight;
        Log.d(TAG, "updateScreenSize screenW:" + screenWidth + ",screenH:" + screenHeight + ",statusBarHeight:" + statusBarHeight);
    }

    /**
     * Ignored before initLayoutParams and for a zero dimension, which would divide by zero in
     * updateVideoRate. It keeps the zoom level: with scaleRate 1.5 and minWidth 492, the target
     * width is 738 before clamping.
     */
    public final void resizeToVideo(int width, int height) {
        if (layoutParams == null) {
            return;
        }
        if (width == 0 || height == 0) {
            return;
        }
        updateVideoRate(width, height);
        resetSizePosition((int)(minWidth * scaleRate), (int)(minHeight * scaleRate), false);
    }

    /**
     * Returns early when the size is unchanged, so a repeated report does not reset the bucket.
     */
    public final void updateVideoRate(int videoWidth, int videoHeight) {
        if (this.videoWidth == videoWidth && this.videoHeight == videoHeight) {
            return;
        }
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        // Integer division, then hundredths. Example: 1920x1080 gives 192000 / 1080 = 177, so
        // 1.77, the last bucket with min 164x92 dp and max 328x184 dp. 720x1280 gives 56, so 0.56,
        // the tallest bucket. The window ratio snaps to the bucket's fixed value, not the exact
        // one.
        float origin_rate = (float) (Math.round(videoWidth * 100 / videoHeight) / 100.0);
        if (origin_rate <= 0.66) {
            widthHeightRate = (int) Math.round(56*1.0f)/100f;
            minWidth = DensityUtil.dpToPx(getContext(), 164);
            minHeight = DensityUtil.dpToPx(getContext(), 291);
            maxWidth = DensityUtil.dpToPx(getContext(), 218);
            maxHeight = DensityUtil.dpToPx(getContext(), 388);
        } else if (origin_rate > 0.66 && origin_rate <= 0.85) {
            widthHeightRate = (int) Math.round(75*1.0f)/100f;
            minWidth = DensityUtil.dpToPx(getContext(), 164);
            minHeight = DensityUtil.dpToPx(getContext(), 218);
            maxWidth = DensityUtil.dpToPx(getContext(), 218);
            maxHeight = DensityUtil.dpToPx(getContext(), 291);
        } else if (origin_rate > 0.85 && origin_rate <= 1.1) {
            widthHeightRate = 1f;
            minWidth = minHeight = DensityUtil.dpToPx(getContext(), 164);
            maxWidth = maxHeight = DensityUtil.dpToPx(getContext(), 218);
        } else if (origin_rate > 1.1 && origin_rate <= 1.5) {
            widthHeightRate = (int) Math.round(133*1.0f)/100f;
            minWidth = DensityUtil.dpToPx(getContext(), 164);
            minHeight = DensityUtil.dpToPx(getContext(), 123);
            maxWidth = DensityUtil.dpToPx(getContext(), 328);
            maxHeight = DensityUtil.dpToPx(getContext(), 246);
        } else {
            widthHeightRate = (int) Math.round(177*1.0f)/100f;
            minWidth = DensityUtil.dpToPx(getContext(), 164);
            minHeight = DensityUtil.dpToPx(getContext(), 92);
            maxWidth = DensityUtil.dpToPx(getContext(), 328);
            maxHeight = DensityUtil.dpToPx(getContext(), 184);
        }
        Log.d(TAG, "updateVideoRate origin_rate:" + origin_rate + ",w_h_rate:" + widthHeightRate + ",min_size_w:" + minWidth + ",min_size_h:" + minHeight + ",max_size_w:" + maxWidth + ",max_size_h:" + maxHeight);
    }

    /**
     * Ignores zero dimensions and sends params to the window only when the size changed, so x and
     * y set by the caller reach the window only along with a size change.
     */
    public final void updateWindowSize(int w, int h) {
        if (w == 0 || h == 0)
            return;
        if (layoutParams != null && (layoutParams.width != w || layoutParams.height != h)) {
            layoutParams.width = w;
            layoutParams.height = h;
            applyLayoutParams(layoutParams);
        }
    }

    /**
     * Reads duration and position from the player. When next is true, it replaces any pending
     * progress post with one 500 ms later; this runs in finally, so the poll continues even if the
     * player throws. A duration of 0 or less resets the bar to 0, and the return in finally then
     * discards any exception from getDuration.
     */
    public void updateProgress(boolean next) {
        long cur = 0;
        long total = 0;
        try {
            total = playManager.getDuration();
            cur = playManager.getCurrentPosition();
        } catch (Throwable e) {
            throw e;
        } finally {
            if (next) {
                Handler mainHandler = ThreadUtils.getMainHandler();
                mainHandler.removeCallbacks(progressRunnable);
                mainHandler.postDelayed(progressRunnable, 500);
            }
            if (total > 0) {
                updateSeekBar(cur, total, 0);
            } else {
                seekBar.setProgress(0);
                return;
            }
        }

    }

    /**
     * Progress is an integer percentage of the duration. Example: 30000 of 120000 ms gives 25.
     */
    public final void updateSeekBar(long current, long total, long secondReal) {
        int progress = 0;
        // play state 6 shows the bar as complete
        if (playState == 6) {
            progress = Math.round(total * 100 / total);
        } else {
            progress = Math.round(current * 100 / total);
        }
        seekBar.setProgress(progress);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    public final void updatePlayPauseIcon(boolean isPlaying) {
        ImageView view = ((ImageView)findViewById(ViewIds.iv_video_play_pause));
        ImageViewUtils.setImageResourceSafe(view, isPlaying ? DrawableIds.ic_floating_pause : DrawableIds.ic_floating_play);
    }

    /**
     * Changes only the icons to their enabled or disabled look; the buttons stay clickable.
     */
    public void updatePreviousNextState(boolean canPrevious, boolean canNext) {
        previousView.setImageResource(canPrevious ? DrawableIds.ic_floating_previous : DrawableIds.ic_floating_previous_disable);
        nextView.setImageResource(canNext ? DrawableIds.ic_floating_next : DrawableIds.ic_floating_next_disable);
    }
}
