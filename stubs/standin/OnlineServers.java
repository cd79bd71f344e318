/*
 * Stand-in for the two outside servers the app calls, which cannot be had here: the picture
 * gallery (http://gallery.pictures.example/uds/<name>) and the online English dictionary
 * (http://www.dicts.info/pda/android-english.php?w=<word>). One HTTP server on 127.0.0.1 at a
 * free port answers both hosts; start() points the JVM's http.proxyHost and http.proxyPort at it,
 * so the app's own addresses reach it unchanged. Pictures are the files in stubs/pictures, and
 * definitions are the rows of stubs/online-english.tsv (word, tab, definition).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class OnlineServers {

    private static final Path PICTURES = Paths.get("stubs", "pictures");
    private static final Path DEFINITIONS = Paths.get("stubs", "online-english.tsv");
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", OnlineServers::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // A proxy request carries the full URL, so its host tells the two servers apart.
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = null;
        String type = "application/octet-stream";
        if ("gallery.pictures.example".equals(uri.getHost()) && path.startsWith("/uds/")) {
            Path picture = PICTURES.resolve(Paths.get(path.substring(5)).getFileName());
            if (Files.isRegularFile(picture)) {
                body = Files.readAllBytes(picture);
            }
        } else if ("www.dicts.info".equals(uri.getHost()) && path.equals("/pda/android-english.php")) {
            body = definition(parameter(uri.getRawQuery(), "w")).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    /** The word's definition, or "" for a word the file does not hold. */
    private static String definition(String word) throws IOException {
        for (String line : Files.readAllLines(DEFINITIONS, StandardCharsets.UTF_8)) {
            String[] columns = line.split("\t");
            if (columns.length > 1 && columns[0].equalsIgnoreCase(word.trim())) {
                return columns[1];
            }
        }
        return "";
    }
}
