/*
 * Renders MediaState rows in three forms: folder, video search result and audio search result. The
 * form is chosen by the state's index. getItemViewType returns that index, M maps it to the layout
 * registered in the constructor, and m sends the row to the matching bind method, so a row's
 * layout and its bind path always agree. Search rows color every case-insensitive match of the
 * current keyword with a color taken from the theme, so setKeyword must run before search rows
 * bind.
 */
package app.media.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.common.FileNameUtils;
import app.common.LottieColorHelper;
import app.common.ThumbnailLoader;
import app.media.model.MediaState;
import res.AttrRes2;
import res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.utils.TimeFormatUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class MediaListAdapter extends BaseRecyclerAdapter<MediaState, ViewHolder> {
    public String keyword;
    /**
     * Maps each view type to its layout resource. registerLayout creates it on first use.
     */
    public SparseIntArray viewTypeLayouts;
    public int highlightColor;
    /**
     * These values are both the view types and the MediaState index values that select a bind
     * path.
     */
    private static final int NORMAL = 1;
    private static final int SEARCH_VIDEO = 2;
    private static final int SEARCH_AUDIO = 3;

    public MediaListAdapter(Context context) {
        super(LayoutRes2.rv_item_folder_list);
        // With references followed, typedValue.data is read directly as the highlight color.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(AttrRes2.os_platform_basic_color, typedValue, true);
        highlightColor = typedValue.data;
        ContextCompat.getColor(context, ColorRes2.os_text_primary_color);
        registerLayout(NORMAL, LayoutRes2.rv_item_folder_list);
        registerLayout(SEARCH_VIDEO, LayoutRes2.rv_item_search_video_list);
        registerLayout(SEARCH_AUDIO, LayoutRes2.rv_item_search_audio_list);
    }

    @Override
    public ViewHolder M(ViewGroup parent, int viewType) {
        int layoutResId = getLayoutResId(viewType);
        return o(parent, layoutResId);
    }

    /**
     * Registering the same type again replaces its earlier layout, because SparseIntArray.put
     * overwrites.
     */
    public void registerLayout(int type, @LayoutRes int layoutResId) {
        if (viewTypeLayouts == null) {
            viewTypeLayouts = new SparseIntArray();
        }
        viewTypeLayouts.put(type, layoutResId);
    }

    @Override
    public void m(ViewHolder holder, MediaState state) {
        // An index outside 1–3 matches no case, so the row gets its tag but no content.
        int type = state.getIndex();
        holder.itemView.setTag(state);
        switch (type) {
            case NORMAL:
                bindFolderItem(holder, state);
                break;
            case SEARCH_VIDEO:
                bindVideoItem(holder, state);
                break;
            case SEARCH_AUDIO:
                bindAudioItem(holder, state);
                break;
        }
    }

    // -404 when no layout is registered for the view type
    public final @LayoutRes
    int getLayoutResId(int viewType) {
        return viewTypeLayouts.get(viewType, -404);
    }

    public final void bindFolderItem(ViewHolder holder, MediaState item) {
        MediaBucket mediaBucket = item.getBucket();
        holder.n(IdRes2.tv_main_fragment_item, mediaBucket.parentName);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so M inflates exactly the layout that m binds.
        return getItem(position).getIndex();
    }

    public final void bindAudioItem(ViewHolder holder, MediaState item){
        // The cast assumes SEARCH_AUDIO states hold an AudioItem; any other item type throws
        // ClassCastException.
        AudioItem audioItem = (AudioItem) item.getItem();
        SpannableString displayName = highlightKeyword(FileNameUtils.getBaseName(audioItem.displayName));
        String artistName = audioItem.artistName;
        holder.n(IdRes2.tv_item_name, displayName)
                .n(IdRes2.tv_item_artist, artistName)
                .n(IdRes2.tv_item_duration, TimeFormatUtils.formatDuration(audioItem.duration))
                .j(IdRes2.iv_item_more, false);
        LottieAnimationView lottie = (LottieAnimationView) holder.e(IdRes2.lottie_layer_view);
        // The Lottie layer's shape takes the same color as the highlighted keyword.
        LottieColorHelper.bindShapeColorA(lottie, highlightColor);
    }

    public final void bindVideoItem(ViewHolder holder, MediaState item) {
        View itemView = holder.itemView;
        ImageView itemCover = (ImageView) itemView.findViewById(IdRes2.iv_bucket_fragment_item);
        MediaItem mediaItem = item.getItem();
        // formatFileSize turns the byte count into a short localized size string in units such as
        // kB or MB.
        holder.n(IdRes2.tv_main_fragment_item_size, Formatter.formatFileSize(this.w, mediaItem.size));
        // Video rows highlight the full displayName. Audio rows highlight the result of
        // getBaseName.
        holder.n(IdRes2.tv_main_fragment_item, highlightKeyword(mediaItem.displayName))
                .n(IdRes2.tv_main_fragment_item_duration, TimeFormatUtils.formatDuration(mediaItem.duration));
        Drawable placeholder = ResourcesCompat.getDrawable(w.getResources(),
                DrawableRes2.main_fragment_placeholder, w.getTheme());
        ThumbnailLoader.loadThumbnail(w, mediaItem.getUri(), mediaItem.dateModified, placeholder, itemCover);
    }

    /**
     * Matching runs on a lowercased copy of the text while the spans are applied to the original,
     * so matching ignores case and the original casing is shown. Example: keyword "Ab" and content
     * "abcAB" lowercase to "ab" and "abcab", which match at 0–2 and 3–5, so both "ab" and "AB" are
     * colored.
     */
    public final SpannableString highlightKeyword(String content) {
        SpannableString spanString = new SpannableString(content);
        // Pattern.quote makes the keyword match literally, so characters such as "." or "(" match
        // only themselves. keyword must be non-null here.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        SpannableString contentLower = new SpannableString(content.toLowerCase());
        Matcher matcher = pattern.matcher(contentLower);
        // Each find resumes after the previous match ends, so matches never overlap.
        while (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
            int flag = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
            spanString.setSpan(colorSpan, startIndex, endIndex, flag);
        }
        return spanString;
    }

    /**
     * Rows that are already bound keep their old highlighting until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
