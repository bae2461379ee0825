/*
 * Stand-in for Android's media provider (authority "media"), which does not run under Robolectric.
 * A plain ContentProvider over an in-memory SQLite table with the MediaStore columns that
 * app.db.helper.VideoDbHelper and AudioDbHelper read and update. Tests and the start command
 * (src/test/java/launch/Launcher.java, -Dlaunch.media=/folder) register it for "media" and fill
 * it with scan(folder) or addFile(file), as the media scanner would on a device.
 */
package com.android.providers.media;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    static {
        String[] pairs = {"mp4", "video/mp4", "m4v", "video/mp4", "webm", "video/webm", "3gp", "video/3gpp",
                "mkv", "video/x-matroska", "avi", "video/avi", "mov", "video/quicktime", "ts", "video/mp2ts",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav",
                "ogg", "audio/ogg", "flac", "audio/flac", "amr", "audio/amr", "opus", "audio/ogg"};
        for (int i = 0; i < pairs.length; i += 2) MIME_TYPES.put(pairs[i], pairs[i + 1]);
    }

    /**
     * Rows live in an in-memory database and are lost with this provider object, whereas the
     * device's provider keeps them in a database file across restarts.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, media_type INTEGER,"
                + " _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER,"
                + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER, duration INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT, resolution TEXT,"
                + " width INTEGER, height INTEGER, is_music INTEGER DEFAULT 0, album TEXT, album_id INTEGER,"
                + " artist TEXT, artist_id INTEGER)");
        return true;
    }

    /**
     * content://media/{external|internal}/{video|audio}/media[/id] gives the volume, the media type
     * and maybe a row id.
     */
    private static String[] where(Uri uri, String selection, String[] selectionArgs, StringBuilder sql) {
        List<String> segments = uri.getPathSegments();
        List<String> args = new ArrayList<>();
        sql.append("volume = ?");
        args.add(segments.isEmpty() ? "external" : segments.get(0).startsWith("internal") ? "internal" : "external");
        // Any collection other than audio, images or file counts as video here, so a downloads
        // path matches video rows, while the device's provider keeps downloads and its other
        // collections apart.
        if (segments.size() > 1 && !"file".equals(segments.get(1))) {
            sql.append(" AND media_type = ?");
            args.add(String.valueOf("audio".equals(segments.get(1)) ? MEDIA_TYPE_AUDIO
                    : "images".equals(segments.get(1)) ? MEDIA_TYPE_IMAGE : MEDIA_TYPE_VIDEO));
        }
        if (segments.size() > 3) {
            sql.append(" AND _id = ?");
            args.add(segments.get(3));
        }
        if (selection != null && !selection.trim().isEmpty()) {
            sql.append(" AND (").append(selection).append(")");
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No caller permission is checked here or in insert, update and delete, while the device's
        // provider limits each caller to what its permissions allow.
        StringBuilder sql = new StringBuilder();
        String[] args = where(uri, selection, selectionArgs, sql);
        Cursor cursor = db.query("files", projection, sql.toString(), args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        boolean audio = segments.size() > 1 && "audio".equals(segments.get(1));
        return segments.size() > 3 ? (audio ? "vnd.android.cursor.item/audio" : "vnd.android.cursor.item/video")
                : (audio ? "vnd.android.cursor.dir/audio" : "vnd.android.cursor.dir/video");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> segments = uri.getPathSegments();
        ContentValues row = new ContentValues(values);
        row.put("volume", segments.isEmpty() ? "external" : segments.get(0).startsWith("internal") ? "internal" : "external");
        if (!row.containsKey("media_type")) {
            row.put("media_type", segments.size() > 1 && "audio".equals(segments.get(1)) ? MEDIA_TYPE_AUDIO : MEDIA_TYPE_VIDEO);
        }
        long id = db.insert("files", null, row);
        if (id < 0) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * As on Android 11, a new _display_name renames the file in its folder and moves _data with it.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        StringBuilder sql = new StringBuilder();
        String[] args = where(uri, selection, selectionArgs, sql);
        String newName = values.getAsString("_display_name");
        if (newName != null && !values.containsKey("_data")) {
            int count = 0;
            try (Cursor c = db.query("files", new String[]{"_id", "_data", "mime_type"}, sql.toString(), args, null, null, null)) {
                while (c.moveToNext()) {
                    File from = new File(c.getString(1));
                    // As the media provider does, a name without an extension of the file's MIME
                    // type gets the file's extension back ("holiday" -> "holiday.mp4").
                    String name = newName;
                    int dot = name.lastIndexOf('.');
                    String mime = dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
                    int oldDot = from.getName().lastIndexOf('.');
                    if ((mime == null || !mime.equals(c.getString(2))) && oldDot > 0) {
                        name += from.getName().substring(oldDot);
                    }
                    File to = new File(from.getParentFile(), name);
                    if (from.exists() && !from.renameTo(to)) {
                        throw new IllegalStateException("cannot rename " + from + " to " + to);
                    }
                    ContentValues row = new ContentValues(values);
                    row.put("_data", to.getAbsolutePath());
                    row.put("_display_name", name);
                    row.put("title", stripExtension(name));
                    count += db.update("files", row, "_id = ?", new String[]{c.getString(0)});
                }
            }
            if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
        int count = db.update("files", values, sql.toString(), args);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * MediaStore.createWriteRequest/createDeleteRequest: as on a device, a pending intent to the
     * media provider's consent screen for the uris in the clip data; the caller starts it for a
     * result (RESULT_OK when the user allows).
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_write_request".equals(method) && !"create_delete_request".equals(method)) {
            return super.call(method, arg, extras);
        }
        Intent consent = new Intent(method).setClassName("com.android.providers.media",
                "com.android.providers.media.PermissionActivity");
        consent.setClipData(extras.getParcelable(MediaStore.EXTRA_CLIP_DATA));
        Bundle result = new Bundle();
        result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0, consent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /**
     * Deletes the rows and, as on a device, their files.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        StringBuilder sql = new StringBuilder();
        String[] args = where(uri, selection, selectionArgs, sql);
        try (Cursor c = db.query("files", new String[]{"_data"}, sql.toString(), args, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) new File(c.getString(0)).delete();
            }
        }
        int count = db.delete("files", sql.toString(), args);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Adds every video and audio file under dir (sub-folders too); returns how many were added.
     */
    public int scan(File dir) {
        int added = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                added += scan(file);
            } else if (addFile(file) != null) {
                added++;
            }
        }
        return added;
    }

    /**
     * Adds one file on the external volume with the columns the scanner fills: name, path, size,
     * mime type by extension, bucket from the folder, dates, and the duration and picture size when
     * the file's header tells them (MP4/3GP/MOV/M4A, WAV, MP3 at a constant bit rate). Returns its
     * content uri, or null for a file that is neither video nor audio.
     */
    public Uri addFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (mime == null) return null;
        boolean audio = mime.startsWith("audio/");
        File parent = file.getAbsoluteFile().getParentFile();
        long modified = file.lastModified();
        ContentValues values = new ContentValues();
        values.put("media_type", audio ? MEDIA_TYPE_AUDIO : MEDIA_TYPE_VIDEO);
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", stripExtension(name));
        values.put("mime_type", mime);
        values.put("_size", file.length());
        values.put("datetaken", modified);
        values.put("date_added", modified / 1000);
        values.put("date_modified", modified / 1000);
        values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", parent.getName());
        // Only the parent folder's name becomes relative_path here, so a file in Movies/Trips gets
        // "Trips/", whereas the device's scanner records the whole path below the volume root,
        // "Movies/Trips/".
        values.put("relative_path", parent.getName() + "/");
        long[] info = readHeader(file, mime);
        values.put("duration", info[0]);
        if (info[1] > 0 && info[2] > 0) {
            values.put("width", info[1]);
            values.put("height", info[2]);
            values.put("resolution", info[1] + "x" + info[2]);
        }
        if (audio) {
            values.put("is_music", 1);
            values.put("album", parent.getName());
            values.put("album_id", parent.getName().hashCode());
            values.put("artist", "<unknown>");
            values.put("artist_id", 1);
        }
        Uri collection = Uri.parse("content://" + AUTHORITY + "/external/" + (audio ? "audio" : "video") + "/media");
        return insert(collection, values);
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * {duration ms, width, height}, zeros where the header says nothing.
     */
    static long[] readHeader(File file, String mime) {
        long[] info = new long[3];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // Only these types get a duration or picture size here; MKV, WebM, AVI, TS, AAC, OGG,
            // FLAC, AMR and Opus files keep zeros, while the device's scanner reads metadata from
            // every supported format.
            if (mime.equals("video/mp4") || mime.equals("video/3gpp") || mime.equals("video/quicktime")
                    || mime.equals("audio/mp4")) {
                readBoxes(in, 0, in.length(), info);
            } else if (mime.equals("audio/x-wav")) {
                readWav(in, info);
            } else if (mime.equals("audio/mpeg")) {
                readMp3(in, info);
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable header leaves the zeros.
        }
        return info;
    }

    // ISO base media boxes: moov/mvhd has the time scale and duration, trak/tkhd the picture size.
    private static void readBoxes(RandomAccessFile in, long start, long end, long[] info) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String box = new String(type, StandardCharsets.US_ASCII);
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) return;
            if (box.equals("moov") || box.equals("trak")) {
                readBoxes(in, pos + header, pos + size, info);
            } else if (box.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long scale;
                long duration;
                if (version == 1) {
                    in.skipBytes(16);
                    scale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    scale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                if (scale > 0) info[0] = duration * 1000 / scale;
            } else if (box.equals("tkhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 32 : 20) + 8 + 8 + 36);
                long width = (in.readInt() & 0xffffffffL) >> 16;
                long height = (in.readInt() & 0xffffffffL) >> 16;
                if (width > 0 && height > 0 && info[1] == 0) {
                    info[1] = width;
                    info[2] = height;
                }
            }
            pos += size;
        }
    }

    // RIFF/WAVE: byte rate from "fmt ", length of "data".
    private static void readWav(RandomAccessFile in, long[] info) throws IOException {
        in.seek(12);
        long byteRate = 0;
        while (in.getFilePointer() + 8 <= in.length()) {
            byte[] type = new byte[4];
            in.readFully(type);
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            String chunk = new String(type, StandardCharsets.US_ASCII);
            long next = in.getFilePointer() + size + (size & 1);
            if (chunk.equals("fmt ")) {
                in.skipBytes(8);
                byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            } else if (chunk.equals("data") && byteRate > 0) {
                info[0] = size * 1000 / byteRate;
                return;
            }
            in.seek(next);
        }
    }

    private static final int[] MP3_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    // MPEG-1 layer III: skip an ID3v2 tag, read the bit rate of the first frame.
    private static void readMp3(RandomAccessFile in, long[] info) throws IOException {
        long start = 0;
        byte[] head = new byte[10];
        in.readFully(head);
        if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            start = 10 + ((head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | (head[9] & 0x7f));
        }
        in.seek(start);
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        int b3 = in.readUnsignedByte();
        if (b1 != 0xff || (b2 & 0xfe) != 0xfa) return;
        int index = b3 >> 4;
        if (index <= 0 || index >= MP3_BITRATES.length) return;
        info[0] = (in.length() - start) * 8 / MP3_BITRATES[index];
    }
}
