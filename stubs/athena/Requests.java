package athena;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.remote.Result;
import settings.RequestConfig;

/**
 * Stand-in for the analytics SDK's HTTP calls (athena; not served). Result codes: 0 new data,
 * 1 nothing new (a config answered within its max age), -1 failed.
 */
public final class Requests {

    /** HTTP status of the last request, -1 when it got no answer. */
    public static volatile int status = -1;

    private static final Map<String, Long> fetchedAt = new ConcurrentHashMap<>();

    private Requests() {
    }

    /** POSTs body to the config URL (the cache key); within maxAgeMillis of the last success gives 1. */
    public static Result<String> fetchConfig(String cacheKey, String body, long maxAgeMillis) {
        Long last = fetchedAt.get(cacheKey);
        if (last != null && System.currentTimeMillis() - last < maxAgeMillis) {
            return new Result<>(1, null);
        }
        try {
            HttpURLConnection conn = open(cacheKey, "POST");
            conn.setRequestProperty("Content-Type", "application/json");
            write(conn, body.getBytes(StandardCharsets.UTF_8));
            String answer = read(conn);
            if (answer == null) {
                return new Result<>(-1, null);
            }
            fetchedAt.put(cacheKey, System.currentTimeMillis());
            return new Result<>(0, answer);
        } catch (Exception e) {
            status = -1;
            return new Result<>(-1, null);
        }
    }

    /** The server's clock from the Date header of a HEAD request, in ms. */
    public static Result<Long> fetchTime(String url) {
        try {
            HttpURLConnection conn = open(url, "HEAD");
            status = conn.getResponseCode();
            long date = conn.getHeaderFieldDate("Date", 0L);
            conn.disconnect();
            return date > 0 ? new Result<>(0, date) : new Result<Long>(-1, null);
        } catch (Exception e) {
            status = -1;
            return new Result<>(-1, null);
        }
    }

    /** POSTs one event file's lines to the configured upload URL. */
    public static Result<String> postEvents(long appId, byte[] content, int lines, RequestConfig config) {
        if (config == null || config.url == null) {
            return new Result<>(-1, null);
        }
        try {
            HttpURLConnection conn = open(config.url, "POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            conn.setRequestProperty("x-app-id", String.valueOf(appId));
            conn.setRequestProperty("x-lines", String.valueOf(lines));
            write(conn, content);
            String answer = read(conn);
            return new Result<>(answer == null ? -1 : 0, answer);
        } catch (Exception e) {
            status = -1;
            return new Result<>(-1, null);
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    private static void write(HttpURLConnection conn, byte[] body) throws IOException {
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
    }

    /** The body of a 2xx answer, else null. */
    private static String read(HttpURLConnection conn) throws IOException {
        try {
            status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
