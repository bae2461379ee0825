/*
 * Binds folder buckets either as list rows or, when listFlag is 25, as album-style cards with a
 * coloured large title. listFlag is both the view type reported for every position and the switch
 * convert uses. createDefaultViewHolder and convert therefore pick matching layouts as long as
 * rows are rebound after setListFlag. Both forms show the Lottie indicator when the bucket
 * contains playingItem. verifyPlayingItem clears playingItem in the background once the database
 * no longer holds it.
 */
package app.media.adapter2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaBucket;

import java.util.ArrayList;
import java.util.Locale;

import app.common.LottieColorHelper;
import app.db.helper.AudioDbHelper;
import app.playlist.BitmapUtil;
import app.analytics2.MediaLoader;
import app.resources2.AttrRes;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.IdRes2;
import app.res.LayoutRes2;
import app.resources2.StringResources;
import com.transsion.utils.DensityUtil;
import executor.BackgroundExecutor;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * Binds folder buckets. listFlag also serves as the view type: 25 switches every row to the
 * album-card layout.
 */
public class AudioBucketAdapter extends BaseRecyclerAdapter<MediaBucket, ViewHolder> {
    public Context context;
    public int accentColor;
    public int listFlag;
    /**
     * An empty AudioItem until setPlayingItem runs, so the matches in convert and convertAlbum
     * have a target from the start.
     */
    public AudioItem playingItem = new AudioItem();

    public AudioBucketAdapter(Context context) {
        super(LayoutRes2.rv_item_fragment_audio_folders);
        new ArrayList<>();
        new ArrayList<>();
        this.context = context;

        TypedValue accentValue = new TypedValue();
        context.getTheme().resolveAttribute(AttrRes.os_platform_basic_color, accentValue, true);
        accentColor = accentValue.data;
        context.getColor(ColorRes.os_text_primary_color);
        context.getColor(ColorRes.os_text_tertiary_color);
        DensityUtil.dpToPx(context, 40.0F);
        DensityUtil.dpToPx(context, 40.0F);
    }

    @Override
    public ViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        // view type 25 shows buckets as album cards
        if (viewType == 25) {
            return createBaseViewHolder(parent, LayoutRes2.rv_item_fragment_album_list);
        } else {
            return createBaseViewHolder(parent, LayoutRes2.rv_item_fragment_audio_folders);
        }
    }

    public void verifyPlayingItem() {
        // Only a playing item whose id MediaLoader.isRealMediaId accepts is checked. The lookup
        // runs in doInBackground, and its result is handled in onPostExecute.
        if (playingItem != null && MediaLoader.isRealMediaId(playingItem.id)) {
            // Held so the result is ignored if playingItem was replaced, by reference, while the
            // query ran.
            final AudioItem checkedItem = playingItem;
            BackgroundExecutor.execute(new BackgroundExecutor.Task<AudioItem>() {
                @Override
                public AudioItem doInBackground() {
                    ContentResolver resolver = context.getContentResolver();
                    return AudioDbHelper.queryAudioItem(resolver, checkedItem.id);
                }

                @Override
                public void onPostExecute(AudioItem audioItem) {
                    // A reset happens only when the row is missing and the item is still current.
                    // The redraw then hides the indicator in every bucket.
                    if (audioItem == null && playingItem == checkedItem) {
                        Log.w("AudioBucketAdapter", "playMediaItem no longer exist");
                        playingItem = new AudioItem();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Every row reports listFlag as its type, so all rows share one layout. A change of
     * listFlag takes effect only once rows are rebound.
     */
    @Override
    public int getItemViewType(int position) {
        return listFlag;
    }

    @SuppressLint("Range")
    @Override
    public void convert(ViewHolder viewHolder, MediaBucket item) {
        viewHolder.itemView.setTag(item);
        // Card rows are bound entirely by convertAlbum, and the rest of this method fills the
        // folder layout.
        if (this.listFlag == 25) {
            convertAlbum(viewHolder, item);
            return;
        }
        boolean showLayer = false;
        // Above Android P (API 28) listFlag also takes part in the match.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            showLayer = item.isContainPlayItem(this.playingItem, this.listFlag);
        } else {
            showLayer = item.isContainPlayAudioItem(this.playingItem);
        }
        viewHolder.setVisible(IdRes2.lottie_layer_view, showLayer);
        viewHolder.setText(IdRes2.tv_main_fragment_item_title, item.getParentName());
        Log.d("AudioBucketAdapter", ":::::" + item.parentName);
        // Counts above 1 use the plural string, while 0 and 1 use audio_song.
        String numOfSongs = String.format(Locale.getDefault(), "%d", item.count);
        viewHolder.setText(IdRes2.tv_main_fragment_item_count, context.getString((item.count > 1) ? StringResources.audio_songs : StringResources.audio_song
                , numOfSongs));
        // Marks the background view as selected on every folder row, whatever the playback state.
        viewHolder.setSelected(IdRes2.iv_playlist_item_bg, true);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) viewHolder.getView(IdRes2.lottie_layer_view);
        LottieColorHelper.bindShapeColorA(lottieAnimationView, accentColor);
    }

    @SuppressLint("RestrictedApi")
    public void convertAlbum(ViewHolder viewHolder, MediaBucket item) {
        viewHolder.setText(IdRes2.tv_playlist_name, item.getParentName());
        viewHolder.setText(IdRes2.tv_large_title, item.getParentName());
        String numOfSongs = String.format(Locale.getDefault(), "%d", item.count);
        viewHolder.setText(IdRes2.tv_playlist_count, context.getString((item.count > 1) ? StringResources.audio_songs : StringResources.audio_song
                , numOfSongs));
        if (item.uri != null) {
            // One index drives both the title colour and the cover, so the two stay paired: a hash
            // of 13 gives 13 % 6 = 1, and both come from slot 1. Taking the remainder before abs
            // keeps the index within 0..5. Cards use cover variant 2.
            int index = Math.abs(item.getParentName().hashCode() % 6);
            viewHolder.setTextColor(IdRes2.tv_large_title, context.getColor(BitmapUtil.getCoverColor(index)));
            int resId = BitmapUtil.getCoverResource(index, 2);
            viewHolder.setImageDrawable(IdRes2.iv_album_cover, resId);
        } else {
            // Without a uri, the large title is white over the grey album cover.
            viewHolder.setTextColor(IdRes2.tv_large_title, context.getColor(ColorRes.white));
            viewHolder.setImageResource(IdRes2.iv_album_cover, DrawableIds.ic_album_cover_grey);
        }
        boolean showLayer = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            showLayer = item.isContainPlayItem(this.playingItem, this.listFlag);
        } else {
            showLayer = item.isContainPlayAudioItem(this.playingItem);
        }
        viewHolder.setVisible(IdRes2.lottie_layer_view, showLayer);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) viewHolder.getView(IdRes2.lottie_layer_view);
        // Cards tint the animation white rather than with the accent. playAnimation runs on each
        // bind whether or not the layer is visible.
        LottieColorHelper.bindShapeColorA(lottieAnimationView, Color.WHITE);
        lottieAnimationView.playAnimation();
    }

    public void setListFlag(int listFlag) {
        // Nothing is redrawn here. Because getItemViewType returns this value, a later notify
        // makes RecyclerView create holders with the matching layout.
        this.listFlag = listFlag;
    }

    public void setPlayingItem(AudioItem playingItem) {
        this.playingItem = playingItem;
        // Redraws all rows because any bucket, in either layout, may gain or lose the indicator.
        notifyDataSetChanged();
    }
}
