/*
 * Shows a bottom-sheet dialog for video items, with its content chosen from the launching intent.
 * A single item opens an action menu, built by buildMenuItems and rendered by createMenuView. A
 * list of items goes straight to an add-to-playlist page. Menu clicks arrive in onItemClick, which
 * either pushes the playlist page onto the same sheet or returns the chosen action code and item
 * to the caller through setResult, then hides the panel. listFlag, read from the intent, picks the
 * wording and icon of the delete entry.
 */
package com.transsion.magicvideo.activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FeatureUtils;
import app.docfile.SafHelper;
import app.media.adapter.FileOperateAdapter;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.util3.AppUtils;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.database.VideoPlayList;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.widgets.VideoPlayListAddBucketView;
import com.transsion.playercommon.activities.RxPermissionOSBottomSheetDialog;
import com.transsion.utils.CustomLinearLayoutManager;
import com.transsion.widgetsbottomsheet.bottomsheet.OSPageView;

import model.ItemInfo;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoSheetDialogActivity extends RxPermissionOSBottomSheetDialog implements BaseRecyclerAdapter.OnItemClickListener {

    public MediaItem mediaItem;
    public List<MediaItem> mediaItems;
    public List<VideoPlayList> playLists;
    public int listFlag;

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // A single item under "data" selects menu mode; a list under "data_list" selects batch
        // playlist mode.
        mediaItem = intent.getParcelableExtra("data");
        mediaItems = intent.getParcelableArrayListExtra("data_list");
        listFlag = getIntent().getIntExtra("list_flag", 0);
        // playLists is passed into every add-to-playlist page, so it must be read before either
        // branch below builds one.
        playLists = intent.getParcelableArrayListExtra("display_data_list");

        // The menu appears only when a single item arrives without a list.
        if (mediaItem != null && mediaItems == null) {
            showItemMenu();
        }

        // The batch page needs a non-empty list and no single item. If both extras or neither are
        // present, the sheet stays empty.
        if (mediaItem == null && (mediaItems != null && mediaItems.size() > 0)) {
            // Batch mode has no back button, because no menu lies beneath it, and no close icon.
            showAddToPlaylistSheet(getString(StringIds.add_song_to_playlist), false, false,
                    mediaItems.toArray(new MediaItem[mediaItems.size()]));
        }
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, View view, int dataPosition) {
        final ItemInfo item = (ItemInfo) view.getTag();
        // A getLength of 3 opens the playlist page on top of the menu, with a back button that
        // pops back to it. The analytics event is reported even when isHidden is false.
        if (item.getLength() == 3) {
            if (item.isHidden()) {
                showAddToPlaylistSheet(item.getLabel(), true, false, mediaItem);
            }

            AnalyticsReporter.reportTypeEvent("video", "vd_vmore_addlist_cl", 9324L);
        } else {
            // Any other entry ends the dialog. Its getLength value goes out as "item_click_data"
            // along with the item, for the caller's onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("item_click_data", item.getLength());
            intent.putExtra("out_data", mediaItem);
            setResult(RESULT_OK, intent);
            hidePanel();
        }
    }

    public final void showItemMenu() {
        obtainPageView(
                createMenuView(mediaItem))
                .setTitle(mediaItem.displayName)
                .setCloseIconVisibility(false);
    }

    /**
     * The varargs let the menu path pass its one item and the batch path pass an array, and both
     * reach VideoPlayListAddBucketView.
     */
    public final void showAddToPlaylistSheet(String title, boolean showConfirm, boolean showCloseIcon, MediaItem... mediaItem) {
        OSPageView osPageView = obtainPageView(new VideoPlayListAddBucketView(this, playLists, mediaItem));
        osPageView.setTitle(title);
        if (showConfirm) {
            osPageView.setBackIconVisible(true);
            osPageView.setOnBackClickListener(this::onConfirmClick);
        }
        if (showCloseIcon) {
            osPageView.setOnCloseClickListener(this::onCloseClick);
        }
        // This runs in both cases, so the close icon is explicitly hidden when showCloseIcon is
        // false.
        osPageView.setCloseIconVisibility(showCloseIcon);
    }

    private void onConfirmClick(View view) {
        popPage();
    }

    private void onCloseClick(View view) {
        hidePanel();
    }

    /**
     * Maps listFlag to an icon: 1 or 32 give delete-all, 30 or 33 give remove, and anything else,
     * including the default 0, gives plain delete.
     */
    public int getDeleteIconRes() {
        int res;
        switch (listFlag) {
            case 1:
            case 32:
                res = DrawableRes2.ic_delete_all;
                break;
            case 30:
            case 33:
                res = DrawableRes2.ic_remove;
                break;
            default: {
                res = DrawableRes2.ic_delete;
            }
            break;
        }
        return res;
    }

    /**
     * Uses the same case groups as getDeleteIconRes, so the delete entry's text and icon match.
     * For example, a listFlag of 33 gives "remove" with ic_remove.
     */
    public int getDeleteTextRes() {
        int res;
        switch (listFlag) {
            case 1:
            case 32:
                res = StringIds.clear;
                break;
            case 30:
            case 33:
                res = StringIds.remove;
                break;
            default: {
                res = StringIds.delete;
            }
            break;
        }
        return res;
    }

    @NonNull
    public final List<ItemInfo> buildMenuItems(MediaItem mediaItem) {
        // For images, the add-to-playlist and hide entries are left out, so the menu shrinks to
        // share, rename, delete and info.
        boolean isImage = getIntent().getBooleanExtra("isImage", false);
        List<ItemInfo> list = new ArrayList<>();
        if (!isImage) {
            final int addResId = StringIds.add_song_to_playlist;
            ItemInfo addSong = new ItemInfo(DrawableRes2.ic_add_song, addResId, 3);
            addSong.setHidden(true);
            addSong.setLabel(getString(addResId));
            list.add(addSong);
        }
        list.add(new ItemInfo(DrawableRes2.ic_share, StringIds.share, 4));
        // Hide is offered only when AppUtils reports a secure-box activity on the device.
        if (!isImage && AppUtils.hasSecBoxActivity(this)) {
            list.add(new ItemInfo(DrawableRes2.ic_hide, StringIds.hide, 1));
        }
        // Rename is disabled only when gesture navigation is off, the API level is 30 or higher,
        // and SafHelper sees the item's path as a root path. The same flag also gates the delete
        // entry.
        boolean isEnableRename = true;
        if (!FeatureUtils.isGestureNavEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                isEnableRename = !SafHelper.isRootPath(mediaItem.data);
            }
        }
        list.add(new ItemInfo(DrawableRes2.ic_rename, StringIds.rename, 2, isEnableRename));
        list.add(new ItemInfo(getDeleteIconRes(), getDeleteTextRes(), 5, isEnableRename));
        list.add(new ItemInfo(DrawableRes2.ic_info, StringIds.info, 6));
        return list;
    }

    public final View createMenuView(MediaItem mediaItem) {
        View view = View.inflate(this, LayoutRes2.layout_bottom_dialog_menu_recyclerview, null);
        RecyclerView content = view.findViewById(IdRes2.rv_content);
        BaseRecyclerAdapter<ItemInfo, ViewHolder> adapter = new FileOperateAdapter(this);
        content.setAdapter(adapter);
        content.setLayoutManager(new CustomLinearLayoutManager(this));
        // Adds the over-scroll bounce to the menu list.
        OverScrollDecorHelper.setUpOverScroll(content, 0);

        // Setting this activity as the click listener routes each menu tap to onItemClick.
        adapter.setData(buildMenuItems(mediaItem));
        adapter.setOnItemClickListener(this);
        return view;
    }

}
