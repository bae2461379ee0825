/*
 * Hosts one content child and scrolls the whole layout sideways to show a row of menu items that
 * it paints itself in onDraw. For a left swipe the items sit past the child's right edge and
 * scrollX is positive; for a right swipe they sit at negative x. Touch work is split three ways:
 * dispatchTouchEvent does down and release bookkeeping, velocity tracking and the final
 * open-or-close decision; onInterceptTouchEvent takes horizontal drags from the child;
 * onTouchEvent turns each move into scrollBy. Every scroll, whether from the finger or from the
 * SwipeScroller through computeScroll, goes through scrollTo, which uses pendingScrollX to damp
 * movement past the bounds set in updateScrollBounds. The static viewCache, isTouching and
 * isSwipeLocked are shared by all instances, and setMenuCreator must fill the menu first, since
 * touch and scroll handling stop while the item list is empty.
 */
package com.transsion.widgetslib.view.swipmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import resources.anim.ColorIds;
import resources.anim.MediaLoader;

import device.DeviceFeatures;

import swipemenu.LeftSwipeBehavior;
import swipemenu.MenuCreator;
import swipemenu.MenuItem2;
import swipemenu.MenuItems;
import swipemenu.RightSwipeBehavior;
import swipemenu.ScrollClamp;
import swipemenu.ScrollMath;
import swipemenu.SwipeBehavior;
import swipemenu.SwipeScroller;

public class OSSwipeMenuLayout extends ViewGroup implements LifecycleObserver {
    public Context context;
    /**
     * Night-mode bits of the last configuration seen, shared by all instances so
     * MenuItem2.onUiModeChanged runs once per change rather than once per layout.
     */
    public static int uiMode;
    /**
     * While true, every instance ignores swipes: dispatchTouchEvent skips its own handling and
     * onTouchEvent defers to the superclass.
     */
    public static boolean isSwipeLocked;
    public int menuWidth;
    /**
     * Set by a handled down and cleared on up or cancel; while it is set, a down on any instance
     * is refused by returning false.
     */
    public static boolean isTouching;
    public OSSwipeMenuLayout.OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Half the width of the first menu item, set in setMenuCreator; settleMenu and the
     * slow-release paths open the menu only once the reveal passes this value.
     */
    public int halfMenuWidth;
    /**
     * The instance whose menu is open or opening. Open paths set it, close paths clear it, and
     * closeOtherMenu closes it when a different layout is touched.
     */
    public static OSSwipeMenuLayout viewCache = null;
    /**
     * Raw screen position of the previous move, from which onTouchEvent computes each incremental
     * scroll delta.
     */
    public PointF lastTouch = new PointF();
    public PointF downRawTouch = new PointF();
    public PointF downTouch = new PointF();
    /**
     * Given in dp here and converted to pixels in initView, as is menuItemHeight.
     */
    public int menuItemWidth = 82;
    public int menuItemHeight = 64;
    public View contentView;
    public int activePointerId;
    public boolean isMoving;
    public boolean isDragged;
    public SwipeBehavior helper;
    public boolean itemClicked;
    public int touchSlop;
    public boolean swipeEnabled;
    public boolean isLeftSwipe;
    /**
     * Default open and close duration, and the cap for computed durations: computeFlingDuration
     * never returns more than this.
     */
    public int snapDuration = 350;
    /**
     * When set, scrollTo skips the bound checks and damping. closeOtherMenu sets it on the menu it
     * closes, and the next handled down clears it.
     */
    public boolean scrollLocked;
    public int scrollMin;
    public int scrollMax;
    public SpringAnimation springAnimation;
    /**
     * Delta of the scroll being applied. scrollBy and syncScrollWithScroller write it and scrollTo
     * clears it; scrollTo uses it to tell whether the move crosses a bound.
     */
    public int pendingScrollX;
    public boolean isHios;
    /**
     * Running sum of damped overscroll since the last down, added to the clamped bound in
     * scrollElastic.
     */
    public int accumulatedOffset;
    public LeftSwipeBehavior leftHelper;
    public RightSwipeBehavior rightHelper;
    public boolean isVertical;
    public MenuItems menuItems;
    public int primaryAlpha = 255;
    public int secondaryAlpha = 255;
    public int circleColor;
    /**
     * The last split-mode icon is drawn at (scaleFactor + 1) * 0.5 of its size, so the default 1.0
     * gives full size.
     */
    public float scaleFactor = 1.0F;
    public int lastCircleColor;
    public int redColor;
    public int rectColor;
    public Paint paint;
    public Paint accentPaint;
    public Paint bitmapPaint;
    public Paint scaledBitmapPaint;
    public Rect bitmapBounds;
    public Rect scaledBitmapBounds;
    public ValueAnimator valueAnimator;
    public MenuCreator menuCreator;
    /**
     * Height of the measured content child, used as the height of every painted menu row.
     */
    public int itemHeight;
    public int pointerId;
    public VelocityTracker velocityTracker;
    public int maxFlingVelocity;
    /**
     * Minimum horizontal speed, in px/s, for a release to count as a fast fling; initView sets it
     * to 500 times the display density.
     */
    public int flingThreshold;
    public SwipeScroller scroller;

    public OSSwipeMenuLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public static OSSwipeMenuLayout getViewCache() {
        return viewCache;
    }

    /**
     * Clears the item cache in MenuItem2 and drops the static reference, so afterwards no layout
     * is treated as the open menu.
     */
    public static void resetViewCache() {
        MenuItem2.clearCache();
        if (viewCache != null) {
            viewCache = null;
        }

    }

    /**
     * Pairs with addVelocityMovement, which obtains a tracker lazily. After recycling, the field
     * is null, so the next gesture obtains a fresh tracker.
     */
    public final void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.clear();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }

    }

    /**
     * Cancels each animation only if it is currently running.
     */
    public void cancelAnimations() {
        if (this.springAnimation != null && this.springAnimation.isRunning()) {
            this.springAnimation.cancel();
        }

        if (this.valueAnimator != null && this.valueAnimator.isRunning()) {
            this.valueAnimator.cancel();
        }

    }

    /**
     * Builds a helper only for the current direction and only if none exists for it yet; a second
     * call for the same direction changes nothing.
     */
    public final void createHelper() {
        if (this.isLeftSwipe && this.leftHelper == null) {
            this.leftHelper = new LeftSwipeBehavior(this.menuItems);
            this.helper = this.leftHelper;
        }

        if (!this.isLeftSwipe && this.rightHelper == null) {
            this.rightHelper = new RightSwipeBehavior(this.menuItems);
            this.helper = this.rightHelper;
        }

    }

    /**
     * Runs on each handled down, so elastic overscroll starts again from zero and the scroll
     * bounds apply once more.
     */
    public final void resetScrollState() {
        this.accumulatedOffset = 0;
        this.scrollLocked = false;
    }

    /**
     * Compares magnitude only, so direction does not matter. At density 3 the threshold is 1500,
     * so -1600 counts as fast and 1400 does not.
     */
    public boolean isFastFling(int velocity) {
        return Math.abs(velocity) > this.flingThreshold;
    }

    public void closeMenu() {
        this.startCloseAnimation(this.snapDuration);
    }

    /**
     * Re-enables long click on the content, asks the helper to close from the current scroll over
     * the given duration, and invalidates so computeScroll begins stepping the scroller. viewCache
     * is cleared even when there is no helper.
     */
    public void startCloseAnimation(int duration) {
        if (this.contentView != null) {
            this.contentView.setLongClickable(true);
        }

        if (this.helper != null) {
            this.helper.smoothClose(this.scroller, this.getScrollX(), duration);
            this.invalidate();
        }

        viewCache = null;
    }

    /**
     * The velocity is negated because scrollX moves against the finger, and the last argument is
     * 15% of the width, for example 162 for a width of 1080. The fling may end short of the closed
     * bound (scrollMin for a left swipe, scrollMax for a right swipe); if so, it is replaced by
     * the timed close of closeMenu.
     */
    public void startCloseFling(int velocity) {
        if (this.contentView != null) {
            this.contentView.setLongClickable(true);
        }

        if (this.helper != null) {
            this.helper.flingClose(this.scroller, this.getScrollX(), -velocity, this.scrollMin, this.scrollMax, Math.round((float)this.getWidth() * 0.5F * 0.3F));
            int finalX = this.scroller.getFinalX();
            if (this.isLeftSwipe) {
                if (finalX > this.scrollMin) {
                    this.closeMenu();
                }
            } else if (finalX < this.scrollMax) {
                this.closeMenu();
            }

            this.invalidate();
        }

        viewCache = null;
    }

    public void openMenu() {
        this.startOpenAnimation(this.snapDuration);
    }

    /**
     * Registers this layout as the open menu before starting. It also disables long click on the
     * content, so a long press cannot fire while the menu is shown.
     */
    public final void startOpenAnimation(int duration) {
        viewCache = this;
        if (this.contentView != null) {
            this.contentView.setLongClickable(false);
        }

        if (this.helper != null) {
            this.helper.smoothOpen(this.scroller, this.getScrollX(), duration);
            this.invalidate();
        }

    }

    /**
     * Mirrors startCloseFling. If the fling would stop short of the open bound (scrollMax for a
     * left swipe, scrollMin for a right swipe), the scroller is finished and the timed openMenu
     * takes over.
     */
    public final void startOpenFling(int velocity) {
        viewCache = this;
        if (this.contentView != null) {
            this.contentView.setLongClickable(false);
        }

        if (this.helper != null) {
            this.helper.flingOpen(this.scroller, this.getScrollX(), -velocity, this.scrollMin, this.scrollMax, Math.round((float)this.getWidth() * 0.5F * 0.3F));
            int finalX = this.scroller.getFinalX();
            if (this.isLeftSwipe) {
                if (finalX < this.scrollMax) {
                    this.finishScroll();
                    this.openMenu();
                }
            } else if (finalX > this.scrollMin) {
                this.finishScroll();
                this.openMenu();
            }

            this.invalidate();
        }

    }

    public final void finishScroll() {
        this.scroller.forceFinish();
    }

    /**
     * A left swipe scrolls over [getBaseScroll(), menu width] and a right swipe over [-menu width,
     * getBaseScroll()]; with a 300 px menu that is [0, 300] or [-300, 0]. onLayout recomputes
     * these after every layout pass.
     */
    public void updateScrollBounds() {
        if (this.isLeftSwipe) {
            this.scrollMin = this.getBaseScroll();
        } else {
            this.scrollMin = -this.getMenuWidth();
        }

        if (this.isLeftSwipe) {
            this.scrollMax = this.getMenuWidth();
        } else {
            this.scrollMax = this.getBaseScroll();
        }

    }

    public final void abortScroll() {
        this.scroller.abortAnimation();
    }

    public final void addVelocityMovement(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        this.velocityTracker.addMovement(event);
    }

    /**
     * Locks the other menu's scroll so its close bypasses the elastic bound logic, stops its
     * current scroller motion, then closes it, which also clears viewCache.
     */
    public final void closeOtherMenu() {
        OSSwipeMenuLayout openedMenu = viewCache;
        if (openedMenu != null && openedMenu != this && openedMenu.swipeEnabled) {
            openedMenu.scrollLocked = true;
            openedMenu.abortScroll();
            viewCache.closeMenu();
        }

    }

    /**
     * Called by the framework while drawing. On each step that the scroller still has motion, its
     * position is copied in, and the invalidate in syncScrollWithScroller schedules the next step.
     */
    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            this.syncScrollWithScroller();
        }

    }

    /**
     * Returns zero when there is no content child, which collapses both scroll bounds onto the
     * base position.
     */
    public int getMenuWidth() {
        return this.getChildCount() > 0 ? this.menuWidth : 0;
    }

    /**
     * Handles swipes only when they are enabled, the menu has items and swipes are not locked;
     * otherwise it clears isTouching, closes any other open menu and dispatches normally. Each
     * handled event is fed to the velocity tracker first and then passed to the superclass, except
     * a refused second down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.swipeEnabled && !this.menuItems.getItems().isEmpty() && !isSwipeLocked) {
            this.addVelocityMovement(ev);
            switch(ev.getAction()) {
                // ACTION_DOWN.
                case 0:
                    // A touch is already in progress on some instance; refusing this down drops
                    // the whole gesture.
                    if (isTouching) {
                        return false;
                    }

                    isTouching = true;
                    this.isDragged = false;
                    // Stopping any running scroller and resetting the elastic state lets the
                    // finger take over from the current position.
                    if (!this.scroller.isFinished()) {
                        this.abortScroll();
                    }

                    this.resetScrollState();
                    this.closeOtherMenu();
                    // Raw coordinates are used for drag distances because the layout itself
                    // scrolls, which shifts view-relative x.
                    this.lastTouch.set(ev.getRawX(), ev.getRawY());
                    this.downRawTouch.set(ev.getRawX(), ev.getRawY());
                    this.downTouch.set(ev.getX(), ev.getY());
                    this.pointerId = ev.getPointerId(0);
                    break;
                // ACTION_UP and ACTION_CANCEL share the release logic; only an UP can trigger an
                // item click.
                case 1:
                case 3:
                    if (!this.scroller.isFinished()) {
                        this.abortScroll();
                    }

                    boolean isOpening;
                    // A release counts as an item click only when the menu is open and the finger
                    // moved less than touchSlop. The helper maps the touch to a position, and an
                    // out-of-range result such as -1 means no click. The listener receives a null
                    // view.
                    if (ev.getAction() == 1 && this.helper.isMenuOpen(this.getScrollX()) && Math.abs(ev.getX() - this.downTouch.x) < (float)this.touchSlop) {
                        int pos = this.helper.getTouchedItemPosition(this.getMeasuredWidth(), this.getMeasuredHeight(), ev, this.isHios);
                        this.itemClicked = pos >= 0 && pos < this.menuItems.getItems().size();
                        if (this.onMenuItemClickListener != null && pos >= 0 && pos < this.menuItems.getItems().size()) {
                            this.onMenuItemClickListener.onMenuItemClick((View)null, this.menuItems.getItems().get(pos).getId(), pos);
                        }
                    }

                    if (Math.abs(ev.getRawX() - this.downRawTouch.x) > (float)this.touchSlop) {
                        this.isDragged = true;
                    }

                    // isMoving is set by onTouchEvent, so this branch handles real drags and
                    // decides from velocity in px/s, capped at maxFlingVelocity.
                    if (this.isMoving && this.isDragged) {
                        this.velocityTracker.computeCurrentVelocity(1000, (float)this.maxFlingVelocity);
                        int velocityX = (int)this.velocityTracker.getXVelocity(this.pointerId);
                        // Velocity not pointing in the closing direction
                        if (this.isLeftSwipe) {
                            // For a left swipe, a leftward finger (negative velocity) raises
                            // scrollX and opens; a right swipe is the mirror.
                            isOpening = velocityX <= 0;
                        } else {
                            isOpening = velocityX >= 0;
                        }

                        boolean isFastFling = this.isFastFling(velocityX);
                        int delayTime = this.computeFlingDuration(ev, velocityX);
                        int scrollX = this.getScrollX();
                        // The ternary binds looser than ||. At or beyond scrollMax, a left swipe
                        // springs back when opening, and a right swipe springs back unless the
                        // release is a fast opening fling. At or beyond scrollMin, either
                        // direction springs back unless it is a fast opening fling. Example: left
                        // swipe, bounds [0, 300], scrollX 320, velocity -800; this is opening, so
                        // it springs back to 300.
                        if (scrollX >= this.scrollMax && (this.isLeftSwipe ? isOpening : !isOpening || !isFastFling) || scrollX <= this.scrollMin && (!isOpening || !isFastFling)) {
                            viewCache = this;
                            this.scroller.springBack(scrollX, this.scrollMin, this.scrollMax);
                            this.invalidate();
                        } else if (velocityX < 0) {
                            if (this.isLeftSwipe) {
                                if (isFastFling) {
                                    this.startOpenFling(velocityX);
                                } else {
                                    this.startOpenAnimation(delayTime);
                                }
                            } else if (isFastFling) {
                                this.startCloseFling(velocityX);
                            } else if (-this.getScrollX() > this.halfMenuWidth) {
                                this.openMenu();
                            } else {
                                this.startCloseAnimation(delayTime);
                            }
                        } else if (velocityX > 0) {
                            if (this.isLeftSwipe) {
                                if (isFastFling) {
                                    this.startCloseFling(velocityX);
                                } else if (this.getScrollX() > this.halfMenuWidth) {
                                    this.openMenu();
                                } else {
                                    this.startCloseAnimation(delayTime);
                                }
                            } else if (isFastFling) {
                                this.startOpenFling(velocityX);
                            } else {
                                this.startOpenAnimation(delayTime);
                            }
                        } else {
                            // Zero velocity, so the result depends only on how far the menu is
                            // revealed.
                            this.settleMenu(delayTime);
                        }
                    } else if (this.isLeftSwipe) {
                        // The menu is revealed beyond touchSlop. A tap on the visible content,
                        // which spans view x from 0 to width minus scrollX, closes it; a tap on
                        // the menu settles it unless an item was clicked. Example: width 1080,
                        // scrollX 300; tapping at x 500 closes, at x 900 settles.
                        if ((float)this.getScrollX() > (float)this.touchSlop) {
                            if (ev.getX() < (float)this.getWidth() - (float)this.getScrollX()) {
                                this.closeMenu();
                            } else if (!this.itemClicked) {
                                this.settleMenu(this.snapDuration);
                            }
                        } else if (-((float)this.getScrollX()) > (float)this.touchSlop) {
                            this.scroller.springBack(this.getScrollX(), this.scrollMin, this.scrollMax);
                            this.invalidate();
                        } else {
                            this.closeMenu();
                        }
                    } else if (-((float)this.getScrollX()) > (float)this.touchSlop) {
                        if (ev.getX() > -((float)this.getScrollX())) {
                            this.closeMenu();
                        } else if (!this.itemClicked) {
                            this.settleMenu(this.snapDuration);
                        }
                    } else if ((float)this.getScrollX() > (float)this.touchSlop) {
                        this.scroller.springBack(this.getScrollX(), this.scrollMin, this.scrollMax);
                        this.invalidate();
                    } else {
                        this.closeMenu();
                    }

                    // The tracker and gesture flags are reset after both UP and CANCEL.
                    this.recycleVelocityTracker();
                    isTouching = false;
                    this.isMoving = false;
                    this.itemClicked = false;
            }

            return super.dispatchTouchEvent(ev);
        } else {
            isTouching = false;
            this.closeOtherMenu();
            return super.dispatchTouchEvent(ev);
        }
    }

    // Applies damped scrolling once the scroll passes the menu bounds
    public void scrollElastic(int overScroll) {
        // The damping factor comes from the overshoot, the raw delta and the width. The damped
        // delta is added to accumulatedOffset and truncated to int each time, so a damped step
        // under one pixel adds nothing. The result is the clamped position plus the total; with
        // bound 300, total 12 and a damped step of 6, it scrolls to 318. super.scrollTo is called
        // directly so the bound logic in scrollTo is not re-entered.
        float damping = ScrollMath.getDamping(overScroll, pendingScrollX, this.getMeasuredWidth());
        float offset = damping * (float)this.pendingScrollX;
        this.accumulatedOffset = (int)((float)this.accumulatedOffset + offset);
        int base = ScrollClamp.clamp(this.getScrollX(), this.scrollMin, this.scrollMax);
        final int scrollTo = base + this.accumulatedOffset;
        super.scrollTo(scrollTo, 0);
    }

    /**
     * Uses the absolute scroll so one test serves both directions, with half of the first item's
     * width as the threshold. Example: first item 200 px; scrollX 120 opens and 80 closes.
     */
    public final void settleMenu(int delayTime) {
        if (Math.abs(this.getScrollX()) > this.halfMenuWidth) {
            this.startOpenAnimation(delayTime);
        } else {
            this.startCloseAnimation(delayTime);
        }

    }

    /**
     * Children get MarginLayoutParams built from their XML attributes.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(this.getContext(), attrs);
    }

    /**
     * For t in [0, 1] the angle runs from about -0.236 to 0.236 radians, so the result is about
     * -0.233 at 0, 0 at 0.5 and 0.233 at 1, rising almost linearly.
     */
    public float sineInterpolate(float t) {
        float value = (float)Math.sin((double)(float)((t - 0.5F) * 0.4712389167638204));
        return value;
    }

    /**
     * Paints one left-swipe item's background from baseX. A ColorDrawable background sets the
     * color; without a background, the last item is red and the rest use rectColor. The last item
     * extends to offsetX plus the measured width, the right edge of what is visible, and the
     * others overlap the next slot by one pixel.
     */
    public final void drawBackgroundLeft(Canvas canvas, int offsetX, int size, float itemWidth, int position, float baseX, Drawable drawable, boolean isTxtNull) {
        if (drawable != null && drawable instanceof ColorDrawable) {
            this.paint.setColor(((ColorDrawable)drawable).getColor());
        }

        if (position == size - 1) {
            if (drawable == null && (!this.isHios || !isTxtNull)) {
                this.paint.setColor(this.redColor);
            }

            canvas.drawRect(baseX, 0.0F, (float)(offsetX + this.getMeasuredWidth()), (float)this.itemHeight, this.paint);
        } else {
            if (drawable == null && (!this.isHios || !isTxtNull)) {
                this.paint.setColor(this.rectColor);
            }

            canvas.drawRect(baseX, 0.0F, itemWidth + baseX + 1.0F, (float)this.itemHeight, this.paint);
        }

    }

    /**
     * Split variant. The background must be a ColorDrawable, because it is cast without a check,
     * and a Hios icon-only item starts transparent. The last item again reaches the visible right
     * edge.
     */
    public final void drawSplitBackgroundLeft(Canvas canvas, int offsetX, int size, float itemWidth, int position, float baseX, Drawable drawable, boolean isTxtNull) {
        if (drawable != null && (!this.isHios || !isTxtNull)) {
            this.paint.setColor(((ColorDrawable)drawable).getColor());
        } else {
            this.paint.setColor(0);
        }

        if (position == size - 1) {
            if (drawable == null && (!this.isHios || !isTxtNull)) {
                this.paint.setColor(this.redColor);
            }

            canvas.drawRect(baseX, 0.0F, (float)(offsetX + this.getMeasuredWidth()), (float)this.itemHeight, this.paint);
        } else {
            if (drawable == null && (!this.isHios || !isTxtNull)) {
                this.paint.setColor(this.rectColor);
            }

            canvas.drawRect(baseX, 0.0F, baseX + itemWidth, (float)this.itemHeight, this.paint);
        }

    }

    /**
     * Centres the icon in the item's own width, not the stretched slot width, and vertically in
     * itemHeight. A circle of the menu's radius is drawn behind it when the item has an icon
     * background or on Hios. The circle takes the background color, or else lastCircleColor for
     * the last item and circleColor for the others, and the bitmap is drawn afterwards so it sits
     * on top.
     */
    public final void drawIconLeft(Canvas canvas, int size, int position, float baseX, MenuItem2 menuItem, Drawable drawable) {
        float iconHeight = (float)menuItem.getIcon().getHeight();
        float iconWidth = (float)menuItem.getIcon().getWidth();
        float x = baseX + ((float)menuItem.getWidth() - iconWidth) / 2.0F;
        float y = ((float)this.itemHeight - iconHeight) / 2.0F;
        if (drawable != null || this.isHios) {
            if (drawable != null) {
                this.paint.setColor(((ColorDrawable)drawable).getColor());
            } else if (position == size - 1) {
                this.paint.setColor(this.lastCircleColor);
            } else {
                this.paint.setColor(this.circleColor);
            }

            canvas.drawCircle(iconWidth / 2.0F + x, y + iconHeight / 2.0F, (float)this.menuItems.getCircleRadius(), this.paint);
        }

        canvas.drawBitmap(menuItem.getIcon(), x, ((float)this.itemHeight - iconHeight) / 2.0F, this.bitmapPaint);
    }

    /**
     * The last icon is centred in the span from baseX to the visible right edge (scrollX plus
     * measured width); the others are centred in their own width. Example: baseX 1240, scrollX
     * 300, width 1080, icon 48; then x = 1240 + (1380 - 1240) / 2 - 24 = 1286.
     */
    public final void drawSplitIconLeft(Canvas canvas, int size, int position, float baseX, MenuItem2 menuItem, Drawable drawable) {
        float iconHeight = (float)menuItem.getIcon().getHeight();
        float iconWidth = (float)menuItem.getIcon().getWidth();
        float x;
        if (position == size - 1) {
            x = baseX + (((float)(this.getScrollX() + this.getMeasuredWidth()) - baseX) / 2.0F - iconWidth / 2.0F);
        } else {
            x = baseX + ((float)menuItem.getWidth() / 2.0F - iconWidth / 2.0F);
        }

        float y = (float)this.itemHeight / 2.0F - iconHeight / 2.0F;
        if (drawable != null || this.isHios) {
            float baseRadius = (float)this.menuItems.getCircleRadius();
            if (drawable != null) {
                this.paint.setColor(((ColorDrawable)drawable).getColor());
                this.accentPaint.setColor(((ColorDrawable)drawable).getColor());
            } else {
                this.accentPaint.setColor(this.lastCircleColor);
                this.paint.setColor(this.circleColor);
            }

            // Paint.setColor also replaces alpha, so the Hios alphas must be applied after the
            // colors are set.
            if (this.isHios) {
                this.paint.setAlpha(this.primaryAlpha);
                this.accentPaint.setAlpha(this.secondaryAlpha);
            }

            if (position == size - 1) {
                canvas.drawCircle(iconWidth / 2.0F + x, iconHeight / 2.0F + y, this.isHios ? (float)(baseRadius * ((this.scaleFactor + 1.0F) * 0.5D)) : baseRadius, this.accentPaint);
            } else {
                canvas.drawCircle(iconWidth / 2.0F + x, iconHeight / 2.0F + y, (float)this.menuItems.getCircleRadius(), this.paint);
            }
        }

        Bitmap bitmap = menuItem.getIcon();
        float bitmapWidth = (float)bitmap.getWidth();
        float bitmapHeight = (float)bitmap.getHeight();
        if (position == size - 1) {
            this.bitmapBounds.set((int)x, (int)y, (int)(x + bitmapWidth), (int)(y + bitmapHeight));
            // The last icon is drawn into a rectangle scaled by (scaleFactor + 1) * 0.5 and kept
            // centred on its unscaled position. With scaleFactor 0.6 the factor is 0.8, so a 48 px
            // icon becomes 38.4 px, trimmed by 4.8 px on each side.
            float scaledWidth = (float)(bitmapWidth * ((this.scaleFactor + 1.0F) * 0.5D));
            float scaledHeight = (float)(bitmapHeight * ((this.scaleFactor + 1.0F) * 0.5D));
            this.scaledBitmapBounds.set((int)(x + (bitmapWidth - scaledWidth) / 2.0F), (int)(y + (bitmapHeight - scaledHeight) / 2.0F), (int)(x + (bitmapWidth - scaledWidth) / 2.0F + scaledWidth), (int)(y + (bitmapHeight - scaledHeight) / 2.0F + scaledHeight));
            canvas.drawBitmap(menuItem.getIcon(), (Rect)null, this.scaledBitmapBounds, this.scaledBitmapPaint);
        } else {
            canvas.drawBitmap(menuItem.getIcon(), x, y, this.bitmapPaint);
        }

    }

    /**
     * Hios icon-only variant. It centres the icon in the itemWidth passed in, which onDraw sets to
     * the item's own width or to the stretched slot width.
     */
    public final void drawHiosIconLeft(Canvas canvas, int size, int position, float baseX, MenuItem2 menuItem, Drawable drawable, float itemWidth) {
        float iconHeight = (float)menuItem.getIcon().getHeight();
        float iconWidth = (float)menuItem.getIcon().getWidth();
        float x = baseX + (itemWidth - iconWidth) / 2.0F;
        float y = ((float)this.itemHeight - iconHeight) / 2.0F;
        if (drawable != null || this.isHios) {
            if (drawable != null) {
                this.paint.setColor(((ColorDrawable)drawable).getColor());
            } else if (position == size - 1) {
                this.paint.setColor(this.lastCircleColor);
            } else {
                this.paint.setColor(this.circleColor);
            }

            canvas.drawCircle(iconWidth / 2.0F + x, y + iconHeight / 2.0F, (float)this.menuItems.getCircleRadius(), this.paint);
        }

        canvas.drawBitmap(menuItem.getIcon(), x, ((float)this.itemHeight - iconHeight) / 2.0F, this.bitmapPaint);
    }

    /**
     * offset = (bottom - top) / 2 - bottom shifts the baseline so the text box is centred on
     * itemHeight / 2. With top -40 and bottom 10 the offset is 15, so itemHeight 100 gives
     * baseline 65; the integer itemHeight / 2 drops half a pixel for odd heights. The title is
     * centred in the item's own width.
     */
    public final void drawTextLeft(Canvas canvas, float baseX, MenuItem2 menuItem) {
        this.paint.setTextSize((float)menuItem.getTitleSize());
        this.paint.setColor(menuItem.getTitleColor());
        Paint.FontMetrics metrics = this.paint.getFontMetrics();
        float measureTextWidth = this.paint.measureText(menuItem.getTitle());
        float offset = (metrics.bottom - metrics.top) / 2.0F - metrics.bottom;
        int baseline = (int)((float)(this.itemHeight / 2) + offset);
        canvas.drawText(menuItem.getTitle(), baseX + ((float)menuItem.getWidth() - measureTextWidth) / 2.0F, (float)baseline, this.paint);
    }

    /**
     * First repaints the slot with the paint's current color, which drawSplitBackgroundLeft has
     * just set in onDraw, before switching the paint to the title color. The last title is centred
     * in offsetX minus the other items' total width; the others use the integer half of the item
     * width.
     */
    public final void drawSplitTextLeft(Canvas canvas, int offsetX, int size, float itemWidth, int position, float baseX, MenuItem2 menuItem) {
        if (position == size - 1) {
            canvas.drawRect(baseX, 0.0F, (float)(this.getMeasuredWidth() + offsetX), (float)this.itemHeight, this.paint);
        } else {
            canvas.drawRect(baseX, 0.0F, baseX + itemWidth, (float)this.itemHeight, this.paint);
        }

        this.paint.setTextSize((float)menuItem.getTitleSize());
        this.paint.setColor(menuItem.getTitleColor());
        Paint.FontMetrics metrics = this.paint.getFontMetrics();
        float measureTextWidth = this.paint.measureText(menuItem.getTitle());
        float offset = (metrics.bottom - metrics.top) / 2.0F - metrics.bottom;
        float baseline = (float)this.itemHeight / 2.0F + offset;
        if (position == size - 1) {
            canvas.drawText(menuItem.getTitle(), baseX + ((float)offsetX - (float)(size - 1) * itemWidth - measureTextWidth) / 2.0F, baseline, this.paint);
        } else {
            canvas.drawText(menuItem.getTitle(), baseX + ((float)(menuItem.getWidth() / 2) - measureTextWidth / 2.0F), baseline, this.paint);
        }

    }

    /**
     * Runs on ON_DESTROY once this layout is added as a lifecycle observer. It stops both
     * animations and clears the shared open-menu state and item cache.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.cancelAnimations();
        resetViewCache();
    }

    /**
     * Paints the menu only when items exist. In sliding mode (not vertical) it paints only while
     * the menu is revealed, splitting the revealed distance evenly. Example: scrollX 240 with 3
     * items gives 80 px slots, and for a left swipe item 0 starts at the measured width, the
     * content's right edge.
     */
    @Override
    public void onDraw(Canvas canvas) {
        System.currentTimeMillis();
        super.onDraw(canvas);
        if (this.menuItems != null && this.menuItems.getItems().size() > 0) {
            canvas.save();
            int offsetX = this.getScrollX();
            // True when the scroll reveals the menu for the current direction: positive for a left
            // swipe, negative for a right swipe.
            boolean isMedium = this.isLeftSwipe ? offsetX > 0 : offsetX < 0;
            if (isMedium && !this.isVertical) {
                int size = this.menuItems.getItems().size();
                float itemWidth = Math.abs((float)offsetX / (float)size);

                for(int position = 0; position < size; ++position) {
                    float baseX = itemWidth * (float)position + (float)(this.isLeftSwipe ? this.getMeasuredWidth() : 0);
                    MenuItem2 menuItem = this.menuItems.getItems().get(position);
                    Drawable drawable = menuItem.getBackground();
                    Drawable iconDrawable = menuItem.getIconBackground();
                    boolean isTxtNull = TextUtils.isEmpty(menuItem.getTitle());
                    if (this.isLeftSwipe) {
                        if (this.isHios && isTxtNull) {
                            float hiosX;
                            // Hios icon-only items keep their own widths until the reveal reaches
                            // the menu's total width. Past that, the slot width is the revealed
                            // distance minus twice the edge padding and minus stretchRatio times
                            // the excess, divided among the items, and the row shifts right by
                            // half of that stretched excess.
                            if (offsetX < this.menuItems.getTotalWidth()) {
                                hiosX = this.getMeasuredWidth() + offsetX - this.menuItems.getItemOffset(position);
                                itemWidth = (float)menuItem.getWidth();
                            } else {
                                itemWidth = ((float)Math.abs(offsetX) - (float)this.menuItems.getEdgePadding() * 2.0F - (float)(Math.abs(offsetX) - this.menuItems.getTotalWidth()) * this.menuItems.getStretchRatio()) / (float)size;
                                hiosX = (float)position * itemWidth + (float)this.getMeasuredWidth() + (float)this.menuItems.getEdgePadding() + (float)(Math.abs(offsetX) - this.menuItems.getTotalWidth()) * this.menuItems.getStretchRatio() / 2.0F;
                            }

                            this.drawHiosIconLeft(canvas, size, position, hiosX, menuItem, iconDrawable, itemWidth);
                        } else {
                            this.drawBackgroundLeft(canvas, offsetX, size, itemWidth, position, baseX, drawable, isTxtNull);
                            if (isTxtNull) {
                                this.drawIconLeft(canvas, size, position, baseX, menuItem, iconDrawable);
                            } else {
                                this.drawTextLeft(canvas, baseX, menuItem);
                            }
                        }
                    } else if (this.isHios && isTxtNull) {
                        // The same two regimes for a right swipe, with -offsetX as the revealed
                        // distance; drawHiosIconRight works out the positions.
                        if (-offsetX < this.menuItems.getTotalWidth()) {
                            itemWidth = (float)menuItem.getWidth();
                        } else {
                            itemWidth = ((float)Math.abs(offsetX) - (float)this.menuItems.getEdgePadding() * 2.0F - (float)(Math.abs(offsetX) - this.menuItems.getTotalWidth()) * this.menuItems.getStretchRatio()) / (float)size;
                        }

                        this.drawHiosIconRight(canvas, size, position, baseX, menuItem, iconDrawable, itemWidth);
                    } else {
                        this.drawBackgroundRight(canvas, offsetX, size, itemWidth, position, baseX, drawable, isTxtNull);
                        if (isTxtNull) {
                            this.drawIconRight(canvas, size, position, baseX, menuItem, iconDrawable);
                        } else {
                            this.drawTextRight(canvas, baseX, menuItem);
                        }
                    }
                }
            }

            // Vertical mode uses fixed slots of totalWidth / size and paints whether or not the
            // menu is revealed; Hios icon-only items get no background.
            if (this.isVertical) {
                int size = this.menuItems.getItems().size();
                float itemWidth = (float)this.menuItems.getTotalWidth() / (float)this.menuItems.getItems().size();

                for(int position = 0; position < size; ++position) {
                    float baseX = (float)position * itemWidth + (float)(this.isLeftSwipe ? this.getMeasuredWidth() : 0);
                    MenuItem2 menuItem = this.menuItems.getItems().get(position);
                    boolean isTxtNull = TextUtils.isEmpty(menuItem.getTitle());
                    Drawable drawable = menuItem.getBackground();
                    Drawable iconDrawable = menuItem.getIconBackground();
                    if (this.isLeftSwipe) {
                        if (!this.isHios || !isTxtNull) {
                            this.drawSplitBackgroundLeft(canvas, offsetX, size, itemWidth, position, baseX, drawable, isTxtNull);
                        }

                        if (isTxtNull) {
                            this.drawSplitIconLeft(canvas, size, position, baseX, menuItem, iconDrawable);
                        } else {
                            this.drawSplitTextLeft(canvas, offsetX, size, itemWidth, position, baseX, menuItem);
                        }
                    } else {
                        if (!this.isHios || !isTxtNull) {
                            this.drawSplitBackgroundRight(canvas, offsetX, size, itemWidth, position, baseX, drawable, isTxtNull);
                        }

                        if (isTxtNull) {
                            this.drawSplitIconRight(canvas, size, position, baseX, menuItem, iconDrawable, itemWidth);
                        } else {
                            this.drawSplitTextRight(canvas, offsetX, size, itemWidth, position, baseX, menuItem);
                        }
                    }
                }
            }

            canvas.restore();
        }

    }

    /**
     * On ACTION_DOWN it takes the gesture when the menu is revealed beyond touchSlop and the touch
     * lands on the visible content, so the release reaches the close logic instead of the child.
     * On ACTION_MOVE it takes the gesture once raw horizontal travel exceeds touchSlop and
     * outweighs vertical travel; for example, dx 20 with dy 5 when touchSlop is 16.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.swipeEnabled) {
            switch(ev.getAction()) {
                case 0:
                    if (this.isLeftSwipe) {
                        if ((float)this.getScrollX() > (float)this.touchSlop && ev.getX() < (float)this.getWidth() - (float)this.getScrollX()) {
                            return true;
                        }
                    } else if (-((float)this.getScrollX()) > (float)this.touchSlop && ev.getX() > -((float)this.getScrollX())) {
                        return true;
                    }
                    break;
                case 2:
                    int dx = (int)(ev.getRawX() - this.downRawTouch.x);
                    int dy = (int)(ev.getRawY() - this.downRawTouch.y);
                    if (Math.abs(ev.getRawX() - this.downRawTouch.x) > (float)this.touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        // Resetting lastTouch makes the first scroll delta start at the
                        // interception point, so the slop distance is not applied as a jump.
                        this.lastTouch.set(ev.getRawX(), ev.getRawY());
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Places only the first child, and only if it is not GONE, at the padded top-left with its
     * measured size; later children are never positioned. The scroll bounds are refreshed
     * afterwards.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int left = this.getPaddingLeft() + 0;

        for(int i = 0; i < childCount; ++i) {
            View childView = this.getChildAt(i);
            if (childView.getVisibility() != 8 && i == 0) {
                childView.layout(left, this.getPaddingTop(), childView.getMeasuredWidth() + left, this.getPaddingTop() + childView.getMeasuredHeight());
                left += childView.getMeasuredWidth();
            }
        }

        this.updateScrollBounds();
    }

    /**
     * Measures only the first child, whose height becomes itemHeight and which is kept as
     * contentView. In vertical mode the height comes straight from the layout params; otherwise it
     * is the child's height plus padding. Width is the child's width, plus horizontal padding only
     * in the non-vertical case.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setClickable(true);
        this.itemHeight = 0;
        if (this.getChildCount() > 0) {
            View childView = this.getChildAt(0);
            childView.setClickable(true);
            if (childView.getVisibility() != 8) {
                this.measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                this.itemHeight = Math.max(this.itemHeight, childView.getMeasuredHeight());
                this.contentView = childView;
                width = childView.getMeasuredWidth();
            }
        }

        if (this.isVertical) {
            this.setMeasuredDimension(width, this.getLayoutParams().height);
        } else {
            this.setMeasuredDimension(this.getPaddingLeft() + this.getPaddingRight() + width, this.itemHeight + this.getPaddingTop() + this.getPaddingBottom());
        }

    }

    /**
     * Acts only on ACTION_MOVE, but consumes every event while swiping is enabled and unlocked.
     * When the pointer id differs from the last one, lastTouch is reset so switching fingers does
     * not jump. dx is previous minus current raw x, so a finger moving left by 25 px gives dx 25
     * and scrolls the content left.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        if (isSwipeLocked) {
            return super.onTouchEvent(ev);
        } else {
            switch(ev.getAction()) {
                case 2:
                    if (ev.getPointerId(ev.getActionIndex()) != this.activePointerId) {
                        this.activePointerId = ev.getPointerId(ev.getActionIndex());
                        this.lastTouch.set(ev.getRawX(), ev.getRawY());
                    }

                    this.isMoving = true;
                    float dx = this.lastTouch.x - ev.getRawX();
                    // Past 10 px of movement, or when already scrolled more than 10 px, the parent
                    // is told not to intercept, so an enclosing scrolling parent cannot take over
                    // the gesture.
                    if (Math.abs(dx) > 10.0F || Math.abs(this.getScrollX()) > 10) {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    Math.abs(dx);
                    this.scrollBy(((int)dx), 0);
                    this.lastTouch.set(ev.getRawX(), ev.getRawY());
            }

            return true;
        }
    }

    /**
     * The closed scroll position, around which both bounds are built.
     */
    public int getBaseScroll() {
        return 0;
    }

    public OSSwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSSwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs, defStyleAttr);
    }

    /**
     * Records the delta before turning it into an absolute position, so scrollTo can check the
     * move against the bounds.
     */
    @Override
    public void scrollBy(int x, int y) {
        this.pendingScrollX = x;
        x = this.getScrollX() +x;
        this.scrollTo(x, y);
    }

    /**
     * An empty menu ignores every scroll, and vertical mode or a locked scroll bypass the checks.
     * Otherwise the target is the current position plus pendingScrollX, and crossing a bound hands
     * the overshoot to scrollElastic with x pinned to that bound. Example: left swipe, bounds [0,
     * 300], scrollX 290, delta 30; the target is 320, so scrollElastic(20) runs. A scroller
     * spring-back is applied undamped.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (this.menuItems.getItems().isEmpty()) {
            return;
        }
        if (this.isVertical) {
            super.scrollTo(x, y);
        } else if (this.scrollLocked) {
            super.scrollTo(x, y);
        } else {
            // A call not preceded by scrollBy or syncScrollWithScroller sees pendingScrollX 0, so
            // the bound check uses the current position rather than x.
            int newScrollX = this.getScrollX() + this.pendingScrollX;
            boolean leftPast = this.isLeftSwipe ? newScrollX > this.scrollMax : newScrollX < this.scrollMin;
            boolean rightPast = this.isLeftSwipe ? newScrollX < this.scrollMin : newScrollX > this.scrollMax;
            if (this.scroller.isSpringBack()) {
                super.scrollTo(x, y);
            } else if (rightPast) {
                x = this.isLeftSwipe ? this.scrollMin : this.scrollMax;
                this.scrollElastic(newScrollX - x);
            } else if (leftPast) {
                x = !this.isLeftSwipe ? this.scrollMin : this.scrollMax;
                this.scrollElastic(newScrollX - x);
            } else {
                super.scrollTo(x, y);
            }

            this.pendingScrollX = 0;
        }
    }

    /**
     * Converts sizes to pixels and reads touch slop and the fling threshold first, then the XML
     * attributes. The direction read from the attributes is then replaced by the layout direction
     * (left swipe unless RTL) before the menu items and helper are built, so the helper matches
     * the final direction.
     */
    public final void initView(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        this.menuItemWidth = DeviceFeatures.dpToPx(this.context, this.menuItemWidth);
        this.menuItemHeight = DeviceFeatures.dpToPx(this.context, this.menuItemHeight);
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        this.flingThreshold = (int)(getResources().getDisplayMetrics().density * 500.0F);
        this.swipeEnabled = true;
        this.isLeftSwipe = true;
        String osType = DeviceFeatures.getOsType();
        // The Hios default comes from the device OS type; the XML attribute, if present, overrides
        // it.
        this.isHios = DeviceFeatures.osTypes[0].equalsIgnoreCase(osType);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, MediaLoader.SwipeMenuLayout, defStyle, 0);
        int n = array.getIndexCount();

        for(int i = 0; i < n; ++i) {
            int attr = array.getIndex(i);
            if (attr == MediaLoader.SwipeMenuLayout_SwipeMenuLayoutSwipeEnable) {
                this.swipeEnabled = array.getBoolean(attr, true);
            } else if (attr == MediaLoader.SwipeMenuLayout_SwipeMenuLayoutLeftSwipe) {
                this.isLeftSwipe = array.getBoolean(attr, true);
            } else if (attr == MediaLoader.SwipeMenuLayout_SwipeMenuLayoutIsHios) {
                this.isHios = array.getBoolean(attr, this.isHios);
            }
        }

        this.isLeftSwipe = !DeviceFeatures.isRtl();
        array.recycle();
        this.menuItems = new MenuItems(this.context, this.isHios);
        this.createHelper();
        this.maxFlingVelocity = ViewConfiguration.get(this.getContext()).getScaledMaximumFlingVelocity();
        this.scroller = new SwipeScroller(this.getContext());
        this.setWillNotDraw(false);
        this.paint = new Paint();
        this.accentPaint = new Paint();
        this.paint.setAntiAlias(true);
        this.accentPaint.setAntiAlias(true);
        this.paint.setColor(-65536);
        this.bitmapPaint = new Paint();
        this.scaledBitmapPaint = new Paint();

        // Masks uiMode to its night-mode bits and compares them with the static copy, so MenuItem2
        // is notified only when that mode changes.
        int newUiMode = context.getResources().getConfiguration().uiMode & 48;
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            MenuItem2.onUiModeChanged(this.getContext());
        }

        this.circleColor = ContextCompat.getColor(this.context, ColorIds.os_altitude_secondary_color);
        this.lastCircleColor = ContextCompat.getColor(this.context, ColorIds.os_red_basic_color);
        this.redColor = ContextCompat.getColor(this.context, ColorIds.os_red_basic_color);
        this.rectColor = ContextCompat.getColor(this.context, ColorIds.os_gray_solid_tertiary_color);
        this.bitmapBounds = new Rect();
        this.scaledBitmapBounds = new Rect();
    }

    /**
     * Right-swipe split text uses negative positions. The last title is centred between offsetX
     * and -itemWidth * (size - 1), the far end of the other slots; for example, offsetX -300 with
     * three 80 px slots gives the span -300 to -160.
     */
    public final void drawSplitTextRight(Canvas canvas, int offsetX, int size, float itemWidth, int position, float baseX, MenuItem2 menuItem) {
        this.paint.setTextSize((float)menuItem.getTitleSize());
        this.paint.setColor(menuItem.getTitleColor());
        Paint.FontMetrics metrics = this.paint.getFontMetrics();
        float measureTextWidth = this.paint.measureText(menuItem.getTitle());
        float offset = (metrics.bottom - metrics.top) / 2.0F - metrics.bottom;
        float baseline = (float)this.itemHeight / 2.0F + offset;
        if (position == size - 1) {
            canvas.drawText(menuItem.getTitle(), (float)offsetX + (-itemWidth * (float)(size - 1) - (float)offsetX - measureTextWidth) / 2.0F, baseline, this.paint);
        } else {
            float x = -(baseX + (float)menuItem.getWidth()) + ((float)menuItem.getWidth() - measureTextWidth) / 2.0F;
            canvas.drawText(menuItem.getTitle(), x, baseline, this.paint);
        }

    }

    /**
     * The same centring applies to icons. With offsetX -300, 80 px slots, 3 items and a 48 px
     * icon, x = -300 + (-160 + 300 - 48) / 2 = -254; the other icons are centred in the span
     * -(baseX + width) to -baseX.
     */
    public final void drawSplitIconRight(Canvas canvas, int size, int position, float baseX, MenuItem2 menuItem, Drawable drawable, float itemWidth) {
        float iconHeight = (float)menuItem.getIcon().getHeight();
        float iconWidth = (float)menuItem.getIcon().getWidth();
        float x;
        if (position == size - 1) {
            x = (float)this.getScrollX() + (-itemWidth * (float)(size - 1) - (float)this.getScrollX() - iconWidth) / 2.0F;
        } else {
            x = -(baseX + (float)menuItem.getWidth()) + ((float)menuItem.getWidth() - iconWidth) / 2.0F;
        }

        float y = ((float)this.itemHeight - iconHeight) / 2.0F;
        if (drawable != null || this.isHios) {
            float baseRadius = (float)this.menuItems.getCircleRadius();
            if (drawable != null) {
                this.paint.setColor(((ColorDrawable)drawable).getColor());
                this.accentPaint.setColor(((ColorDrawable)drawable).getColor());
            } else {
                this.accentPaint.setColor(this.lastCircleColor);
                this.paint.setColor(this.circleColor);
            }

            if (this.isHios) {
                this.paint.setAlpha(this.primaryAlpha);
                this.accentPaint.setAlpha(this.secondaryAlpha);
            }

            if (position == size - 1) {
                canvas.drawCircle(iconWidth / 2.0F + x, iconHeight / 2.0F + y, this.isHios ? (float)(baseRadius * ((this.scaleFactor + 1.0F) * 0.5D)) : baseRadius, this.accentPaint);
            } else {
                canvas.drawCircle(iconWidth / 2.0F + x, iconHeight / 2.0F + y, (float)this.menuItems.getCircleRadius(), this.paint);
            }
        }

        Bitmap bitmap = menuItem.getIcon();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (position == size - 1) {
            this.bitmapBounds.set((int)x, (int)y, (int)x + bitmapWidth, (int)y + bitmapHeight);
            float scaledWidth = (float)(bitmapWidth * ((this.scaleFactor + 1.0F) * 0.5D));
            float scaledHeight = (float)(bitmapHeight * ((this.scaleFactor + 1.0F) * 0.5D));
            this.scaledBitmapBounds.set((int)(x + ((float)bitmapWidth - scaledWidth) / 2.0F), (int)(y + ((float)bitmapHeight - scaledHeight) / 2.0F), (int)(x + ((float)bitmapWidth - scaledWidth) / 2.0F + scaledWidth), (int)(y + ((float)bitmapHeight - scaledHeight) / 2.0F + scaledHeight));
            canvas.drawBitmap(menuItem.getIcon(), (Rect)null, this.scaledBitmapBounds, this.scaledBitmapPaint);
        } else {
            canvas.drawBitmap(menuItem.getIcon(), x, y, this.bitmapPaint);
        }

    }

    /**
     * Below the menu's total width, each icon starts at its item offset minus its width, shifted
     * by the negative scrollX. Beyond that width, slots are laid from scrollX plus the edge
     * padding with position 0 rightmost, nearest the content, and shifted by half the stretched
     * excess. The icon is centred in itemWidth.
     */
    public final void drawHiosIconRight(Canvas canvas, int size, int position, float baseX, MenuItem2 menuItem, Drawable drawable, float itemWidth) {
        float iconHeight = (float)menuItem.getIcon().getHeight();
        float iconWidth = (float)menuItem.getIcon().getWidth();
        float start;
        float shift;
        if (-this.getScrollX() < this.menuItems.getTotalWidth()) {
            start = this.menuItems.getItemOffset(position) - menuItem.getWidth();
            shift = (float)this.getScrollX();
        } else {
            start = (float)this.getScrollX() + (float)(size - position) * itemWidth - itemWidth + (float)this.menuItems.getEdgePadding();
            shift = (float)(Math.abs(this.getScrollX()) - this.menuItems.getTotalWidth()) * this.menuItems.getStretchRatio() / 2.0F;
        }

        float x = start + shift + (itemWidth - iconWidth) / 2.0F;
        float y = ((float)this.itemHeight - iconHeight) / 2.0F;
        if (drawable != null || this.isHios) {
            if (drawable != null) {
                this.paint.setColor(((ColorDrawable)drawable).getColor());
            } else if (position == size - 1) {
                this.paint.setColor(this.lastCircleColor);
            } else {
                this.paint.setColor(this.circleColor);
            }

            canvas.drawCircle(iconWidth / 2.0F + x, iconHeight / 2.0F + y, (float)this.menuItems.getCircleRadius(), this.paint);
        }

        canvas.drawBitmap(menuItem.getIcon(), x, y, this.bitmapPaint);
    }

    /**
     * Stores the scroller's step as pendingScrollX so animated scrolls get the same bound handling
     * as finger scrolls, then invalidates to keep computeScroll running.
     */
    public final void syncScrollWithScroller() {
        int oldX = this.getScrollX();
        this.pendingScrollX = this.scroller.getCurrX() - oldX;
        this.scrollTo(this.scroller.getCurrX(), 0);
        this.invalidate();
    }

    /**
     * Right-swipe slots are mirrored into negative x. Example: offsetX -240, 3 items of 80;
     * position 0 fills -81 to 0, position 1 fills -161 to -80, and the last fills -240 to -160, so
     * position 0 sits nearest the content.
     */
    public final void drawBackgroundRight(Canvas canvas, int offsetX, int size, float itemWidth, int position, float baseX, Drawable drawable, boolean isTxtNull) {
        if (drawable != null && drawable instanceof ColorDrawable) {
            this.paint.setColor(((ColorDrawable)drawable).getColor());
        }

        float right;
        if (position == size - 1) {
            if (drawable == null && (!this.isHios || !isTxtNull)) {
                this.paint.setColor(this.redColor);
            }

            right = (float)offsetX + itemWidth;
            canvas.drawRect((float)offsetX, 0.0F, right, (float)this.itemHeight, this.paint);
        } else {
            if (drawable == null && (!this.isHios || !isTxtNull)) {
                this.paint.setColor(this.rectColor);
            }

            right = -baseX;
            canvas.drawRect(-(itemWidth + baseX) - 1.0F, 0.0F, right, (float)this.itemHeight, this.paint);
        }

    }

    /**
     * Suppresses long press while the layout is scrolled more than touchSlop in either direction.
     */
    @Override
    public boolean performLongClick() {
        return Math.abs(this.getScrollX()) > this.touchSlop ? false : super.performLongClick();
    }

    /**
     * The background must be a ColorDrawable, because it is cast without a check. Without one, the
     * red and rectColor fallbacks apply only when not on Hios.
     */
    public final void drawSplitBackgroundRight(Canvas canvas, int offsetX, int size, float itemWidth, int position, float baseX, Drawable drawable, boolean isTxtNull) {
        if (drawable != null && (!this.isHios || !isTxtNull)) {
            this.paint.setColor(((ColorDrawable)drawable).getColor());
        } else {
            this.paint.setColor(0);
        }

        if (position == size - 1) {
            if (drawable == null && !this.isHios) {
                this.paint.setColor(this.redColor);
            }

            canvas.drawRect((float)offsetX, 0.0F, -itemWidth * (float)(size - 1), (float)this.itemHeight, this.paint);
        } else {
            if (drawable == null && !this.isHios) {
                this.paint.setColor(this.rectColor);
            }

            canvas.drawRect(-(itemWidth + baseX), 0.0F, -baseX, (float)this.itemHeight, this.paint);
        }

    }

    /**
     * Centres the icon in the mirrored slot from -(baseX + width) to -baseX, with the same circle
     * rules as the left-swipe version.
     */
    public final void drawIconRight(Canvas canvas, int size, int position, float baseX, MenuItem2 menuItem, Drawable drawable) {
        float iconHeight = (float)menuItem.getIcon().getHeight();
        float iconWidth = (float)menuItem.getIcon().getWidth();
        float x = -(baseX + (float)menuItem.getWidth()) + ((float)menuItem.getWidth() - iconWidth) / 2.0F;
        float y = ((float)this.itemHeight - iconHeight) / 2.0F;
        if (drawable != null || this.isHios) {
            if (drawable != null) {
                this.paint.setColor(((ColorDrawable)drawable).getColor());
            } else if (position == size - 1) {
                this.paint.setColor(this.lastCircleColor);
            } else {
                this.paint.setColor(this.circleColor);
            }

            canvas.drawCircle(iconWidth / 2.0F + x, iconHeight / 2.0F + y, (float)this.menuItems.getCircleRadius(), this.paint);
        }

        canvas.drawBitmap(menuItem.getIcon(), x, y, this.bitmapPaint);
    }

    /**
     * Uses the same baseline centring as drawTextLeft, but with a float half-height, and centres
     * the title in the mirrored slot.
     */
    public final void drawTextRight(Canvas canvas, float baseX, MenuItem2 menuItem) {
        this.paint.setTextSize((float)menuItem.getTitleSize());
        this.paint.setColor(menuItem.getTitleColor());
        Paint.FontMetrics metrics = this.paint.getFontMetrics();
        float measureTextWidth = this.paint.measureText(menuItem.getTitle());
        float offset = (metrics.bottom - metrics.top) / 2.0F - metrics.bottom;
        float baseline = (float)this.itemHeight / 2.0F + offset;
        float v1 = baseX + (float)menuItem.getWidth();
        float x = -v1 + ((float)menuItem.getWidth() - measureTextWidth) / 2.0F;
        canvas.drawText(menuItem.getTitle(), x, baseline, this.paint);
    }

    /**
     * dx is the touch x minus scrollX, as a fraction of the menu width capped at 1, and distance
     * runs from about 0.77 to 1.23 times half the width. A positive velocity gives four times the
     * travel time in ms; zero or negative gives (fraction + 1) * 100; both are capped at
     * snapDuration. Example: width 300, dx 300, distance about 185, velocity 4000 gives 46 * 4 =
     * 184, while velocity -1000 gives 200.
     */
    public final int computeFlingDuration(MotionEvent event, int velocityX) {
        int scrollOffset = this.getScrollX();
        int dx = (int)(event.getX() - (float)scrollOffset);
        int width = this.helper.getMenuWidth();
        int halfWidth = width / 2;
        float distanceRatio = Math.min(1.0F, (float)Math.abs(dx) * 1.0F / (float)width);
        float distance = (float)halfWidth + this.sineInterpolate(distanceRatio) * (float)halfWidth;
        int duration;
        if (velocityX > 0) {
            int velocity = Math.round(Math.abs(distance / (float)velocityX) * 1000.0F) * 4;
            duration = Math.min(velocity, this.snapDuration);
        } else {
            int velocity = (int)(((float)Math.abs(dx) / (float)width + 1.0F) * 100.0F);
            duration = Math.min(velocity, this.snapDuration);
        }

        return duration;
    }


    /**
     * Clears the items, lets the creator fill them, and takes menuWidth from their total width.
     * halfMenuWidth comes from the first item only and keeps its old value if the creator adds
     * nothing. The scroll bounds update on the next layout.
     */
    public void setMenuCreator(MenuCreator creator) {
        this.menuCreator = creator;
        this.menuItems.getItems().clear();
        this.menuCreator.onCreateMenu(this.menuItems, this.menuItems);
        this.menuWidth = this.menuItems.getTotalWidth();
        if (this.menuItems.getItems().size() > 0) {
            this.halfMenuWidth = this.menuItems.getItems().get(0).getWidth() / 2;
        }

    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /**
     * Takes effect from the next event; a disabled layout still closes another open menu when
     * touched.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnabled = swipeEnable;
    }

    /**
     * Receives the clicked item's id and position; the view argument is null when called from
     * dispatchTouchEvent.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, int menuId, int position);
    }
}
