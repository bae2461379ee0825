/*
 * Shows web page previews as RecyclerView cards with a title, a site icon and a preview bitmap,
 * and highlights one selected position with a different background. The host supplies the record
 * list through setRecords and receives card taps and close taps through OnWebItemActionListener.
 * The adapter neither removes records nor changes the selection on a tap; the highlight moves only
 * when setSelectedPosition is called.
 */
package app.sniffer.ui;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableIds;
import app.resources.ResColors;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import com.transsion.utils.DensityUtil;

import com.transsion.sniffer_load.data.WebPreviewRecord;

import java.util.List;
import com.bumptech.glide.Glide;

public class WebPreviewAdapter extends RecyclerView.Adapter<WebPreviewAdapter.WebPreviewViewHolder> {
    public final Context mContext;
    public OnWebItemActionListener mListener;
    public List<WebPreviewRecord> mRecords;
    /**
     * Both backgrounds are loaded once in the constructor, and the same Drawable objects are set
     * on every row.
     */
    public Drawable mSelectedBackground;
    public Drawable mUnselectedBackground;
    /**
     * Starts at 0, so the first record is highlighted until another position is selected.
     */
    public int mSelectedPosition = 0;


    /**
     * Positions passed to these callbacks come from getAdapterPosition and can be
     * RecyclerView.NO_POSITION (-1) while the row is being removed or laid out again.
     */
    public interface OnWebItemActionListener {
        void onItemSelected(final int pos);
        void onItemClosed(final int pos);
    }

    public WebPreviewAdapter(final Context context, OnWebItemActionListener listener) {
        this.mContext = context;
        mListener = listener;
        mSelectedBackground = context.getDrawable(DrawableIds.multi_web_item_bg);
        mUnselectedBackground = context.getDrawable(DrawableIds.multi_web_item_not_select_bg);
    }

    @Override
    public void onBindViewHolder(@NonNull WebPreviewViewHolder holder, int position) {
        // mRecords must be set before binding; getItemCount returns 0 while it is null, so binding
        // is not reached then.
        final WebPreviewRecord record = mRecords.get(position);
        WebPreviewViewHolder.setSelected(holder, position == mSelectedPosition);
        WebPreviewViewHolder.getTitleView(holder).setText(record.title);
        if (record.icon == null) {
            // Clearing first cancels any earlier Glide load into this recycled view, so a late
            // icon from a previous record cannot replace the default icon.
            Glide.with(mContext).clear(WebPreviewViewHolder.getIconView(holder));
            WebPreviewViewHolder.getIconView(holder).setImageResource(DrawableIds.ic_default_web_icon);
        } else {
            Glide.with(mContext).load(record.icon).into(WebPreviewViewHolder.getIconView(holder));
        }
        // If the preview bitmap fails to load, the color resource is shown as the error
        // placeholder.
        Glide.with(mContext).load(record.previewBitmap).error(ResColors.os_fill_icon_primary_color).into(WebPreviewViewHolder.getPreviewView(holder));
    }

    @NonNull
    @Override
    public WebPreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(ResLayout.multi_web_adapter, parent, false);
        return new WebPreviewViewHolder(view);
    }

    /**
     * The list is stored by reference and no notify call is made here, so rows change only after a
     * later refresh.
     */
    public void setRecords(List<WebPreviewRecord> records) {
        this.mRecords = records;
    }

    /**
     * Only the previously and newly selected positions are refreshed.
     */
    public void setSelectedPosition(final int selectedPos) {
        // Example: moving from 2 to 5 rebinds rows 2 and 5 only; selecting the current position
        // does nothing.
        if (mSelectedPosition != selectedPos) {
            final int oldPos = mSelectedPosition;
            mSelectedPosition = selectedPos;
            notifyItemChanged(oldPos);
            notifyItemChanged(selectedPos);
        }
    }

    @Override
    public int getItemCount() {
        return mRecords == null ? 0 : mRecords.size();
    }

    public class WebPreviewViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout rootView;
        public ConstraintLayout contentParent;
        public ImageView closeView;
        public ImageView previewView;
        public ImageView iconView;
        public TextView titleView;

        public WebPreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ResIdMain.iv_web_icon);
            closeView = itemView.findViewById(ResIdMain.iv_close);
            previewView = itemView.findViewById(ResIdMain.iv_web_preview);
            titleView = itemView.findViewById(ResIdMain.tv_title);
            contentParent = itemView.findViewById(ResIdMain.cl_content_parent);
            rootView = itemView.findViewById(ResIdMain.fl_item_root);
            // The outline rounds the content's corners by 17dp, and clipping to it makes the
            // preview image follow the rounded shape.
            contentParent.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dpToPx(itemView.getContext(), 17.0F));
                }
            });
            contentParent.setClipToOutline(true);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps do nothing.
                    if (WebPreviewAdapter.this.mListener != null) {
                        mListener.onItemClosed(getAdapterPosition());
                    }
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (WebPreviewAdapter.this.mListener != null) {
                        mListener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }

        /**
         * These static helpers take the holder as an argument; they read or change its views and
         * use the outer adapter's shared backgrounds.
         */
        public static void setSelected(WebPreviewViewHolder holder, boolean selected) {
            holder.updateBackground(selected);
        }

        public final void updateBackground(boolean selected) {
            if (selected) {
                rootView.setBackground(mSelectedBackground);
            } else {
                rootView.setBackground(mUnselectedBackground);
            }
        }

        public static TextView getTitleView(WebPreviewViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getIconView(WebPreviewViewHolder holder) {
            return holder.iconView;
        }

        public static ImageView getPreviewView(WebPreviewViewHolder holder) {
            return holder.previewView;
        }
    }
}
