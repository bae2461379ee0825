/*
 * Turns touches on a floating-window layout into horizontal seeks, left- or right-half vertical
 * swipes, double-tap, long-press and pinch callbacks, and drags the whole window with the finger.
 * ACTION_DOWN records the local and raw screen points and the window position, and rejects touches
 * that land in the navigation, drag or edge rectangles. The first ACTION_MOVE past the touch slop
 * fixes one direction in touchState, and later moves feed the matching hook with a fraction of the
 * view size. ACTION_UP or a second pointer runs resetTouchState, which sends a final END_MOVE call
 * and blocks further moves until the next ACTION_DOWN. Long press sets speedMode, which then takes
 * over the moves until release.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import recycler.BaseRecyclerAdapter;
import app.common.BitFlags;
import app.resources3.DimenIds;
import app.util.DimenUtils;
import app.util3.ScreenTypeUtils;

import com.transsion.magicvideo.services.VideosService;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;

/**
 * Floating-window layout that sorts single-finger gestures into a horizontal seek, a left-half or
 * right-half vertical move, or a window drag. Subclasses react through the empty hooks
 * (onLeftVerticalMove, onSeekMove, onTouchStarted and so on).
 */
public class TouchWindowLayout extends RelativeLayout {
    private static final String TAG = "TouchWindowLayout";

    // touchState flags and move types
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_LEFT = 2;
    private static final int TOUCH_STATE_RIGHT = 4;
    /**
     * BEGIN_MOVE, MOVING and END_MOVE are also the type argument given to onLeftVerticalMove,
     * onRightVerticalMove and onSeekMove. X, LEFT and RIGHT record which hook the current gesture
     * drives, and onTouchEvent sets at most one of them per gesture.
     */
    private static final int TOUCH_STATE_BEGIN_MOVE = 8;
    private static final int TOUCH_STATE_END_MOVE = 16;
    private static final int TOUCH_STATE_MOVING = 32;
    /**
     * Once set, each later ACTION_MOVE returns at once. Only the setFlags(0) on a single-pointer
     * ACTION_DOWN clears it.
     */
    private static final int TOUCH_STATE_PRESERVED = 4096;

    public interface GestureCallback {
        void onFinish();

        default void onFling() {
        }

        default void onTouchDown() {
        }

        default void onScaleStart() {
        }

        default void onSwipeStart() {
        }

        default void onClickOutside() {
        }

        default void onDragStart() {
        }

        default void onDragEnd() {
        }

        default void onFoldChanged() {
        }

        default void onLongPressRegion() {
        }

        default void onShow() {
        }

        default void onHide() {
        }

        default void onDetach() {
        }

        default void onViewBind(BaseRecyclerAdapter adapter, View view, int itemType) {
        }
    }


    /**
     * The int value is what is stored in speedMode. handleLongPress picks FIXED or CHANGING, and
     * onTouchUp puts it back to NO_CHANGE.
     */
    public static enum ENUM_CHANGE_PLAY_SPEED_MODE {
        NO_CHANGE(0),
        PLAY_SPEED_FIXED(1),
        PLAY_SPEED_CHANGING(2);

        ENUM_CHANGE_PLAY_SPEED_MODE(int value) {
            this.value = value;
        }

        public int value;
    }

    /**
     * Gets onDirectionTap or onCenterTap from a double tap by horizontal third, and onLongPressEnd
     * or onEdgeRegion(0, 1 or 2) from a long press. It gets onSpeedRestore on release when a speed
     * mode was active.
     */
    public interface RetreatForwardListener {
        void onDirectionTap(boolean isLeft);

        void onCenterTap();

        default void onLongPressEnd() {
        }

        default void onSpeedRestore() {
        }

        default void onEdgeRegion(int region) {
        }
    }

    public interface UnlockListener {
        void onUnlock();
    }

    /**
     * Called from dispatchTouchEvent on each single-pointer ACTION_DOWN, unless unlockListener is
     * set. The argument is true when x lies in the left half of the view.
     */
    public interface TouchPositionListener {
        void onTouchPosition(boolean isLeft);
    }

    /** 触摸状态标志 */
    public BitFlags touchState = new BitFlags(0);

    public RetreatForwardListener retreatForwardListener;
    public TouchPositionListener touchPositionListener;
    /**
     * Holds an ENUM_CHANGE_PLAY_SPEED_MODE value. Any value other than NO_CHANGE makes ACTION_MOVE
     * skip direction sorting and the window drag.
     */
    public int speedMode = ENUM_CHANGE_PLAY_SPEED_MODE.NO_CHANGE.value;
    public float touchSlop;  // 判定为滑动的临界值

    /**
     * Upper bound on the divisor in handleSwipeMove, so a swipe this many pixels long already
     * reports a magnitude of 1.
     */
    public float fingerMoveMaxDist;

    /**
     * Width in pixels of the side and bottom bands used for startedFromEdge and isTouchOnEdge.
     */
    public int backRegionWidth;
    /**
     * View-local coordinates, used to sort direction and to compute the hook fractions.
     */
    public PointF downPoint = new PointF();
    public PointF currentPoint = new PointF();
    /**
     * Raw screen coordinates for the window drag. The local coordinates shift as the window moves
     * under the finger, so they cannot measure the drag.
     */
    private final PointF rawDownPoint = new PointF();
    private final PointF rawCurrentPoint = new PointF();
    /**
     * params.x and params.y of the window at ACTION_DOWN. updateWindowPosition adds the raw finger
     * offset to them.
     */
    public Point windowStartPosition = new Point();
    /**
     * ACTION_MOVE events since the last ACTION_DOWN. A gesture that started near an edge needs
     * more than 4 of them before a direction is chosen.
     */
    public int moveCount;

    public ViewGroup windowView;

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleGestureDetector;

    /**
     * True when the last ACTION_DOWN or long press hit navigationBarRect or dragRegionRect.
     * ACTION_UP clears it.
     */
    public boolean inSwipeTouchRegion;
    public int statusBarHeight;
    public int screenHeight;
    public int screenWidth;
    public Context context;

    /**
     * When true, a vertical swipe picks neither LEFT nor RIGHT and double taps are ignored.
     */
    public boolean isTouchOnEdge;

    public Point screenSize = new Point();
    public boolean allowEdgeSwipe;
    /**
     * These rectangles are tested against getRawX and getRawY, so they must hold screen
     * coordinates, not view coordinates.
     */
    public final RectF dragRegionRect = new RectF();
    public final RectF leftEdgeRect = new RectF();
    public final RectF rightEdgeRect = new RectF();
    public final RectF navigationBarRect = new RectF();
    /**
     * Time in ms of the last accepted double tap, used by isWithinDoubleClickInterval to drop
     * repeats.
     */
    public long lastDoubleClickTime;
    /**
     * True when ACTION_DOWN fell within backRegionWidth of the left, right or bottom side of the
     * view.
     */
    public boolean startedFromEdge;
    public int gestureEdgeRegion;
    public boolean navigationHidden;
    public boolean navigationMode;
    public boolean isLandscape;
    public boolean isPictureInPictureMode;
    public VideosService videosService;
    /**
     * While non-null, swipe moves, touch-position reports, double taps and long presses do
     * nothing.
     */
    public UnlockListener unlockListener;
    public int speedItemHeight;
    /**
     * While false, handleDoubleTapAction returns without calling any listener.
     */
    public boolean hasFinishedGuide = true;
    public boolean forceShowUI;
    public boolean forceHideUI;

    public void setmUnLockListener(UnlockListener listener) {
        this.unlockListener = listener;
    }

    public void setIsHadFinishedGuide(boolean hasFinishedGuide) {
        this.hasFinishedGuide = hasFinishedGuide;
    }

    public boolean pendingFlag;

    public void setPictureInPictureModeChanged(boolean pictureInPictureModeChanged) {
        this.isPictureInPictureMode = pictureInPictureModeChanged;
    }

    public UnlockListener getmUnLockListener() {
        return unlockListener;
    }

    public void setRetreatForwardListener(RetreatForwardListener listener) {
        this.retreatForwardListener = listener;
    }

    public void setTouchPositionListener(TouchPositionListener listener) {
        this.touchPositionListener = listener;
    }

    public void setNavigationMode(boolean boo) {
        this.navigationMode = boo;
        updateNavigationRect();
    }

    public void setNavigationHidden(boolean boo) {
        this.navigationHidden = boo;
        updateNavigationRect();
    }

    /**
     * onLandscapeChanged runs only on a real change, but the navigation rectangle is rebuilt on
     * every call because its size depends on navigationMode as well.
     */
    public void setLandscape(boolean value) {
        boolean oldValue = this.isLandscape;
        if (value != oldValue) {
            this.isLandscape = value;
            onLandscapeChanged(value);
        }
        updateNavigationRect();
    }

    /**
     * The cast needs windowView to carry WindowManager.LayoutParams, which holds when it was added
     * through WindowManager.
     */
    public void saveWindowPosition() {
        if (windowView == null) return;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windowView.getLayoutParams();
        windowStartPosition.set(params.x, params.y);
    }

    /**
     * Example: last accepted at 10000 ms and now 10300 ms gives 300, so this returns true and
     * onDoubleTap drops the tap. Math.abs also makes a clock that went backwards count as inside
     * the window.
     */
    public final boolean isWithinDoubleClickInterval() {
        long tm = System.currentTimeMillis() - lastDoubleClickTime;
        Log.w(TAG, "ingoreDoubleClickEvent interval:" + tm);
        return (Math.abs(tm) < 500);
    }

    /**
     * Returns true unless the device reports the FOLD screen type and is in portrait, so a
     * non-fold device counts as true in either orientation.
     */
    public final boolean isFoldOrLandscape() {
        return ScreenTypeUtils.getScreenType(context) != BaseConstant.SCREEN_TYPE.FOLD || isLandscape;
    }

    /**
     * Moves the window by the finger's screen offset from the down position, starting from the position saved at
     * ACTION_DOWN, then clamps it to the screen.
     */
    public void updateWindowPosition() {
        // Without a videosService the window never follows the finger, although direction sorting
        // and the hooks still run.
        if (videosService == null) return;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) windowView.getLayoutParams();
        // Example: down at raw (500, 900) and now at (650, 850) moves the window from its saved
        // (100, 200) to (250, 150) before clamping.
        int offsetX = (int) (rawCurrentPoint.x - rawDownPoint.x);
        int offsetY = (int) (rawCurrentPoint.y - rawDownPoint.y);
        windowParams.x = windowStartPosition.x + offsetX;
        windowParams.y = windowStartPosition.y + offsetY;

        // 调整偏移坐标
        screenSize.set(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context));
        int wW = windowView.getWidth();
        int wH = windowView.getHeight();
        // The window must stay fully on screen horizontally. With a screen 1080 wide and a window
        // 400 wide, x = 800 is pulled back by 120 to 680.
        if (windowParams.x < 0) {
            windowParams.x = 0;
        } else if (windowParams.x + wW > screenSize.x) {
            windowParams.x -= ((windowParams.x + wW) - screenSize.x);
        }
        // Vertically the window may go up to statusBarHeight above y = 0, but its bottom may not
        // pass the screen height.
        if (windowParams.y < -statusBarHeight) {
            windowParams.y = -statusBarHeight;
        } else if (windowParams.y + wH > screenSize.y) {
            windowParams.y -= ((windowParams.y + wH) - screenSize.y);
        }

        // 更新位置信息
        windowManager.updateViewLayout(windowView, windowParams);
    }

    /**
     * Reports a vertical swipe as a signed fraction: positive when the finger moved up. Example:
     * down at y = 600, now at y = 400, getTop() = 0 and fingerMoveMaxDist = 300 gives maxLength =
     * min(600, 300) = 300 and a value of 200 / 300 ≈ 0.67. Values above 1 are not clamped.
     */
    public void handleSwipeMove() {
        if (unlockListener != null) return;
        float distance = downPoint.y - currentPoint.y;
        float currentLength = distance;
        float maxLength;
        if (distance > 0) {
            maxLength = downPoint.y - getTop();
        } else {
            maxLength = getBottom() - downPoint.y;
        }
        if (maxLength > fingerMoveMaxDist) {
            maxLength = fingerMoveMaxDist;
        }
        // A zero range, such as a touch exactly on the view's top, falls back to the view height
        // so the division stays finite.
        if (maxLength != 0) {
            currentLength = currentLength / maxLength;
        } else {
            currentLength = currentLength / (getHeight());
        }
        // resetTouchState adds END_MOVE before calling here, so the last call of a gesture reports
        // END_MOVE instead of MOVING.
        int moveType = touchState.hasFlag(TOUCH_STATE_END_MOVE) ? TOUCH_STATE_END_MOVE : TOUCH_STATE_MOVING;

        if (touchState.hasFlag(TOUCH_STATE_LEFT)) {
            // The first call after direction sorting sends BEGIN_MOVE with 0 before the regular
            // MOVING call with the same event.
            if (touchState.tryConsumeFlag(TOUCH_STATE_BEGIN_MOVE)) {
                onLeftVerticalMove(TOUCH_STATE_BEGIN_MOVE, 0);
            }
            onLeftVerticalMove(moveType, currentLength);
        }
        if (touchState.hasFlag(TOUCH_STATE_RIGHT)) {
            if (touchState.tryConsumeFlag(TOUCH_STATE_BEGIN_MOVE)) {
                onRightVerticalMove(TOUCH_STATE_BEGIN_MOVE, 0);
            }
            onRightVerticalMove(moveType, currentLength);
        }
    }

    /**
     * Reports the horizontal offset as a signed fraction of the view width. Example: width 1000
     * and finger 250 px right of the down point gives 0.25, and 250 px left gives -0.25.
     */
    public void handleHorizontalSeek() {
        if (touchState.tryConsumeFlag(TOUCH_STATE_BEGIN_MOVE))
            onSeekMove(TOUCH_STATE_BEGIN_MOVE, 0);

        float delta = currentPoint.x;
        float currentLength = delta - downPoint.x;
        currentLength = currentLength / (getWidth());
        // 当前的滑动进度
        int moveType = touchState.hasFlag(TOUCH_STATE_END_MOVE) ? TOUCH_STATE_END_MOVE : TOUCH_STATE_MOVING;
        onSeekMove(moveType, currentLength);
    }

    /**
     * 触屏事件相关
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before children and onTouchEvent see the event, so onTouchStateChanged and the
        // position report fire even when a child consumes the touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    onTouchStateChanged(MotionEvent.ACTION_DOWN);
                    notifyTouchPosition(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onTouchEvent calls onTouchUp again on the same event. The second call does
                // nothing, because speedMode is already NO_CHANGE and the direction flags are
                // already cleared.
                if (event.getPointerCount() == 1) {
                    onTouchStateChanged(MotionEvent.ACTION_UP);
                    onTouchUp();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public final void notifyTouchPosition(MotionEvent event) {
        if (unlockListener != null) return;
        if (touchPositionListener != null) {
            // getWidth() / 2 is integer division. Example: width 1081 gives 540, so x = 540.5
            // counts as right.
            boolean left = event.getX() < getWidth() / 2;
            touchPositionListener.onTouchPosition(left);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes seen here refresh the screen metrics through onLandscapeChanged, but
        // unlike setLandscape they do not rebuild navigationBarRect.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape != this.isLandscape) {
            this.isLandscape = isLandscape;
            onLandscapeChanged(isLandscape);
        }
    }

    /**
     * retreatForwardListener is not null-checked. In this class only handleLongPress sets a
     * non-NO_CHANGE speedMode, and it returns first when the listener is null.
     */
    public final void onTouchUp() {
        if (speedMode != ENUM_CHANGE_PLAY_SPEED_MODE.NO_CHANGE.value) {
            speedMode = ENUM_CHANGE_PLAY_SPEED_MODE.NO_CHANGE.value;
            retreatForwardListener.onSpeedRestore();
        }

        resetTouchState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, including an ACTION_DOWN that this method then rejects,
        // so tap, long-press and scale timing always starts from the real down.
        gestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        currentPoint.set(event.getX(), event.getY());
        rawCurrentPoint.set(event.getRawX(), event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveCount = 0;
                downPoint.set(event.getX(), event.getY());
                rawDownPoint.set(event.getRawX(), event.getRawY());

                inSwipeTouchRegion = navigationBarRect.contains(event.getRawX(), event.getRawY())
                        || dragRegionRect.contains(event.getRawX(), event.getRawY());

                boolean inEdgeRegion = leftEdgeRect.contains(event.getRawX(), event.getRawY())
                        || rightEdgeRect.contains(event.getRawX(), event.getRawY());
                // Returning false on ACTION_DOWN means this view is not sent the rest of the
                // gesture, so those regions never start a swipe, seek or window drag here.
                if (inSwipeTouchRegion || inEdgeRegion) {
                    Log.d(TAG, "ACTION_DOWN " + "SwipeTouchRegion ");
                    return false;
                }
                startedFromEdge = !(downPoint.x > backRegionWidth && downPoint.x < getWidth() - backRegionWidth
                        && downPoint.y < getHeight() - backRegionWidth);
                // Must run on each accepted ACTION_DOWN, because updateWindowPosition measures
                // every move from this saved position.
                saveWindowPosition();

                if (event.getPointerCount() == 1) {
                    // Clearing every flag, PRESERVED included, is what re-enables ACTION_MOVE
                    // handling after a previous gesture or a second pointer.
                    touchState.setFlags(0);
                    onTouchStarted();
                    if (!allowEdgeSwipe) {
                        isTouchOnEdge = false;
                    } else {
                        // In navigation mode or portrait, both side bands count as edge. In
                        // landscape without navigation mode, only the left band does. getRight()
                        // is in parent coordinates, so the right band depends on where the view
                        // sits.
                        if (navigationMode || !isLandscape) {
                            isTouchOnEdge = !(downPoint.x > backRegionWidth
                                    && downPoint.x < getRight() - backRegionWidth);
                        } else {
                            isTouchOnEdge = downPoint.x < backRegionWidth;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchUp();
                Log.d(TAG, "ACTION_UP:" + (currentPoint.x - downPoint.x) + ", " + (currentPoint.y - downPoint.y));
                inSwipeTouchRegion = false;
                break;
            // getAction() keeps the pointer index in its high bits. These two cases match a
            // non-primary pointer going down with index 0 or 1, and the gesture then ends as if
            // released.
            case MotionEvent.ACTION_POINTER_DOWN:
            // second pointer down
            case MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):
                resetTouchState();
                touchState.addFlag(TOUCH_STATE_PRESERVED);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState.hasFlag(TOUCH_STATE_PRESERVED)) return true;
                moveCount++;
                // Direction is chosen only once per gesture. For edge starts it waits until the
                // fifth move. Meanwhile the code below still drags the window.
                if (((startedFromEdge && moveCount > 4) || !startedFromEdge)
                        && !touchState.hasAnyFlag(TOUCH_STATE_X | TOUCH_STATE_LEFT | TOUCH_STATE_RIGHT)) {
                    // FIXED swallows all moves. CHANGING on a screen where isFoldOrLandscape is
                    // true re-reports the finger's vertical band each move instead of dragging.
                    if (speedMode == ENUM_CHANGE_PLAY_SPEED_MODE.PLAY_SPEED_FIXED.value) {
                        return true;
                    } else if (speedMode == ENUM_CHANGE_PLAY_SPEED_MODE.PLAY_SPEED_CHANGING.value && isFoldOrLandscape()) {
                        handleVerticalRegion(currentPoint.y);
                        return true;
                    }

                    float deltaX = Math.abs(currentPoint.x - downPoint.x);
                    float deltaY = Math.abs(currentPoint.y - downPoint.y);
                    // Under the slop the event breaks out before the window drag, so small jitter
                    // neither picks a direction nor moves the window.
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        // A horizontal-dominant move seeks. A vertical move on an edge touch picks
                        // no side, so only the window drag continues.
                        if (deltaX > deltaY) {
                            touchState.addFlag(TOUCH_STATE_X);
                        } else if (!isTouchOnEdge) {
                            boolean isRight = downPoint.x > getWidth() / 2;
                            touchState.addFlag(isRight ? TOUCH_STATE_RIGHT : TOUCH_STATE_LEFT);
                        }

                        touchState.addFlag(TOUCH_STATE_BEGIN_MOVE);
                    } else {
                        break;
                    }
                }

                // Runs for every later move once a direction is fixed. The window drag below runs
                // in every case that reaches it.
                if (touchState.hasFlag(TOUCH_STATE_X)) {
                    handleHorizontalSeek();
                } else if (touchState.hasAnyFlag(TOUCH_STATE_LEFT | TOUCH_STATE_RIGHT)) {
                    handleSwipeMove();
                }
                updateWindowPosition();
                break;
        }
        return true;
    }

    /**
     * 点击与触屏操作相关
     */

    public void onLeftVerticalMove(int type, float distance) {
    }

    public void onRightVerticalMove(int type, float distance) {
    }

    public void onSeekMove(int type, float distance) {
    }

    public void onScaleEnded(ScaleGestureDetector scaleGestureDetector) {

    }

    public boolean onScaleBegan(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    public boolean onScaleChanged(ScaleGestureDetector detector) {
        return false;
    }

    /**
     * Splits the view width into thirds with integer division. Example: width 900 gives x < 300
     * for onDirectionTap(true), 300 < x < 600 for onCenterTap, and anything else, x = 300
     * included, for onDirectionTap(false).
     */
    public final void handleDoubleTapAction(MotionEvent event) {
        if (!hasFinishedGuide) return;
        if (unlockListener == null && retreatForwardListener != null && !isTouchOnEdge) {
            if (downPoint.x < getWidth() / 3) {
                retreatForwardListener.onDirectionTap(true);
            } else {
                boolean inRegion = downPoint.x > getWidth() / 3 && downPoint.x < getWidth() * 2 / 3;
                if (inRegion)
                    retreatForwardListener.onCenterTap();
                else
                    retreatForwardListener.onDirectionTap(false);
            }
        }
    }

    public void onSingleTap(MotionEvent event) {
    }

    public void onTouchStarted() {
    }

    public void onTouchStateChanged(int action) {
    }

    public final void handleSingleTapConfirmed(MotionEvent event) {
        onSingleTap(event);
    }

    public TouchWindowLayout(Context context) {
        super(context);
        init(context);
    }

    public TouchWindowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchWindowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void onLandscapeChanged(boolean isLandscape) {
        updateScreenMetrics(context);
    }


    /**
     * Screen metrics are filled before the detectors are built, so handleVerticalRegion and the
     * clamp have values as soon as the first touch arrives.
     */
    public void init(Context context) {
        setClickable(true);
        this.context = context;
        updateScreenMetrics(context);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // 消除短时间内快速双击造成的多次触发
                Log.d(TAG, "onDoubleTap====");
                // A second double tap less than 500 ms after an accepted one falls through to the
                // default listener and triggers nothing here.
                if (!isWithinDoubleClickInterval()) {
                    lastDoubleClickTime = System.currentTimeMillis();
                    handleDoubleTapAction(event);
                    return true;
                }
                return super.onDoubleTap(event);
            }

            @Override
            public void onLongPress(MotionEvent event) {
                handleLongPress(event);
                super.onLongPress(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                Log.d(TAG, "onSingleTapConfirmed====");
                handleSingleTapConfirmed(event);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d(TAG, "onSingleTapUp====");
                return super.onSingleTapUp(e);
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return onScaleBegan(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                onScaleEnded(detector);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return onScaleChanged(detector);
            }
        });

        // The platform's scaled touch slop in pixels, compared separately against the x and y
        // distances from the down point.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 1.0f;
        getResources().getDimensionPixelSize(DimenIds.floating_window_min_margin);
        backRegionWidth = getResources().getDimensionPixelSize(DimenIds.tranthunder_back_region);
        gestureEdgeRegion = getResources().getDimensionPixelSize(DimenIds.gesture_edge_region);
        fingerMoveMaxDist = getResources().getDimensionPixelSize(DimenIds.finger_move_max_dist);
        speedItemHeight = getResources().getDimensionPixelSize(DimenIds.gesture_speed_item_height);
    }

    /**
     * Long press on a screen where isFoldOrLandscape is false always selects the fixed speed.
     * Otherwise the position picks the mode. The speed mode stays until onTouchUp restores it on
     * release.
     */
    public void handleLongPress(MotionEvent event) {
        if (unlockListener != null || retreatForwardListener == null) return;
        inSwipeTouchRegion = navigationBarRect.contains(event.getRawX(), event.getRawY())
                || dragRegionRect.contains(event.getRawX(), event.getRawY());
        boolean inEdgeRegion = leftEdgeRect.contains(event.getRawX(), event.getRawY())
                || rightEdgeRect.contains(event.getRawX(), event.getRawY());
        if (inSwipeTouchRegion || inEdgeRegion) {
            return;
        }

        if (!isFoldOrLandscape()) {
            retreatForwardListener.onLongPressEnd();
            speedMode = ENUM_CHANGE_PLAY_SPEED_MODE.PLAY_SPEED_FIXED.value;
        } else {
            // Compares the view-local x with two thirds of the screen width. Example: screenWidth
            // 1080 gives fixed speed for x < 720, and otherwise the vertical band picks the speed.
            if (event.getX() < screenWidth * 2.0f / 3) {
                retreatForwardListener.onLongPressEnd();
                speedMode = ENUM_CHANGE_PLAY_SPEED_MODE.PLAY_SPEED_FIXED.value;
            } else {
                this.handleVerticalRegion(event.getY());
                speedMode = ENUM_CHANGE_PLAY_SPEED_MODE.PLAY_SPEED_CHANGING.value;
            }
        }
    }

    /**
     * Splits the screen height into three bands around a centred strip one speedItemHeight tall.
     * Example: screenHeight 2000 and speedItemHeight 200 give region 0 for y < 900, 1 for 900 ≤ y
     * ≤ 1100 and 2 above 1100.
     */
    public void handleVerticalRegion(float y) {
        if (y < screenHeight / 2.0f - speedItemHeight / 2.0f) {
            retreatForwardListener.onEdgeRegion(0);
        } else if (y >= screenHeight / 2.0f - speedItemHeight / 2.0f && y <= screenHeight / 2.0f + speedItemHeight / 2.0f) {
            retreatForwardListener.onEdgeRegion(1);
        } else {
            retreatForwardListener.onEdgeRegion(2);
        }
    }

    /**
     * Reads the screen size and status bar height that updateWindowPosition, handleLongPress and
     * handleVerticalRegion depend on.
     */
    public final void updateScreenMetrics(Context context) {
        screenHeight = DensityUtil.getScreenHeight(context);
        screenWidth = DensityUtil.getScreenWidth(context);
        statusBarHeight = DensityUtil.getStatusBarHeight(context);
    }

    /**
     * Rebuilt only in navigation mode. Otherwise the rect is emptied and so matches no point.
     */
    public void updateNavigationRect() {
        if (!this.navigationMode) {
            navigationBarRect.setEmpty();
            return;
        }
        WindowManager windowManager = getContext().getSystemService(WindowManager.class);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();

        // getRealSize covers the whole display, system bars included, so the rectangle lines up
        // with the raw event coordinates.
        display.getRealSize(point);
        navigationBarRect.set(0.0f, 0.0f, point.x, point.y);
        int height = getDimensionByName("navigation_bar_gesture_height");
        // Only the bottom strip, as tall as the named dimension, stays in the rectangle, and
        // touches that start there are passed on.
        navigationBarRect.top = navigationBarRect.bottom - height;
    }

    public int getDimensionByName(String name) {
        return DimenUtils.getDimenSize(name, getResources());
    }

    public void setForceShowUIState(boolean forceShowUI) {
        if (this.forceShowUI != forceShowUI) {
            Log.w(TAG, "setVideoErrorState " + forceShowUI);
            this.forceShowUI = forceShowUI;
        }
    }

    public void setForceHideUIState(boolean forceHideUI) {
        if (this.forceHideUI != forceHideUI) {
            Log.w(TAG, "setForceHideUIState " + forceHideUI);
            this.forceHideUI = forceHideUI;
        }
    }

    public boolean shouldShowNavigation() {
        // True only in landscape on a fold screen.
        return isLandscape && ScreenTypeUtils.isFoldScreen(getContext());
    }

    /**
     * Returns at once when no direction was chosen, so calling it twice for one release is
     * harmless.
     */
    public final void resetTouchState() {
        if (!touchState.hasAnyFlag(TOUCH_STATE_X | TOUCH_STATE_LEFT | TOUCH_STATE_RIGHT)) {
            return;
        }
        // END_MOVE is added before the handler is re-run, so the hook receives one last call with
        // the final offset and END_MOVE as its type.
        touchState.addFlag(TOUCH_STATE_END_MOVE);
        if (touchState.hasFlag(TOUCH_STATE_X)) {
            handleHorizontalSeek();
        }
        if (touchState.hasAnyFlag(TOUCH_STATE_LEFT | TOUCH_STATE_RIGHT)) {
            handleSwipeMove();
        }
        touchState.removeFlag(TOUCH_STATE_X | TOUCH_STATE_LEFT | TOUCH_STATE_RIGHT | TOUCH_STATE_END_MOVE);
        // PRESERVED is set only when a direction had been chosen. After a plain tap or under-slop
        // move, later moves are still processed until the next ACTION_DOWN.
        touchState.addFlag(TOUCH_STATE_PRESERVED);
    }

}
