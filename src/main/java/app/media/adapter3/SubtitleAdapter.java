/*
 * Lists subtitle files, each row showing an icon, a file name derived from the item path and a
 * radio button whose checked state mirrors item.selected. A touch listener on that button consumes
 * touches while the item is selected, so only unselected rows let touches reach the button.
 */
package app.media.adapter3;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import app.resources3.ColorResources;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import app.common.FileNameUtils;

import app.subtitle.SubtitleItem;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class SubtitleAdapter extends BaseRecyclerAdapter<SubtitleItem, ViewHolder> {

    public SubtitleAdapter(Context context) {
        super(LayoutIds.video_subtitle_item);
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(ColorResources.os_platform_basic_color, typedValue, true);
    }

    @Override
    public void convert(ViewHolder holder, final SubtitleItem item) {
        holder.setImageResource(ViewIds.iv_subtitle, DrawableIds.ic_has_subtitle)
                .setText(ViewIds.tv_subtitle_name, FileNameUtils.getExistingFileName(item.path))
                .addOnClickListener(ViewIds.cb_subtitle);
        // Android treats a true return from onTouch as consuming the event, so the button's own
        // touch handling never runs for an already-selected subtitle.
        holder.getView(ViewIds.cb_subtitle).setOnTouchListener((view, motionEvent) -> onSubtitleTouch(item, view, motionEvent));
        ((RadioButton) holder.getView(ViewIds.cb_subtitle)).setChecked(item.selected);
    }

    public static boolean onSubtitleTouch(SubtitleItem item, View view, MotionEvent motionEvent) {
        return item.selected;
    }
}
