/*
 * Wraps the on-device event database and the events and logs folders under the app files
 * directory. The constructor runs SDK setup and reads the GMT offset before it opens athena.db.
 * Most methods pass a table key, EVENTS or APPID_CONFIG, to the database field and catch a single
 * exception type, handing it to ErrorReporter and returning a fallback such as 0, -1, null or
 * false. clearAll, loadFilesForUpload and cleanupEvents also work on files through MediaLoader,
 * and each of them can delete the logs folder.
 */
package athena;

import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.transsion.athena.data.AppIdData;
import config.AppConfig;
import config.StoragePaths;
import config.TidConfig;
import core.ContextHolder;
import events.EventGroup;
import app.session.ResultCallback;
import events.TrackEvent;
import report.ErrorReporter;
import setup.SdkSetup;
import app.remote.ConfigFactory;
import app.remote.FileUploadTask;
import upload.UploadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EventStore {

    public com.transsion.athena.data.a_2 database;
    /**
     * Path of the app files directory; the events and logs folder names from StoragePaths are
     * joined onto it.
     */
    public String filesDir;

    public interface UploadCallback {
        void onUploadItem(UploadItem item);
    }

    public EventStore(){
        SdkSetup.ensureInitialized();
        AthenaHelper.getGmtOffset();
        this.database = new com.transsion.athena.data.a_2(ContextHolder.getContext(), "athena.db");
        filesDir = ContextHolder.getContext().getFilesDir().getPath();
    }

    /**
     * The database call is outside the try, so its exceptions reach the caller before any folder
     * is touched; errors while deleting folders are only logged.
     */
    public void clearAll(){
        database.C();
        try {
            MediaLoader.deletePath(filesDir + File.separator + StoragePaths.eventsDirName);
            MediaLoader.deletePath(filesDir + File.separator + StoragePaths.logsDirName);
        } catch (Exception e) {
            AthenaHelper.logger.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Passes each upload-ready event file listed up to endTime to the callback as a FileUploadTask
     * that carries endTime and the config looked up for endTime. The logs folder is deleted
     * afterwards, whether or not the events folder exists.
     */
    public void loadFilesForUpload(long endTime, UploadCallback callback){
        String path = filesDir + File.separator + StoragePaths.eventsDirName;
        File file = new File(path);

        if(file.exists()){
            List<File> files = MediaLoader.listFilesUntil(path, endTime);

            for(File f : files){
                // Files not yet marked for upload are renamed first; unknown files are skipped
                if(!f.getName().contains("upload")){
                    if(f.getName().startsWith("f_") || f.getName().startsWith("r_")){
                        // The new name appends "upload" and the current millis, so f_7-a becomes
                        // f_7-aupload5000, and later passes skip the rename; if renameTo fails,
                        // the file is left out of this pass.
                        File uploadFile = new File(f.getPath() + "upload" + System.currentTimeMillis());
                        if(f.renameTo(uploadFile)){
                            f = uploadFile;
                        }else {
                            f = null;
                        }
                    }else {
                        f = null;
                    }
                }

                // Files already renamed in an earlier pass reach this line unchanged and are
                // offered for upload again.
                if(f != null) callback.onUploadItem(new FileUploadTask(endTime, f, ConfigFactory.getConfig().lookup(endTime)));
            }
        }

        String logFullPath = filesDir + File.separator + StoragePaths.logsDirName;
        File logFile = new File(logFullPath);
        if(logFile.exists()) {
            try {
                MediaLoader.deletePath(logFullPath);
            } catch (Exception e) {
                AthenaHelper.logger.error(Log.getStackTraceString(e));
            }
        }
    }

    public int saveEvent(TrackEvent event){
        int itemType = 0;
        // Event types 1 and 2 are stored with item type 1, and every other type with 0.
        if (event.getType() == 1 || event.getType() == 2) {
            itemType = 1;
        }

        try {
            return database.d(com.transsion.athena.data.a_2.b_2.EVENTS, event, itemType);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
        // Returns 0 when the database call throws, the same fallback that insertEvents and
        // countEvents use.
        return 0;
    }

    public void saveTidConfig(TidConfig tidConfig){
        try {
            database.o(com.transsion.athena.data.a_2.b_2.TID_CONFIG, tidConfig);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    public void saveConfig(AppConfig config, boolean isEvent){
        try {
            database.p(com.transsion.athena.data.a_2.b_2.APPID_CONFIG, config, isEvent);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    public com.transsion.athena.data.b_2 fetchEvents(long offset, long limit, String appid, int version, int from){
        try {
            return database.e(com.transsion.athena.data.a_2.b_2.EVENTS, offset, limit, appid, version, from);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
        // Returns null on failure, so callers must check for null before they read the result.
        return null;
    }

    public void loadConfigs(ResultCallback<SparseArray<AppConfig>> callback) {
        try {
            database.q(callback);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    public int insertEvents(ArrayList<TrackEvent> list, ResultCallback<LongSparseArray<Integer>> callback){
        try {
            return database.c(com.transsion.athena.data.a_2.b_2.EVENTS, list, callback);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
        return 0;
    }

    public int queryEvents(int category, ResultCallback<String> callback){
        try {
            return database.a(com.transsion.athena.data.a_2.b_2.EVENTS, category, callback);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
        // Returns -1 on failure, unlike the counting methods, which fall back to 0.
        return -1;
    }

    public int countEvents(long start, long end, String appId){
        try {
            return database.b(com.transsion.athena.data.a_2.b_2.EVENTS, start, end, appId);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
        return 0;
    }

    public void resetDatabase(){
        // This call and the one in clearAll are not wrapped in the catch used elsewhere, so any
        // exception they throw reaches the caller.
        database.r(true);
    }

    public void loadEvents(List<AppIdData> list, long start, String order, ResultCallback<SparseArray<EventGroup>> callback){
        try {
            database.m(com.transsion.athena.data.a_2.b_2.EVENTS, list, start, order, callback);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    /**
     * When deleteFiles is set, deletes the event files whose id is in the list, any file without
     * the f_ or r_ prefix, and then the logs folder. The database call with the list runs whether
     * or not deleteFiles is set.
     */
    public void cleanupEvents(List<Long> list, boolean deleteFiles, ResultCallback<String> callback){
        if(deleteFiles) {
            String path = filesDir + File.separator + StoragePaths.eventsDirName;
            File file = new File(path);
            if (file.exists()) {
                File[] files = MediaLoader.listFiles(path);
                for(File f : files){
                    String name = f.getName();
                    // Event files are named f_<id>-... or r_<id>-...; any other file is removed
                    if(name.startsWith("f_") || name.startsWith("r_")){
                        // The id is the text between the two-character prefix and the first '-',
                        // so "r_42-a" yields 42. contains boxes it to a Long, so the list's equals
                        // comparison matches.
                        long timeStamp = Long.parseLong(name.substring(2, name.indexOf('-')));
                        if(list.contains(timeStamp)){
                            boolean deleteResult = MediaLoader.deleteFile(f);
                            AthenaHelper.logger.debug("cleanupEvents deleteFile " + name + " " + deleteResult);
                        }
                    }else {
                        boolean deleteResult = MediaLoader.deleteFile(f);
                        AthenaHelper.logger.debug("cleanupEvents deleteFile " + name + " " + deleteResult);
                    }
                }
            }

            String logFullPath = filesDir + File.separator + StoragePaths.logsDirName;
            File logFile = new File(logFullPath);
            if(logFile.exists()) {
                try {
                    MediaLoader.deletePath(logFullPath);
                } catch (Exception e) {
                    AthenaHelper.logger.error(Log.getStackTraceString(e));
                }
            }
        }

        try {
            database.u(com.transsion.athena.data.a_2.b_2.EVENTS, list, callback);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    public void saveAppIdConfig(AppIdData appIdData){
        try {
            database.i(com.transsion.athena.data.a_2.b_2.APPID_CONFIG, appIdData);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    /**
     * Returns true only when the database call completes without the caught exception.
     */
    public boolean deleteEvents(int expiration){
        try {
            database.s(com.transsion.athena.data.a_2.b_2.EVENTS, expiration);
            return true;
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
        return false;
    }

    public void updateEvent(String appId, long time){
        try {
            database.j(com.transsion.athena.data.a_2.b_2.EVENTS, appId, time);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    public void saveAppIdConfigs(List<AppIdData> list){
        try {
            database.k(com.transsion.athena.data.a_2.b_2.APPID_CONFIG, list);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    public void updateAppIdConfigs(List<AppIdData> list, int status){
        try {
            database.l(com.transsion.athena.data.a_2.b_2.APPID_CONFIG, list, status);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    public void markEvents(List<AppIdData> list, String domainUrl){
        try {
            database.n(com.transsion.athena.data.a_2.b_2.EVENTS, list, domainUrl);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    public List<AppIdData> loadAppIdConfigs(){
        try {
            return database.g(com.transsion.athena.data.a_2.b_2.APPID_CONFIG);
        } catch (com.transsion.ga.d t) {
            ErrorReporter.getInstance().report(t);
        }
        // Returns null on failure rather than an empty list, so callers must check for null.
        return null;
    }
}
