// Stand-in for the app's REST server (<host URL>/api/*.php and <host URL>/apk/): a small working
// replacement that keeps the tables in memory, seeded from stubs/data. Not the real server.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {
    static final String[] STOCK_COLUMNS = {"tag_id", "category", "device", "product", "maker", "serial", "section",
            "price", "storage", "location", "location_level", "status", "memo"};
    static final String[] ITEM_COLUMNS = {"category", "device", "product", "maker", "section", "price", "storage",
            "location", "location_level", "memo"};
    static final String[] TABLES = {"m_item", "m_item_status", "t_stock"};

    private final ServerSocket socket;
    private final Path dataDir;
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final Map<String, List<String>> columns = new LinkedHashMap<>();
    private final List<Map<String, String>> logs = new ArrayList<>();

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        for (String table : TABLES) tables.put(table, readTsv(dataDir.resolve(table + ".tsv"), table));
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    new Thread(() -> handle(client)).start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server on loopback; port 0 picks a free one. */
    public static StubServer start(int port, Path dataDir) throws IOException { return new StubServer(port, dataDir); }

    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Server stand-in on " + server.url());
        Thread.currentThread().join();
    }

    /** The host URL to put into the app's settings. */
    public String url() { return "http://127.0.0.1:" + socket.getLocalPort(); }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** A copy of a table's rows. */
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) copy.add(new LinkedHashMap<>(row));
        return copy;
    }

    public synchronized List<Map<String, String>> logs() { return new ArrayList<>(logs); }

    /** One HTTP/1.1 request; the request line is read as UTF-8. */
    private void handle(Socket client) {
        try (client; InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            String[] head = readHead(in).split("\r\n");
            String[] request = head[0].split(" ");
            int length = 0;
            for (String header : head) if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            byte[] bytes = new byte[length];
            new DataInputStream(in).readFully(bytes);
            String target = request[1];
            String path = (target.contains("?") ? target.substring(0, target.indexOf('?')) : target).replaceAll("/+", "/");
            String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
            String body = new String(bytes, StandardCharsets.UTF_8);
            try {
                if (path.startsWith("/apk/")) {
                    Path file = dataDir.resolve("apk").resolve(path.substring(5)).normalize();
                    if (!file.startsWith(dataDir.resolve("apk")) || !Files.isRegularFile(file)) throw new IllegalArgumentException("File not found: " + path);
                    reply(out, 200, Files.readAllBytes(file));
                    return;
                }
                String reply;
                synchronized (this) {
                    reply = api(request[0] + " " + path, parseQuery(query), body.isEmpty() ? new LinkedHashMap<>() : Json.parseObject(body));
                }
                reply(out, 200, reply.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                reply(out, e instanceof IllegalArgumentException ? 400 : 500, (e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            head.write(b);
            String text = head.toString(StandardCharsets.UTF_8);
            if (text.endsWith("\r\n\r\n")) return text.trim();
        }
        throw new IOException("Connection closed");
    }

    private String api(String call, Map<String, String> q, Map<String, String> body) {
        List<Map<String, String>> stock = tables.get("t_stock");
        switch (call) {
            case "GET /api/get_stock.php":
                return found(stock, q, STOCK_COLUMNS, "tag_id", "category", "device", "product", "maker", "serial", "section");
            case "GET /api/get_item.php":
                return found(tables.get("m_item"), q, ITEM_COLUMNS, "category", "device", "product", "maker");
            case "GET /api/get_inventory.php": {
                String[] columns = new String[STOCK_COLUMNS.length + 3];
                System.arraycopy(STOCK_COLUMNS, 0, columns, 0, STOCK_COLUMNS.length);
                columns[STOCK_COLUMNS.length] = "inventory_status";
                columns[STOCK_COLUMNS.length + 1] = "inventory_date";
                columns[STOCK_COLUMNS.length + 2] = "inventory_user";
                return found(stock, q, columns, "category", "storage", "inventory_status");
            }
            case "GET /api/get_table_columns.php": {
                List<Map<String, String>> table = tables.get(q.getOrDefault("table_name", ""));
                String column = q.getOrDefault("column_name", "");
                if (table == null || !columns.get(q.get("table_name")).contains(column))
                    throw new IllegalArgumentException("Unknown table or column: " + q.get("table_name") + "." + column);
                Set<String> values = new LinkedHashSet<>();
                for (Map<String, String> row : table) values.add(row.get(column));
                List<Map<String, String>> data = new ArrayList<>();
                for (String value : values) data.add(Map.of(column, value));
                return Json.result(table.size(), data, new String[]{column});
            }
            case "POST /api/post_stock.php": {
                String tagId = required(body, "tag_id");
                if (find(stock, tagId) != null) return "タグ " + tagId + " はすでに在庫に登録されています。";
                Map<String, String> row = new LinkedHashMap<>();
                for (String column : STOCK_COLUMNS) row.put(column, nullToEmpty(body.get(column)));
                if (row.get("serial").isEmpty()) row.put("serial", String.valueOf(nextSerial(stock)));
                row.put("inventory_status", "0");
                row.put("inventory_date", "");
                row.put("inventory_user", "");
                stock.add(row);
                return row.get("serial");
            }
            case "PUT /api/put_stock.php": {
                Map<String, String> row = find(stock, required(body, "target_tag_id"));
                if (row == null) return "タグ " + body.get("target_tag_id") + " の在庫がありません。";
                Map<String, String> other = find(stock, required(body, "tag_id"));
                if (other != null && other != row) return "タグ " + body.get("tag_id") + " はすでに在庫に登録されています。";
                for (String column : STOCK_COLUMNS) row.put(column, nullToEmpty(body.get(column)));
                if (row.get("serial").isEmpty()) row.put("serial", String.valueOf(nextSerial(stock)));
                return "";
            }
            case "DELETE /api/delete_stock.php": {
                Map<String, String> row = find(stock, q.getOrDefault("delete_tag_id", ""));
                if (row == null) return "タグ " + q.get("delete_tag_id") + " の在庫がありません。";
                stock.remove(row);
                return "";
            }
            case "PUT /api/put_inventory.php": {
                String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
                for (String tag : required(body, "scan_tags").split(",")) {
                    Map<String, String> row = find(stock, tag.trim().replaceAll("^'|'$", ""));
                    if (row == null) continue;
                    row.put("inventory_status", "1");
                    row.put("inventory_date", date);
                    row.put("inventory_user", nullToEmpty(body.get("scan_user")));
                }
                return "";
            }
            case "POST /api/post_log.php":
                logs.add(body);
                return "";
            default:
                throw new IllegalArgumentException("Unknown API: " + call);
        }
    }

    /** The rows whose filter columns hold the given values (device and product: contain them), an empty value matching any. */
    private static String found(List<Map<String, String>> table, Map<String, String> q, String[] columns, String... filters) {
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> row : table) {
            boolean match = true;
            for (String f : filters) {
                String value = q.getOrDefault(f, "");
                boolean partial = f.equals("device") || f.equals("product");
                if (!value.isEmpty() && !(partial ? row.get(f).contains(value) : value.equals(row.get(f)))) match = false;
            }
            if (match) data.add(row);
        }
        return Json.result(table.size(), data, columns);
    }

    private static Map<String, String> find(List<Map<String, String>> stock, String tagId) {
        for (Map<String, String> row : stock) if (row.get("tag_id").equals(tagId)) return row;
        return null;
    }

    private static long nextSerial(List<Map<String, String>> stock) {
        long max = 0;
        for (Map<String, String> row : stock)
            if (row.get("serial").matches("\\d+")) max = Math.max(max, Long.parseLong(row.get("serial")));
        return max + 1;
    }

    private static String required(Map<String, String> body, String key) {
        String value = body.get(key);
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(key + " is required");
        return value;
    }

    private static String nullToEmpty(String value) { return value == null ? "" : value; }

    private static Map<String, String> parseQuery(String text) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B")
                    .replaceAll("%(?![0-9A-Fa-f]{2})", "%25"), StandardCharsets.UTF_8));
        }
        return query;
    }

    private List<Map<String, String>> readTsv(Path file, String table) throws IOException {
        List<String> lines = new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8));
        lines.removeIf(line -> line.startsWith("#"));
        String[] header = lines.get(0).split("\t", -1);
        columns.put(table, List.of(header));
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) continue;
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) row.put(header[i], i < cells.length ? cells[i] : "");
            rows.add(row);
        }
        return rows;
    }

    private static void reply(OutputStream out, int status, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: text/plain; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
