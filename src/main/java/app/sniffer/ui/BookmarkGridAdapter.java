/*
 * Binds each Bookmark to a grid cell, picking a cover from one of three sources in order: a
 * drawable resource id, an image URI loaded through Glide, or the first character of the name
 * drawn over a colour from MediaUtils.colorForName. The public selectMode flag is read only while
 * a cell is being bound, so a change made through setSelectMode reaches a cell when it is next
 * bound.
 */
package app.sniffer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import app.resources.MediaUtils;
import app.resources.ResIdMain;
import app.resources.ResLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.transsion.sniffer_load.data.Bookmark;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import com.bumptech.glide.Glide;

public class BookmarkGridAdapter extends BaseRecyclerAdapter<Bookmark, ViewHolder> {

    public boolean selectMode; // 编辑模式

    public BookmarkGridAdapter(Context context) {
        // The Context argument is not stored; only the layout id reaches the base class.
        super(ResLayout.rv_bookmark);
    }

    @Override
    public void m(ViewHolder holder, Bookmark item) {
        holder.n(ResIdMain.title, item.getName());
        // The cell at layout position 0 is handled apart: it always passes false for the delete
        // control and skips the c call, whatever selectMode is.
        if (holder.getLayoutPosition() != 0) {
            holder.p(ResIdMain.iv_bookmark_delete, selectMode);
            holder.c(ResIdMain.iv_bookmark_delete);
        } else {
            holder.p(ResIdMain.iv_bookmark_delete, false);
        }
        if (item.getImageResId() > 0) {
            // 使用默认图片
            holder.p(ResIdMain.rfl_custom_bookmark_cover, false);
            RoundedImageView view = (RoundedImageView) holder.e(ResIdMain.bookmark_cover);
            if (view != null) {
                // Glide's pending request on this recycled view is cleared first, so an image load
                // started for an earlier item cannot land on top of the resource image afterwards.
                Glide.with(w).clear(view);
                view.setImageResource(item.getImageResId());
            }
        } else if (item.getImageUri() != null) {
            // 加载图片
            holder.p(ResIdMain.rfl_custom_bookmark_cover, false);
            ImageView ivBookmarkCover = (ImageView) holder.e(ResIdMain.bookmark_cover);
            Glide.with(w).asBitmap().load(item.getImageUri()).into(ivBookmarkCover);
        } else {
            // 使用名称首字母作为封面
            holder.p(ResIdMain.rfl_custom_bookmark_cover, true);
            // A null or empty name leaves initial as an empty string; the same string is used for
            // the text and for MediaUtils.colorForName.
            String initial = "";
            if (!TextUtils.isEmpty(item.getName())) {
                initial = String.valueOf(item.getName().charAt(0));
            }
            holder.n(ResIdMain.custom_bookmark_cover, initial);
            int colorForName = MediaUtils.colorForName(initial);
            holder.g(ResIdMain.custom_bookmark_cover, colorForName);
        }

    }



    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

}
