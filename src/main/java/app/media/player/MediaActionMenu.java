/*
 * Drives an action menu for media entries: hiding, sharing, renaming, deleting and showing
 * details. Each action picks its targets from multiSelect, using selectedItems when it is true and
 * mediaItem otherwise. Rename and delete either work on files directly on a background thread, or,
 * on Android R and later when FeatureUtils.isGestureNavEnabled is false, pass the item URIs to the
 * hosting ShareHost with a request code. prepareRename and startDelete carry out the later rename
 * and database steps. Results return on the main thread through OperationCallback, and different
 * methods cast the stored context to Activity, BaseActivity, AppCompatActivity, LifecycleProvider
 * or ShareHost, so it must be of each type the called methods need.
 */
package app.media.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomLinearLayoutManager;
import com.trello.rxlifecycle3.LifecycleProvider;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FeatureUtils;
import app.common.ToastUtils;
import app.db.helper.AudioRoomDatabaseHelper;
import app.db.helper.VideoDbHelper;
import app.db.helper.VideoRoomDatabaseHelper;
import app.dialog.BaseAlertDialog;
import app.docfile.SafHelper;
import model.InfoBean;
import app.res.AppHolder;
import app.res.DimenRes;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.callback.ActionCallback;
import media.ShareHost;
import app.ui.BottomSheetDialogs;
import app.util.LogTags;
import app.common.FeatureFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class MediaActionMenu implements View.OnClickListener {

    /**
     * mediaType value for history entries: deleting them only clears records and never touches
     * files, and preRename opens their dialogs without a permission request.
     */
    private static final int TYPE_HISTORY = 1;
    /**
     * Request codes passed to ShareHost.requestMediaWriteOrDelete, separating a pending rename
     * from a pending delete.
     */
    private static final int RENAME_REQUEST_CODE = 1238;
    private static final int DELETE_REQUEST_CODE = 1239;

    /**
     * Static, so every instance shares it: it holds whichever delete or info dialog was built
     * last, and dismissDeleteDialog closes that one.
     */
    private static BaseAlertDialog deleteDialog;
    /**
     * When true, each action works on selectedItems; when false, on mediaItem.
     */
    public boolean multiSelect;
    public boolean audioMode;
    public int mediaType;
    public MediaItem mediaItem;
    public OperationCallback callback;
    public Context context;
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public PopupWindow popupWindow;
    private AudioManager audioManager;
    //音量最大值
    private int maxVolume;
    /**
     * newName and extension carry the pending rename target from RenameListener.onRename to
     * prepareRename and renameFileOnDisk; prepareRename overwrites extension from the current
     * display name.
     */
    private String newName;
    private String extension;
    private MediaFileManager fileManager;
    /**
     * Reused list of deleted paths handed to MediaFileManager; it is cleared before each fill.
     */
    private List<String> pathsToDelete;
    private SeekBar volumeBar;
    /**
     * On a volume-change broadcast, moves volumeBar to the current music volume percentage; it
     * does nothing while no bar is attached.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (volumeBar != null &&
                    "android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                //如果音量发生变化则更改seekbar的位置
                volumeBar.setProgress(getVolumePercent());
            }
        }
    };

    /**
     * Single-item form: actions target mediaItem, multiSelect stays false and selectedItems stays
     * empty. initAudioManager also stores the context that every later action uses.
     */
    public MediaActionMenu(Context context, MediaItem mediaItem, int mediaType) {
        new ArrayList<>();
        formatNumber(0);
        formatNumber(5);
        formatNumber(10);
        formatNumber(15);
        formatNumber(20);
        formatNumber(25);
        formatNumber(30);
        formatNumber(35);
        formatNumber(40);
        formatNumber(45);
        formatNumber(50);
        formatNumber(55);
        this.mediaItem = mediaItem;
        this.mediaType = mediaType;
        initAudioManager(context);
    }

    /**
     * Multi-selection form: mediaItem stays null, so the menu's share action, rename, delete
     * dialogs and info return early or log instead of acting.
     */
    public MediaActionMenu(Context context, ArrayList<MediaItem> selectedItems, int mediaType, boolean isMulti) {
        new ArrayList<>();
        formatNumber(0);
        formatNumber(5);
        formatNumber(10);
        formatNumber(15);
        formatNumber(20);
        formatNumber(25);
        formatNumber(30);
        formatNumber(35);
        formatNumber(40);
        formatNumber(45);
        formatNumber(50);
        formatNumber(55);
        this.selectedItems = selectedItems;
        this.mediaType = mediaType;
        this.multiSelect = isMulti;
        initAudioManager(context);
    }

    /**
     * Does nothing when no dialog was built or the last one is already hidden.
     */
    public static void dismissDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Uses the default locale, so the digits follow the device's numbering system; in an English
     * locale 5 becomes "5".
     */
    public static String formatNumber(int number) {
        return String.format(Locale.getDefault(), "%d", number);
    }

    /**
     * Returns everything before the last slash: "/sdcard/Movies/a.mp4" gives "/sdcard/Movies".
     * Null or a path with no slash gives "", so callers that build parentPath + "/" + name get
     * "/name".
     */
    public static String parentPath(String path) {
        int index = path == null ? -1 : path.lastIndexOf("/");
        if (index >= 0) {
            return path.substring(0, index);
        } else {
            return "";
        }
    }

    /**
     * Background step of startDelete: removes database records only, for each selected item or the
     * single item, and always returns true. Any exception thrown here goes to onDeleteFailed.
     */
    private Object deleteItems(Object value) throws Exception {
        if (multiSelect) {
            for (MediaItem mediaItem : selectedItems) {
                deleteItem(mediaItem);
            }
        } else {
            deleteItem(mediaItem);
        }
        return true;
    }

    /**
     * Success step of startDelete; it notifies the callback directly, without telling
     * MediaFileManager.
     */
    private void onDeleteDone(Object value) throws Exception {
        callback.onDeleted();
    }

    /**
     * Error step of startDelete: logs, then handleDeleteResult(false) shows a toast and calls
     * onCancel.
     */
    private void onDeleteFailed(Object error) throws Exception {
        Log.e(LogTags.TAG, "deleteOperation " + error);
        handleDeleteResult(false);
    }

    /**
     * Background body of renameAsync; it updates the database paths for item and always yields
     * true.
     */
    private Boolean renameMediaItemTask(MediaItem item, String path, MediaActionMenu menu) throws Exception {
        this.renameMediaItem(item, path);
        return true;
    }

    /**
     * Background body of prepareRename: renames through VideoDbHelper using the item URI and the
     * newName and extension fields, which must already be set.
     */
    private Object renameFileOnDisk(Object value) throws Exception {
        VideoDbHelper.renameMediaFile(context, mediaItem.uri, newName, extension);
        return true;
    }

    /**
     * Main-thread success step of prepareRename: sets the feature flag, schedules the delayed
     * database path update, then reports the new display name and full path.
     */
    private void onRenameDone(String path, Object value) throws Exception {
        FeatureFlags.setEnabled(true);
        this.renameAsync(mediaItem, path);
        callback.onRenamed(newName + extension, path);
        Log.i(LogTags.TAG, "rename  success.");
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Music stream volume as a truncated percentage of maxVolume: volume 7 of 15 gives 700 / 15 =
     * 46.6, returned as 46. Without an audio service both values are 0, and the resulting float
     * NaN casts to 0.
     */
    public int getVolumePercent() {
        return (int) (100f * (audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0) / maxVolume);
    }

    public BaseAlertDialog getDeleteDialog() {
        return deleteDialog;
    }

    /**
     * Stores the context and caches the music stream maximum from the application-level audio
     * service; maxVolume stays 0 if the service is unavailable.
     */
    private void initAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
        context.getResources().getDimensionPixelOffset(DimenRes.video_setting_window_height);
    }

    /**
     * Sends the id and a numeric kind for each target item to an external service named by an
     * explicit component; an empty target set sends nothing.
     */
    public void hideFiles() {
        ArrayList<MediaItem> selectMediaItems = new ArrayList<>();
        if (!multiSelect) {
            selectMediaItems.add(mediaItem);
        } else {
            selectMediaItems = selectedItems;
        }

        Log.d(LogTags.TAG, "<moveToXHide> selectMediaItems size =" + selectMediaItems.size());
        if (selectMediaItems.size() == 0) {
            return;
        }

        // Parallel arrays indexed like selectMediaItems; entries for null items or items without a
        // MIME type stay 0.
        int[] file_id = new int[selectMediaItems.size()];
        int[] type = new int[selectMediaItems.size()];
        for (int i = 0; i < selectMediaItems.size(); i++) {
            MediaItem item = selectMediaItems.get(i);

            if (item != null && item.mineType != null) {
                String mimeType = item.mineType;
                file_id[i] = item.id;

                String mType = "";
                // Takes the prefix before the slash, so "video/mp4" gives "video". A MIME type
                // without a slash makes substring(0, -1) throw, which leaves mType empty and the
                // kind 0.
                try {
                    mType = mimeType.substring(0, mimeType.indexOf("/"));
                } catch (Exception e) {
                    Log.d(LogTags.TAG, "<moveToXHide> typeID get fail", e);
                }

                // Only the video and audio prefixes get a kind value, 31 and 32; any other prefix
                // keeps 0.
                if ("video".equals(mType)) {
                    type[i] = 31;
                } else if ("audio".equals(mType)) {
                    type[i] = 32;
                }
            }
        }
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString("com.xui.xhide/com.xui.xhide.shortcut.HideService"));
        intent.putExtra("file_id", file_id);
        intent.putExtra("type", type);
        context.startService(intent);
    }

    // id: 1 hide, 2 rename, 4 share, 5 delete, 6 info
    public void onMenuItemClick(int id, String page, boolean isVideo) {
        // Delete and rename both go through preRename, which picks the dialog from its first
        // argument.
        switch (id) {
            case 1:
                if (callback != null) {
                    callback.onHide();
                }
                hideFiles();
                AnalyticsReporter.reportTypeEvent(page, "vd_vmore_hide_cl", 9324L);
                break;
            case 4:
                // Share works on the single item only, and nothing is reported when that item is
                // absent.
                if (mediaItem == null) {
                    return;
                }
                ShareUtil.shareSingle(mediaItem.mineType, mediaItem.getUri(), context);
                AnalyticsReporter.reportTypeEvent(page, "vd_vmore_share_cl", 9324L);
                break;
            case 5:
                preRename(false, isVideo);
                break;
            case 2:
                preRename(true, isVideo);
                AnalyticsReporter.reportTypeEvent(page, "vd_vmore_rename_cl", 9324L);
                break;
            case 6:
                showInfoDialog();
                AnalyticsReporter.reportTypeEvent(page, "vd_vmore_info_cl", 9324L);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the rename or delete dialog. If SafHelper.needsPermission returns true for the item
     * path, or the item is a history entry, the dialog opens at once. Otherwise a permission
     * request runs first: onGranted opens the dialog, and onFinished logs the pending path and
     * name and shows a failure toast.
     */
    private void preRename(final boolean rename, boolean isVideo) {
        if (mediaItem == null) {
            Log.w(LogTags.TAG, "preRename fail");
            return;
        }
        if (SafHelper.needsPermission((Activity) context, mediaItem.data) || mediaType == TYPE_HISTORY) {
            Log.d(LogTags.TAG, "preRename show:");
            if (rename) {
                showRenameDialog();
            } else {
                showDeleteDialog(isVideo);
            }
        } else {
            SafHelper.requestPermission((Activity) context, mediaItem.data, new ActionCallback() {
                @Override
                public void onGranted() {
                    Log.d(LogTags.TAG, "preRename operateContinue isRename:" + rename);
                    if (rename) {
                        showRenameDialog();
                    } else {
                        showDeleteDialog(isVideo);
                    }
                }

                @Override
                public void onFinished() {
                    Log.d(LogTags.TAG, "preRename operateCancel, path" + MediaActionMenu.this.mediaItem.data + "," + "\n" + BaseConstant.pendingPath + "," + "\n" + BaseConstant.pendingName);
                    ToastUtils.showToast(StringIds.operation_fail);
                }

            });
        }
    }

    /**
     * Waits 350 ms, then updates the playlist and state paths on an io thread. The chain is bound
     * to the activity lifecycle, and its result is discarded.
     */
    private void renameAsync(final MediaItem item, final String path) {
        BaseActivity activity = (BaseActivity) context;
        Observable.just(this).delay(350L, TimeUnit.MILLISECONDS).compose(activity.bindToLifecycle()).map((mediaActionMenu) -> renameMediaItemTask(item, path, mediaActionMenu)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((aBoolean) -> ignoreResult(aBoolean));
    }

    /**
     * Renames using the stored newName. Only RenameListener.onRename sets it, before it calls
     * shareItems, so this method must run after that step. Errors show a failure toast.
     */
    public void prepareRename() {
        if (mediaItem == null) {
            return;
        }
        String oldName = mediaItem.displayName;
        int pos = oldName == null ? -1 : oldName.lastIndexOf(".");
        extension = "";
        if (pos >= 0) {
            extension = oldName.substring(pos);
        }
        // With data "/m/clip.mp4", display name "clip.mp4" and newName "trip", path becomes
        // "/m/trip.mp4".
        final String path = parentPath(mediaItem.data) + "/" + newName + extension;
        // do rename file.
        Observable.just(this).compose(((LifecycleProvider) context).bindToLifecycle()).map((action) -> renameFileOnDisk(action)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((action) -> onRenameDone(path, action), (error) -> {
                    Log.e(LogTags.TAG, "rename fail " + error);
                    ToastUtils.showToast(StringIds.operation_fail);
                });
    }

    /**
     * Collects the URIs of the target items and passes them to the host with requestCode; in this
     * class it is called with RENAME_REQUEST_CODE and DELETE_REQUEST_CODE. The context must
     * implement ShareHost, or the cast throws ClassCastException.
     */
    public void shareItems(int requestCode) {
        List<Uri> uris = new ArrayList<>();
        if (multiSelect) {
            for (MediaItem item : selectedItems) {
                uris.add(item.uri);
            }
        } else {
            uris.add(mediaItem.uri);
        }
        ((ShareHost) context).requestMediaWriteOrDelete(uris, requestCode);
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }

    public void setCallback(OperationCallback callback) {
        this.callback = callback;
    }

    /**
     * The local multiSelect is true only when more than one item is selected, so a multi-selection
     * of one item gets singular wording. History entries get "clear" wording. The negative button
     * carries DeleteClickListener, and the positive button only cancels.
     */
    public void showDeleteDialog(boolean isVideo) {
        int message;
        boolean isHistory = mediaType == TYPE_HISTORY;
        boolean multiSelect = this.multiSelect && selectedItems.size() > 1;
        if (isHistory) {
            message = multiSelect ? StringIds.clear_histories : StringIds.clear_history;
        } else if (multiSelect) {
            message = isVideo ? StringIds.delete_videos : StringIds.delete_songs;
        } else {
            message = isVideo ? StringIds.delete_video : StringIds.delete_song;
        }
        deleteDialog = new BaseAlertDialog.AlertBuilder(context)
                .setMessage(message)
                .setNegativeButton(isHistory ? StringIds.clear : StringIds.delete, new DeleteClickListener())
                .setPositiveButton(StringIds.cancel, null)
                .create();
        deleteDialog.show();
    }

    /**
     * Same as showDeleteDialog, except that with isFile a video selection gets file wording
     * instead of video wording; songs and history are unchanged.
     */
    public void showDeleteFileDialog(boolean isVideo, boolean isFile) {
        int message;
        boolean isHistory = mediaType == TYPE_HISTORY;
        boolean multiSelect = this.multiSelect && selectedItems.size() > 1;
        if (isHistory) {
            message = multiSelect ? StringIds.clear_histories : StringIds.clear_history;
        } else if (multiSelect) {
            message = isVideo ? (isFile ? StringIds.delete_files : StringIds.delete_videos) : StringIds.delete_songs;
        } else {
            message = isVideo ? (isFile ? StringIds.delete_file : StringIds.delete_video) : StringIds.delete_song;
        }
        deleteDialog = new BaseAlertDialog.AlertBuilder(context)
                .setMessage(message)
                .setNegativeButton(isHistory ? StringIds.clear : StringIds.delete, new DeleteClickListener())
                .setPositiveButton(StringIds.cancel, null)
                .create();
        deleteDialog.show();
    }

    /**
     * Builds a details list in which each row appears only when its value is non-null or nonzero.
     * If mediaItem is null it returns after inflating the view, without showing anything. The
     * dialog is stored in deleteDialog, so dismissDeleteDialog also closes it.
     */
    public void showInfoDialog() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.dialog_details, null);
        RecyclerView recyclerView = view.findViewById(IdRes2.rv_bucket_fragment_info);
        BaseRecyclerAdapter<InfoBean, ViewHolder> adapter = new InfoAdapter(LayoutRes2.item_bucket_fragment_info);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // 添加 adapter数据
        List<InfoBean> list = new ArrayList<>();
        if (mediaItem == null) {
            return;
        }
        String displayName = mediaItem.displayName;
        if (displayName != null) {
            InfoBean info = new InfoBean(StringIds.name, displayName);
            // Selected rows (name, artist, path) let InfoAdapter show their content on unlimited
            // lines.
            info.setSelected(true);
            list.add(info);
        }
        if (mediaItem instanceof AudioItem && ((AudioItem) mediaItem).artistName != null) {
            InfoBean info = new InfoBean(StringIds.singer, ((AudioItem) mediaItem).artistName);
            info.setSelected(true);
            list.add(info);
        }
        String mineType = mediaItem.mineType;
        if (mineType != null) {
            InfoBean info = new InfoBean(StringIds.type, mineType);
            list.add(info);
        }
        long duration = mediaItem.duration;
        if (duration != 0) {
            InfoBean info = new InfoBean(StringIds.duration, TimeFormatUtils.formatDuration(duration));
            list.add(info);
        }
        long size = mediaItem.size;
        if (size != 0) {
            InfoBean info = new InfoBean(StringIds.size, Formatter.formatFileSize(context, size));
            list.add(info);
        }
        long dateModified = mediaItem.dateModified;
        if (dateModified != 0) {
            InfoBean info = new InfoBean(StringIds.date, TimeFormatUtils.formatDay(dateModified));
            list.add(info);
        }
        // Shows the folder only: "/m/a/clip.mp4" gives "/m/a", and a path without a slash is shown
        // whole.
        String path = mediaItem.data;
        if (path != null) {
            int pos = path.lastIndexOf("/");
            String substring = mediaItem.data.substring(0, pos == -1 ? path.length() : pos);
            InfoBean info = new InfoBean(StringIds.path, substring);
            info.setSelected(true);
            list.add(info);
        }
        adapter.W(list);
        deleteDialog = new BaseAlertDialog.AlertBuilder(context).setTitle3(StringIds.info).setView(view).setDialogFlag(false)
                .setNegativeButton(StringIds.got_it, (dialog, which) -> dismissDialog(dialog, which)).show();

        AnalyticsReporter.reportActionNoTrack(null, "video_info");
    }

    /**
     * Splits the display name at its last dot: "clip.mp4" gives hint "clip" and extension ".mp4".
     * ".nomedia" gives an empty hint, and a name with no dot gives an empty hint and an empty
     * extension. RenameListener appends the extension, so the rename keeps it.
     */
    private void showRenameDialog() {
        String oldName = mediaItem.displayName;
        int pos = oldName == null ? -1 : oldName.lastIndexOf(".");
        String extension = "";
        String hintName = "";
        if (pos >= 0) {
            extension = oldName.substring(pos);
            hintName = pos == 0 ? "" : oldName.substring(0, pos);
        }
        BottomSheetDialogs.RenameDialogBuilder dialogBuilder = new BottomSheetDialogs.RenameDialogBuilder();
        dialogBuilder.setContent(hintName, "");
        BottomSheetDialogs.RenameDialog renameDialog = dialogBuilder.build();
        renameDialog.setRenameCallback(new RenameListener(extension));
        renameDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "rename_dialog_fragment_tag");
    }

    /**
     * Rewrites the stored paths in the audio or video tables depending on audioMode; in audio mode
     * the item must be an AudioItem, or the cast throws.
     */
    private void renameMediaItem(MediaItem mediaItem, String path) {
        if (audioMode) {
            AudioRoomDatabaseHelper.updatePlayListMediaPath(context, (AudioItem) mediaItem, path);
            AudioRoomDatabaseHelper.updateConvertAudioPath(context, (AudioItem) mediaItem, path);
        } else {
            VideoRoomDatabaseHelper.updateVideoStatesPath(context, mediaItem, path);
            VideoRoomDatabaseHelper.updateVideoPlayListMediaPath(context, mediaItem, path);
        }
    }

    /**
     * Any click on a view using this listener closes the popup.
     */
    @Override
    public void onClick(View v) {
        dismissPopup();
    }

    public interface ProgressCallback {
        void onStatus(int status);

        void onProgress(long progress);

        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onFinish();
    }

    // delete a file:step1
    public void startDelete() {
        // DeleteClickListener calls this directly for history entries. The callback must be set,
        // since onStart is called without a check. The work runs on an io thread and is bound to
        // the activity lifecycle.
        LifecycleProvider lifecycleProvider = (LifecycleProvider) context;
        callback.onStart();
        Object toDelete = multiSelect ? selectedItems : mediaItem;
        Observable.just(toDelete).compose(lifecycleProvider.bindToLifecycle()).map((action) -> deleteItems(action)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((action) -> onDeleteDone(action), (action) -> onDeleteFailed(action));
    }

    /**
     * Removes only database records: video state rows when not in audio mode, otherwise conversion
     * records when mediaType is 31.
     */
    private void deleteItem(MediaItem mediaItem) {
        if (mediaItem != null && !audioMode) {
            VideoRoomDatabaseHelper.deleteVideoStates(context, mediaItem);
        } else {
            if (mediaType == 31) {
                AudioRoomDatabase.getInstance(AppHolder.getApplication()).convertAudioDao().deleteByMediaId(mediaItem.id);
            }
        }
    }

    /**
     * History entries skip file removal and count as deleted. Otherwise a writable file is deleted
     * directly, with SafHelper.deleteFile as the fallback. A file that still exists afterwards
     * counts as a failure whatever the fallback returned. Database records are removed only after
     * a successful delete.
     */
    private boolean deleteItemFile(MediaItem mediaItem) {
        boolean deleted = true;
        if (mediaType != TYPE_HISTORY) {
            File file = new File(mediaItem.data);
            deleted = file.canWrite() && file.delete();
            if (!deleted) {
                deleted = SafHelper.deleteFile(context, file);
                if (file.exists()) {
                    deleted = false;
                }
            }
        }
        if (deleted) {
            if (mediaItem != null && !audioMode) {
                VideoRoomDatabaseHelper.deleteVideoStates(context, mediaItem);
            } else {
                if (mediaType == 31) {
                    AudioRoomDatabase.getInstance(AppHolder.getApplication()).convertAudioDao().deleteByMediaId(mediaItem.id);
                }
            }
        }
        return deleted;
    }

    /**
     * On success in non-history mode, every target path is passed to MediaFileManager, created on
     * first use, before onDeleted is called. On failure it shows a partial-failure toast and calls
     * onCancel. The callback must be set.
     */
    private void handleDeleteResult(boolean deleted) {
        if (deleted) {
            if (mediaType != TYPE_HISTORY) {
                if (fileManager == null) {
                    fileManager = new MediaFileManager(context);
                }
                if (pathsToDelete == null) {
                    pathsToDelete = new ArrayList<>();
                } else {
                    pathsToDelete.clear();
                }
                if (multiSelect) {
                    for (MediaItem mediaItem : selectedItems) {
                        pathsToDelete.add(mediaItem.data);
                    }
                } else {
                    pathsToDelete.add(mediaItem.data);
                }
                fileManager.onFilesDeleted(pathsToDelete);
            }
            callback.onDeleted();
        } else {
            ToastUtils.showToast(StringIds.some_delete_fail);
            callback.onCancel();
        }
    }

    /**
     * Subscriber for renameAsync; the result is discarded.
     */
    private static void ignoreResult(Boolean result) throws Exception {
    }

    /**
     * onStart, onCancel and onHide default to no-ops, so implementations need only onRenamed and
     * onDeleted. In this class onRenamed receives the new display name first and the new full path
     * second.
     */
    public interface OperationCallback {
        default void onStart() {
        }

        void onRenamed(String path, String oldPath);

        default void onCancel() {
        }

        void onDeleted();

        default void onHide() {
        }
    }

    /**
     * Binds one InfoBean to each row of the details dialog.
     */
    public static class InfoAdapter extends BaseRecyclerAdapter<InfoBean, ViewHolder> {

        public InfoAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void m(ViewHolder holder, InfoBean item) {
            String title = w.getResources().getString(StringIds.character,
                    w.getResources().getString(item.getNameId()));
            holder.n(IdRes2.tv_item_bucket_fragment_info_title, title);

            TextView view = (TextView) holder.e(IdRes2.tv_item_bucket_fragment_info_content);
            if (item.isSelected() && view != null) {
                view.setMaxLines(Integer.MAX_VALUE);
            }
            holder.n(IdRes2.tv_item_bucket_fragment_info_content, item.getContent());
        }
    }

    /**
     * Receives the name typed in the rename dialog. extension is the part of the old display name
     * from its last dot, appended to the new name.
     */
    public class RenameListener implements BottomSheetDialogs.RenameDialog.RenameCallback {

        String extension;

        public RenameListener(String extension) {
            this.extension = extension;
        }

        @Override
        public void onRename(String newName) {
            if (mediaItem == null) {
                return;
            }
            String oldPath = mediaItem.data;
            String path = MediaActionMenu.parentPath(oldPath) + "/" + newName + extension;
            File oldFile = new File(oldPath);
            File newFile = new File(path);
            // An existing target stops the rename with a toast naming the new name. On Android R
            // and later without the gesture flag, the name is stored and the host is asked for
            // write access through shareItems. Otherwise the file is renamed directly.
            if (newFile.exists()) {
                Log.i(LogTags.TAG, "rename,new file is exist.");
                ToastUtils.showText(context.getResources().getString(StringIds.already_exists, newName));
            } else if (!FeatureUtils.isGestureNavEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MediaActionMenu.this.newName = newName;
                shareItems(RENAME_REQUEST_CODE);
            } else {
                // Tries File.renameTo first, then SafHelper.renameFile, which is given only the
                // new file name.
                boolean result = oldFile.renameTo(newFile);
                if (!result) {
                    result = SafHelper.renameFile(context, oldFile, newFile.getName());
                }
                if (!result) {
                    ToastUtils.showToast(StringIds.operation_fail);
                } else {
                    // On success: set the flag, schedule the delayed database update, pass the new
                    // and old paths to MediaFileManager, and report the new display name and path.
                    if (fileManager == null) {
                        fileManager = new MediaFileManager(context);
                    }
                    FeatureFlags.setEnabled(true);
                    renameAsync(mediaItem, path);
                    fileManager.onFileRenamed(path, oldPath);
                    callback.onRenamed(newName + extension, path);
                    Log.i(LogTags.TAG, "rename  success.");
                }
            }
        }
    }

    public class DeleteClickListener implements DialogInterface.OnClickListener {

        /**
         * deleteItemFile is evaluated before result, so every item is attempted even after a
         * failure. For example, with three items where the second fails, the first and third are
         * deleted but false is returned. An empty selection returns false.
         */
        private Boolean deleteFiles(Object value) throws Exception {
            boolean result = false;
            if (multiSelect) {
                result = !selectedItems.isEmpty();
                for (MediaItem mediaItem : selectedItems) {
                    result = deleteItemFile(mediaItem) && result;
                }
            } else {
                result = deleteItemFile(mediaItem);
            }
            return result;
        }

        private void onDeleteResult(Boolean deleted) throws Exception {
            handleDeleteResult(deleted);
        }

        private void onDeleteError(Throwable error) throws Exception {
            Log.e(LogTags.TAG, "DeleteListener " + error);
            handleDeleteResult(false);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // On Android R and later without the gesture flag, history entries go straight to the
            // database-only startDelete, and file deletes go to the host with DELETE_REQUEST_CODE.
            // Otherwise files are deleted on an io thread, and onDeleteError treats errors as
            // failure.
            if (!FeatureUtils.isGestureNavEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (mediaType == TYPE_HISTORY) {
                    startDelete();
                } else {
                    shareItems(DELETE_REQUEST_CODE);
                }
            } else {
                BaseActivity activity = (BaseActivity) context;
                callback.onStart();
                Object toDelete1 = multiSelect ? selectedItems : mediaItem;
                Observable.just(toDelete1).compose(activity.bindToLifecycle()).map((action) -> deleteFiles(action)).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((action) -> onDeleteResult(action), (action) -> onDeleteError(action));
            }
        }
    }

}
