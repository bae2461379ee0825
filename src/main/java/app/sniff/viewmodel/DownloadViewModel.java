/*
 * Backs the download manager screen with LiveData. loadItems loads downloaded videos and images
 * off the main thread and posts them to downloadedItems, while loadDownloadingTasks posts the
 * current tasks of DownloadManager to downloadingTasks. Edit mode, busy state and sniffed page
 * data are further LiveData that callers post to and watch through the observe methods. Every
 * setter uses postValue, so it can be called from any thread, and observers see the change on the
 * main thread.
 */
package app.sniff.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.analytics2.AnalyticsReporter;
import app.analytics2.HlsSegmentFilter;
import app.db.helper.VideoDbHelper;
import app.download2.DownloadManager;
import app.download2.NewDownloadTask;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.sniffer_load.data.SniffDataManager;
import com.transsion.utils.BaseConstant;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class DownloadViewModel extends ViewModel {
    public MutableLiveData<List<MediaItem>> downloadedItems = new MutableLiveData<>();
    public MutableLiveData<List<NewDownloadTask>> downloadingTasks = new MutableLiveData<>();
    public MutableLiveData<Boolean> editMode = new MutableLiveData<>();
    public MutableLiveData<Boolean> busy = new MutableLiveData<>();

    public MutableLiveData<SniffVideoInfoArrayBean> pageData = new MutableLiveData<>();

    @SuppressLint("CheckResult")
    public void loadItems(final BaseActivity baseActivity) {
        // Runs loadAllItems on the scheduler from Schedulers.io() and delivers on AndroidSchedulers.mainThread(), bound to the
        // activity lifecycle.
        Observable.just(this)
                .compose(baseActivity.bindToLifecycle())
                .map(vm -> {
                    return loadAllItems(baseActivity, vm);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> onItemsLoaded(items), e -> onLoadFailed(e));
    }

    private void onItemsLoaded(ArrayList<MediaItem> items) throws Exception {
        downloadedItems.postValue(items);
    }

    /**
     * A failed load posts an empty list, so observers still get a value and never see the error.
     */
    private void onLoadFailed(Throwable e) throws Exception {
        downloadedItems.postValue(new ArrayList<>());
    }

    /**
     * Videos pass through HlsSegmentFilter before images are added, so only the video list is
     * filtered. A null image list counts as 0 in the report and adds nothing; the merged list is
     * then sorted newest first.
     */
    public static ArrayList<MediaItem> loadAllItems(BaseActivity baseActivity, DownloadViewModel vm) throws Exception {
        ArrayList<MediaItem> items = VideoDbHelper.queryDownloadedVideos(baseActivity, BaseConstant.downloadRelativePath, false);
        HlsSegmentFilter.filterHlsSegments(items);
        ArrayList<MediaItem> images = VideoDbHelper.queryDownloadedImages(baseActivity, BaseConstant.downloadRelativePath, false);
        AnalyticsReporter.reportIntEvent("dl_manager_downloaded_show_p", "image_amount", images == null ? 0 : images.size());
        if (images != null) {
            items.addAll(images);
        }
        items.sort((o1, o2) -> compareByDateModified(o1, o2));
        return items;
    }

    // 按修改时间倒序，最新的在前
    public static int compareByDateModified(MediaItem o1, MediaItem o2) {
        long date1 = o1.dateModified;
        long date2 = o2.dateModified;
        // Reverses the ascending comparison: with o1 at 5 and o2 at 10 the inner value is -1, so 1
        // is returned and o2, the newer one, sorts first; equal dates give 0.
        return 0 - (date1 < date2 ? -1 : (date1 == date2 ? 0 : 1));
    }

    public static void refreshAdapters() {
        // Detaches the listener registered under the key DownloadingAdapter from every task that
        // DownloadManager holds; nothing is re-added here.
        final Collection<NewDownloadTask> values = DownloadManager.getInstance().getTasks().values();
        for (NewDownloadTask task : values) {
            task.removeListener("DownloadingAdapter");
        }
    }
    public void loadDownloadingTasks() {
        ArrayList<NewDownloadTask> newDownloadTasks = new ArrayList<>(DownloadManager.getInstance().getTasks().values());
        // The task map's values are copied into a new list before reversing, so the manager's own
        // collection is left as is.
        Collections.reverse(newDownloadTasks);
        downloadingTasks.postValue(newDownloadTasks);
    }

    public List<MediaItem> getDownloadedItems() {
        // May still return the old list right after a postValue, until the main thread has
        // delivered the new one.
        return downloadedItems.getValue();
    }

    public List<NewDownloadTask> getDownloadingTasks() {
        return downloadingTasks.getValue();
    }

    public void refresh() {
        loadDownloadingTasks();
    }

    public void observeEditMode(LifecycleOwner lifecycleOwner, Observer<Boolean> observer) {
        editMode.observe(lifecycleOwner, observer);
    }

    public void observePageData(LifecycleOwner lifecycleOwner, Observer<SniffVideoInfoArrayBean> observer) {
        pageData.observe(lifecycleOwner, observer);
    }

    public void observeDownloadedItems(LifecycleOwner lifecycleOwner, Observer<List<MediaItem>> observer) {
        downloadedItems.observe(lifecycleOwner, observer);
    }

    public void observeDownloadingTasks(LifecycleOwner lifecycleOwner, Observer<List<NewDownloadTask>> observer) {
        downloadingTasks.observe(lifecycleOwner, observer);
    }

    public void removeObservers(LifecycleOwner lifecycleOwner) {
        // Only the downloadedItems observers of this owner are removed.
        downloadedItems.removeObservers(lifecycleOwner);
    }

    public void setEditMode(boolean mode) {
        editMode.postValue(mode);
    }

    public void loadPageData(String pageUrl) {
        // getPageData runs on the caller's thread; only the result is posted.
        SniffVideoInfoArrayBean data = SniffDataManager.getPageData(pageUrl);
        pageData.postValue(data);
    }

    public void setBusy(boolean value) {
        busy.postValue(value);
    }
}
