/*
 * Binds artist buckets into rows showing the name, the song count, a generated cover and a Lottie
 * indicator that appears when the bucket contains the playing AudioItem. setPlayingItem stores
 * that item and redraws every row. convert then tests each bucket against it, and on newer Android
 * versions listFlag takes part in the test. verifyPlayingItem re-queries the playing item on a
 * background thread and clears it if the database no longer has it. The accent colour is resolved
 * once in the constructor and tints each row's animation.
 */
package app.media.adapter2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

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

public class ArtistListAdapter extends BaseRecyclerAdapter<MediaBucket, ViewHolder> {
    public Context context;
    /**
     * Resolved from os_platform_basic_color with reference resolution on, so an attribute that
     * points at a colour resource yields the final colour value.
     */
    public int accentColor;
    public int listFlag;
    /**
     * Starts as an empty AudioItem rather than null, so convert has something to match against
     * before setPlayingItem is first called.
     */
    public AudioItem playingItem = new AudioItem();

    public ArtistListAdapter(Context context) {
        super(LayoutRes2.rv_item_fragment_artist_list);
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

    /**
     * Queries only when there is a playing item and PlaylistHelper still knows its id. If the
     * database returns null and that item is still the playing one, it is reset to an empty
     * AudioItem on the main thread and every row is redrawn, so no row keeps the indicator.
     */
    public void verifyPlayingItem() {
        if (playingItem != null && MediaLoader.isRealMediaId(playingItem.id)) {
            // Captured so onPostExecute can tell, by reference, whether playingItem was replaced
            // while the query was running.
            final AudioItem checkedItem = playingItem;
            BackgroundExecutor.execute(new BackgroundExecutor.Task<AudioItem>() {
                @Override
                public AudioItem doInBackground() {
                    ContentResolver resolver = context.getContentResolver();
                    return AudioDbHelper.queryAudioItem(resolver, checkedItem.id);
                }

                @Override
                public void onPostExecute(AudioItem audioItem) {
                    // Both checks are needed. A non-null result means the item still exists, and a
                    // different playingItem is a newer choice that must not be wiped.
                    if (audioItem == null && playingItem == checkedItem) {
                        Log.w("ArtistListAdapter", "playMediaItem no longer exist");
                        playingItem = new AudioItem();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @SuppressLint("Range")
    @Override
    public void convert(ViewHolder viewHolder, MediaBucket item) {
        viewHolder.itemView.setTag(item);
        boolean showLayer = false;
        // Above Android P (API 28) the match also takes listFlag. Older versions match on the
        // item alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            showLayer = item.isContainPlayItem(this.playingItem, this.listFlag);
        } else {
            showLayer = item.isContainPlayAudioItem(this.playingItem);
        }
        viewHolder.setVisible(IdRes2.lottie_layer_view, showLayer);
        // The static playing marker stays hidden in this list, so only the Lottie layer signals
        // playback.
        viewHolder.setVisible(IdRes2.iv_playing_rec, false);
        viewHolder.setText(IdRes2.tv_playlist_name, item.getParentName());

        // Digits follow the default locale. Only counts above 1 take the plural string: 0 and 1
        // both use audio_song, while 3 uses audio_songs.
        String numOfSongs = String.format(Locale.getDefault(), "%d", item.count);
        viewHolder.setText(IdRes2.tv_playlist_count, context.getString((item.count > 1) ? StringResources.audio_songs : StringResources.audio_song
                , numOfSongs));
        if (item.uri != null) {
            // The name's hash picks one of six covers of variant 1. The remainder is taken before
            // abs, so the index stays within 0..5 even for negative hashes: a hash of -7 gives -7
            // % 6 = -1, which becomes index 1.
            int resId = BitmapUtil.getCoverResource(Math.abs(item.getParentName().hashCode() % 6), 1);
            viewHolder.setImageResource(IdRes2.iv_playlist_item, resId);
        } else {
            ((ImageView) viewHolder.getView(IdRes2.iv_playlist_item))
                    .setImageResource(DrawableIds.ic_artist_cover_grey);
        }
        LottieAnimationView lottieAnimationView = (LottieAnimationView) viewHolder.getView(IdRes2.lottie_layer_view);

        LottieColorHelper.bindShapeColorA(lottieAnimationView, accentColor);

    }

    /**
     * Does not redraw. The new flag is used only when rows are next bound.
     */
    public void setListFlag(int listFlag) {
        this.listFlag = listFlag;
    }

    public void setPlayingItem(AudioItem playingItem) {
        this.playingItem = playingItem;
        notifyDataSetChanged();
    }
}
