/*
 * Keeps up to nine web preview records in a list mirrored in BookmarkDatabase, newest at index 0.
 * The index of the selected record is persisted in VideoPrefs under multi_web_selected. Adding
 * inserts at the front and evicts the last entry at the limit; removing shifts the selection to
 * stay on the same record. Preview images are drawn into one reused bitmap sized from the static
 * previewWidth and previewHeight, which all instances share.
 */
package app.sniff.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.analytics2.VideoPrefs;
import executor.BackgroundExecutor;
import app.res.AppHolder;
import app.resources.MediaUtils;
import dao.WebPreviewRecordDao;
import app.util.BitmapScaler;

import com.transsion.sniffer_load.data.WebPreviewRecord;
import com.transsion.sniffer_load.database.BookmarkDatabase;

import java.util.ArrayList;
import java.util.List;

public class WebPreviewViewModel extends AndroidViewModel {
    public WebPreviewRecordDao dao;
    public Bitmap cachedBitmap;
    public List<WebPreviewRecord> records;
    public LiveData<List<WebPreviewRecord>> liveRecords;
    public MutableLiveData<Integer> recordCountLive = new MutableLiveData<>();
    public int selectedIndex;
    public static int previewWidth = -1, previewHeight = -1;

    public WebPreviewViewModel(@NonNull Application application) {
        super(application);

        dao = BookmarkDatabase.getInstance(application).getWebPreviewRecordDao();
        // Both queries run on the constructor's thread; records is the working list that the
        // methods below edit, while liveRecords is a separate live view of the same table.
        records = dao.getAll();
        liveRecords = dao.getAllLive();

        if (records == null) {
            records = new ArrayList<>(9);
        }

        // 最多保留 9 条记录
        while (records.size() > 9) {
            // The oldest entries (at the end) are dropped until 9 remain; their DAO deletes are
            // queued on BackgroundExecutor.
            final WebPreviewRecord record = records.remove(records.size() - 1);
            if (record != null) {
                BackgroundExecutor.execute(() -> deleteTrimmedRecord(record));
            }
        }

        // The selection is restored from the value saveSelectedIndex wrote last.
        selectedIndex = VideoPrefs.getIntSetting(application, "multi_web_selected", 0);
    }

    private void deleteEvictedRecord(WebPreviewRecord record) {
        dao.deleteById(record.id);
    }

    private void deleteTrimmedRecord(WebPreviewRecord record) {
        dao.deleteById(record.id);
    }

    public void setPreviewWidth(int width) {
        previewWidth = width;
    }

    public static void setPreviewHeight(int h) {
        previewHeight = h;
    }
    public void setSelectedTitle(String title) {
        records.get(selectedIndex).setTitle(title);
    }
    public void setSelectedIcon(Bitmap icon) {

        records.get(selectedIndex).setIcon(MediaUtils.toPngBytes(icon));
    }

    /**
     * Example: with 5 records and selection 2, removing index 1 moves the selection to 1, while
     * removing index 2 selects the new last index, 3. Returns false when the index is past the end
     * or the list is now empty.
     */
    public boolean removeRecord(int index) {
        if (index >= records.size()) {
            return false;
        }
        WebPreviewRecord removed = records.remove(index);
        // Deleted from the database on the calling thread, unlike the background deletes used for
        // evictions.
        dao.deleteById(removed.id);


        int newLength = records.size();
        if (index == selectedIndex) {//删除的是当前title
            selectedIndex = newLength == 0 ? 0 : newLength - 1;//选中最后一个
        } else if (index < selectedIndex) {
            selectedIndex--;
        }
        saveSelectedIndex();
        return newLength != 0;
    }

    public void addRecord(String url) {
        WebPreviewRecord entry = new WebPreviewRecord();
        entry.setWebUrl(url);
        entry.setTitle(url);
        selectedIndex = 0;

        // At 9 records, the oldest (last) is removed before the new entry takes index 0; the DAO
        // delete runs in the background.
        if (records.size() >= 9) {
            //删除最旧的
            WebPreviewRecord oldestRecord = records.remove(records.size() - 1);
            if (oldestRecord != null) {
                BackgroundExecutor.execute(() -> deleteEvictedRecord(oldestRecord));
            }
        }

        records.add(selectedIndex, entry);
        // insert runs on the calling thread, and its returned id is stored so later deleteById and
        // update calls hit this row.
        entry.id = dao.insert(entry);


        saveSelectedIndex();
    }

    public void clearRecords() {
        records.clear();
        // Clears the list and the table; selectedIndex is left as it is.
        dao.deleteAll();
    }

    public void updateSelectedPreview(Bitmap screenshot) {
        if(screenshot==null)return;
        WebPreviewRecord entry = records.get(selectedIndex);
        Bitmap bitmap = getPreviewBitmap();
        // Aspect ratio comes from the static sizes; with both still at -1 it is 1.0. The result is
        // stored as PNG bytes and written with update.
        BitmapScaler.drawScaled(screenshot, bitmap, 1f* previewWidth /previewHeight);
        entry.previewBitmap = MediaUtils.toPngBytes(bitmap);
        dao.update(entry);
    }

    public void setSelectedUrl(String url) {
        if(records==null)return;
        records.get(selectedIndex).setWebUrl(url);
    }

    public void reloadRecords() {
        records = dao.getAll();
    }

    public WebPreviewRecord getSelectedRecord() {
        return getRecord(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public WebPreviewRecord getRecord(int index) {
        if (index >= records.size()) return null;
        return records.get(index);
    }

    public List<WebPreviewRecord> getRecords() {
        return records;
    }

    public LiveData<List<WebPreviewRecord>> getLiveRecords() {
        return liveRecords;
    }

    public int getRecordCount() {
        return records.size();
    }

    public Bitmap getPreviewBitmap() {

        if (cachedBitmap == null
                || cachedBitmap.isRecycled()) {
            // Square bitmap of previewWidth pixels, or 300 when the width has not been set to a
            // positive value.
            int size = previewWidth>0?previewWidth:300;
            cachedBitmap =  Bitmap.createBitmap(
                    size,
                    size,
                    Bitmap.Config.ARGB_8888
            );
        } else {
            // A reused bitmap is filled opaque white so the previous preview does not show
            // through.
            cachedBitmap.eraseColor(0xffffffff);
        }
        return cachedBitmap;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;

        saveSelectedIndex();
    }

    public void saveSelectedIndex() {
        // Written to application-wide preferences, so the selection carries over to a new instance
        // of this ViewModel.
        VideoPrefs.commitIntSetting(AppHolder.getApplication(), "multi_web_selected", selectedIndex);
    }

    public void persistRecords() {
        dao.updateAll(records);
    }
}
