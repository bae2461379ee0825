/*
 * Binds songs whose isSelected flag marks the current one, which then shows the Lottie indicator
 * and an accent-coloured title. applyTheme resolves all three colours and redraws, and until it
 * runs the colours are 0.
 */
package app.media.adapter2;

import android.content.Context;
import android.util.TypedValue;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.dbdata.beans.media.AudioItem;

import app.common.FileNameUtils;
import app.common.LottieColorHelper;
import app.res4.AttrRes;
import app.resources2.ColorRes;
import app.resources2.IdRes2;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class PlaylistSongAdapter extends BaseRecyclerAdapter<AudioItem, ViewHolder> {
    public int accentColor;
    public int normalColor;
    public int secondaryColor;

    public PlaylistSongAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, AudioItem item) {
        viewHolder.setVisible(IdRes2.lottie_layer_view, item.isSelected);

        viewHolder.setText(IdRes2.tv_item_play_list_title, FileNameUtils.getBaseName(item.displayName));
        viewHolder.setText(IdRes2.tv_item_play_list_artist, item.artistName);
        viewHolder.setTextColor(IdRes2.tv_item_play_list_artist, secondaryColor);
        // isSelected drives both the indicator set above and the title colour, so within a bind
        // the two agree.
        if (item.isSelected) {
            viewHolder.setTextColor(IdRes2.tv_item_play_list_title, accentColor);
        } else {
            viewHolder.setTextColor(IdRes2.tv_item_play_list_title, normalColor);
        }

        LottieAnimationView lottieAnimationView = (LottieAnimationView) viewHolder.getView(IdRes2.lottie_layer_view);

        LottieColorHelper.bindShapeColorA(lottieAnimationView, accentColor);
    }

    public void applyTheme(Context context, boolean isDarkTheme) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(AttrRes.os_platform_basic_color, typedValue, true);
        accentColor = typedValue.data;
        // A dark theme uses the primary and tertiary text colours. Otherwise the title is white
        // and the artist uses path_color.
        normalColor = context.getResources().getColor(isDarkTheme
                ? ColorRes.os_text_primary_color : ColorRes.white, null);
        secondaryColor = context.getResources().getColor(isDarkTheme
                ? ColorRes.os_text_tertiary_color : ColorRes.path_color, null);
        // Redraws so that rows already on screen pick up the new colours.
        notifyDataSetChanged();
    }
}
