/*
 * Binds Bounds items as settings-menu buttons, using either a default item layout or one the
 * caller supplies. offsetX goes to the icon view, offsetY to the name view, and width, which holds
 * a color int, is applied to the name view.
 */
package app.media.adapter;

import androidx.annotation.LayoutRes;

import res.ColorRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;

import model.Bounds;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class SettingsMenuAdapter extends BaseRecyclerAdapter<Bounds, ViewHolder> {

    public SettingsMenuAdapter() {
        super(LayoutRes2.video_settings_menu_item_button);
    }

    public SettingsMenuAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void m(ViewHolder holder, Bounds item) {
        holder.itemView.setTag(item);
        holder.k(IdRes2.iv_setting_menu, item.offsetX);
        holder.m(IdRes2.iv_setting_menu_name, item.offsetY);
        // A width of 0 means no color has been set. The default menu color is fetched and written
        // back into the item, so later binds of the same item take the else branch.
        if (item.width == 0 && holder.itemView.getContext() != null) {
            item.width = holder.itemView.getContext().getColor(ColorRes2.video_menu_def_clolor);
            holder.o(IdRes2.iv_setting_menu_name, item.width);
        } else {
            holder.o(IdRes2.iv_setting_menu_name, item.width);
        }
    }
}
