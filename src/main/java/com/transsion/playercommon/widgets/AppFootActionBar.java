/*
 * Bottom action bar for a multi-selection media list. It picks the icons and titles for the
 * current list mode, enables or disables them, and runs share, hide and delete on the items copied
 * in by setSelectItems. setListFlag has to run before the bar is used, because it builds iconIds
 * and titleIds and hands copies to the parent bar. isTablet, fixed in init, decides whether a hide
 * action is added. Deleting goes through preDeleteItems or preDeleteItemsWithFlag, which may pause
 * for a storage permission request and resume from its callback. They then call deleteItems, which
 * opens the delete dialog of the MediaActionMenu set through setFileOperateUtils.
 * OperateFinishListener is told when a hide or a delete completes.
 */
package com.transsion.playercommon.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import app.res.AttrRes;
import app.res.DrawableRes2;
import app.res.StringIds;
import app.res.StyleableRes;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.widgetslib.widget.FootOperationBar;

import app.analytics2.AnalyticsReporter;
import app.common.ToastUtils;
import app.dialog.BaseAlertDialog;
import app.dialog.ProgressDialogBuilder;
import app.docfile.SafHelper;
import app.media.player.MediaActionMenu;
import app.media.player.ShareUtil;
import app.util3.AppUtils;

import app.callback.ActionCallback;

import java.util.ArrayList;
import java.util.Arrays;

public class AppFootActionBar extends FootOperationBar {
    public Context context;
    /**
     * Time in milliseconds of the last action handled by handleAction. It is zero until the first
     * one, so the first tap is not treated as a quick repeat.
     */
    public long lastClickTime;
    /**
     * Mode of the list the bar serves. buildIconsAndTitles and setAllEnable branch on the values
     * 34, 1 and 30, and any other value gets the share, add, delete layout.
     */
    public int listFlag;
    /**
     * deleteItems calls this helper directly, so setFileOperateUtils must have been called before
     * a delete starts. onConfigurationChanged also reads its delete dialog.
     */
    public MediaActionMenu fileOperateUtils;
    public OperateFinishListener operateFinishListener;
    /**
     * Progress dialog created in the delete callback's onStart and closed in onDeleted or
     * onCancel.
     */
    public BaseAlertDialog deleteProgressDialog;

    public void shareSelectedItems(boolean isVideo) {
        if (selectedItems.size() == 1) {
            MediaItem i = selectedItems.get(0);
            ShareUtil.shareSingle(i.mineType, i.getUri(), context);
        } else {
            // Selections over 300 items are refused with a toast and nothing is shared; exactly
            // 300 still goes through.
            if (selectedItems.size() > 300) {
                ToastUtils.show(StringIds.share_too_more_tip);
                return;
            }
            ArrayList<Uri> paths = new ArrayList<>();
            for (MediaItem i : selectedItems) {
                paths.add(i.getUri());
            }
            ShareUtil.shareMultiple(isVideo ? "video/*" : "audio/*", paths, context);
        }
    }

    private final static String TAG = "AppFootActionBar";
    public boolean isTablet;

    /**
     * Read from the support_hide attribute, default true. When it is false the hide action is
     * never offered, whatever the device.
     */
    public boolean supportHide;

    public AppFootActionBar(Context context) {
        this(context, null);
    }

    /**
     * Items the actions work on. setSelectItems replaces the contents, not the list object, so
     * this reference stays the same.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Filled with path-only items while preDeleteItems walks the delete list, and reset only when
     * a walk starts at index 0.
     */
    public ArrayList<MediaItem> preDeleteItems;

    public AppFootActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.AppFootActionBar);
        supportHide = typedArray.getBoolean(StyleableRes.AppFootActionBar_support_hide, true);
        typedArray.recycle();
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Both the attribute and AppUtils.hasSecBoxActivity must be true for the four-action
        // layout with hide.
        isTablet = supportHide && AppUtils.hasSecBoxActivity(context);
        initIcons();
        TypedValue background = new TypedValue();
        // Resolves the theme's foot_bar_background attribute to a resource id for the container.
        // Passing true follows references to the final resource.
        this.context.getTheme().resolveAttribute(AttrRes.foot_bar_background, background, true);
        setContainerBackgroundNoOverlay(background.resourceId);
    }

    public int[] iconIds;
    public int[] titleIds;
    public int shareIcon;
    public int addSongIcon;
    public int deleteIcon;
    public int removeIcon;
    public int hideIcon;


    public void initIcons() {
        shareIcon = DrawableRes2.ic_share;
        deleteIcon = DrawableRes2.ic_delete;
        removeIcon = DrawableRes2.ic_remove;
        addSongIcon = DrawableRes2.ic_add_song;
        hideIcon = DrawableRes2.ic_hide;
    }

    /**
     * Fills iconIds and titleIds in matching order for listFlag. 34 gives only delete, and 1 gives
     * only clear with the delete-all icon. Any other value gives share, add, then delete, with
     * hide inserted second when isTablet, and with remove in place of delete when listFlag is 30.
     * Example: isTablet false and listFlag 30 give share, add_song_to_playlist, remove.
     */
    public void buildIconsAndTitles() {
        if (listFlag == 34) {
            iconIds = new int[]{deleteIcon};
            titleIds = new int[]{StringIds.delete};
        } else if (listFlag == 1) {
            iconIds = new int[]{DrawableRes2.ic_delete_all};
            titleIds = new int[]{StringIds.clear};
        } else {
            boolean isPlayList = listFlag == 30;
            if (isTablet) {
                iconIds = new int[]{shareIcon, hideIcon, addSongIcon, isPlayList ? removeIcon : deleteIcon};
                titleIds = new int[]{StringIds.share, StringIds.hide, StringIds.add_to, isPlayList ? StringIds.remove : StringIds.delete};
            } else {
                iconIds = new int[]{shareIcon, addSongIcon, isPlayList ? removeIcon : deleteIcon};
                titleIds = new int[]{StringIds.share, StringIds.add_song_to_playlist, isPlayList ? StringIds.remove : StringIds.delete};
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the delete dialog is open when the configuration changes, it is dismissed and shown
        // again, so it is displayed anew under the new configuration.
        if (fileOperateUtils != null) {
            Dialog dialog = fileOperateUtils.getDeleteDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.show();
            }
        }
    }

    /**
     * Handles a tapped action slot, dropping taps that come within 500 ms of the previous one.
     * Index 0 shares as video. Index 1 hides the selection through a new MediaActionMenu and then
     * notifies the listener. Other indexes do nothing here beyond resetting the click time.
     */
    public void handleAction(int index, boolean enable) {
        if (isClickIgnored()) return;
        // Stored before the action runs, so a second tap within 500 ms is dropped even while this
        // action is still working.
        lastClickTime = System.currentTimeMillis();
        switch (index) {
            case 0:
                shareSelectedItems(true);
                AnalyticsReporter.reportAction(null, "vd_mul_share_cl", 932460000041L);
                break;
            case 1:
                MediaActionMenu menu = new MediaActionMenu(context, selectedItems, listFlag, true);
                menu.hideFiles();
                AnalyticsReporter.reportAction(null, "vd_mul_encry_cl", 932460000039L);
                if (operateFinishListener != null) {
                    operateFinishListener.onOperateFinish();
                }
                break;
        }
    }

    /**
     * Compares with lastClickTime using the absolute difference, so a clock set back by 200 ms
     * also counts as a quick repeat. Example: a last click at 10000 and now at 10300 gives 300,
     * which is ignored; 10600 gives 600, which is allowed. This method only reads the time; the
     * caller updates lastClickTime.
     */
    public final boolean isClickIgnored() {
        long currentTime = System.currentTimeMillis();
        long intervalsTime = currentTime - lastClickTime;
        Log.w(TAG, "ingoreClickEvent interval:" + intervalsTime);
        return Math.abs(intervalsTime) < 500;
    }

    /**
     * Opens the delete confirmation of fileOperateUtils and installs a callback that shows a
     * progress dialog on start and closes it on completion or cancel. The deleteItems list is used
     * only for the log line here; isFromWeb and outSdIgnore go straight to the dialog.
     */
    public void deleteItems(ArrayList<MediaItem> deleteItems, boolean isFromWeb, boolean outSdIgnore) {
        Log.d(TAG, "delete " + deleteItems.size() + (fileOperateUtils != null));
        fileOperateUtils.showDeleteFileDialog(isFromWeb, outSdIgnore);
        fileOperateUtils.setCallback(new MediaActionMenu.OperationCallback() {
            @Override
            public void onStart() {
                ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(context);
                progressDialogBuilder.setMessage(context.getResources().getString(StringIds.delete_progress));
                // Kept in a field so onDeleted and onCancel can close the same dialog.
                deleteProgressDialog = progressDialogBuilder.show();
            }

            @Override
            public void onRenamed(String oldPath, String newPath) {
            }

            @Override
            public void onDeleted() {
                // Checked for null and for showing, so a missing or already closed dialog is
                // skipped before the listener is told.
                if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                    deleteProgressDialog.dismiss();
                }
                if (operateFinishListener != null) {
                    operateFinishListener.onOperateFinish();
                }
                Log.d(TAG, "deleteSuccess " + context);
            }

            @Override
            public void onCancel() {
                deleteProgressDialog.dismiss();
            }
        });
    }


    public void setFileOperateUtils(MediaActionMenu fileOperateUtils) {
        this.fileOperateUtils = fileOperateUtils;
    }

    /**
     * Changing the mode rebuilds the action arrays and pushes them to the parent bar at once.
     */
    public void setListFlag(int listFlag) {
        this.listFlag = listFlag;
        buildIconsAndTitles();
        // Passes copies, so later writes to the elements of iconIds or titleIds do not reach the
        // arrays the parent holds.
        setIconsAndTitles(Arrays.copyOf(iconIds, iconIds.length), Arrays.copyOf(titleIds, titleIds.length));
    }

    /**
     * Enables or disables the action slots for the current layout. Only slot 0 is set when
     * listFlag is 34; otherwise slots 0 to 3 are set on a tablet and 0 to 2 elsewhere.
     */
    public void setAllEnable(boolean enable) {
        if (listFlag == 34) {
            setEnableAt(0, enable);
        } else {
            setEnableAt(0, enable);
            if (isTablet) {
                setEnableAt(1, enable);
                setEnableAt(3, enable);
                setEnableAt(2, enable);
            } else {
                setEnableAt(2, enable);
                setEnableAt(1, enable);
            }
        }
    }

    /**
     * Copies the element references into selectedItems. Passing selectedItems itself clears it
     * first and leaves the selection empty.
     */
    public void setSelectItems(ArrayList items) {
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    // Without the hide action, indexes after the first one are shifted by one
    public int adjustIndex(int index) {
        // Example: on a phone, visible slot 1 (add) becomes 2 and slot 2 (delete) becomes 3,
        // matching the tablet order share, hide, add, delete; slot 0 stays 0.
        if (!isTablet) {
            return index > 0 ? index + 1 : index;
        }
        return index;
    }

    /**
     * Walks deleteItems from index and adds a path-only MediaItem for each visited entry to
     * preDeleteItems. At the first item for which SafHelper.needsPermission returns false, it
     * calls requestPermission and stops. onGranted resumes the walk at the next item, or after the
     * last item starts deleteItems; onFinished shows an operation_fail toast. If the walk reaches
     * the end with no request, deleteItems runs at once with outSdIgnore false. context must be a
     * BaseActivity, because it is cast for the SafHelper calls.
     */
    public void preDeleteItems(final int index, final ArrayList<MediaItem> deleteItems, final boolean isFromWeb) {
        Log.d(TAG, "preDelete " + index);
        if (deleteItems.size() == 0) return;
        if (index == 0) {
            // Only a fresh walk resets the list; resumed calls with a higher index append to it.
            preDeleteItems = new ArrayList<>();
        }
        boolean needPreOperate = true;
        final int size = deleteItems.size();
        for (int i = index; i < size; i++) {
            MediaItem item = deleteItems.get(i);
            preDeleteItems.add(new MediaItem(item.data));
            if (!SafHelper.needsPermission((BaseActivity) context, item.data)) {
                final int current = i;
                SafHelper.requestPermission((BaseActivity) context, item.data, new ActionCallback() {
                    @Override
                    public void onGranted() {
                        // Example: with three items and a request at item 1, the walk resumes with
                        // preDeleteItems(2, ...); a request at item 2 goes straight to
                        // deleteItems.
                        if (current < size - 1) {
                            preDeleteItems(current + 1, deleteItems, isFromWeb);
                        } else {
                            deleteItems(deleteItems, isFromWeb, false);
                        }
                    }

                    @Override
                    public void onFinished() {
                        Log.d(TAG, "preRename operateCancel, path" + item.data + ",\n" + BaseConstant.pendingPath + ",\n" + BaseConstant.pendingName);
                        ToastUtils.show(StringIds.operation_fail);
                    }
                });
                needPreOperate = false;
            }
            if (!needPreOperate) {
                break;
            }
        }
        if (needPreOperate) {
            deleteItems(deleteItems, isFromWeb, false);
        }
    }


    /**
     * Same walk as preDeleteItems, except that flag is passed as outSdIgnore when the walk ends
     * without a permission request. After a granted request the walk continues in preDeleteItems,
     * which passes false.
     */
    public void preDeleteItemsWithFlag(final int index, final ArrayList<MediaItem> deleteItems, final boolean isFromWeb, final boolean flag) {
        Log.d(TAG, "preDelete " + index);
        if (deleteItems.size() == 0) return;
        if (index == 0) {
            preDeleteItems = new ArrayList<>();
        }
        boolean needPreOperate = true;
        final int size = deleteItems.size();
        for (int i = index; i < size; i++) {
            MediaItem item = deleteItems.get(i);
            preDeleteItems.add(new MediaItem(item.data));
            if (!SafHelper.needsPermission((BaseActivity) context, item.data)) {
                final int current = i;
                SafHelper.requestPermission((BaseActivity) context, item.data, new ActionCallback() {
                    @Override
                    public void onGranted() {
                        if (current < size - 1) {
                            preDeleteItems(current + 1, deleteItems, isFromWeb);
                        } else {
                            deleteItems(deleteItems, isFromWeb, false);
                        }
                    }

                    @Override
                    public void onFinished() {
                        Log.d(TAG, "preRename operateCancel, path" + item.data + ",\n" + BaseConstant.pendingPath + ",\n" + BaseConstant.pendingName);
                        ToastUtils.show(StringIds.operation_fail);
                    }
                });
                needPreOperate = false;
            }
            if (!needPreOperate) {
                break;
            }
        }
        if (needPreOperate) {
            deleteItems(deleteItems, isFromWeb, flag);
        }
    }

    /**
     * Told after the hide action in handleAction and after a delete completes in onDeleted.
     */
    public interface OperateFinishListener {
        void onOperateFinish();
    }

    public void setOperateFinishListener(OperateFinishListener listener) {
        this.operateFinishListener = listener;
    }

}
