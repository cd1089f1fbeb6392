// Stand-in for the app's media server (RestHelper: API on port 8085 /app-configs and
// /effect-configs/{type}/{page}?groupId=, files on port 8080) and for the cross-promotion server
// (CrossAppsDownloader: /afc_game/index.php//AppRoom/getorderby/priority/{count}/{key}): one small
// JDK HTTP server on 127.0.0.1 serving JSON built from the data files under stubs/server/data/
// (paged by each type's pageSize) and the files those entries point at (data/files/, and the Giphy
// stand-in's GIFs under /giphy/). start() sets the settings that point the app at it.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaServer {

    public static final int API_PORT = 8085;
    public static final int FILE_PORT = 8080;

    /** RestHelper's host (it adds :8085/ and :8080/). */
    public static final String PROP_MEDIA_SERVER = "media.server";
    /** CrossAppsDownloader's scheme, host and port. */
    public static final String PROP_CROSSAPPS_SERVER = "crossapps.server";
    /** Where the Giphy stand-in's GIFs are downloaded from. */
    public static final String PROP_GIPHY_BASE_URL = "giphy.baseUrl";
    /** The data folder (default stubs/server/data) and the GIF folder (default stubs/giphy). */
    public static final String PROP_DATA_DIR = "media.server.data";
    public static final String PROP_GIPHY_DIR = "giphy.dir";

    private static final String HOST = "127.0.0.1";
    private static final Pattern EFFECT_CONFIGS = Pattern.compile("/effect-configs/([^/]+)/(-?\\d+)/?");
    private static final Pattern CROSS_APPS = Pattern.compile("/afc_game/index\\.php/+AppRoom/getorderby/priority/(\\d+)/[^/]*/?");

    private static MediaServer running;

    private final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private final File dataDir;
    private final File giphyDir;
    private HttpServer api;
    private HttpServer files;

    /** Base URLs, e.g. http://127.0.0.1:8085/ and http://127.0.0.1:8080/. */
    public final String apiUrl = "http://" + HOST + ":" + API_PORT + "/";
    public final String fileUrl = "http://" + HOST + ":" + FILE_PORT + "/";

    private MediaServer(File dataDir, File giphyDir) {
        this.dataDir = dataDir;
        this.giphyDir = giphyDir;
    }

    /** Starts the server once (later calls return the running one) and points the app's settings at it. */
    public static synchronized MediaServer start() throws IOException {
        if (running == null) {
            MediaServer server = new MediaServer(
                    new File(System.getProperty(PROP_DATA_DIR, "stubs/server/data")).getAbsoluteFile(),
                    new File(System.getProperty(PROP_GIPHY_DIR, "stubs/giphy")).getAbsoluteFile());
            try {
                server.listen();
            } catch (java.net.BindException e) {
                // another Robolectric sandbox (class loader) of this JVM already serves these ports
                server.stopListening();
            }
            running = server;
        }
        System.setProperty(PROP_MEDIA_SERVER, "http://" + HOST);
        System.setProperty(PROP_CROSSAPPS_SERVER, "http://" + HOST + ":" + API_PORT);
        System.setProperty(PROP_GIPHY_BASE_URL, running.fileUrl + "giphy/");
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stopListening();
            running = null;
        }
    }

    /** Runs the server until the process is ended. Optional argument: the data folder. */
    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length > 0) {
            System.setProperty(PROP_DATA_DIR, args[0]);
        }
        MediaServer server = start();
        System.out.println("API   " + server.apiUrl);
        System.out.println("files " + server.fileUrl);
        // the server's threads are daemons: keep the process alive until it is ended
        Thread.currentThread().join();
    }

    private void listen() throws IOException {
        InetAddress loopback = InetAddress.getByName(HOST);
        api = HttpServer.create(new InetSocketAddress(loopback, API_PORT), 0);
        api.createContext("/", this::handleApi);
        api.setExecutor(Executors.newCachedThreadPool(daemon("media-server-api")));
        files = HttpServer.create(new InetSocketAddress(loopback, FILE_PORT), 0);
        files.createContext("/", this::handleFile);
        files.setExecutor(Executors.newCachedThreadPool(daemon("media-server-files")));
        api.start();
        files.start();
    }

    private void stopListening() {
        if (api != null) api.stop(0);
        if (files != null) files.stop(0);
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    // ---- API ----------------------------------------------------------------------------------

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Matcher m;
            if (path.equals("/app-configs")) {
                JsonElement config = readJson("app-configs.json").getAsJsonObject().get(query.getOrDefault("package", ""));
                if (config == null) {
                    send(exchange, 404, "application/json", "{}");
                } else {
                    sendJson(exchange, config);
                }
            } else if ((m = EFFECT_CONFIGS.matcher(path)).matches()) {
                sendJson(exchange, effectConfigs(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(query.getOrDefault("groupId", "-1"))));
            } else if ((m = CROSS_APPS.matcher(path)).matches()) {
                sendJson(exchange, crossApps(Integer.parseInt(m.group(1))));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /**
     * Page (from 1) of the type's items, after keeping only groupId's items when groupId >= 0
     * (the callers ask -1 for all). Each item carries the page it is on. Past the end: [].
     */
    private JsonArray effectConfigs(String type, int page, int groupId) throws IOException {
        JsonArray result = new JsonArray();
        File file = new File(dataDir, "effect-configs/" + type + ".json");
        if (!file.isFile() || page < 1) {
            return result;
        }
        JsonObject data = readJson("effect-configs/" + type + ".json").getAsJsonObject();
        int pageSize = data.get("pageSize").getAsInt();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (groupId < 0 || item.get("groupId").getAsInt() == groupId) {
                items.add(item);
            }
        }
        for (int i = (page - 1) * pageSize; i < Math.min(items.size(), page * pageSize); i++) {
            JsonObject item = items.get(i).deepCopy();
            item.addProperty("page", page);
            result.add(item);
        }
        return result;
    }

    /** The promoted apps, highest priority first, at most count. */
    private JsonArray crossApps(int count) throws IOException {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonElement e : readJson("cross-apps.json").getAsJsonArray()) {
            apps.add(e.getAsJsonObject());
        }
        apps.sort((a, b) -> b.get("priority").getAsInt() - a.get("priority").getAsInt());
        JsonArray result = new JsonArray();
        for (int i = 0; i < Math.min(count, apps.size()); i++) {
            result.add(apps.get(i));
        }
        return result;
    }

    /** Reads a data file; "${files}" in it stands for the file server's base URL. */
    private JsonElement readJson(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return gson.fromJson(text.replace("${files}", fileUrl), JsonElement.class);
    }

    // ---- files --------------------------------------------------------------------------------

    private void handleFile(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        File root = path.startsWith("/giphy/") ? giphyDir : new File(dataDir, "files");
        File file = new File(root, path.startsWith("/giphy/") ? path.substring("/giphy/".length()) : path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    // ---- helpers --------------------------------------------------------------------------------

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(json));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return result;
    }
}
