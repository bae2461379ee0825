/*
 * Tracks whether an expandable widget is expanded, along with an associated component id. Both
 * values are saved to and restored from a Bundle. When a restore finds the widget expanded, an
 * enclosing CoordinatorLayout is told to update views that depend on this one. The setters only
 * change fields; they do not notify dependents.
 */
package app.sheet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandState {
    public boolean expanded = false;
    @IdRes
    public int expandedComponentId = 0;

    @NonNull
    public final View view;

    public ExpandState(final ExpandableWidget expandableView) {
        // The widget must itself be a View, otherwise this cast throws ClassCastException.
        this.view = (View) expandableView;
    }

    public final void notifyDependents() {
        ViewParent parent = this.view.getParent();
        // Outside a CoordinatorLayout, including when the view has no parent, nothing happens.
        if (parent instanceof CoordinatorLayout) {
            final CoordinatorLayout parentCoordinator = (CoordinatorLayout) parent;
            parentCoordinator.dispatchDependentViewsChanged(this.view);
        }
    }

    @IdRes
    public int getExpandedComponentId() {
        return this.expandedComponentId;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void restoreState(@NonNull final Bundle bundle) {
        this.expanded = bundle.getBoolean("expanded", false);
        // The keys must match those written by saveState. Missing keys fall back to false and 0,
        // the same as the field defaults.
        this.expandedComponentId = bundle.getInt("expandedComponentIdHint", 0);
        if (this.expanded)
            notifyDependents();
    }

    @NonNull
    public Bundle saveState() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", this.expanded);
        bundle.putInt("expandedComponentIdHint", this.expandedComponentId);
        return bundle;
    }

    public void setExpandedComponentId(@IdRes int expandedComponentId) {
        this.expandedComponentId = expandedComponentId;
    }
}
