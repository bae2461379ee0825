/*
 * Binds ItemInfo entries as operation rows, each with an icon and a name, using the one layout
 * passed to the base adapter. Each row carries its ItemInfo as the view tag. The item's enabled
 * flag is applied to the row, its label and its icon, so disabled operations draw in their
 * disabled state.
 */
package app.media.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.IdRes2;
import app.res.LayoutRes2;

import model.ItemInfo;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class FileOperateAdapter extends BaseRecyclerAdapter<ItemInfo, ViewHolder> {

    public FileOperateAdapter(Context context) {
        super(LayoutRes2.file_operate_item_view);
        this.w = context;
    }

    @Override
    public void m(ViewHolder holder, ItemInfo item) {
        holder.itemView.setTag(item);
        holder.itemView.setEnabled(item.isEnabled());
        holder.m(IdRes2.item_name, item.getEnd());
        holder.k(IdRes2.item_icon, item.getStart());

        // The name and icon are looked up and enabled separately because View.setEnabled on the
        // row does not pass down to its children.
        TextView rename = (TextView) holder.itemView.findViewById(IdRes2.item_name);
        ImageView renameIcon = (ImageView) holder.itemView.findViewById(IdRes2.item_icon);
        rename.setEnabled(item.isEnabled());
        renameIcon.setEnabled(item.isEnabled());
    }



}
