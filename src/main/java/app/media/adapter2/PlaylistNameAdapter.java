/*
 * Binds playlist names into rows, each coloured with the primary text colour read once in the
 * constructor.
 */
package app.media.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;

import app.res.ColorRes;
import app.res.IdRes2;
import app.res.LayoutRes2;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class PlaylistNameAdapter extends BaseRecyclerAdapter<String, ViewHolder> {

    public int textColor;

    public PlaylistNameAdapter(Context context) {
        super(LayoutRes2.rv_item_playlist_list);
        // Read only once, so a later theme change reaches only a newly created adapter.
        textColor = context.getResources().getColor(ColorRes.os_text_primary_color);
    }

    @SuppressLint("Range")
    @Override
    public void convert(ViewHolder viewHolder, String item) {
        viewHolder.setText(IdRes2.tv_item_name, item);
        viewHolder.setTextColor(IdRes2.tv_item_name, textColor);
    }
}
