// Stand-in for the ad-config server that Splash_Screen_Activity asks through ApiClient/AdsService:
// answers POST <base>/<POST_PATH>?package=&app_status=&key= on 127.0.0.1 with the AdsResponse JSON
// stored for the package asked in a data file ({"<package>": {...AdsResponse...}}, e.g.
// stubs/adconfig/ads-config.json), and {"status": false, "msg": ...} for any other package.
// The start and the tests run it and point the keys stand-in at it:
//   ads.baseUrl = getBaseUrl(), ads.postUrl = POST_PATH (system properties, see stubs/keys.c).
package adconfig;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdConfigServer {
    public static final String POST_PATH = "app-config";
    public static final Path DEFAULT_CONFIG = Paths.get("stubs", "adconfig", "ads-config.json");

    private final JsonObject configs;
    private HttpServer server;

    public AdConfigServer(Path configFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(configFile, StandardCharsets.UTF_8)) {
            configs = new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** Listens on 127.0.0.1 on a free port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/" + POST_PATH, this::handle);
        server.start();
    }

    /** e.g. http://127.0.0.1:41234 (no trailing slash: the app adds "/" before the post path). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String packageName = queryParameter(exchange.getRequestURI().getRawQuery(), "package");
        JsonObject answer;
        if (packageName != null && configs.has(packageName)) {
            answer = configs.getAsJsonObject(packageName);
        } else {
            answer = new JsonObject();
            answer.addProperty("status", false);
            answer.addProperty("msg", "Unknown package");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String queryParameter(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
