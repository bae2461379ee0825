/*
 * Receives swipe progress, a removed card with its direction, and the emptied stack.
 */
package swipe.stack;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeListener<T> {

    void onSwiped(RecyclerView.ViewHolder viewHolder, T item, int direction);

    void onSwiping(RecyclerView.ViewHolder viewHolder, float dX, int direction);

    void onEmpty();
}
