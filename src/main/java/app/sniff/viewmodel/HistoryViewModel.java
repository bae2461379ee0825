/*
 * Exposes the browsing review history from BookmarkDatabase as LiveData and deletes entries on the
 * io scheduler. The list refreshes through the DAO's live query, so the delete and clear results
 * are discarded and observers just see the new rows.
 */
package app.sniff.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import dao.ReviewHistoryDao;

import io.reactivex.Observable;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.sniffer_load.data.ReviewHistory;
import com.transsion.sniffer_load.database.BookmarkDatabase;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 * 历史记录
 */
public class HistoryViewModel extends AndroidViewModel {
    public ReviewHistoryDao dao;
    public LiveData<List<ReviewHistory>> history = new MutableLiveData<>();

    public HistoryViewModel(@NonNull Application application) {
        super(application);
        dao = BookmarkDatabase.getInstance(application).getReviewHistoryDao();
        // Replaces the placeholder MutableLiveData set at the field, so getHistory returns the
        // DAO's live query.
        history = dao.getAllLive();
    }

    @SuppressLint("CheckResult")
    public void clearHistory(BaseActivity activity) {
        // Runs clearAllHistory on the scheduler from Schedulers.io(), bound to the activity lifecycle;
        // onClearDone discards the Boolean result.
        Observable.just(this)
                .compose(activity.bindToLifecycle())
                .map(vm -> clearAllHistory(vm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HistoryViewModel::onClearDone);
    }

    @SuppressLint("CheckResult")
    public void deleteHistory(List<ReviewHistory> items, BaseActivity baseActivity) {
        // Deletes run one id at a time on the io thread, and items is read there, so the caller
        // should not change the list until that work is done.
        Observable.just(this)
                .compose(baseActivity.bindToLifecycle())
                .map((HistoryViewModel vm) -> deleteSelected(items, vm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HistoryViewModel::onDeleteDone);
    }


    public static void onDeleteDone(Boolean ignoredResult) throws Exception {

    }

    public static void onClearDone(Boolean ignoredResult) throws Exception {

    }

    public LiveData<List<ReviewHistory>> getHistory() {
        return history;
    }

    private Boolean deleteSelected(List<ReviewHistory> items, HistoryViewModel vm) throws Exception {
        for (ReviewHistory item : items) {
            vm.dao.deleteById(item.id);
        }
        // Returns true once every id is deleted; an exception from the DAO ends the loop and goes
        // to the stream instead.
        return true;
    }

    private Boolean clearAllHistory(HistoryViewModel vm) throws Exception {
        vm.dao.deleteAll();
        return true;
    }


}
