/*
 * Binds playlists into rows with a name, a song count and a cover chosen by the playlist's uri. An
 * empty uri shows the default playlist icon and an image uri is loaded by Glide. Any other uri has
 * its album art extracted on an io thread and applied on the main thread, tied to the lifecycle of
 * mContext. Because rows are recycled, the cover view is tagged with its playlist, and late
 * results are applied only while that tag still matches.
 */
package app.media.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.transsion.dbdata.database.PlayList;

import java.util.Locale;

import app.playlist.BitmapUtil;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.IdRes2;
import app.res.LayoutRes2;
import app.resources2.StringResources;
import io.reactivex.Observable;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.transsion.utils.DensityUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.Glide;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import io.reactivex.schedulers.Schedulers;

public class PlayListBucketAdapter extends BaseRecyclerAdapter<PlayList, ViewHolder> {
    /**
     * Both are 40 dp converted to pixels at construction, and showCover loads art at this size.
     */
    public int coverWidth;
    public int coverHeight;
    /**
     * When true, the name and count text take placeholderColor, which is white.
     */
    public boolean dimmed;
    public int placeholderColor;

    public PlayListBucketAdapter(Context context) {
        super(LayoutRes2.rv_item_fragment_playlist_folders);
        coverWidth = DensityUtil.dpToPx(context, 40.0F);
        coverHeight = DensityUtil.dpToPx(context, 40.0F);
        placeholderColor = context.getResources().getColor(ColorRes.white);
    }

    @SuppressLint({"Range", "CheckResult"})
    @Override
    public void convert(ViewHolder viewHolder, PlayList item) {
        Log.i("PlayListBucketAdapter", "PlayListBucketAdapter--->convert");
        // A null playlist is logged and leaves the row unchanged.
        if (item == null) {
            Log.e("PlayListBucketAdapter", "convert error");
            return;
        }
        // The cover view remembers which item it was last bound to.
        ImageView coverView = (ImageView) viewHolder.getView(IdRes2.iv_playlist_item);
        coverView.setTag(IdRes2.iv_playlist_item, item);
        if (dimmed) {
            viewHolder.setTextColor(IdRes2.tv_playlist_name, placeholderColor);
            viewHolder.setTextColor(IdRes2.tv_playlist_count, placeholderColor);
        }
        if (item.uri == null || item.uri.toString().isEmpty()) {
            // Clearing cancels any Glide load still aimed at this view, so a late load cannot
            // overwrite the default icon.
            Glide.with(this.mContext).clear(coverView);
            ((ImageView) viewHolder.getView(IdRes2.iv_playlist_item)).setImageResource(DrawableIds.ic_custom_playlist_new);
        } else {
            if (item.uriType == PlayList.URI_TYPE_IMG) {
                Glide.with(this.mContext)
                        .load(item.uri)
                        .placeholder(DrawableIds.ic_custom_playlist_new)
                        .error(DrawableIds.ic_custom_playlist_new)
                        .into(((ImageView) viewHolder.getView(IdRes2.iv_playlist_item)));
            } else {

                // Requires mContext to implement LifecycleProvider. bindToLifecycle ends the chain
                // at the matching lifecycle event.
                LifecycleProvider lifecycleProvider = (LifecycleProvider) mContext;
                // just(this) only starts the chain: the map ignores its input and reads the album
                // art for item.uri.
                Observable
                        .just(this)
                        .compose(lifecycleProvider.bindToLifecycle())
                        .map(item1 -> BitmapUtil.getAlbumArt(mContext, item.uri))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cover -> {
                            // A reference check: if the row was rebound to another playlist while
                            // the art loaded, the result is dropped.
                            if (coverView.getTag(IdRes2.iv_playlist_item) == item) {
                                showCover(viewHolder, cover);
                            }
                        }, throwable -> {
                            if (coverView.getTag(IdRes2.iv_playlist_item) == item) {
                                showPlaceholder(viewHolder, throwable);
                            }
                        });
            }
        }

        viewHolder.setText(IdRes2.tv_playlist_name, item.name)
                .setClickable(IdRes2.iv_more);

        String numOfSongs = String.format(Locale.getDefault(), "%d", item.count);
        // Counts of 0 and 1 use audio_song, and larger counts use audio_songs.
        viewHolder.setText(IdRes2.tv_playlist_count, mContext.getString((item.count > 1) ? StringResources.audio_songs : StringResources.audio_song
                , numOfSongs));
    }

    private void showCover(ViewHolder viewHolder, Object cover) throws Exception {
        (Glide.with(this.mContext)
                .load(cover)
                .override(this.coverWidth, this.coverHeight)
                .centerCrop()
                .error(DrawableIds.ic_custom_playlist_new)
        )
                .into(((ImageView) viewHolder.getView(IdRes2.iv_playlist_item)));
    }

    /**
     * The second argument is ignored, so every failure shows the same icon.
     */
    public static void showPlaceholder(ViewHolder viewHolder, Object cover) throws Exception {
        ((ImageView) viewHolder.getView(IdRes2.iv_playlist_item)).setImageResource(DrawableIds.ic_custom_playlist_new);
    }

}
