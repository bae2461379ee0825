/*
 * Lays out only the last MAX_SHOW_COUNT adapter items, each centred in the RecyclerView. They are
 * added from the deepest to the top one, so the top card is drawn last, over the others. Each
 * layout pass rebuilds all children and moves the touch listener to whichever card is now on top.
 * That listener hands the card to the shared ItemTouchHelper.
 */
package com.transsion.playercommon.stack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the dragged items out as a stack of cards: the last item on top, at most MAX_SHOW_COUNT
 * cards drawn, each lower card shifted down by 1/24 of its height (as SwipeStackCallback moves
 * them while the top card is swiped). Touching the top card starts its swipe.
 */
public class StackLayoutManager extends RecyclerView.LayoutManager {

    public static final int MAX_SHOW_COUNT = 3;

    public Context context;
    public RecyclerView recyclerView;
    public ItemTouchHelper touchHelper;

    public StackLayoutManager(Context context, RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass rebuilds every child from the scrap, so nothing from an earlier layout stays
        // attached.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        // Example: with 5 items, positions 2, 3 and 4 are laid out; with 2 items, both are.
        int bottom = Math.max(0, count - MAX_SHOW_COUNT);
        for (int position = bottom; position < count; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecorated(view, left, top, left + width, top + height);
            int level = count - position - 1;
            // Example: with 240 px cards, levels 2, 1 and 0 are moved down by 20, 10 and 0 px.
            view.setTranslationY((float) level * height / 24);
            if (level == 0) {
                view.setOnTouchListener((v, event) -> onTopCardTouch(v, event));
            } else {
                // Views are reused for other positions, so a card that is no longer on top loses
                // the listener.
                view.setOnTouchListener(null);
            }
        }
    }

    public boolean onTopCardTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchHelper.startSwipe(recyclerView.getChildViewHolder(view));
        }
        // Returning false lets the touch go on to the view's other handling.
        return false;
    }
}
