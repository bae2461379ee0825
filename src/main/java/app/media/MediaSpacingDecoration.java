/*
 * Gives every item spacing pixels on both sides and widens the outer edge of the first and last
 * items to the dimen_23 size, swapping sides for right-to-left locales.
 */
package app.media;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.DimenIds;

import com.transsion.dbdata.beans.media.MediaItem;

import java.util.List;
import java.util.Locale;

public class MediaSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public List<MediaItem> mediaItems;

    public Context context;

    /**
     * Computed once per instance from the default locale at construction, so a later locale change
     * is not reflected.
     */
    public boolean isLtr;

    public MediaSpacingDecoration(int spacing, List<MediaItem> mediaItems, Context context){
        this.spacing = spacing;
        this.mediaItems = mediaItems;
        this.context = context;
    }

    { isLtr= TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR; }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Baseline for every item; the blocks below replace only the outer edge of the first and
        // last items.
        outRect.left = spacing;
        outRect.right = spacing;

        // 第一个子项加上左边距
        if (parent.getChildAdapterPosition(view) == 0) {
            // In left-to-right layouts the first item's left offset becomes dimen_23 while its
            // right keeps spacing; in right-to-left layouts the first item sits at the right edge,
            // so its right offset changes instead.
            int firstPadding = context.getResources().getDimensionPixelSize(DimenIds.dimen_23);
            if(isLtr) {
                outRect.left = firstPadding;
            }else {
                outRect.right = firstPadding;
            }
        }

        // 最后一个子项加上右边距
        if (parent.getChildAdapterPosition(view) == mediaItems.size() - 1) {
            // The last index comes from mediaItems.size(), so the list must match the adapter's
            // count; with a single item both blocks apply and it gets dimen_23 on both sides.
            int lastPadding = context.getResources().getDimensionPixelSize(DimenIds.dimen_23);
            if(isLtr) {
                outRect.right = lastPadding;
            }else {
                outRect.left = lastPadding;
            }
        }
    }
}
