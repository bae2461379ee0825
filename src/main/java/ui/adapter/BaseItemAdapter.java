/*
 * Base RecyclerView adapter over a list of items, whose subclasses supply the view holders and
 * bindItem. On each bind it fetches the item, skips null entries and calls bindItem. It then
 * attaches click and long-click listeners, but only when the holder's flags ask for them. A click
 * runs the onItemClick hook and then any AdapterView-style listener. A long click returns whatever
 * onItemLongClick decides.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract  class BaseItemAdapter<T, VH extends BaseItemAdapter.BaseViewHolder> extends
        RecyclerView.Adapter<VH> {

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both flags start false. If a flag is true at bind time, the adapter installs the
         * matching listener on itemView.
         */
        public boolean clickable;
        public boolean longClickable;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public BaseViewHolder(ViewGroup viewGroup, int layoutRes) {
            this(LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false));
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }
    }

    public final List<T> items;

    public AdapterView.OnItemClickListener onItemClickListener;

    public BaseItemAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, final int position) {
        final T item = items.get(position);
        // A null entry returns before bindItem and listener setup, so the holder keeps whatever an
        // earlier bind set.
        if (item == null) {
            return;
        }

        bindItem(holder, position, item);
        final View itemView = holder.itemView;

        if (holder.clickable) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(itemView, item, position);
                    // 如果有设置点击事件那么就回调
                    if (onItemClickListener != null) {
                        // No AdapterView exists here, so the parent argument is null. getItemId
                        // returns RecyclerView.NO_ID unless a subclass overrides it.
                        onItemClickListener.onItemClick(null, itemView, position, getItemId(position));
                    }
                }
            });
        }

        if (holder.longClickable) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // If onItemLongClick returns true, the event is consumed. The default false
                    // leaves it unhandled.
                    return onItemLongClick(itemView, item, position);
                }
            });
        }
    }

    /**
     * 设置和item绑定
     * @param holder
     * @param position 绑定的位置
     * @param t 绑定的数据
     * */
    public abstract void bindItem(@NonNull VH holder, final int position, T t);

    public boolean onItemLongClick(View view, T item, int position) {
        return false;
    }

    public void onItemClick(View view, T item, int position) { }



    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return items == null ? 0 : items.size();
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
