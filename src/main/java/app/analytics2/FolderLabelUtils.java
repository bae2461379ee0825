/*
 * Picks a folder label for a path and folder name from one of two lists: remote labels cached from
 * a content provider, or default labels parsed from a JSON string resource. loadDefaultLabels
 * fills the defaults, and loadRemoteLabels replaces the cache. getFolderLabels returns the cache
 * if it holds anything and the defaults otherwise, and findFolderLabel searches whichever list
 * that returns. Both lists are public static and shared without locking.
 */
package app.analytics2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsion.dbdata.beans.FolderLabelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.res2.StringResources;

public class FolderLabelUtils {
    public static final List<FolderLabelItem> defaultFolderLabels;
    public static List<FolderLabelItem> folderLabelsCache;
    static {
        defaultFolderLabels = new ArrayList<>();
        folderLabelsCache = new ArrayList<>();
    }

    /**
     * Suppose the labels matching the path have match names "" and "Cam". Folder "Camera" returns
     * the "Cam" label at once, while folder "Music" falls back to the blank one. A later blank
     * label replaces an earlier blank fallback, and null comes back when no label matches the
     * path.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static FolderLabelItem findFolderLabel(String path, String folderName, boolean isDownloadFile) {
        List<FolderLabelItem> folderLabelList = getFolderLabels().stream().filter(folderLabel -> matchesLabel(isDownloadFile, path, folderLabel)).collect(Collectors.toList());
        FolderLabelItem possibleMatch = null;
        for (FolderLabelItem folderLabelListItem : folderLabelList) {
            if (folderLabelListItem.matchName == null ||
                    folderLabelListItem.matchName.trim().equals("")) {
                possibleMatch = folderLabelListItem;
            } else if (folderName.startsWith(folderLabelListItem.matchName)) {
                possibleMatch = folderLabelListItem;
                break;
            }
        }
        return possibleMatch;
    }
    /**
     * The two lists are never merged: any non-empty cache hides the defaults entirely.
     */
    public static List<FolderLabelItem> getFolderLabels() {
        if (folderLabelsCache.isEmpty()) {
            return defaultFolderLabels;
        }
        return folderLabelsCache;
    }

    /**
     * Paths are compared ignoring case. For download files only labels with a blank match name
     * qualify, so findFolderLabel then returns the last such label for the path.
     */
    public static boolean matchesLabel(boolean isDownloadFile, String path, FolderLabelItem folderLabel) {
        return isDownloadFile ?
                folderLabel.getMatchPath().equalsIgnoreCase(path) &&
                        folderLabel.getMatchName().trim().equals("") :
                folderLabel.getMatchPath().equalsIgnoreCase(path);
    }
    public static void loadDefaultLabels( Context context) {
        String defaultJson = context.getResources().getString(StringResources.default_folder_label_list);

        Gson gson = new Gson();
        List<FolderLabelItem> folderLabels = gson.fromJson(defaultJson, new TypeToken<List<FolderLabelItem>>() {
        }.getType());
        // Appends rather than replaces, so each call adds another copy of the defaults.
        defaultFolderLabels.addAll(folderLabels);
    }
    public static List<FolderLabelItem> loadRemoteLabels( Context context,  Uri hostUri,  String name) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(hostUri, null, null, null,null);
            Log.d("FolderLabelUtils", "updateRemoteConfigListConfig: cursor = "+cursor+","+hostUri);
            // Only the first row is read, and the column is looked up by the given name.
            if (cursor != null && cursor.moveToNext()) {
                String configValue = cursor.getString(cursor.getColumnIndex(name));
                if (configValue != null && !configValue.isEmpty()) {

                    Gson gson = new Gson();
                    List<FolderLabelItem> folderLabels = gson.fromJson(configValue, new TypeToken<List<FolderLabelItem>>() {
                    }.getType());
                    // Clearing happens only after Gson has parsed the value, so a parse exception
                    // leaves the previous cache untouched.
                    folderLabelsCache.clear();

                    folderLabelsCache.addAll(folderLabels);
                }
            }
        } catch (Exception e) {
            Log.e("FolderLabelUtils", "getContentValue a exception = "+e);
        } finally {
            if (cursor != null) cursor.close();
        }
        // Copies the defaults in when nothing remote arrived, so getFolderLabels uses this copy
        // from then on. The caller receives the shared cache list itself.
        if(folderLabelsCache.isEmpty()){
            folderLabelsCache.addAll(defaultFolderLabels);
        }
        return folderLabelsCache;
    }

}
