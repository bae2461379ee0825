package io.linereader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the disk cache of the maker's HTTP library (not served): one file per key in a
 * folder; entries older than maxAge milliseconds are gone, and past maxSize bytes the oldest files
 * are removed.
 */
public class DiskCache {
    public final File directory;
    public final long maxSize;
    public final long maxAge;

    public DiskCache(File directory, long maxSize, long maxAge) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.maxAge = maxAge;
        directory.mkdirs();
    }

    /**
     * Null when the key has no entry or the entry expired.
     */
    public synchronized byte[] get(String key) {
        File file = new File(directory, key);
        if (!file.isFile()) {
            return null;
        }
        if (System.currentTimeMillis() - file.lastModified() > maxAge) {
            file.delete();
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, byte[] data) throws IOException {
        Files.write(new File(directory, key).toPath(), data);
        trim();
    }

    public synchronized void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
