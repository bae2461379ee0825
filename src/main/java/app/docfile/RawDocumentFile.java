/*
 * Backs the file handle with a java.io.File, and each operation calls straight into File. delete
 * empties a directory tree first, and rename swaps the held File only when the rename succeeds.
 */
package app.docfile;

import android.util.Log;

import java.io.File;

public class RawDocumentFile extends DocumentFile2 {
    public File file;

    public RawDocumentFile(DocumentFile2 parent, File file) {
        super(parent);
        this.file = file;
    }

    @Override
    public boolean exists() {
        return this.file.exists();
    }

    @Override
    public boolean canWrite() {
        return this.file.canWrite();
    }

    @Override
    public boolean delete() {
        // Children go first because File.delete fails on a non-empty directory; only the final
        // delete decides the result.
        deleteRecursively(this.file);
        return this.file.delete();
    }

    @Override
    public boolean rename(String displayName) {
        File target = new File(this.file.getParentFile(), displayName);
        if (!this.file.renameTo(target)) {
            return false;
        }
        this.file = target;
        return true;
    }

    /**
     * Depth first: a subdirectory is emptied before its own delete is tried, and the top directory
     * is left in place. A plain file has a null listing and returns true.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        boolean success = true;
        File[] files = fileOrDirectory.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    success &= deleteRecursively(child);
                }
                if (!child.delete()) {
                    Log.w("DocumentFile", "Failed to delete " + child);
                    success = false;
                }
            }
        }
        return success;
    }
}
