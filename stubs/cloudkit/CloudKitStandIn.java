/*
 * Stand-in for the CloudKit web service (it cannot be had here): a small HTTP server on 127.0.0.1.
 * POST /database/1/<container>/production/public/records/query?ckAPIToken=... answers the records
 * of the query's recordType from records.json, in CloudKit's JSON; without ckAPIToken it answers
 * 401 with a CloudKit-style error. GET /files/<name> serves the audio and images those records
 * link to; links are made from the server's own address. Point Services.SERVER_URL at url().
 */
package cloudkit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class CloudKitStandIn {
    private static final Pattern QUERY_PATH = Pattern.compile("/database/1/[^/]+/production/public/records/query");
    private final HttpServer server;

    public CloudKitStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (QUERY_PATH.matcher(path).matches() && exchange.getRequestMethod().equals("POST")) {
            // Here any non-empty ckAPIToken is accepted. CloudKit itself checks the token and
            // answers with an authentication error when it is not valid.
            if (query == null || !query.matches("(.*&)?ckAPIToken=[^&]+.*")) {
                send(exchange, 401, "application/json", error("AUTHENTICATION_FAILED", "no ckAPIToken given"));
                return;
            }
            JsonObject request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only recordType is read from the query. Filters, sort order and result limits, which
            // a CloudKit query honours, are ignored here, and every matching record comes back in
            // one answer with no continuation marker.
            send(exchange, 200, "application/json", records(request.getAsJsonObject("query").get("recordType").getAsString()));
        } else {
            try (InputStream file = path.startsWith("/files/") && !path.contains("..")
                    ? CloudKitStandIn.class.getResourceAsStream(path.substring(1)) : null) {
                if (file != null) {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "audio/wav", file.readAllBytes());
                } else {
                    send(exchange, 404, "application/json", error("NOT_FOUND", path));
                }
            }
        }
    }

    /** The records of that type, their file links made absolute. */
    private byte[] records(String recordType) throws IOException {
        JsonArray all;
        try (InputStream in = CloudKitStandIn.class.getResourceAsStream("records.json")) {
            all = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        }
        JsonArray records = new JsonArray();
        for (JsonElement element : all) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("recordType").getAsString().equals(recordType)) {
                JsonObject fields = record.getAsJsonObject("fields");
                for (String link : new String[]{"audioLink", "audioImage"}) {
                    JsonObject field = fields.getAsJsonObject(link);
                    field.addProperty("value", url() + "/" + field.get("value").getAsString());
                }
                records.add(record);
            }
        }
        JsonObject body = new JsonObject();
        body.add("records", records);
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(String code, String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("serverErrorCode", code);
        body.addProperty("reason", reason);
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
