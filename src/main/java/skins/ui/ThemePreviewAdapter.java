/*
 * Binds theme previews. A local theme shows its preview image in a rounded frame whose stroke and
 * padding mark selection, with the folder and text overlays hidden. Any other theme shows the
 * overlays, recolors named paths of a vector mock-up with the theme's basic color, and loads its
 * thumbnail into the skin view. Because row views are recycled, both branches set the stroke
 * width, padding, scale type and overlay visibility.
 */
package skins.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import app.common.FeatureFlags;
import app.res3.AttrRes;
import app.res3.ColorRes;
import app.res3.DrawableIds;
import app.res3.IdRes2;
import app.res3.LayoutRes2;

import com.makeramen.roundedimageview.RoundedImageView;
import com.transsion.playercommon.widgets.RoundFrameLayout;
import com.transsion.tools.beans.SkinsMenu;
import com.transsion.utils.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import vector.VectorImage;
import vector.VectorPathFinder;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class ThemePreviewAdapter extends BaseRecyclerAdapter<SkinsMenu, ViewHolder> {

    public final int platformColor;
    public final int strokeColor;

    public ThemePreviewAdapter(Context context) {
        super(LayoutRes2.item_theme_preview);
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(AttrRes.os_platform_basic_color, typedValue, true);
        // typedValue.data holds the resolved color of the theme attribute; passing true follows
        // references.
        platformColor = typedValue.data;
        strokeColor = context.getColor(ColorRes.color_skin_stroke);
    }

    /**
     * Lets the anonymous Glide target reach the enclosing adapter's mContext.
     */
    public static Context getContext(ThemePreviewAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, SkinsMenu menu) {
        RoundFrameLayout frame = (RoundFrameLayout) holder.getView(IdRes2.ll_bucket_fragment_item);
        final RoundedImageView skin = (RoundedImageView) holder.getView(IdRes2.iv_preview_skin);
        final RoundedImageView text = (RoundedImageView) holder.getView(IdRes2.iv_preview_text);
        RoundedImageView folders = (RoundedImageView) holder.getView(IdRes2.iv_preview_folders);
        if (menu.isLocalTheme()) {
            // The window background drawable shows while the preview loads.
            final RequestOptions options = new RequestOptions().placeholder(DrawableIds.os_window_background);
            if (FeatureFlags.isCropEnabled()) {
                skin.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mContext).asBitmap().load(menu.imagePreview).apply(options).into(new BitmapImageViewTarget(skin) {
                    @Override
                    public void setResource(Bitmap resource) {
                        super.setResource(resource);
                        // Glide's bitmap is replaced by a copy center-cropped to the frame's
                        // current width and height, which needs the frame to be laid out already.
                        Bitmap thumbImage = ThumbnailUtils.extractThumbnail(resource, frame.getWidth(), frame.getHeight());
                        skin.setImageDrawable(new BitmapDrawable(ThemePreviewAdapter.getContext(ThemePreviewAdapter.this).getResources(), thumbImage));
                    }
                });
            } else {
                skin.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mContext).asBitmap().load(menu.imagePreview).apply(options).into(skin);
            }
            folders.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            // When selected, the frame gets a 3dp accent stroke and 3dp padding. Otherwise it gets
            // a 1dp stroke in strokeColor with 1dp padding, so the image always sits just inside
            // the stroke.
            frame.setStrokeColor(menu.isSelected ? platformColor : strokeColor);
            frame.setStrokeWidth(menu.isSelected ? DensityUtil.dpToPx(mContext, 3.0f) : DensityUtil.dpToPx(mContext, 1.0f));
            skin.setPadding(menu.isSelected ? DensityUtil.dpToPx(mContext, 3.0f) : DensityUtil.dpToPx(mContext, 1.0f), menu.isSelected ? DensityUtil.dpToPx(mContext, 3.0f) : DensityUtil.dpToPx(mContext, 1.0f)
                    , menu.isSelected ? DensityUtil.dpToPx(mContext, 3.0f) : DensityUtil.dpToPx(mContext, 1.0f), menu.isSelected ? DensityUtil.dpToPx(mContext, 3.0f) : DensityUtil.dpToPx(mContext, 1.0f));
        } else {
            // Zero stroke and padding undo any local-theme styling a recycled view may carry.
            frame.setStrokeWidth(0);
            skin.setPadding(0, 0, 0, 0);
            skin.setScaleType(ImageView.ScaleType.FIT_CENTER);
            folders.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            int textRes = DrawableIds.vector_theme_text;
            // The text overlay gets the vector drawable whose paths are recolored below.
            text.setImageResource(textRes);

            // A basicColor of -1 skips recoloring and leaves the drawable's own colors.
            if (menu.basicColor != -1) {
                VectorPathFinder vectorDrawableHelper = new VectorPathFinder(mContext, textRes, text);
                // Each named path is recolored only if found; a missing name is skipped without
                // failing.
                VectorImage.PathNode indicator = vectorDrawableHelper.findPath("theme_view_indicator");
                if (indicator != null) {
                    indicator.setFillColor(menu.basicColor);
                }

                indicator = vectorDrawableHelper.findPath("theme_icon_videotab");
                if (indicator != null) {
                    indicator.setFillColor(menu.basicColor);
                }

                indicator = vectorDrawableHelper.findPath("theme_icon_videotab_text");
                if (indicator != null) {
                    indicator.setFillColor(menu.basicColor);
                }

                indicator = vectorDrawableHelper.findPath("theme_text_all_one");
                if (indicator != null) {
                    indicator.setFillColor(menu.basicColor);
                }

                indicator = vectorDrawableHelper.findPath("theme_text_all_two");
                if (indicator != null) {
                    indicator.setFillColor(menu.basicColor);
                }

                indicator = vectorDrawableHelper.findPath("theme_text_all_three");
                if (indicator != null) {
                    indicator.setFillColor(menu.basicColor);
                }
            }
            // Non-local themes load thumbnailPath without a placeholder, with the layout's default
            // stroke, padding and scale type restored above.
            Glide.with(mContext).load(menu.thumbnailPath).into(skin);
        }
    }
}
