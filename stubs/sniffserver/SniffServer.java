/*
 * Runs an HTTP server on the loopback address whose handlers parse the JSON request body and
 * answer through wrap; submit fetches a page, scans it with the MEDIA pattern, sends a HEAD
 * request for each distinct link to get its size, and stores the result in the results map under a
 * random id, which result later looks up. Entries in that map stay there for the life of the
 * object and are never removed.
 */
package sniffserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the sniff API server (the real one can not be had), for running on this machine:
 * the app finds it through the setting APIServiceConfig.KEY_BASE_URL. It answers in the server's
 * wrapper {"code":"A00000","msg":...,"data":...}:
 * <ul>
 * <li>POST /sniff/script {script_key: host}: the script of that host, read from the folder given
 * (file "host.js"), also served as GET /scripts/host.js; data null when there is none.</li>
 * <li>POST /sniff/submit {sniffUrl: page URL}: fetches the page, keeps the media links found in
 * it under a new sniff id and answers with that id only.</li>
 * <li>POST /sniff/result {sniffUrl: sniff id}: the media kept under that id.</li>
 * </ul>
 */
public class SniffServer {
    private static final Pattern MEDIA = Pattern.compile(
            "(https?://[^\\s\"'<>]+?\\.(mp4|m3u8|webm|mkv|mov|flv|3gp|mp3|m4a)(\\?[^\\s\"'<>]*)?)(?=[\\s\"'<>]|$)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final HttpServer server;
    private final File scriptDir;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> results = new ConcurrentHashMap<>();

    public SniffServer(int port, File scriptDir) throws IOException {
        this.scriptDir = scriptDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sniff/script", this::script);
        server.createContext("/sniff/submit", this::submit);
        server.createContext("/sniff/result", this::result);
        server.createContext("/scripts/", this::scriptFile);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void script(HttpExchange exchange) throws IOException {
        String host = body(exchange).get("script_key").getAsString();
        File file = new File(scriptDir, host + ".js");
        Map<String, Object> bean = null;
        if (file.isFile()) {
            bean = new LinkedHashMap<>();
            bean.put("script_key", host);
            bean.put("script_version", "1.0.0");
            bean.put("script_url", getBaseUrl() + "scripts/" + host + ".js");
            bean.put("sniff_domain", host);
            bean.put("sniff_url", "");
            bean.put("script_content", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            bean.put("script_status", true);
            bean.put("script_updatetime", System.currentTimeMillis());
        }
        reply(exchange, 200, wrap(bean));
    }

    private void scriptFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/scripts/".length());
        File file = new File(scriptDir, name);
        if (name.contains("/") || !file.isFile()) {
            reply(exchange, 404, "");
            return;
        }
        reply(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private void submit(HttpExchange exchange) throws IOException {
        String pageUrl = body(exchange).get("sniffUrl").getAsString();
        String page;
        try {
            page = fetch(pageUrl);
        } catch (IOException e) {
            reply(exchange, 200, "{\"code\":\"500\",\"msg\":\"page not reachable\",\"data\":null}");
            return;
        }
        String id = UUID.randomUUID().toString();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sniff_id", id);
        result.put("sniff_url", pageUrl);
        result.put("sniff_domain", new URL(pageUrl).getHost());
        result.put("sniff_status", 0);
        Matcher title = TITLE.matcher(page);
        result.put("resource_title", title.find() ? title.group(1).trim() : "");
        List<Map<String, Object>> videos = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        Matcher matcher = MEDIA.matcher(page);
        while (matcher.find()) {
            String url = matcher.group(1);
            if (!seen.add(url)) continue;
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("url", url);
            video.put("format", matcher.group(2).equalsIgnoreCase("m3u8") ? 1 : 2);
            video.put("size", contentLength(url));
            videos.add(video);
        }
        result.put("video_list", videos);
        results.put(id, result);
        Map<String, Object> idOnly = new LinkedHashMap<>();
        idOnly.put("sniff_id", id);
        idOnly.put("sniff_status", 0);
        reply(exchange, 200, wrap(idOnly));
    }

    private void result(HttpExchange exchange) throws IOException {
        String id = body(exchange).get("sniffUrl").getAsString();
        Map<String, Object> result = results.get(id);
        if (result == null) {
            reply(exchange, 200, "{\"code\":\"404\",\"msg\":\"unknown sniff id\",\"data\":null}");
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(result);
        reply(exchange, 200, wrap(list));
    }

    private String wrap(Object data) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("code", "A00000");
        response.put("msg", "success");
        response.put("data", data);
        return gson.toJson(response);
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static long contentLength(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            long length = connection.getContentLengthLong();
            connection.disconnect();
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
