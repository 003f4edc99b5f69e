// Stand-in for the app's REST server (stubs/server; see the README), which can't be had here. A
// small HTTP server on 127.0.0.1 that answers every call the app's RestAPI makes, computed from a
// JSON data file (stubs/server/data.json unless another path is given) and from the request.
//
//   java leadserver.LeadServer [data file] [port]     (defaults: stubs/server/data.json, 8089)
package leadserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeadServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final String[] EDITABLE = {"first_name", "last_name", "phone1", "phone2", "address1",
            "address2", "city", "state", "zip", "job_type", "substatus"};

    private final JsonObject data;
    private final HttpServer server;

    /**
     * Starts serving the data file on 127.0.0.1:port. Added and changed leads are kept in memory
     * while the server runs; the file is not written.
     */
    public LeadServer(String dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        String dataFile = args.length > 0 ? args[0] : "stubs/server/data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        new LeadServer(dataFile, port);
        System.out.println("Lead server on http://127.0.0.1:" + port + " serving " + dataFile);
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            JsonObject user = signedIn(exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                send(exchange, 401, error("Unauthorized"));
                return;
            }
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (method.equals("GET") && path.equals("/user")) {
                JsonObject answer = new JsonObject();
                for (Map.Entry<String, JsonElement> field : user.entrySet())
                    if (!field.getKey().equals("Password"))
                        answer.add(field.getKey(), field.getValue());
                send(exchange, 200, answer);
            } else if (method.equals("GET") && path.equals("/jobtypes")) {
                send(exchange, 200, wrap("job_types", data.get("job_types")));
            } else if (method.equals("GET") && path.equals("/statuses")) {
                send(exchange, 200, wrap("statuses", data.get("statuses")));
            } else if (method.equals("GET") && path.equals("/leads")) {
                JsonArray leads = new JsonArray();
                for (JsonElement lead : data.getAsJsonArray("leads"))
                    if (owns(user, lead.getAsJsonObject()))
                        leads.add(lead);
                if (leads.size() == 0)
                    send(exchange, 404, error("No leads"));
                else
                    send(exchange, 200, wrap("leads", leads));
            } else if (method.equals("POST") && path.equals("/leads")) {
                send(exchange, 200, addLead(user, body(exchange)));
            } else if (method.equals("PUT") && path.startsWith("/leads/")) {
                JsonObject lead = updateLead(user, Integer.parseInt(path.substring(7)), body(exchange));
                send(exchange, lead == null ? 404 : 200, lead == null ? error("No such lead") : lead);
            } else if (method.equals("GET") && path.equals("/leaderboard/stdl")) {
                send(exchange, 200, wrap("report", leaderboard(user, query, false)));
            } else if (method.equals("GET") && path.equals("/leaderboard/demo")) {
                send(exchange, 200, wrap("report", leaderboard(user, query, true)));
            } else {
                send(exchange, 404, error("Not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    /** The user whose Basic credentials match, or null. */
    private JsonObject signedIn(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic "))
            return null;
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = credentials.indexOf(':');
        if (colon < 0)
            return null;
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("UserName").getAsString().equals(credentials.substring(0, colon))
                    && user.get("Password").getAsString().equals(credentials.substring(colon + 1)))
                return user;
        }
        return null;
    }

    private static boolean owns(JsonObject user, JsonObject lead) {
        return lead.get("owner").getAsString().equals(user.get("UserName").getAsString());
    }

    /** A new lead of the user's: next id, status 1 (active), added now, distance 0. */
    private JsonObject addLead(JsonObject user, JsonObject body) {
        JsonArray leads = data.getAsJsonArray("leads");
        int id = 0;
        for (JsonElement lead : leads)
            id = Math.max(id, lead.getAsJsonObject().get("id").getAsInt());
        JsonObject lead = new JsonObject();
        lead.addProperty("id", id + 1);
        lead.addProperty("owner", user.get("UserName").getAsString());
        lead.addProperty("status", 1);
        // The stand-in can't geocode an address: its plain choice is a distance of 0.
        lead.addProperty("valueDistance", 0);
        lead.addProperty("added_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        copyEditable(body, lead);
        leads.add(lead);
        return lead;
    }

    /** Replaces the editable fields of one of the user's leads; null when it has no such lead. */
    private JsonObject updateLead(JsonObject user, int id, JsonObject body) {
        for (JsonElement element : data.getAsJsonArray("leads")) {
            JsonObject lead = element.getAsJsonObject();
            if (lead.get("id").getAsInt() == id && owns(user, lead)) {
                copyEditable(body, lead);
                return lead;
            }
        }
        return null;
    }

    private static void copyEditable(JsonObject from, JsonObject to) {
        for (String field : EDITABLE) {
            if (from.has(field) && !from.get(field).isJsonNull())
                to.add(field, from.get(field));
            else
                to.remove(field);
        }
    }

    /**
     * Per rep, the sums of the activity rows from start to end (both included), for all reps
     * (division "1") or those of the user's office ("0"); highest doors (or demos) first, with
     * is_primary 1 on the user's own row. Activity rows are dated by days before today.
     */
    private JsonArray leaderboard(JsonObject user, Map<String, String> query, boolean demo) {
        LocalDate start = LocalDate.parse(query.get("start"), DATE);
        LocalDate end = LocalDate.parse(query.get("end"), DATE);
        boolean office = "0".equals(query.get("division"));
        Map<String, JsonObject> reps = new HashMap<>();
        for (JsonElement element : data.getAsJsonArray("users"))
            reps.put(element.getAsJsonObject().get("UserName").getAsString(), element.getAsJsonObject());
        Map<String, int[]> sums = new LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("activity")) {
            JsonObject row = element.getAsJsonObject();
            LocalDate day = LocalDate.now().minusDays(row.get("days_ago").getAsInt());
            JsonObject rep = reps.get(row.get("rep").getAsString());
            if (day.isBefore(start) || day.isAfter(end)
                    || (office && !rep.get("office").getAsString().equals(user.get("office").getAsString())))
                continue;
            int[] sum = sums.computeIfAbsent(row.get("rep").getAsString(), k -> new int[4]);
            sum[0] += row.get("doors").getAsInt();
            sum[1] += row.get("leads").getAsInt();
            sum[2] += row.get("estimates").getAsInt();
            sum[3] += row.get("demos").getAsInt();
        }
        List<String> order = new ArrayList<>(sums.keySet());
        order.sort((a, b) -> Integer.compare(sums.get(b)[demo ? 3 : 0], sums.get(a)[demo ? 3 : 0]));
        JsonArray report = new JsonArray();
        for (String name : order) {
            JsonObject rep = reps.get(name);
            int[] sum = sums.get(name);
            JsonObject row = new JsonObject();
            row.addProperty("name", rep.get("name").getAsString());
            if (demo) {
                row.addProperty("demos", sum[3]);
                row.addProperty("division_label", rep.get("office").getAsString());
            } else {
                row.addProperty("doors", sum[0]);
                row.addProperty("leads", sum[1]);
                row.addProperty("estimates", sum[2]);
            }
            row.addProperty("is_primary", rep == user ? 1 : 0);
            report.add(row);
        }
        return report;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject error(String message) {
        return wrap("error", new Gson().toJsonTree(message));
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
