/*
 * Fetches a playlist over HTTP and turns its lines into segments. The public parse sets timeouts
 * and headers, checks the status, then passes a UTF-8 reader and the final URL to the private
 * parse. The private parse walks the lines. A URI after a stream-info tag re-enters the public
 * parse one level deeper and returns that result in place of its own. Each connection is
 * disconnected in a finally block, including when parsing throws.
 */
package m3u8;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads an HLS playlist. A master playlist is followed to its first variant stream, so the
 * result always lists media segments. A 4xx answer throws FileNotFoundException.
 */
public class M3u8Parser {
    /**
     * Starting at level 0, up to three master playlists are followed; a variant met at level 3
     * throws instead.
     */
    private static final int MAX_LEVEL = 3;
    /**
     * Milliseconds, used for both the connect and read timeouts.
     */
    private static final int TIMEOUT = 10000;

    /**
     * @param url     playlist URL
     * @param headers request headers, may be null
     * @param level   how many master playlists were followed to get here (0 at the start)
     */
    public static M3u8Result parse(String url, Map<String, String> headers, int level) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            int code = connection.getResponseCode();
            // Any code below 400 goes on to read the body.
            if (code >= 400 && code < 500) {
                throw new FileNotFoundException("m3u8 request failed, code " + code + ": " + url);
            }
            if (code >= 500) {
                throw new IOException("m3u8 request failed, code " + code + ": " + url);
            }
            // Relative entries resolve against the URL after redirects.
            URL base = connection.getURL();
            // The reader closes here, before the finally block disconnects.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                return parse(reader, base, headers, level);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static M3u8Result parse(BufferedReader reader, URL base, Map<String, String> headers, int level) throws IOException {
        M3u8Result result = new M3u8Result(base.toString());
        String line;
        // The first non-blank line must start with #EXTM3U; blank lines before it are skipped.
        boolean first = true;
        // Never reset, so the first URI line after any stream-info tag is followed as a variant.
        boolean streamInf = false;
        // Carries the last #EXTINF value to the next URI line and goes back to 0 after it, so a
        // segment without #EXTINF gets 0.
        float duration = 0;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (first) {
                first = false;
                if (!line.startsWith("#EXTM3U")) {
                    throw new IOException("not an m3u8 playlist: " + base);
                }
                continue;
            }
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                streamInf = true;
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                result.setTargetDuration(parseFloat(line.substring("#EXT-X-TARGETDURATION:".length())));
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                // "#EXTINF:9.5,Intro" gives "9.5,Intro", the comma at 3, duration 9.5; without a
                // comma the whole value is parsed.
                duration = parseFloat(comma >= 0 ? value.substring(0, comma) : value);
            } else if (!line.startsWith("#")) {
                String absolute = new URL(base, line).toString();
                if (streamInf) {
                    if (level >= MAX_LEVEL) {
                        throw new IOException("too many nested m3u8 playlists: " + base);
                    }
                    // Segments already collected in this playlist are dropped.
                    return parse(absolute, headers, level + 1);
                }
                // The index is the list size before adding, so segments are numbered 0, 1, 2 in
                // file order.
                result.getSegments().add(new M3u8Segment(absolute, duration, result.getSegments().size()));
                duration = 0;
            }
        }
        return result;
    }

    /**
     * Unreadable numbers give 0 instead of failing the parse.
     */
    private static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
