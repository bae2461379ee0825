/*
 * Drives a swipeable card stack through ItemTouchHelper. While a card is swiped, onChildDraw tilts
 * it in proportion to its progress toward the swipe distance, moves the cards beneath it up and
 * reports the progress to the listener. When a swipe completes, onSwiped removes the item from the
 * shared list, refreshes the adapter and tells the listener. It then calls onEmpty once the
 * adapter reports no items. Left and right swipes are allowed only when the RecyclerView uses
 * StackLayoutManager.
 */
package swipe.stack;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.playercommon.stack.StackLayoutManager;

import java.util.List;
import java.util.Objects;

public class SwipeStackCallback<T> extends ItemTouchHelper.Callback {
    public final RecyclerView.Adapter adapter;
    public List<T> items;
    public SwipeListener<T> listener;

    public SwipeStackCallback(@NonNull RecyclerView.Adapter adapter, @NonNull List<T> items) {
        this.adapter = checkNotNull(adapter);
        this.items = checkNotNull(items);
    }

    /**
     * Makes construction fail with a NullPointerException on a null adapter or list.
     */
    public final <T> T checkNotNull(T arg) {
        return Objects.requireNonNull(arg);
    }

    public final float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Example: a 1080 px wide list with ItemTouchHelper's default threshold of 0.5 gives 540
        // px.
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Recycled views would otherwise keep the tilt set in onChildDraw.
        viewHolder.itemView.setRotation(0);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, recyclerView.getLayoutManager() instanceof StackLayoutManager ? (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) : 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With this false, ItemTouchHelper does not start swipes from touch by itself; a swipe
        // runs only when started through startSwipe.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: dX of 270 over a 540 px distance gives a ratio of 0.5 and a 7.5 degree
            // tilt; the clamp keeps the tilt within 15 degrees either way.
            float ratio = dX / getSwipeDistance(recyclerView, viewHolder);
            if (ratio > 1.0f) {
                ratio = 1.0f;
            } else if (ratio < -1.0f) {
                ratio = -1.0f;
            }

            itemView.setRotation(ratio * 15f);

            int childCount = recyclerView.getChildCount();
            // With more than three children, the child at index 0 is also left in place; both
            // loops skip the last child.
            if (childCount > 3) {
                for (int i = 1; i < childCount - 1; i++) {
                    View view = recyclerView.getChildAt(i);
                    // Both scale terms are multiplied by zero, so the scale is always set to 1 and
                    // only the translation changes.
                    float factor = (childCount - i - 1) * 0.0f;

                    view.setScaleX(1 - factor + Math.abs(ratio) * 0.0f);
                    view.setScaleY(1 - factor + Math.abs(ratio) * 0.0f);
                    // Each card sits h/24 lower for each card after it and rises one such step as
                    // the ratio reaches 1. Example with three children and a 480 px card: child 0
                    // moves from 40 to 20 px and child 1 from 20 to 0.
                    view.setTranslationY((float) (childCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / 24);
                }
            } else {
                for (int i = 0; i < childCount - 1; i++) {
                    View view = recyclerView.getChildAt(i);
                    float factor = (childCount - i - 1) * 0.0f;

                    view.setScaleX(1 - factor + Math.abs(ratio) * 0.0f);
                    view.setScaleY(1 - factor + Math.abs(ratio) * 0.0f);
                    view.setTranslationY((float) (childCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / 24);
                }
            }

            if (listener != null) {
                if (ratio != 0) {
                    // The direction passed is 4 for a negative ratio, 8 for a positive one, and 1
                    // at zero.
                    listener.onSwiping(viewHolder, ratio, ratio < 0 ? 4 : 8);
                } else {
                    listener.onSwiping(viewHolder, ratio, 1);
                }
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.itemView.setOnTouchListener(null);

        int layoutPosition = viewHolder.getLayoutPosition();
        // items must hold the adapter's data in layout order; otherwise a different item is
        // removed than the card shown.
        T item = items.remove(layoutPosition);

        adapter.notifyDataSetChanged();

        if (listener != null) {
            // Here LEFT maps to 1 and any other direction to 4, which differs from the codes
            // onSwiping passes.
            listener.onSwiped(viewHolder, item, direction == ItemTouchHelper.LEFT ? 1 : 4);
        }

        // The count is taken after the removal, so swiping the last card calls onEmpty right after
        // onSwiped.
        if (adapter.getItemCount() == 0) {
            if (listener != null) {
                listener.onEmpty();
            }
        }
    }
}
