/*
 * Binds skin choices into a grid. Each cell shows the skin image in a rounded frame with its
 * display name, and a thicker accent-colored stroke marks the selected skin. The constructor reads
 * the colors and the saved theme once. convert marks a menu selected when its name matches the
 * saved theme or, with none saved, the default skin name. Images load through Glide, either
 * cropped to the frame's size or stretched, depending on a feature flag. SkinsItemDecoration
 * spaces the grid columns.
 */
package skins.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.VideoPrefs;
import app.common.FeatureFlags;
import app.common.FileNameUtils;
import app.res3.AttrRes;
import app.res3.ColorRes;
import app.res3.DrawableIds;
import app.res3.IdRes2;
import app.res3.LayoutRes2;
import app.res3.StringRes2;

import com.makeramen.roundedimageview.RoundedImageView;
import com.transsion.dbdata.beans.ThemeData;
import com.transsion.playercommon.widgets.RoundFrameLayout;
import com.transsion.tools.beans.SkinsMenu;
import com.transsion.utils.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class SkinsMenuAdapter extends BaseRecyclerAdapter<SkinsMenu, ViewHolder> {

    public final int platformColor;
    public final int textColor;
    public final ThemeData savedTheme;
    public final int strokeColor;
    public final int selectedStrokeColor;

    public SkinsMenuAdapter(Context context) {
        super(LayoutRes2.video_skins_menu_item);
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(AttrRes.os_platform_basic_color, typedValue, true);
        // typedValue.data holds the resolved color of the theme attribute; passing true follows
        // references.
        platformColor = typedValue.data;
        textColor = context.getColor(ColorRes.os_text_primary_color);
        // Read once, so a theme saved later shows only in a newly built adapter.
        savedTheme = (ThemeData) VideoPrefs.getObjectSetting(context, "skin_theme");
        strokeColor = context.getColor(ColorRes.color_skin_stroke);
        selectedStrokeColor = platformColor;
    }

    /**
     * Lets the anonymous Glide target reach the enclosing adapter's mContext.
     */
    public static Context getContext(SkinsMenuAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, SkinsMenu menu) {
        // With nothing saved, only the default skin's name sets isSelected to true; other menus
        // keep whatever isSelected they already hold.
        if (savedTheme == null) {
            if (menu.name.equals(mContext.getResources().getString(StringRes2.default_skin))) {
                menu.isSelected = true;
            }
        } else {
            // The result is written back into the menu object, so the selection state lives in the
            // data list.
            menu.isSelected = menu.name.equals(savedTheme.name);
        }

        RoundFrameLayout frame = (RoundFrameLayout) holder.getView(IdRes2.fl_skin);
        final RoundedImageView skinMenu = (RoundedImageView) holder.getView(IdRes2.iv_skin_menu);

        if (menu.isSelected) {
            // Padding equals the stroke width, 3dp here and 1dp otherwise, so the image sits just
            // inside the stroke.
            frame.setStrokeColor(selectedStrokeColor);
            frame.setStrokeWidth(DensityUtil.dpToPx(mContext, 3.0f));
            skinMenu.setPadding(DensityUtil.dpToPx(mContext, 3.0f), DensityUtil.dpToPx(mContext, 3.0f),
                    DensityUtil.dpToPx(mContext, 3.0f), DensityUtil.dpToPx(mContext, 3.0f));
        } else {
            frame.setStrokeColor(strokeColor);
            frame.setStrokeWidth(DensityUtil.dpToPx(mContext, 1.0f));
            skinMenu.setPadding(DensityUtil.dpToPx(mContext, 1.0f), DensityUtil.dpToPx(mContext, 1.0f),
                    DensityUtil.dpToPx(mContext, 1.0f), DensityUtil.dpToPx(mContext, 1.0f));
        }

        RequestOptions rq = new RequestOptions().placeholder(DrawableIds.ic_theme_placeholder);
        // With cropping on, Glide sets the bitmap first, and it is then replaced by a copy
        // center-cropped to the frame's current size.
        if (FeatureFlags.isCropEnabled()) {
            skinMenu.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).asBitmap().load(menu.imageMenu).apply(rq).into(new BitmapImageViewTarget(skinMenu) {
                @Override
                public void setResource(Bitmap resource) {
                    super.setResource(resource);
                    // extractThumbnail scales and crops the bitmap to the frame's width and
                    // height, so the frame must already be laid out for those to be its real size.
                    Bitmap thumbImage = ThumbnailUtils.extractThumbnail(resource, frame.getWidth(), frame.getHeight());
                    skinMenu.setImageDrawable(new BitmapDrawable(SkinsMenuAdapter.getContext(SkinsMenuAdapter.this).getResources(), thumbImage));
                }
            });
        } else {
            skinMenu.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).asBitmap().load(menu.imageMenu).apply(rq).into(skinMenu);
        }
        holder.setText(IdRes2.iv_skin_menu_name, menu.showName);
        holder.setTextColor(IdRes2.iv_skin_menu_name, textColor);
        // The tag lets click handlers read the SkinsMenu back from the cell view.
        holder.itemView.setTag(menu);
    }

    /**
     * Gives grid cells horizontal spacing only; top and bottom offsets are left unchanged.
     */
    public static class SkinsItemDecoration extends RecyclerView.ItemDecoration {

        public final int spanCount;
        public final int spacing;
        public boolean isRtl;

        public SkinsItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            // Layout direction is read once, at construction.
            isRtl = FileNameUtils.isRtl();
        }

        public void applyOffsets(@NonNull Rect outRect, int itemPosition) {
            // spanCount must be non-zero. Example with spanCount 3 and spacing 12, left to right:
            // column 0 gets left 12 and right 6, column 1 gets 6 and 6, and column 2 gets left 6
            // and right 12. RTL swaps the sides. A position of -1 gives column -1, so both sides
            // get 6.
            int column = itemPosition % spanCount;
            if (isRtl) {
                outRect.right =column == 0 ? spacing : spacing / 2;
                outRect.left = column == spanCount - 1 ? spacing : spacing / 2;
            } else {
                outRect.left = column == 0 ? spacing : spacing / 2;
                outRect.right = column == spanCount - 1 ? spacing : spacing / 2;
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            applyOffsets(outRect, parent.getChildAdapterPosition(view));
        }
    }
}
