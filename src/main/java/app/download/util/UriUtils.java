/*
 * Turns a content URI into one the rest of the download code can open. resolveContentUri picks one
 * of three paths by host or authority. Mail attachments are copied into the external Download
 * folder. Media items are mapped to their file path through the DATA column. Any other content URI
 * is opened read-only and named by its file descriptor number. closeQuietly releases the stream
 * and cursor handles on every exit of the copy path.
 */
package app.download.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.transsion.liblan.util.AndroidUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtils {
    /**
     * Null-safe close; an IOException is only printed, so callers in finally blocks never see it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析一个 content URI：如果是邮件附件则复制到 Download 目录并返回该文件的uri，
     * 如果是 media 则返回其文件路径的uri，否则返回其文件描述符的uri
     *
     * @param context context
     * @param data    uri
     * @return 解析后的uri，打开文件描述符失败时为 null
     */
    public static Uri resolveContentUri(Context context, Uri data) {

        // Starts as the input, so every branch that finds nothing better, or fails with a caught
        // exception, returns the original URI.
        Uri result = data;
        if (data != null && "content".equals(data.getScheme())) {

            if ("com.fsck.k9.attachmentprovider".equals(data.getHost()) || "gmail-ls".equals(data.getHost())) {
                InputStream is = null;
                Cursor metaCursor = null;
                OutputStream fos = null;
                try {
                    metaCursor = context.getContentResolver().query(data, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);

                    if (metaCursor != null && metaCursor.moveToFirst()) {
                        String filename = metaCursor.getString(metaCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        // Slashes are stripped so the display name cannot point into a subfolder
                        // of Download; a name like a/b.pdf becomes ab.pdf.
                        filename = filename.replace("/", "");
                        is = context.getContentResolver().openInputStream(data);
                        if (is == null) {
                            return data;
                        }
                        File dest = new File(Environment.getExternalStorageDirectory(), "/Download/" + filename);
                        String destPath = dest.getAbsolutePath();
                        fos = new FileOutputStream(destPath);

                        byte[] buf = new byte[1024];
                        // Copies in 1024-byte chunks until read returns -1; a zero-length read
                        // writes nothing and the loop goes on.
                        int len = is.read(buf);
                        while (len >= 0) {
                            fos.write(buf, 0, len);
                            len = is.read(buf);
                        }
                        // The return value is built before the finally block closes the output
                        // stream.
                        return AndroidUtil.PathToUri(destPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    Log.e("TranLANUtils", "Couldn't download file from mail URI");
                } finally {
                    closeQuietly(is);
                    closeQuietly(fos);
                    closeQuietly(metaCursor);
                }
            } else {

                Cursor cursor = null;
                String path;
                if ("media".equals(data.getAuthority())) {
                    try {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        cursor = context.getContentResolver().query(data, proj, null, null, null);
                        // An empty cursor leaves result as the input URI.
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            path = cursor.getString(columnIndex);
                            File file = new File(path);
                            result = Uri.fromFile(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    try {
                        // The descriptor is not closed here; the returned URI carries only its fd
                        // number. Only FileNotFoundException is caught, so other exceptions from
                        // openFileDescriptor reach the caller.
                        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(result, "r");

                        if (descriptor != null) {
                            result = AndroidUtil.LocationToUri("fd://" + descriptor.getFd());
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.e("TranLANUtils", "${e.message} for $data", e);
                        return null;
                    }
                }
            }

        } else return data;

        return result;
    }
}
