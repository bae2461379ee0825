/*
 * Backs the bookmark and review-history screens. It exposes stored bookmarks as LiveData taken
 * from the DAO. It also holds a separate LiveData of suggested sites, filled from a remote config
 * content provider or from a fixed fallback pair. Every write follows one RxJava shape: wrap a
 * value in Observable.just, bind it to the calling activity's lifecycle, run a helper on the io
 * scheduler and hand its Boolean to a static handler on the main thread. Instance helpers use the
 * DAO fetched in the constructor, while the static savers look the database singleton up again
 * from the activity.
 */
package app.sniff.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.resources.DrawableIds;
import app.resources.MediaUtils;

import io.reactivex.Observable;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.sniffer_load.data.Bookmark;
import com.transsion.sniffer_load.data.ReviewHistory;
import com.transsion.sniffer_load.database.BookmarkDatabase;
import com.transsion.utils.BaseConstant;

import dao.BookmarkDao;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics2.VideoPrefs;
import io.reactivex.schedulers.Schedulers;

/**
 * The two lists have different sources. bookmarks is replaced in the constructor by the DAO's live
 * query, so its initial MutableLiveData is discarded. defaultBookmarks is written only by
 * postDefaultBookmarks.
 */
public class BookmarkViewModel extends AndroidViewModel {
    /**
     * Obtained once in the constructor and used by the instance helpers; the static helpers fetch
     * their own DAO from the database singleton instead.
     */
    public BookmarkDao bookmarkDao;
    public LiveData<List<Bookmark>> bookmarks = new MutableLiveData<>();//数据库收藏数据
    public MutableLiveData<List<Bookmark>> defaultBookmarks = new MutableLiveData<>();//默认娱乐网站收藏数据

    public BookmarkViewModel(@NonNull Application application) {
        super(application);
        bookmarkDao = BookmarkDatabase.getInstance(application).getBookmarkDao();
        bookmarks = bookmarkDao.getAllBookmarks();
        // Runs synchronously on the thread that constructs the view model, unlike the other
        // database work here, which is moved to the io scheduler.
        BookmarkDatabase.getInstance(application).getReviewHistoryDao().cleanUp();
    }

    public LiveData<List<Bookmark>> getBookmarks() {
        return bookmarks;
    }

    public LiveData<List<Bookmark>> getDefaultBookmarks() {
        return defaultBookmarks;
    }

    @SuppressLint("CheckResult")
    public void insertBookmarkAsync(Bookmark bookmark, BaseActivity context) {
        // Emits this view model as the single item so the map lambda can reach the private helper.
        // compose binds the chain to the activity's lifecycle, subscribeOn moves the DAO call onto
        // the io scheduler, and observeOn delivers the Boolean on the main thread.
        Observable.just(this)
                .compose(context.bindToLifecycle())
                .map(instance -> instance.insertBookmark(bookmark, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onBookmarkInserted);
    }

    /**
     * Same chain as insertBookmarkAsync; only the helper and the result handler differ.
     */
    @SuppressLint("CheckResult")
    public void updateBookmarkAsync(Bookmark bookmark, BaseActivity context) {
        Observable.just(this)
                .compose(context.bindToLifecycle())
                .map(instance -> instance.updateBookmark(bookmark, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onBookmarkUpdated);
    }

    /**
     * Same chain, deleting every stored row whose URI equals the given string.
     */
    @SuppressLint("CheckResult")
    public void deleteBookmarkByUriAsync(String uri, BaseActivity context) {
        Observable.just(this)
                .compose(context.bindToLifecycle())
                .map(instance -> instance.deleteBookmarkByUri(uri, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onBookmarkDeletedByUri);
    }

    /**
     * Same chain, deleting by the numeric row id rather than by URI.
     */
    @SuppressLint("CheckResult")
    public void removeBookmarkById(long id, BaseActivity context) {
        Observable.just(this)
                .compose(context.bindToLifecycle())
                .map(instance -> instance.deleteBookmarkById(id, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onBookmarkIdDeleted);
    }

    @SuppressLint("CheckResult")
    public void initDefaultBookmarks(BaseActivity context) {
        // The flag defaults to true, so the first call on a fresh install seeds the table. It is
        // set to false before the write is scheduled, so later calls return early whatever happens
        // to that write.
        boolean initDefault = VideoPrefs.getBooleanSetting(context, "need_default_bookmark_5", true);
        if (!initDefault) {
            return;
        }
        VideoPrefs.putBooleanSetting(context, "need_default_bookmark_5", false);

        // addBookmarks holds what gets inserted. The local defaultBookmarks, which shadows the
        // LiveData field, holds every URI to delete first.
        List<Bookmark> addBookmarks = new ArrayList<>();
        List<Bookmark> defaultBookmarks = new ArrayList<>();
        Bookmark bookmarkFacebook = new Bookmark("Facebook", "https://m.facebook.com", DrawableIds.facebook);
        bookmarkFacebook.setLoadFromCode(true);
        addBookmarks.add(bookmarkFacebook);
        defaultBookmarks.add(bookmarkFacebook);

        Bookmark bookmarkVimeo = new Bookmark("Vimeo", "https://vimeo.com/watch", DrawableIds.vimeo);
        bookmarkVimeo.setLoadFromCode(true);
        addBookmarks.add(bookmarkVimeo);
        defaultBookmarks.add(bookmarkVimeo);

        Bookmark bookmarkYoutube = new Bookmark("Youtube", "https://m.youtube.com", DrawableIds.youtube);
        bookmarkYoutube.setLoadFromCode(true);
        addBookmarks.add(bookmarkYoutube);
        defaultBookmarks.add(bookmarkYoutube);

        Bookmark bookmarkTwitter = new Bookmark("Twitter", "https://www.twitter.com", DrawableIds.twitter);
        bookmarkTwitter.setLoadFromCode(true);
        addBookmarks.add(bookmarkTwitter);
        defaultBookmarks.add(bookmarkTwitter);

        Bookmark bookmarkFmovies = new Bookmark("Fmovies", "https://fmovies.hn/home", DrawableIds.fmovies);
        bookmarkFmovies.setLoadFromCode(true);
        addBookmarks.add(bookmarkFmovies);
        defaultBookmarks.add(bookmarkFmovies);

        Bookmark bookmarkGomovies = new Bookmark("GOmovies", "https://gomovies.sx/home", DrawableIds.gomovies);
        // This entry goes only into the delete list, so a stored row with this URI is removed and
        // not inserted again.
        bookmarkGomovies.setLoadFromCode(true);
        defaultBookmarks.add(bookmarkGomovies);

        Bookmark bookmarkTed = new Bookmark("Ted", "https://www.ted.com/talks", DrawableIds.ted);
        bookmarkTed.setLoadFromCode(true);
        addBookmarks.add(bookmarkTed);
        defaultBookmarks.add(bookmarkTed);

        // These four entries are delete targets only, clearing stored rows that use other URIs for
        // the same sites. In total 11 URIs are deleted, then 6 bookmarks are inserted.
        defaultBookmarks.add(new Bookmark("Vimeo", "https://vimeo.com", DrawableIds.vimeo));
        defaultBookmarks.add(new Bookmark("Ted", "https://www.ted.com", DrawableIds.ted));
        defaultBookmarks.add(new Bookmark("GOmovies", "https://gomoviefree.sc/home/", DrawableIds.gomovies));
        defaultBookmarks.add(new Bookmark("Fmovies", "https://fmovies.co/home", DrawableIds.fmovies));

        // The lambda captures the two local lists, not the field; replaceBookmarks runs on the io
        // scheduler with this view model as vm.
        Observable.just(this)
                .compose(context.bindToLifecycle())
                .map(instance -> instance.replaceBookmarks(defaultBookmarks, addBookmarks, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onBookmarksReplaced);
    }

    /**
     * The fetched list replaces the value of the defaultBookmarks LiveData; the database is not
     * touched.
     */
    @SuppressLint("CheckResult")
    public void loadRemoteBookmarks(BaseActivity context) {
        Observable.just(this)
                .compose(context.bindToLifecycle())
                .map(instance -> instance.fetchRemoteBookmarks(context, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(remote -> postDefaultBookmarks(remote));
    }

    /**
     * Wrapper that gives the map lambda a method taking the view model; vm is not read.
     */
    private List<Bookmark> fetchRemoteBookmarks(BaseActivity context, BookmarkViewModel vm) throws Exception {
        return queryRemoteBookmarks(context);
    }

    /**
     * Mutates the list it is given. An empty list gets two fallback entries appended, so each
     * value posted here holds at least one bookmark.
     */
    private void postDefaultBookmarks(List<Bookmark> remote) throws Exception {
        if (remote.size() == 0) {
            remote.add(new Bookmark("GOmovies", "https://gomovies.sx/home", DrawableIds.gomovies));
            remote.add(new Bookmark("Tumblr", "https://www.tumblr.com/explore/video", DrawableIds.ic_tumblr));
        }
        defaultBookmarks.postValue(remote);
    }

    // Reads the enabled bookmarks from the remote config content provider
    public List<Bookmark> queryRemoteBookmarks(Context context) {
        // The URI path segment and the column read below both use the same key constant. Only the
        // cursor's first row is used.
        Uri uri = Uri.parse("content://com.example.cloudControl.RemoteConfigProvider/config/" + BaseConstant.downloadMainBookmarksKey);
        List<Bookmark> res = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex(BaseConstant.downloadMainBookmarksKey));
                if (value != null && !value.isEmpty()) {
                    // Any exception thrown in this block, such as from a malformed JSON value or a
                    // missing field, is caught below, and the entries collected so far are
                    // returned.
                    JSONObject jsonObj = new JSONObject(value);

                    // Expected shape: an object with a bookmark array whose entries carry enable,
                    // name, url and imageUrl. Example: three entries with enable true, false, true
                    // give two bookmarks, in array order.
                    JSONArray videosObj = jsonObj.getJSONArray("bookmark");
                    for (int i = 0; i < videosObj.length(); i++) {
                        JSONObject videoObj = videosObj.getJSONObject(i);
                        boolean enable = videoObj.getBoolean("enable");
                        if (!enable) continue;

                        String name = videoObj.getString("name");
                        String url = videoObj.getString("url");
                        String imgUrl = videoObj.getString("imageUrl");
                        // Remote entries use the constructor that takes an image URL string
                        // instead of a drawable id.
                        res.add(new Bookmark(name, url, imgUrl));
                    }
                }
            }
        } catch (Exception e) {
            // Returning here still runs the finally block, so the cursor is closed on both paths.
            // The caller gets an empty or partial list, never null.
            return res;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * The activity itself is the emitted item. The lambda reuses context to reach the database
     * singleton, so no view model instance is needed and this can be called statically.
     */
    public static void saveBookmarkName(BaseActivity context, String id, String name) {
        Observable.just(context)
                .compose(context.bindToLifecycle())
                .map(instance -> BookmarkViewModel.updateBookmarkName(context, id, name, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onBookmarkNameSaved);
    }

    /**
     * The bitmap is converted by MediaUtils.toPngBytes inside map, so the encoding runs on the io
     * thread together with the update.
     */
    public static void saveBookmarkImage(BaseActivity context, String id, Bitmap icon) {
        Observable.just(context)
                .compose(context.bindToLifecycle())
                .map(instance -> BookmarkViewModel.updateBookmarkImage(context, id, icon, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onBookmarkImageSaved);
    }

    /**
     * Same chain as saveBookmarkName, but it writes through the review-history DAO.
     */
    public static void saveHistoryName(BaseActivity context, String id, String name) {
        Observable.just(context)
                .compose(context.bindToLifecycle())
                .map(instance -> BookmarkViewModel.updateHistoryName(context, id, name, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onHistoryNameSaved);
    }

    /**
     * Same chain as saveBookmarkImage, storing the PNG bytes through the review-history DAO.
     */
    public static void saveHistoryImage(BaseActivity context, String id, Bitmap icon) {
        Observable.just(context)
                .compose(context.bindToLifecycle())
                .map(instance -> BookmarkViewModel.updateHistoryImage(context, id, icon, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onHistoryImageSaved);
    }

    /**
     * Mutates the given bookmarks in place and returns nothing. A null or empty list does nothing.
     */
    public void applyBookmarkIcons(List<Bookmark> onlineBookmarks) {
        if (onlineBookmarks == null || onlineBookmarks.size() <= 0) {
            return;
        }
        for (Bookmark bookmark : onlineBookmarks) {
            // Entries with a zero image id, or marked as loaded from code, are left unchanged.
            // Only entries that already carry a nonzero id and did not come from the seeding code
            // can be reassigned.
            if (bookmark.getImageResId() == 0 || bookmark.isLoadFromCode()) {
                continue;
            }
            // Both the name and the URI must match one of the seven seeded pairs, ignoring case. A
            // matching name paired with any other URL keeps its current id, and an entry that
            // matches no pair is untouched.
            if ("Facebook".equalsIgnoreCase(bookmark.getName()) && "https://m.facebook.com".equalsIgnoreCase(bookmark.getUri())) {
                bookmark.setImageResId(DrawableIds.facebook);
            } else if ("Vimeo".equalsIgnoreCase(bookmark.getName()) && "https://vimeo.com/watch".equalsIgnoreCase(bookmark.getUri())) {
                bookmark.setImageResId(DrawableIds.vimeo);
            } else if ("Youtube".equalsIgnoreCase(bookmark.getName()) && "https://m.youtube.com".equalsIgnoreCase(bookmark.getUri())) {
                bookmark.setImageResId(DrawableIds.youtube);
            } else if ("Twitter".equalsIgnoreCase(bookmark.getName()) && "https://www.twitter.com".equalsIgnoreCase(bookmark.getUri())) {
                bookmark.setImageResId(DrawableIds.twitter);
            } else if ("Fmovies".equalsIgnoreCase(bookmark.getName()) && "https://fmovies.hn/home".equalsIgnoreCase(bookmark.getUri())) {
                bookmark.setImageResId(DrawableIds.fmovies);
            } else if ("GOmovies".equalsIgnoreCase(bookmark.getName()) && "https://gomovies.sx/home".equalsIgnoreCase(bookmark.getUri())) {
                bookmark.setImageResId(DrawableIds.gomovies);
            } else if ("Ted".equalsIgnoreCase(bookmark.getName()) && "https://www.ted.com/talks".equalsIgnoreCase(bookmark.getUri())) {
                bookmark.setImageResId(DrawableIds.ted);
            }
        }
    }

    /**
     * This chain emits the view model, but addReviewHistory still looks the database up from the
     * activity rather than using bookmarkDao.
     */
    @SuppressLint("CheckResult")
    public void addReviewHistoryAsync(ReviewHistory history, BaseActivity context) {
        Observable.just(this)
                .compose(context.bindToLifecycle())
                .map(instance -> BookmarkViewModel.addReviewHistory(context, history, instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BookmarkViewModel::onHistoryAdded);
    }

    /**
     * Each helper returns true once its DAO call returns. A DAO failure surfaces as an exception
     * thrown into the stream rather than as false.
     */
    private Boolean insertBookmark(Bookmark bookmark, BookmarkViewModel vm) throws Exception {
        bookmarkDao.insert(bookmark);
        return true;
    }

    private Boolean updateBookmark(Bookmark bookmark, BookmarkViewModel vm) throws Exception {
        bookmarkDao.update(bookmark);
        return true;
    }

    private Boolean deleteBookmarkByUri(String uri, BookmarkViewModel vm) throws Exception {
        bookmarkDao.deleteByUri(uri);
        return true;
    }

    private Boolean deleteBookmarkById(long id, BookmarkViewModel vm) throws Exception {
        bookmarkDao.deleteById(id);
        return true;
    }

    /**
     * Deletes every URI in defaultBookmarks before the bulk insert, so seeded rows already stored
     * are replaced instead of duplicated. Swapping the two steps would delete the freshly inserted
     * rows that share those URIs.
     */
    private Boolean replaceBookmarks(List<Bookmark> defaultBookmarks, List<Bookmark> addBookmarks, BookmarkViewModel vm) throws Exception {
        for (Bookmark bookmark : defaultBookmarks) {
            // vm is this view model as emitted by initDefaultBookmarks, so vm.bookmarkDao and
            // bookmarkDao are the same DAO.
            vm.bookmarkDao.deleteByUri(bookmark.getUri());
        }
        bookmarkDao.insertAll(addBookmarks);
        return true;
    }

    /**
     * The instance parameter receives the emitted activity and is not read; the id is passed to
     * the DAO as a string.
     */
    public static Boolean updateBookmarkName(BaseActivity context, String id, String newName, BaseActivity instance) throws Exception {
        BookmarkDatabase.getInstance(context).getBookmarkDao().updateName(id, newName);
        return true;
    }

    /**
     * Stores the bytes produced by MediaUtils.toPngBytes, so the icon is saved in encoded form
     * rather than as a Bitmap.
     */
    public static Boolean updateBookmarkImage(BaseActivity context, String id, Bitmap newIcon, BaseActivity instance) throws Exception {
        BookmarkDatabase.getInstance(context).getBookmarkDao().updateImage(id, MediaUtils.toPngBytes(newIcon));
        return true;
    }

    public static Boolean updateHistoryName(BaseActivity context, String id, String newName, BaseActivity instance) throws Exception {
        BookmarkDatabase.getInstance(context).getReviewHistoryDao().updateName(id, newName);
        return true;
    }

    public static Boolean updateHistoryImage(BaseActivity context, String id, Bitmap newIcon, BaseActivity instance) throws Exception {
        BookmarkDatabase.getInstance(context).getReviewHistoryDao().updateImage(id, MediaUtils.toPngBytes(newIcon));
        return true;
    }

    /**
     * Goes through the database singleton because review history has its own DAO, separate from
     * the bookmarkDao field.
     */
    public static Boolean addReviewHistory(BaseActivity activity, ReviewHistory history, BookmarkViewModel vm) throws Exception {
        BookmarkDatabase.getInstance(activity).getReviewHistoryDao().insert(history);
        return true;
    }

    /**
     * These static consumers receive each helper's Boolean on the main thread; the async chains
     * above reference them as method handles.
     */
    public static void onBookmarkInserted(Boolean success) throws Exception {
    }

    public static void onBookmarkUpdated(Boolean success) throws Exception {
    }

    public static void onBookmarkDeletedByUri(Boolean success) throws Exception {
    }

    public static void onBookmarkIdDeleted(Boolean success) throws Exception {
    }

    public static void onBookmarksReplaced(Boolean success) throws Exception {
    }

    public static void onBookmarkNameSaved(Boolean success) throws Exception {
    }

    public static void onBookmarkImageSaved(Boolean success) throws Exception {
    }

    public static void onHistoryNameSaved(Boolean success) throws Exception {
    }

    public static void onHistoryImageSaved(Boolean success) throws Exception {
    }

    public static void onHistoryAdded(Boolean success) throws Exception {
    }
}
