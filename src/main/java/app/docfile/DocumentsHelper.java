/*
 * Renames a document through DocumentsContract on the context's content resolver. A
 * FileNotFoundException is printed and turned into a null result, so callers such as
 * TreeDocumentFile test the returned uri for null instead of catching.
 */
package app.docfile;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.annotation.RequiresApi;

import java.io.FileNotFoundException;

@TargetApi(21)
@RequiresApi(api = 21)
public class DocumentsHelper {

    public static Uri renameDocument(Context mContext, Uri uri, String str) {
        try {
            return DocumentsContract.renameDocument(mContext.getContentResolver(), uri, str);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
