package app.docfile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

/**
 * Questions about one document, asked of its document provider through the content Uri.
 */
public class DocumentAccess {

    /**
     * Writable when the app holds write permission on the Uri and the provider lets the document
     * be written, deleted, or (for a directory) take new files.
     */
    public static boolean canWrite(Context context, Uri uri) {
        if (context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        String type = queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
        int flags = queryInt(context, uri, DocumentsContract.Document.COLUMN_FLAGS);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0) {
            return true;
        }
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(type)
                && (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0) {
            return true;
        }
        return !TextUtils.isEmpty(type) && (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0;
    }

    /**
     * False when the provider refuses or the document is gone.
     */
    public static boolean delete(Context context, Uri uri) {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            Log.w("DocumentAccess", "delete failed: " + uri, e);
            return false;
        }
    }

    /**
     * True when the provider still answers a query for the document.
     */
    public static boolean exists(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Log.w("DocumentAccess", "query failed: " + uri, e);
            return false;
        }
    }

    public static String queryString(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.w("DocumentAccess", "query failed: " + uri, e);
        }
        return null;
    }

    public static int queryInt(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.w("DocumentAccess", "query failed: " + uri, e);
        }
        return 0;
    }
}
