/* Stand-in for the catalogue servers behind the addresses that native-lib gives (the maker's,
 * which can't be had): a small HTTP server, started in-process, that answers GET and POST from the
 * files under stubs/server/data/, the request path naming the file. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CatalogueServer {
    /** The base URL that native-lib gives when magic.server is not set. */
    private static final String DEFAULT_BASE = "http://localhost:8089";
    private final HttpServer http;
    private final File root;

    /** Port 0 takes a free port; {@link #url()} tells which. */
    public CatalogueServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
        File file = new File(root, path).getCanonicalFile();
        byte[] body = file.isFile() && file.getPath().startsWith(root.getPath())
                ? Files.readAllBytes(file.toPath()) : null;
        exchange.getRequestBody().readAllBytes();
        if (body != null && body.length > 0 && (body[0] == '{' || body[0] == '[')) {
            // JSON data names the catalogue at native-lib's default base: it is served with this
            // server's own address, which the links in it then reach.
            body = new String(body, StandardCharsets.UTF_8).replace(DEFAULT_BASE, url()).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
