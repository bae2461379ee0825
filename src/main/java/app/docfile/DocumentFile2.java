/*
 * Abstract file handle with existence, write, delete and rename checks; fromFile wraps a
 * java.io.File as a RawDocumentFile with no parent.
 */
package app.docfile;

import java.io.File;

public abstract class DocumentFile2 {

    public DocumentFile2(DocumentFile2 parent) {
    }

    public static DocumentFile2 fromFile(File file) {
        return new RawDocumentFile(null, file);
    }

    public abstract boolean canWrite();

    public abstract boolean delete();

    public abstract boolean exists();

    public abstract boolean rename(String str);
}
