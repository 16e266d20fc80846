/* Stand-in for the catalogue servers behind the addresses that native-lib gives (the maker's,
 * which can't be had): a small HTTP server, started in-process, that answers GET and POST from the
 * files under stubs/server/data/, the request path naming the file. Two rules do the servers' work:
 * - a POST to a folder with a form body is answered by the file of that folder that the body names
 *   (POST /Magi/magi_data.php "style=1" -> Magi/magi_data.php/style=1);
 * - a path that runs on past a file calls it as a script with the rest as its arguments. A script
 *   whose JSON holds "where" and "update" (e.g. Magi/Update_Like.php) sets, in the JSON files of
 *   its folder, the field "update" to the second argument in every row whose field "where" equals
 *   the first; the changes are kept in memory, for this server's life. The script file is the
 *   reply;
 * - a JSON file that holds "order" (e.g. Magi/magi_like.php/style=1) is served with the rows of its
 *   arrays ordered by the number in that field, highest first, as the scripts have left them. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CatalogueServer {
    /** The address that native-lib gives when magic.server is not set. */
    private static final String DEFAULT_ADDRESS = "http://localhost:8089";
    private final HttpServer http;
    private final File root;
    /** Files as the scripts have changed them. */
    private final Map<File, byte[]> changed = new HashMap<>();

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

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
        String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8), StandardCharsets.UTF_8.name());
        File file = new File(root, path).getCanonicalFile();
        if (file.isDirectory() && !form.isEmpty()) {
            file = new File(file, form).getCanonicalFile();
        }
        List<String> arguments = new ArrayList<>();
        while (!file.exists() && !file.equals(root) && file.getPath().startsWith(root.getPath())) {
            arguments.add(0, file.getName());
            file = file.getParentFile();
        }
        byte[] body = file.isFile() && file.getPath().startsWith(root.getPath()) ? atThisAddress(ordered(read(file))) : null;
        if (body != null && !arguments.isEmpty()) {
            run(file, arguments);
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

    /** The data names this server by the default address; a text file is served with its own. */
    private byte[] atThisAddress(byte[] body) {
        try {
            String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(body)).toString();
            return text.replace(DEFAULT_ADDRESS, url()).getBytes(StandardCharsets.UTF_8);
        } catch (CharacterCodingException binary) {
            return body;
        }
    }

    private byte[] read(File file) throws IOException {
        byte[] bytes = changed.get(file);
        return bytes != null ? bytes : Files.readAllBytes(file.toPath());
    }

    private static byte[] ordered(byte[] bytes) {
        JsonElement json = parse(bytes);
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("order")) {
            return bytes;
        }
        String field = json.getAsJsonObject().get("order").getAsString();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<JsonElement> rows = new ArrayList<>();
                entry.getValue().getAsJsonArray().forEach(rows::add);
                rows.sort(Comparator.comparingDouble((JsonElement row) -> -row.getAsJsonObject().get(field).getAsDouble()));
                JsonArray sorted = new JsonArray();
                rows.forEach(sorted::add);
                entry.setValue(sorted);
            }
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void run(File script, List<String> arguments) throws IOException {
        JsonElement rule = parse(read(script));
        if (rule == null || !rule.isJsonObject() || arguments.size() != 2) {
            return;
        }
        JsonObject ruleObject = rule.getAsJsonObject();
        if (!ruleObject.has("where") || !ruleObject.has("update")) {
            return;
        }
        String where = ruleObject.get("where").getAsString();
        String update = ruleObject.get("update").getAsString();
        for (File file : files(script.getParentFile(), new ArrayList<>())) {
            JsonElement json = file.equals(script) ? null : parse(read(file));
            if (json != null && set(json, where, arguments.get(0), update, arguments.get(1))) {
                changed.put(file, json.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static List<File> files(File dir, List<File> out) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                files(child, out);
            } else {
                out.add(child);
            }
        }
        return out;
    }

    private static JsonElement parse(byte[] bytes) {
        try {
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null; // not JSON: media and the like
        }
    }

    /** Sets field to value in each object under json whose key equals match; true if any. */
    private static boolean set(JsonElement json, String key, String match, String field, String value) {
        boolean any = false;
        if (json.isJsonArray()) {
            for (JsonElement element : (JsonArray) json) {
                any |= set(element, key, match, field, value);
            }
        } else if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement at = object.get(key);
            if (at != null && at.isJsonPrimitive() && at.getAsString().equals(match)) {
                object.add(field, new JsonPrimitive(value));
                any = true;
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                any |= set(entry.getValue(), key, match, field, value);
            }
        }
        return any;
    }
}
