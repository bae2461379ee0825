package app.media.player;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the media scanner about files the app deleted or renamed, so the system's media index
 * drops the old paths and picks up the new one.
 */
public class MediaFileManager {

    public Context context;

    public MediaFileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onFilesDeleted(List<String> paths) {
        scan(new ArrayList<>(paths));
    }

    public void onFileRenamed(String newPath, String oldPath) {
        List<String> paths = new ArrayList<>();
        paths.add(oldPath);
        paths.add(newPath);
        scan(paths);
    }

    public void scan(List<String> paths) {
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null,
                (path, uri) -> Log.d("MediaFileManager", "scanned " + path + " -> " + uri));
    }
}
