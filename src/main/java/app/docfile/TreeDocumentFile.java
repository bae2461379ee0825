/*
 * Backs the file handle with a document uri held together with a context. Existence, write and
 * delete checks are passed to DocumentAccess with that pair. rename goes through DocumentsHelper
 * and replaces the held uri with the one it returns, so later calls address the renamed document.
 */
package app.docfile;

import android.content.Context;
import android.net.Uri;

public class TreeDocumentFile extends DocumentFile2 {

    public Context context;

    public Uri uri;

    public TreeDocumentFile(DocumentFile2 parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile2 fromTreeUri(Context context, Uri treeUri) {
        return new TreeDocumentFile(null, context, treeUri);
    }

    @Override
    public boolean canWrite() {
        return DocumentAccess.canWrite(context, uri);
    }

    @Override
    public boolean delete() {
        return DocumentAccess.delete(context, uri);
    }

    @Override
    public boolean exists() {
        return DocumentAccess.exists(context, uri);
    }

    /**
     * On failure the held uri stays unchanged and false is returned.
     */
    @Override
    public boolean rename(String displayName) {
        Uri result = DocumentsHelper.renameDocument(context, uri, displayName);
        if (result != null) {
            uri = result;
            return true;
        } else {
            return false;
        }
    }
}
