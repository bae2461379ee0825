/*
 * Binds sniffed video entries into list rows, each showing the name, a size or unavailable tip, a
 * download icon and a cover image loaded with Glide. The cover load's outcome feeds back into the
 * row: success or failure updates the bean's invalid flag, and both the size text and the download
 * icon are recomputed from that flag. For m3u8 entries whose cover is a .ts segment, a failure
 * triggers a rebind of the row, which restarts the load, and a per-image counter in retryCounts
 * caps how many rebinds happen.
 */
package app.sniffer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.commonres.CommonDrawables;
import app.download2.DownloadManager;
import app.resources.DrawableIds;
import app.resources.ResAttrs;
import app.resources.ResColors;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;

import java.util.HashMap;
import java.util.Map;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class SniffMultiVideoAdapter extends BaseRecyclerAdapter<SniffVideoInfoBean, ViewHolder> {

    /**
     * Resolved once from the theme in the constructor; used to color the unavailable tip.
     */
    public int primaryColor;
    /**
     * Color for normal size text and for the "--" placeholder.
     */
    public int tertiaryTextColor;
    /**
     * Failure counts keyed by cover image URL, so rows sharing a cover share one count; reset to 0
     * when a load succeeds.
     */
    public Map<String, Integer> retryCounts = new HashMap<>();

    /**
     * The context is stored in w before the theme lookups and is reused later for resources and
     * Glide requests.
     */
    public SniffMultiVideoAdapter(Context context) {
        super(ResLayout.rv_item_sniff_multi_video_download);
        w = context;
        TypedValue typedValue = new TypedValue();
        w.getTheme().resolveAttribute(ResAttrs.os_platform_basic_color, typedValue, true);
        primaryColor = typedValue.data;
        tertiaryTextColor = w.getColor(ResColors.os_text_tertiary_color);
    }

    @Override
    public void m(final ViewHolder holder, final SniffVideoInfoBean videoInfoBean) {
        holder.n(ResIdMain.tv_sniff_video_name, videoInfoBean.getName())
                .c(ResIdMain.rl_sniff_multi_video)
                .c(ResIdMain.iv_video_cover);

        bindSizeText(holder, videoInfoBean);

        // The icon is enabled only when the video is not invalid and the download manager holds no
        // task for the first video URL; the bean needs at least one video entry, or get(0) throws.
        holder.k(ResIdMain.iv_sniff_multi_video_download_detail,
                (!videoInfoBean.isInvalid() && !DownloadManager.getInstance().hasTask(videoInfoBean.getVideoList().get(0).getUrl()))
                        ? DrawableIds.ic_sniff_video_download : DrawableIds.ic_sniff_video_download_disable
        );

        ImageView view = holder.e(ResIdMain.iv_video_cover);
        Drawable smallVideoPlaceholder = ResourcesCompat.getDrawable(w.getResources(), CommonDrawables.main_fragment_placeholder, w.getTheme());
        Glide.with(w).asBitmap().load(videoInfoBean.getImg())
                .placeholder(smallVideoPlaceholder)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // A loaded cover clears the invalid flag, so the size text and icon are
                        // redrawn from the new state.
                        videoInfoBean.setInvalid(false);
                        bindSizeText(holder, videoInfoBean);
                        holder.k(ResIdMain.iv_sniff_multi_video_download_detail,
                                (!videoInfoBean.isInvalid() && !DownloadManager.getInstance().hasTask(videoInfoBean.getVideoList().get(0).getUrl()))
                                        ? DrawableIds.ic_sniff_video_download : DrawableIds.ic_sniff_video_download_disable
                        );
                        retryCounts.put(videoInfoBean.getImg(), 0);
                        // Returning false lets Glide still put the bitmap into the view.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed .ts cover of an m3u8 stream is reloaded up to 6 times and marks the video invalid
                        if (videoInfoBean.getName().endsWith(".m3u8") && !TextUtils.isEmpty(videoInfoBean.getImg()) && videoInfoBean.getImg().endsWith(".ts")) {
                            // Worked count: the first failure reads 0, rebinds and stores 1; the
                            // failure that reads 5 still rebinds and stores 6; after that,
                            // failures only raise the count, so each image URL gets at most six
                            // rebinds.
                            int times = retryCounts.get(videoInfoBean.getImg()) == null ? 0 : retryCounts.get(videoInfoBean.getImg());
                            if (times < 6) {
                                // Rebinding the row runs this bind method again, which starts a
                                // fresh Glide load of the same cover.
                                notifyItemChanged(z.indexOf(videoInfoBean));
                            }
                            retryCounts.put(videoInfoBean.getImg(), ++times);
                            videoInfoBean.setInvalid(true);
                        } else {
                            // Other failures do not mark the video unusable, so the download icon
                            // can stay enabled.
                            videoInfoBean.setInvalid(false);
                        }

                        bindSizeText(holder, videoInfoBean);
                        holder.k(ResIdMain.iv_sniff_multi_video_download_detail,
                                (!videoInfoBean.isInvalid() && !DownloadManager.getInstance().hasTask(videoInfoBean.getVideoList().get(0).getUrl()))
                                        ? DrawableIds.ic_sniff_video_download : DrawableIds.ic_sniff_video_download_disable
                        );
                        return false;
                    }
                }).into(view);
    }

    /**
     * Picks one of three states for the size text: the unavailable tip in primaryColor when
     * invalid, a formatted size when the first video's size is positive, else "--". Invalid wins
     * even when a size is known.
     */
    public final void bindSizeText(final ViewHolder holder, final SniffVideoInfoBean videoInfoBean) {
        final long videoSize = videoInfoBean.getVideoList().get(0).getSize();
        if (videoInfoBean.isInvalid()) {
            holder.m(ResIdMain.tv_sniff_video_size, StringRes2.download_video_disable_tip)
                    .o(ResIdMain.tv_sniff_video_size, primaryColor);
        } else if (videoSize > 0) {
            // Formatter.formatFileSize turns the byte count into a locale-aware string using the
            // item view's context.
            String videoSizeLength = Formatter.formatFileSize(holder.itemView.getContext(), videoSize);
            holder.n(ResIdMain.tv_sniff_video_size, videoSizeLength)
                    .o(ResIdMain.tv_sniff_video_size, tertiaryTextColor)
                    .p(ResIdMain.tv_sniff_video_size, true);
        } else {
            holder.n(ResIdMain.tv_sniff_video_size, "--")
                    .o(ResIdMain.tv_sniff_video_size, tertiaryTextColor)
                    .p(ResIdMain.tv_sniff_video_size, true);
        }

    }
}
