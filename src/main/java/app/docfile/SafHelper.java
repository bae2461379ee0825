/*
 * Handles Storage Access Framework grants for removable volumes and turns file paths into document
 * handles. requestPermission or checkAndTakePermission checks the persisted grants, and when one
 * is missing openDocumentTree launches the folder picker. onActivityResult passes the picked tree
 * to saveTreeUri, which persists it and records it in uriByVolume. The static callback carries the
 * outcome back to the caller: onGranted when access exists, onFinished when the flow ends without
 * it. getDocumentFile then maps a path to a tree document uri through uriByVolume, and deleteFile
 * and renameFile act on that handle.
 */
package app.docfile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import app.res.StringIds;

import com.transsion.utils.BaseConstant;

import app.common.FileNameUtils;
import app.common.SpUtil;
import app.common.ToastUtils;

import app.callback.ActionCallback;

import app.analytics2.FeatureUtils;

import java.io.File;
import java.util.Objects;

public class SafHelper {

    /**
     * Set by requestPermission and kept across the picker round trip. It is cleared after
     * onGranted in requestPermission's pass-through branch and in saveTreeUri, but not after
     * onFinished.
     */
    public static ActionCallback callback;
    /**
     * Persisted tree uris keyed by volume id, or by the whole tree document id when the flag is
     * off on API 30 and later. The map is created and refilled by loadPersistedUris.
     */
    public static ArrayMap<String, Uri> uriByVolume;

    /**
     * Returns true only when the folder picker was launched. Otherwise the file may be changed
     * now: it calls onGranted and returns false. Paths that are not external skip the grant check.
     */
    public static boolean checkAndTakePermission(Activity mActivity, String folderPath) {
        if (isExternalPath(folderPath)) {
            String volumeId = getVolumeId(folderPath);
            if (!isUriGranted(mActivity, volumeId, folderPath)) {
                // The callback stays set so that onActivityResult can report the outcome once the
                // picker returns.
                openDocumentTree(mActivity, new File(folderPath));
                return true;
            }
        }
        if (callback != null) {
            Log.i("SAFHelper", "checkAndTakePermission path:" + folderPath);
            callback.onGranted();
        }
        return false;
    }

    /**
     * A path under neither prefix returns true; otherwise the result is hasPermission's answer.
     * pendingPath is tested before pendingName.
     */
    public static boolean needsPermission(Activity activity, String path) {
        if (BaseConstant.pendingPath != null && path.startsWith(BaseConstant.pendingPath)) {
            return hasPermission(activity, path);
        }
        if (BaseConstant.pendingName == null || !path.startsWith(BaseConstant.pendingName)) {
            return true;
        }
        return hasPermission(activity, path);
    }

    /**
     * True only for an external path whose grant isUriGranted finds. The log line runs only on the
     * false path.
     */
    public static boolean hasPermission(Activity activity, String path) {
        if (isExternalPath(path)) {
            String volumeId = getVolumeId(path);
            Log.d("SAFHelper", "checkIsHavePermission");
            if (isUriGranted(activity, volumeId, path)) {
                return true;
            }
        }
        Log.d("SAFHelper", "checkIsHavePermission path" + path + ",\n" + BaseConstant.pendingPath + ",\n" + BaseConstant.pendingName);
        return false;
    }

    /**
     * Reloads the grant map on every call, then picks a rule. With the flag on, or below API 30,
     * the grant is looked up by volume id. Up to API 28 any entry is enough, while on API 29 and
     * later the stored uri must also equal the SD or OTG uri that saveTreeUri saved.
     */
    public static boolean isUriGranted(Activity activity, String volumeId, String folderPath) {
        loadPersistedUris(activity);
        if (FeatureUtils.isGestureNavEnabled || Build.VERSION.SDK_INT < 30) {
            Uri uri = uriByVolume.get(volumeId);
            if (Build.VERSION.SDK_INT <= 28 || uri == null) {
                return uri != null;
            }
            // Both values are written by saveTreeUri, for request codes 4010 and 4011.
            String sdcard = SpUtil.getString2(activity, "android.provider.extra.INITIAL_URI", "ANDROID_Q_SD_PERSSION", "");
            String OTG = SpUtil.getString2(activity, "android.provider.extra.INITIAL_URI", "ANDROID_Q_OTG_PERSSION", "");
            String uriPath = uri.toString();
            Log.d("SAFHelper", "::::::::::::" + uri + "::::::::" + sdcard);
            return sdcard.equals(uriPath) || OTG.equals(uriPath);
        }
        // The key is the folder's document id. For example, volume "ABCD-1234" and
        // "/storage/ABCD-1234/Movies/a.mp4" give "ABCD-1234:Movies".
        return uriByVolume.get(getRelativeRoot(volumeId, folderPath)) != null;
    }

    /**
     * The callback is stored first so every branch can report back. A path under neither prefix is
     * granted at once and the callback cleared. The result is true only when the picker was
     * launched.
     */
    public static boolean requestPermission(Activity activity, String path, ActionCallback callback) {
        SafHelper.callback = callback;
        if (BaseConstant.pendingPath != null && path.startsWith(BaseConstant.pendingPath)) {
            return checkAndTakePermission(activity, path);
        }
        if (BaseConstant.pendingName == null || !path.startsWith(BaseConstant.pendingName)) {
            callback.onGranted();
            SafHelper.callback = null;
            return false;
        }
        return checkAndTakePermission(activity, path);
    }

    /**
     * Goes through getDocumentFile, so a missing file or an external file without a grant gives
     * false. Any exception thrown by delete is swallowed as false.
     */
    public static boolean deleteFile(Context context, File file) {
        boolean result;
        DocumentFile2 df = getDocumentFile(context, file);
        if (df == null || !df.exists()) {
            result = false;
        } else {
            try {
                result = df.delete();
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Rebuilds the map from scratch under the class lock, so revoked grants drop out. With the
     * flag on, or below API 30, the key is the part of the document id before the first ':' found
     * after index 0, so "ABCD-1234:Movies" becomes "ABCD-1234". Otherwise the whole id is the key.
     */
    public static void loadPersistedUris(Context context) {
        synchronized (SafHelper.class) {
            if (uriByVolume == null) {
                uriByVolume = new ArrayMap<>();
            } else {
                uriByVolume.clear();
            }
            for (UriPermission p : context.getContentResolver().getPersistedUriPermissions()) {
                String docId = getDocumentId(p.getUri());
                String volumeId = docId;
                int cut = docId.indexOf(':', 1);
                try {
                    if (!FeatureUtils.isGestureNavEnabled && Build.VERSION.SDK_INT >= 30) {
                        volumeId = docId;
                    } else {
                        volumeId = docId.substring(0, cut);
                    }
                    Uri uri = p.getUri();
                    Log.d("SAFHelper", "::::::::::::" + volumeId + "::::::::::::" + docId);
                    uriByVolume.put(volumeId, uri);
                } catch (Exception e) {
                    Log.i("SAFHelper", e.getMessage());
                }
            }
        }
    }

    /**
     * Returns null for a missing file or for an external volume without a grant. Internal paths
     * are wrapped as plain files. The lookup key follows the same rule as isUriGranted.
     */
    public static DocumentFile2 getDocumentFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        DocumentFile2 doc = null;
        String filePath = file.getAbsolutePath();
        if (isExternalPath(filePath)) {
            // Loaded only on first use here. Later grants reach the map through saveTreeUri or
            // through the reload in isUriGranted.
            if (uriByVolume == null) {
                loadPersistedUris(context);
            }
            String volumeId = getVolumeId(filePath);
            // For example, "/storage/ABCD-1234/Movies/a.mp4" becomes "ABCD-1234/Movies/a.mp4".
            String relativePath = filePath.replaceFirst("/storage/", "");
            String key = (!FeatureUtils.isGestureNavEnabled && Build.VERSION.SDK_INT >= 30) ? getRelativeRoot(volumeId, filePath) : volumeId;
            Uri volumeUri = uriByVolume.get(key);
            if (volumeUri != null) {
                // "<volume>/a/b" becomes the document id "<volume>:a/b"
                if (relativePath.contains("/")) {
                    return TreeDocumentFile.fromTreeUri(context, DocumentsContract.buildDocumentUriUsingTree(volumeUri, relativePath.replaceFirst(volumeId + "/", volumeId + ":")));
                }
                // With no '/' left after the prefix the path is the volume itself, so its document
                // id is the volume id plus ':'.
                return TreeDocumentFile.fromTreeUri(context, DocumentsContract.buildDocumentUriUsingTree(volumeUri, volumeId + ":"));
            }
            return doc;
        } else {
            return DocumentFile2.fromFile(file);
        }
    }

    /**
     * Returns "" for a null str, and str unchanged when volumeRoot is not in it. The first '/'
     * after volumeRoot becomes ':', and everything after the last remaining '/' is cut off. So
     * "/storage/ABCD-1234/Movies" gives "ABCD-1234:Movies", and "/storage/ABCD-1234/Movies/a.mp4"
     * gives the same.
     */
    public static String getRelativeRoot(String volumeRoot, String str) {
        if (str == null) {
            return "";
        }
        int index = str.indexOf(volumeRoot);
        if (index == -1) {
            return str;
        }
        String lastPathSegment = str.substring(index).replaceFirst("/", ":");
        int slashIndex2 = lastPathSegment.lastIndexOf("/");
        return slashIndex2 == -1 ? lastPathSegment : lastPathSegment.substring(0, slashIndex2);
    }

    /**
     * Handles the picker's result and returns true after a grant is recorded; otherwise b is
     * returned unchanged. When uriByVolume is still null nothing is saved, though isUriGranted has
     * filled it before checkAndTakePermission opens the picker.
     */
    public static boolean saveTreeUri(Activity activity, Intent result, boolean b, int requestCode) {
        if (result != null && result.getData() != null && uriByVolume != null) {
            Uri treeUri = result.getData();
            if (Build.VERSION.SDK_INT > 28) {
                // the stored tree uri followed by an encoded ':' is the volume root itself
                String pkgUri = SpUtil.getString2(activity, "android.provider.extra.INITIAL_URI", "com.transsion.magicshow", "") + "%3A";
                // Rejected picks are the volume's own root tree, and, with the flag off on API 30
                // and later, any tree outside that volume. Each one shows a toast and ends the
                // flow with onFinished.
                if (pkgUri.equals(treeUri.toString()) || (!FeatureUtils.isGestureNavEnabled && Build.VERSION.SDK_INT >= 30 && !treeUri.toString().contains(pkgUri))) {
                    if (requestCode == 4010) {
                        ToastUtils.show(StringIds.access_sdCard);
                    } else {
                        ToastUtils.show(StringIds.access_otg);
                    }
                    if (callback != null) {
                        callback.onFinished();
                    }
                    return false;
                }
                if (requestCode == 4010) {
                    SpUtil.putString(activity, "android.provider.extra.INITIAL_URI", "ANDROID_Q_SD_PERSSION", treeUri.toString());
                } else if (requestCode == 4011) {
                    SpUtil.putString(activity, "android.provider.extra.INITIAL_URI", "ANDROID_Q_OTG_PERSSION", treeUri.toString());
                }
            }
            // Read and write access are both made persistable, so loadPersistedUris finds this
            // grant again after a restart.
            activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String documentId = getDocumentId(treeUri);
            String volumeId = documentId;
            int cut = documentId.indexOf(':', 1);
            // An empty id, or (with the flag on or below API 30) an id without ':' past index 0,
            // cannot yield a volume key. The reminder is shown and the flow ends.
            if (volumeId.length() < 1 || (cut == -1 && (FeatureUtils.isGestureNavEnabled || Build.VERSION.SDK_INT < 30))) {
                showPermissionReminder(activity, requestCode);
                if (callback != null) {
                    callback.onFinished();
                }
                return false;
            }
            // Same key rule as loadPersistedUris: "ABCD-1234:Movies" becomes "ABCD-1234", and with
            // the flag off on API 30 and later the whole id is kept.
            if (FeatureUtils.isGestureNavEnabled || Build.VERSION.SDK_INT < 30) {
                volumeId = volumeId.substring(0, cut);
            }
            if (Build.VERSION.SDK_INT > 28) {
                uriByVolume.remove(volumeId);
            }
            uriByVolume.put(volumeId, treeUri);
            if (callback != null) {
                callback.onGranted();
                // Cleared here so the onFinished check below does not fire after a successful
                // grant.
                callback = null;
            }
            b = true;
        }
        // Runs on every path that did not return early, so onFinished fires only when nothing was
        // recorded.
        if (callback != null) {
            callback.onFinished();
        }
        return b;
    }

    /**
     * Tree uris, such as picker results and persisted grants, carry a tree document id; any other
     * uri is read as a plain document uri.
     */
    public static String getDocumentId(Uri treeUri) {
        if (isTreeUri(treeUri)) {
            return DocumentsContract.getTreeDocumentId(treeUri);
        }
        return DocumentsContract.getDocumentId(treeUri);
    }

    /**
     * "/storage/ABCD-1234/Movies" gives "ABCD-1234". A path outside /storage/ that starts with '/'
     * finds its '/' at index 0 and yields "".
     */
    public static String getVolumeId(String filePath) {
        if (filePath == null) {
            return "";
        }
        String sdCard = filePath.replaceFirst("/storage/", "");
        int index = sdCard.indexOf("/");
        return index == -1 ? sdCard : sdCard.substring(0, index);
    }

    /**
     * True only when the external file's parent path equals pendingPath or pendingName exactly, so
     * the file sits directly in that folder.
     */
    public static boolean isRootPath(String file) {
        boolean isRoot = false;
        if (isExternalPath(file)) {
            Log.d("SAFHelper", ":::::::" + FileNameUtils.getParentPath(file) + ":::::::::::\n" + BaseConstant.pendingPath + " :::::::::::\n" + BaseConstant.pendingName);
            String path = FileNameUtils.getParentPath(file);
            if (path.equals(BaseConstant.pendingPath) || path.equals(BaseConstant.pendingName)) {
                isRoot = true;
            }
        }
        return isRoot;
    }

    /**
     * False for "/storage" itself, for anything under /storage/emulated/, and for paths that do
     * not exist. Any other existing path returns true.
     */
    public static boolean isExternalPath(String path) {
        File file = new File(path);
        if (path.equals("/storage") || path.startsWith("/storage/emulated/") || !file.exists()) {
            return false;
        }
        return true;
    }

    public static boolean isTreeUri(Uri uri) {
        return DocumentsContract.isTreeUri(uri);
    }

    /**
     * Only codes 4010 and 4011 are handled. A cancelled or failed pick calls onFinished and shows
     * the reminder, and the method returns false in every case.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent result) {
        if (requestCode == 4010 || requestCode == 4011) {
            if (resultCode == Activity.RESULT_OK) {
                saveTreeUri(activity, result, false, requestCode);
            } else {
                if (callback != null) {
                    callback.onFinished();
                }
                showPermissionReminder(activity, requestCode);
            }
        }
        return false;
    }

    public static boolean renameFile(Context context, File file, String name) {
        try {
            DocumentFile2 df = getDocumentFile(context, file);
            if (df == null || !df.exists() || !df.canWrite()) {
                return false;
            }
            // The value returned by rename is not used: reaching this call returns true.
            df.rename(name);
            return true;
        } catch (Exception e) {
            // An exception whose message contains "UNIQUE constraint failed" is also counted as
            // success.
            if (e.getMessage().contains("UNIQUE constraint failed")) {
                return true;
            }
            return false;
        }
    }

    /**
     * On API 29 and later, code 4010 shows the access_sdCard text and any other code shows
     * access_otg. Earlier versions show the generic reminder.
     */
    public static void showPermissionReminder(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT > 28) {
            if (requestCode == 4010) {
                ToastUtils.show(StringIds.access_sdCard);
            } else {
                ToastUtils.show(StringIds.access_otg);
            }
        } else {
            ToastUtils.show(StringIds.permission_reminder);
        }
    }

    // request code 4010 asks for the SD card, 4011 for the OTG volume
    public static void openDocumentTree(Activity activity, File file) {
        String freeName = "";
        String path;
        Intent primary;
        if (Build.VERSION.SDK_INT > 28) {
            String folderPath = file.getAbsolutePath();
            int requestCode;
            // On API 29 and later the path prefix chooses the request. A path under pendingPath
            // gives 4010 with that root, one under pendingName gives 4011, and anything else gives
            // 4010 with an empty path, which launches nothing.
            if (BaseConstant.pendingPath != null && folderPath.startsWith(BaseConstant.pendingPath)) {
                path = BaseConstant.pendingPath;
                requestCode = 4010;
            } else if (BaseConstant.pendingName == null || !folderPath.startsWith(BaseConstant.pendingName)) {
                requestCode = 4010;
                path = "";
            } else {
                path = BaseConstant.pendingName;
                requestCode = 4011;
            }
            Log.d("SAFHelper", ":::::::::" + folderPath + "\n" + path);
            // For a root of "/storage/ABCD-1234", freeName is "ABCD-1234". The tree uri ending in
            // "/tree/ABCD-1234" is saved so saveTreeUri can recognise a pick of the volume root,
            // and the picker opens at "/root/ABCD-1234".
            if (!TextUtils.isEmpty(path) && path.contains("/storage/")) {
                freeName = path.replace("/storage/", "");
                primary = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                String sduri = "content://com.android.externalstorage.documents/tree/" + freeName;
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/root/" + freeName);
                SpUtil.putString(activity, "android.provider.extra.INITIAL_URI", "com.transsion.magicshow", sduri);
                primary.putExtra("android.provider.extra.INITIAL_URI", uri);
                try {
                    activity.startActivityForResult(primary, requestCode);
                } catch (Exception e) {
                    String message = e.getMessage();
                    Objects.requireNonNull(message);
                    Log.i("SAFHelper", message);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 24) {
            // API 24 to 28 use the volume's scoped access intent with a null directory, which asks
            // for the whole volume, and always use request code 4010. Below API 24 nothing is
            // launched.
            StorageVolume volume = ((StorageManager) activity.getSystemService(Context.STORAGE_SERVICE)).getStorageVolume(file);
            if (volume != null) {
                primary = volume.createAccessIntent(null);
                if (primary != null) {
                    try {
                        activity.startActivityForResult(primary, 4010);
                    } catch (ActivityNotFoundException e2) {
                        Log.e("SAFHelper", "ActivityNotFoundException", e2);
                    }
                }
            }
        }
    }
}
