/*
 * Binds MediaFile rows for a list, each row showing one text label and an icon, using the row
 * layout id given to the constructor.
 */
package app.media.adapter3;

import android.content.Context;

import app.resources3.ViewIds;

import com.transsion.playercommon.data.MediaFile;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * 文件信息适配器
 */
public class FileInfoAdapter extends BaseRecyclerAdapter<MediaFile, ViewHolder> {

    public FileInfoAdapter(int resIds, Context context) {
        super(resIds);
    }

    @Override
    public void convert(ViewHolder holder, MediaFile item) {

        // The label shows the detail when hasDetail is true and falls back to the title otherwise.
        holder.setText(ViewIds.tv_item_fileinfo,item.hasDetail()?item.getDetail():item.getTitle())
                .setImageResource(ViewIds.iv_item_fileinfo,item.icon);
    }
}
