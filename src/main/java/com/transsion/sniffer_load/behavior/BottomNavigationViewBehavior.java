/*
 * Slides a bottom view in step with an AppBarLayout's scroll. CoordinatorLayout calls
 * layoutDependsOn to link the child to any AppBarLayout sibling. onLayoutChild pins the child to
 * the parent's bottom edge through its top margin. Each time the bar moves, onDependentViewChanged
 * shifts the child by the bar's offset scaled by the ratio of their heights.
 */
package com.transsion.sniffer_load.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Objects;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<View> {
    public BottomNavigationViewBehavior() {
    }

    public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, View dependency) {
        // The bar's behavior is cast to AppBarLayout.Behavior. requireNonNull throws a
        // NullPointerException at once if the bar has no behavior attached.
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        Objects.requireNonNull(behavior);
        // The height ratio uses floating-point division, so a child shorter than the bar, or one whose
        // height is not an exact multiple of it, still slides in proportion.
        int offset = (int) (((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() * ((float) child.getMeasuredHeight() / dependency.getMeasuredHeight()));
        // The bar's offset is zero or negative as it collapses, so negating it moves the child
        // down. For example, a 56px child under a 200px bar at offset -100 gives offset -28 and
        // translationY 28.
        child.setTranslationY((float) (-offset));
        // Returning false tells CoordinatorLayout that the child's size and position were not
        // changed; only its translation was.
        return false;
    }

    /**
     * The top margin is the parent height minus the child height, so the child's bottom meets the
     * parent's bottom. For example, a parent of 1000 and a child of 56 give a margin of 944.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = parent.getMeasuredHeight() - child.getMeasuredHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
