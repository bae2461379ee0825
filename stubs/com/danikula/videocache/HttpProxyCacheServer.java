package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cacheproxy.CacheProgressListener;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served by any
 * registry). A local HTTP server on 127.0.0.1: a player opens the proxy url, the server downloads
 * the remote file into the cache directory while streaming it on, and a fully cached url is handed
 * out as a file url. Listeners hear the cached percentage; the directory is trimmed to its maximum
 * size, oldest files first.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private final File cacheRoot;
    private final long maxCacheSize;
    private final Map<String, List<CacheProgressListener>> listeners = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;

    private HttpProxyCacheServer(File cacheRoot, long maxCacheSize) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(this::acceptLoop, TAG);
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            Log.w(TAG, "proxy not started " + e);
        }
    }

    /** A file url when the whole url is cached, else the proxy url; the url itself without a server. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (serverSocket == null) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public void registerCacheListener(CacheProgressListener listener, String url) {
        listeners.computeIfAbsent(url, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregisterCacheListener(CacheProgressListener listener) {
        for (List<CacheProgressListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            String name = String.format("%032x", new BigInteger(1, digest));
            String path = Uri.parse(url).getLastPathSegment();
            int dot = path == null ? -1 : path.lastIndexOf('.');
            if (dot > 0 && path.length() - dot <= 5) {
                name += path.substring(dot);
            }
            return new File(cacheRoot, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket), TAG + "-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                Log.w(TAG, "accept " + e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            StringBuilder request = new StringBuilder();
            int c;
            while (request.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
                request.append((char) c);
            }
            String[] requestLine = request.toString().split(" ");
            if (requestLine.length < 2) {
                return;
            }
            String url = URLDecoder.decode(requestLine[1].substring(1), "UTF-8");
            OutputStream out = client.getOutputStream();
            File file = cacheFile(url);
            if (file.exists()) {
                writeHeader(out, file.length());
                try (InputStream cached = new FileInputStream(file)) {
                    copy(cached, out, null, 0, null);
                }
                notifyListeners(file, url, 100);
            } else {
                // Each request starts its own download, even while another connection is fetching
                // the same url, whereas AndroidVideoCache shares one download among all clients of
                // a url.
                download(url, file, out);
            }
        } catch (IOException e) {
            Log.w(TAG, "serve " + e);
        }
    }

    /** Streams the remote file to the player and into the cache; only a complete copy is kept. */
    private void download(String url, File file, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        long length = connection.getContentLengthLong();
        writeHeader(out, length);
        File temp = new File(file.getPath() + ".download");
        boolean complete;
        try (InputStream remote = connection.getInputStream(); OutputStream cache = new FileOutputStream(temp)) {
            long copied = copy(remote, out, cache, length, percent -> notifyListeners(temp, url, percent));
            complete = length < 0 || copied == length;
        } finally {
            connection.disconnect();
        }
        if (complete && temp.renameTo(file)) {
            notifyListeners(file, url, 100);
            trim();
        } else {
            temp.delete();
        }
    }

    private interface Progress {
        void onPercent(int percent);
    }

    private static long copy(InputStream from, OutputStream to, OutputStream cache, long length, Progress progress) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        boolean playerGone = false;
        int read;
        while ((read = from.read(buffer)) != -1) {
            if (cache != null) {
                cache.write(buffer, 0, read);
            }
            copied += read;
            if (progress != null && length > 0) {
                progress.onPercent((int) (copied * 100 / length));
            }
            try {
                if (!playerGone) {
                    to.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // The player went away; the download still finishes into the cache.
                playerGone = true;
            }
        }
        return copied;
    }

    private static void writeHeader(OutputStream out, long length) throws IOException {
        // Every answer is a 200 with the whole file and no range support, so a player cannot seek
        // by range request here, unlike AndroidVideoCache, which answers Range requests with
        // partial content.
        String header = "HTTP/1.1 200 OK\r\nAccept-Ranges: none\r\n"
                + (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
                + "Content-Type: application/octet-stream\r\nConnection: close\r\n\r\n";
        out.write(header.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Listeners are called on the serving or downloading thread here, whereas AndroidVideoCache
     * delivers cache progress on the main thread.
     */
    private void notifyListeners(File file, String url, int percent) {
        List<CacheProgressListener> list = listeners.get(url);
        if (list != null) {
            for (CacheProgressListener listener : list) {
                listener.onCacheChanged(file, url, percent);
            }
        }
    }

    /** Deletes the least recently used cached files until the directory fits maxCacheSize. */
    private void trim() {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; i < files.length && total > maxCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024L;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, maxCacheSize);
        }
    }
}
