package osfeature;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's update-config server ("OSFeature", get-config-key-v1), which can't be
 * had. It answers the request that UpdateUtils.requestCloudConfig sends from a local JSON file.
 *
 * Exchange (AES/CBC/NoPadding with the 16-character key and iv sent beside the data):
 * request {encryptContent, key, iv}: encryptContent is Base64 of the zero-padded FeatureInfo JSON
 * run through the cipher's decrypt mode (AesUtils.decrypt), so the server reads it back with the
 * encrypt mode; reply {code, data:{encrypt, key, iv}} with fresh key and iv, made the same way, so
 * AesUtils.encrypt on the app side gives {version, upgradeList:[{name, value}]}.
 *
 * Config file: {"version": 2, "configs": {"com_transsion_magicshow_gp_update_control": {...}}}:
 * each entry of "configs" is the CloudVersionControl JSON answered for that configKey; a key not
 * in the file gives an empty upgradeList.
 *
 * Run: java -cp target/classes:gson.jar osfeature.ConfigServer PORT CONFIG_FILE, then point the
 * app at it with the system property visha.update.url=http://127.0.0.1:PORT/OSFeature/api/config/get-config-key-v1
 */
public class ConfigServer {
    public static final String PATH = "/OSFeature/api/config/get-config-key-v1";
    public static final String URL_PROPERTY = "visha.update.url";

    private final File configFile;
    private final HttpServer server;

    public ConfigServer(int port, File configFile) throws IOException {
        this.configFile = configFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
    }

    public static void main(String[] args) throws Exception {
        ConfigServer server = new ConfigServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("update config server on " + server.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST only");
            }
            JsonObject request = new Gson().fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
            String info = cipher(Cipher.ENCRYPT_MODE, request.get("key").getAsString(), request.get("iv").getAsString(),
                    Base64.getDecoder().decode(request.get("encryptContent").getAsString()));
            JsonObject featureInfo = new Gson().fromJson(info.trim(), JsonObject.class);
            reply = answer(featureInfo.get("configKey").getAsString());
        } catch (Exception e) {
            status = 400;
            reply = "{\"code\":400,\"message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The reply for one configKey, read from the config file at each request so edits apply at
     * once.
     */
    public String answer(String configKey) throws Exception {
        JsonObject config = new Gson().fromJson(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject version = new JsonObject();
        version.addProperty("version", config.get("version").getAsInt());
        JsonArray upgradeList = new JsonArray();
        JsonObject configs = config.getAsJsonObject("configs");
        JsonElement value = configs == null ? null : configs.get(configKey);
        if (value != null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", configKey);
            entry.addProperty("value", value.toString());
            upgradeList.add(entry);
        }
        version.add("upgradeList", upgradeList);

        String key = randomString(16);
        String iv = randomString(16);
        byte[] plain = version.toString().getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        JsonObject data = new JsonObject();
        data.addProperty("encrypt", Base64.getEncoder().encodeToString(cipherBytes(Cipher.DECRYPT_MODE, key, iv, padded)));
        data.addProperty("key", key);
        data.addProperty("iv", iv);
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.add("data", data);
        return result.toString();
    }

    private static String cipher(int mode, String key, String iv, byte[] input) throws Exception {
        return new String(cipherBytes(mode, key, iv, input), StandardCharsets.UTF_8);
    }

    private static byte[] cipherBytes(int mode, String key, String iv, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(input);
    }

    private static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
