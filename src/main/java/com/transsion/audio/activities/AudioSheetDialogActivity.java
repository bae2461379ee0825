/*
 * Shows a bottom sheet chosen by intent extras. With is_multi_page set, it lists actions for the
 * single item. Otherwise it opens the add-to-playlist page for data_list, or for data when that
 * list is missing or empty. In the action menu, the add-to-playlist entry pushes that page with a
 * back arrow, and any other entry goes back to the caller through setResult with RESULT_OK before
 * the panel hides. listFlag decides whether the delete action reads as clear, remove or delete.
 */
package com.transsion.audio.activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableIds;
import app.resources2.StringResources;
import app.res.DrawableRes2;
import app.res.LayoutRes2;
import app.res.StringIds;
import res.ViewIds;
import app.util3.RemoteConfigUtil;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FeatureUtils;

import com.transsion.audio.widgets.AudioPlayListAddBucketView;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.database.PlayList;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.RxPermissionOSBottomSheetDialog;
import com.transsion.utils.CustomLinearLayoutManager;
import com.transsion.widgetsbottomsheet.bottomsheet.OSPageView;

import app.media.adapter.FileOperateAdapter;

import java.util.ArrayList;
import java.util.List;

import model.ItemInfo;

import app.docfile.SafHelper;
import recycler.BaseRecyclerAdapter;

public class AudioSheetDialogActivity extends RxPermissionOSBottomSheetDialog implements BaseRecyclerAdapter.g {

    public AudioItem item;
    /**
     * Read from list_flag with a default of 0. Only 1, 30, 32 and 33 change the delete action's
     * icon and label.
     */
    public int listFlag;
    public List<AudioItem> itemList;
    public boolean multiPage;
    /**
     * Read from display_data_list and passed to every AudioPlayListAddBucketView this sheet
     * builds.
     */
    public List<PlayList> playlists;

    @Override
    public void initView() {
        Intent intent = getIntent();
        item = intent.getParcelableExtra("data");
        itemList = intent.getParcelableArrayListExtra("data_list");
        listFlag = intent.getIntExtra("list_flag", 0);
        multiPage = intent.getBooleanExtra("is_multi_page", false);
        playlists = intent.getParcelableArrayListExtra("display_data_list");
        // In multi-page mode with no item, nothing is shown. Outside multi-page mode, a non-empty
        // list takes priority over the single item.
        if (multiPage) {
            if (hasItem()) showItemMenu();
        } else {
            if (hasItemList()) {
                AudioItem[] array = itemList.toArray(new AudioItem[itemList.size()]);
                showAddToPlaylistDialog(getString(StringIds.add_song_to_playlist), false, false, array);
            } else if (hasItem()) {
                showAddToPlaylistDialog(getString(StringIds.add_song_to_playlist), false, false, item);
            }
        }
    }

    @Override
    public void p(BaseRecyclerAdapter adapter, View parent, int position) {
        // Each row's tag holds its ItemInfo, and the getLength value is matched against the
        // numbers assigned in buildMenuItems, where 3 is add-to-playlist.
        ItemInfo itemInfo = (ItemInfo) parent.getTag();
        final int itemType = itemInfo.getLength();
        if (itemType == 3) {
            // buildMenuItems sets the hidden flag on its add-to-playlist entry, so tapping it
            // pushes the playlist page with a back arrow. The analytics event is sent for any
            // type-3 tap.
            if (itemInfo.isHidden()) {
                showAddToPlaylistDialog(itemInfo.getLabel(), true, false, item);
            }
            AnalyticsReporter.reportTypeEvent("audio", "vd_vmore_addlist_cl", 9324L);
        } else {
            Intent data = new Intent();
            // The caller gets the entry's number under item_click_data and this sheet's item under
            // out_data.
            data.putExtra("item_click_data", itemInfo.getLength());
            data.putExtra("out_data", item);
            setResult(RESULT_OK, data);
            hidePanel();
        }
    }

    public final void showItemMenu() {
        View container = createMenuView();
        obtainPageView(container).setTitle(item.displayName).setCloseIconVisibility(false);
    }

    /**
     * isAdd adds a back arrow that pops back to the previous page. showMenus controls the close
     * icon and its listener, so the calls from initView, with both false, show neither.
     */
    public final void showAddToPlaylistDialog(@NonNull String title, boolean isAdd, boolean showMenus, @NonNull AudioItem... items) {
        AudioPlayListAddBucketView listView = new AudioPlayListAddBucketView(this, playlists, items);
        final OSPageView view = obtainPageView(listView);
        view.setTitle(title);
        if (isAdd) {
            view.setBackIconVisible(true);
            view.setOnBackClickListener(this::onAddClick);
        }
        if (showMenus) {
            view.setOnCloseClickListener(this::onCloseClick);
        }
        view.setCloseIconVisibility(showMenus);
    }

    private void onAddClick(View v) {
        popPage();
    }

    private void onCloseClick(View v) {
        hidePanel();
    }

    public final boolean hasItem() {
        return item != null;
    }

    public final boolean hasItemList() {
        return itemList != null && itemList.size() > 0;
    }

    /**
     * Must stay in step with getDeleteTitle. Flag 1 gives the delete-all icon, 30, 32 and 33 give
     * the remove icon, and any other value gives the delete icon.
     */
    public int getDeleteIcon() {
        switch (listFlag) {
            case 1:
                return DrawableRes2.ic_delete_all;
            case 30:
            case 32:
            case 33:
                return DrawableRes2.ic_remove;
            default:
                return DrawableRes2.ic_delete;
        }
    }

    /**
     * Uses the same flags as getDeleteIcon: for example, listFlag 1 yields clear and listFlag 32
     * yields remove.
     */
    public int getDeleteTitle() {
        switch (listFlag) {
            case 1:
                return StringIds.clear;
            case 30:
            case 32:
            case 33:
                return StringIds.remove;
            default:
                return StringIds.delete;
        }
    }

    @NonNull
    public final List<ItemInfo> buildMenuItems(AudioItem item) {
        List<ItemInfo> list = new ArrayList<>();

        // The add-to-playlist entry is left out when remote config disables the music tab.
        if (!RemoteConfigUtil.isMusicTabDisabled()) {
            ItemInfo addToplaylist = new ItemInfo(DrawableIds.ic_add_song, StringResources.add_song_to_playlist, 3);
            addToplaylist.setHidden(true);
            addToplaylist.setLabel(getString(StringIds.add_song_to_playlist));
            list.add(addToplaylist);
        }
        list.add(new ItemInfo(DrawableIds.ic_share, StringResources.share, 4));

        boolean enable = true;
        // Rename and delete are disabled only when gesture navigation is off, the SDK is 30 or
        // higher, and SafHelper reports the item's path as a root path. For example, on API 30
        // with gesture navigation off and a root path, enable is false for both.
        if (!FeatureUtils.isGestureNavEnabled && Build.VERSION.SDK_INT >= 30) {
            enable = !SafHelper.isRootPath(item.data);
        }
        list.add(new ItemInfo(DrawableIds.ic_rename, StringResources.rename, 2, enable));
        list.add(new ItemInfo(getDeleteIcon(), getDeleteTitle(), 5, enable));
        list.add(new ItemInfo(DrawableIds.ic_info, StringResources.info, 6));
        return list;
    }

    public final View createMenuView() {
        // The menu layout is inflated with no parent view.
        View container = View.inflate(AudioSheetDialogActivity.this, LayoutRes2.layout_bottom_dialog_menu_recyclerview, null);
        final RecyclerView rv_content = container.findViewById(ViewIds.rv_content);
        FileOperateAdapter adapter = new FileOperateAdapter(AudioSheetDialogActivity.this);
        rv_content.setAdapter(adapter);
        rv_content.setLayoutManager(new CustomLinearLayoutManager(AudioSheetDialogActivity.this));
        OverScrollDecorHelper.setUpOverScroll(rv_content, 0);
        // This reads the item field, which initView reaches only after hasItem is true, so item is
        // non-null here.
        adapter.W(buildMenuItems(item));
        adapter.Z(this);
        return container;
    }

}
