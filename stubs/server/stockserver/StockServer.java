/*
 * Stands in for the servers the app talks to, which can't be had here: the OAuth2 sign-in
 * (POST connect/token, a plain stand-in that issues a random bearer token to a seed user) and the
 * stock API (a working replacement, in memory: tanks, facilities, balances and the stock movements
 * that PUT TankSpeciesStageAssignment records). One in-process HTTP server on 127.0.0.1, on a free
 * port, with its state from seed.json beside this file.
 */
package stockserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every request passes through the synchronized handle method, so requests run one at a time
 * against the shared token set and movement list. A POST to connect/token goes to signIn; every
 * other request needs a bearer token that signIn issued, and then route answers it, with null
 * meaning 404 and any JSON or runtime error becoming a 400 whose body is the quoted message. A PUT
 * is all or nothing: save fills a local list and movements gets it only after every element
 * succeeds, so one bad element saves none. balance replays the tank's movements up to the
 * requested day, stably sorted by date so that same-day entries keep their arrival order. The
 * replay starts from the seed Quantity; a movement's count replaces the running total, then its in
 * minus out is added, and a cleared flag sets the total to zero. Only the requested day's rows go
 * into the history.
 */
public class StockServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy");

    private final HttpServer server;
    private final JSONObject seed;
    private final Set<String> tokens = new HashSet<>();
    /** Saved movements in the order they came; each one belongs to one tank and one day. */
    private final List<Movement> movements = new ArrayList<>();

    private static class Movement {
        long tankId;
        LocalDate date;
        String dateText;
        Double count;
        double out, in;
        boolean cleared;
        JSONObject row;
    }

    private StockServer(JSONObject seed) throws IOException {
        this.seed = seed;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with the state in seed.json. */
    public static StockServer start() throws IOException, JSONException {
        try (InputStream in = StockServer.class.getResourceAsStream("seed.json")) {
            return new StockServer(new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)));
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status;
        String body;
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (method.equals("POST") && String.join("/", path).equals("connect/token")) {
                body = signIn(request);
                status = body == null ? 400 : 200;
                if (body == null) {
                    body = "{\"error\":\"invalid_grant\"}";
                }
            } else if (!tokens.contains(bearer(exchange))) {
                status = 401;
                body = "{\"Message\":\"Authorization has been denied for this request.\"}";
            } else {
                body = route(method, path, request);
                status = body == null ? 404 : 200;
                if (body == null) {
                    body = "{\"Message\":\"Not found\"}";
                }
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = JSONObject.quote(String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    /** The token reply for a seed user's form-encoded password grant, or null. */
    private String signIn(String form) throws JSONException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        if (!"password".equals(fields.get("grant_type"))) {
            return null;
        }
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("userName").equals(fields.get("username"))
                    && user.getString("password").equals(fields.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return "{\"access_token\":\"" + token + "\",\"expires_in\":3600,\"token_type\":\"Bearer\"}";
            }
        }
        return null;
    }

    /** The reply body for an authorized request, or null for an unknown route or tank. */
    private String route(String method, String[] path, String request) throws JSONException {
        if (method.equals("GET") && path.length == 1 && path[0].equals("Tank")) {
            JSONArray tanks = new JSONArray();
            for (JSONObject tank : tanks()) {
                tanks.put(new JSONObject().put("Id", tank.getLong("Id")).put("Label", tank.getString("Label"))
                        .put("FacilityId", tank.getLong("FacilityId")).put("Stage", tank.getString("Stage"))
                        .put("Item", tank.getString("Item")).put("Species", tank.getString("Species")));
            }
            return tanks.toString();
        }
        if (method.equals("GET") && path.length == 4 && path[0].equals("Tank") && path[2].equals("TankBalanaces")) {
            JSONObject tank = tank(Long.parseLong(path[1]));
            return tank == null ? null : balance(tank, LocalDate.parse(path[3], DATE)).toString();
        }
        if (method.equals("GET") && path.length == 1 && path[0].equals("Facility")) {
            return seed.getJSONArray("facilities").toString();
        }
        if (method.equals("GET") && path.length == 3 && path[0].equals("TanksBySpecies")) {
            JSONArray tanks = new JSONArray();
            for (JSONObject tank : tanks()) {
                if (tank.getString("Species").equals(path[1]) && tank.getLong("Id") != Long.parseLong(path[2])) {
                    tanks.put(new JSONObject().put("Id", tank.getLong("Id")).put("Label", tank.getString("Label")));
                }
            }
            return tanks.toString();
        }
        if (method.equals("PUT") && path.length == 1 && path[0].equals("TankSpeciesStageAssignment")) {
            JSONArray elements = new JSONArray(request);
            List<Movement> saved = new ArrayList<>();
            for (int i = 0; i < elements.length(); i++) {
                save(elements.getJSONObject(i), saved);
            }
            movements.addAll(saved);
            return elements.toString();
        }
        return null;
    }

    /** Turns one PUT element into movements: its own, and a transfer's arrival at the other tank. */
    private void save(JSONObject element, List<Movement> saved) throws JSONException {
        JSONObject tank = null;
        for (JSONObject candidate : tanks()) {
            if (candidate.getLong("RecordId") == element.getLong("Id")) {
                tank = candidate;
            }
        }
        if (tank == null) {
            throw new IllegalArgumentException("Unknown stocking record " + element.get("Id"));
        }
        LocalDate date = LocalDate.parse(element.getString("Date"), DATE);
        Movement movement = new Movement();
        movement.tankId = tank.getLong("Id");
        movement.date = date;
        movement.dateText = element.getString("Date");
        if (element.opt("AvailableQty") instanceof Number) {
            movement.count = element.getDouble("AvailableQty");
        }
        double discard = quantity(element, "DiscardQty"), doh = quantity(element, "DohQty");
        double sold = quantity(element, "SoldQty"), stockIn = quantity(element, "StockInQty");
        double transfer = quantity(element, "TransferQty");
        movement.out = discard + doh + sold + transfer;
        movement.in = stockIn;
        movement.cleared = element.optBoolean("TankCleard");
        movement.row = row(discard, doh, transfer > 0 ? element.optString("TransferToFacilityName") : "",
                transfer > 0 ? element.optString("TransferToTankLabel") : "", transfer, sold, stockIn,
                stockIn > 0 ? element.optString("StockFromFacilityName") : "");
        saved.add(movement);
        if (transfer > 0) {
            JSONObject destination = tank(element.getLong("TransferToTankId"));
            if (destination == null) {
                throw new IllegalArgumentException("Unknown tank " + element.get("TransferToTankId"));
            }
            Movement arrival = new Movement();
            arrival.tankId = destination.getLong("Id");
            arrival.date = date;
            arrival.dateText = movement.dateText;
            arrival.in = transfer;
            arrival.row = row(0, 0, facilityName(tank.getLong("FacilityId")), tank.getString("Label"), transfer, 0, 0, "");
            saved.add(arrival);
        }
    }

    /** A movement's quantity: only a number above 0 counts. */
    private static double quantity(JSONObject element, String key) {
        Object value = element.opt(key);
        return value instanceof Number && ((Number) value).doubleValue() > 0 ? ((Number) value).doubleValue() : 0;
    }

    private static JSONObject row(double discard, double doh, String facility, String tank, double transfer,
                                  double sold, double stockIn, String source) throws JSONException {
        return new JSONObject().put("StockOutDisposeDiscartd", discard).put("StockOutDisposeDoh", doh)
                .put("TankTransferFacility", facility).put("TankTransferTank", tank)
                .put("TankTransferQuantity", transfer).put("StockOutSales", sold)
                .put("StockInQty", stockIn).put("StockInSource", source);
    }

    /** The tank's stocking record as of the end of date, with that day's history rows. */
    private JSONObject balance(JSONObject tank, LocalDate date) throws JSONException {
        long tankId = tank.getLong("Id");
        List<Movement> upToDate = new ArrayList<>();
        String lastUpdate = tank.getString("LastStockUpdateDate");
        for (Movement movement : movements) {
            if (movement.tankId == tankId) {
                lastUpdate = movement.dateText;
            }
            if (movement.tankId == tankId && !movement.date.isAfter(date)) {
                upToDate.add(movement);
            }
        }
        upToDate.sort((a, b) -> a.date.compareTo(b.date));
        double quantity = tank.getDouble("Quantity");
        JSONArray history = new JSONArray();
        for (Movement movement : upToDate) {
            if (movement.count != null) {
                quantity = movement.count;
            }
            quantity += movement.in - movement.out;
            if (movement.cleared) {
                quantity = 0;
            }
            if (movement.date.equals(date)) {
                history.put(movement.row);
            }
        }
        return new JSONObject().put("Id", tank.getLong("RecordId"))
                .put("SectionName", tank.getString("SectionName"))
                .put("Facility", tank.getLong("FacilityId"))
                .put("FacilityName", facilityName(tank.getLong("FacilityId")))
                .put("TankId", tankId).put("TankCode", tank.getString("Label"))
                .put("FishType", tank.getString("FishType")).put("FishTypeId", tank.getLong("FishTypeId"))
                .put("Species", tank.getString("Species")).put("SpeciesId", tank.getLong("SpeciesId"))
                .put("Stage", tank.getString("Stage")).put("StageId", tank.getLong("StageId"))
                .put("LastStockUpdateDate", lastUpdate)
                .put("OriginalQty", quantity)
                .put("TankContentHistary", history);
    }

    private List<JSONObject> tanks() throws JSONException {
        List<JSONObject> tanks = new ArrayList<>();
        JSONArray array = seed.getJSONArray("tanks");
        for (int i = 0; i < array.length(); i++) {
            tanks.add(array.getJSONObject(i));
        }
        return tanks;
    }

    private JSONObject tank(long id) throws JSONException {
        for (JSONObject tank : tanks()) {
            if (tank.getLong("Id") == id) {
                return tank;
            }
        }
        return null;
    }

    private String facilityName(long id) throws JSONException {
        JSONArray facilities = seed.getJSONArray("facilities");
        for (int i = 0; i < facilities.length(); i++) {
            if (facilities.getJSONObject(i).getLong("Id") == id) {
                return facilities.getJSONObject(i).getString("Name");
            }
        }
        return "";
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
