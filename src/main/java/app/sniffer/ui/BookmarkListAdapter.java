/*
 * Binds Bookmark rows with title, URI, cover and an edit-mode check box, and keeps a
 * multi-selection list. The cover falls through four sources: drawable resource id, image URI, the
 * item's bitmap byte array, then a text initial coloured by MediaUtils.colorForName. Every branch
 * makes one of the image and text cover views visible and hides the other, so a recycled row never
 * shows both. selectAll and selectItem update selectedItems, report to the
 * BookmarkSelectionListener and then rebind rows, which read selectedItems and selectMode again;
 * setSelectionListener has to come first, since both call the listener without a null check.
 */
package app.sniffer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.MediaUtils;
import app.resources.ResIdMain;
import app.resources.ResLayout;

import com.transsion.sniffer_load.data.Bookmark;

import java.util.ArrayList;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import com.bumptech.glide.Glide;

public class BookmarkListAdapter extends BaseRecyclerAdapter<Bookmark, ViewHolder> {

    /**
     * Membership tests use ArrayList.contains and remove, so they follow Bookmark.equals;
     * getSelectedItems returns this same list, not a copy.
     */
    public ArrayList<Bookmark> selectedItems = new ArrayList<>();
    public boolean selectMode; // 编辑模式
    public BookmarkSelectionListener selectionListener;

    public BookmarkListAdapter() {
        super(ResLayout.rv_bookmark_list);
    }

    @Override
    public void m(ViewHolder holder, Bookmark item) {
        holder.n(ResIdMain.tv_bookmark_title, item.getName())
                .n(ResIdMain.tv_bookmark_url, item.getUri());
        ImageView rivBookmarkCover = (ImageView) holder.e(ResIdMain.bookmark_cover);
        TextView tvBookmarkCover = (TextView) holder.e(ResIdMain.custom_bookmark_cover);
        if (item.getImageResId() > 0) {
            // 使用默认图片
            Glide.with(w).clear(rivBookmarkCover);
            rivBookmarkCover.setImageResource(item.getImageResId());
            rivBookmarkCover.setVisibility(View.VISIBLE);
            tvBookmarkCover.setVisibility(View.GONE);
        } else if (item.getImageUri() != null) {
            // 加载图片
            ImageView ivBookmarkCover = (ImageView) holder.itemView.findViewById(ResIdMain.bookmark_cover);
            Glide.with(w).asBitmap().load(item.getImageUri()).into(ivBookmarkCover);
            rivBookmarkCover.setVisibility(View.VISIBLE);
            tvBookmarkCover.setVisibility(View.GONE);
        } else {
            // An empty byte array is treated like null and falls through to the initial-letter
            // cover.
            if (item.bitmap != null && item.bitmap.length > 0) {
                Glide.with(w).load(item.bitmap)
                        .into(rivBookmarkCover);
                rivBookmarkCover.setVisibility(View.VISIBLE);
                tvBookmarkCover.setVisibility(View.GONE);
            } else {
                rivBookmarkCover.setVisibility(View.GONE);
                tvBookmarkCover.setVisibility(View.VISIBLE);
                String initial = "";
                if (!TextUtils.isEmpty(item.getName())) {
                    initial = String.valueOf(item.getName().charAt(0));
                }
                tvBookmarkCover.setText(initial);
                int colorForName = MediaUtils.colorForName(initial);
                tvBookmarkCover.setBackgroundColor(colorForName);
            }

        }
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(ResIdMain.iv_bookmark_checkBox);
        if (selectMode) {
            checkBox.setVisibility(View.VISIBLE);
            holder.c(ResIdMain.iv_bookmark_checkBox);
            // The checked state is worked out from selectedItems on every bind rather than kept on
            // the view, so a recycled check box cannot carry over another row's state.
            checkBox.setChecked(selectedItems.contains(item));
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }


    public ArrayList<Bookmark> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Clearing first means select=false empties the selection, while select=true replaces it with
     * everything q() returns; the listener hears the flag before the full rebind.
     */
    public void selectAll(boolean select) {
        selectedItems.clear();
        if (select) {
            selectedItems.addAll(q());
        }
        selectionListener.onSelectAllChanged(select);
        notifyDataSetChanged();
    }

    /**
     * Adding skips duplicates and removing an unselected item does nothing, so repeating the same
     * call leaves the count unchanged: selecting one bookmark twice reports 1 both times. Only the
     * given position is rebound, so it has to be the item's position.
     */
    public void selectItem(Bookmark item, boolean isSelected, int position) {
        if (isSelected) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        }
        selectionListener.onSelectedCountChanged(selectedItems.size());
        notifyItemChanged(position);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setSelectionListener(BookmarkSelectionListener bookmarkSelectionListener) {
        this.selectionListener = bookmarkSelectionListener;
    }

    /**
     * onSelectedCountChanged receives the list size after a single toggle; onSelectAllChanged
     * receives the flag passed to selectAll.
     */
    public interface BookmarkSelectionListener {
        void onSelectedCountChanged(int count);

        void onSelectAllChanged(boolean isSelectAll);
    }
}
