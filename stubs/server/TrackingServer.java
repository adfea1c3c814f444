// Stand-in for the tracking server that ApiService calls (it commands GPS devices and can't be had here):
// an in-process HTTP server with in-memory state seeded from seed.json beside this file.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the tracking server that ApiService talks to (https://tracking-service.example/api/).
 * It runs in-process on a free 127.0.0.1 port, keeps its state in memory, seeded from
 * stubs/server/seed.json (read from the project directory, else from the class path as
 * server/seed.json), and answers each endpoint the app calls from that state and from what clients
 * send.
 *
 * For tests and the start example:
 * - {@link #start()} loads the seed and listens; {@link #baseUrl()} ends in "/api/"; {@link #stop()}.
 * - {@link #table(String)} is the live state, one JSON array per name: users, devices, positions,
 *   geofences, deviceGeofences, events, permissions, products, inventory, engineStates, tickets,
 *   deviceTokens, tokens (one-time codes: id, phoneNumber, email, token, verified, used), payments,
 *   commands; {@link #row(String, long)} finds a row by id. Read them (or change them, under the
 *   server's lock) to check what a screen sent or to set a case up. Rows are as the API sends them,
 *   except that positions and events keep their moment as "time" (epoch ms) and devices their owner
 *   as "userId".
 * - {@link #answered(String)}: how many requests of a kind ("GET enginestatus/{id}") were answered.
 * - {@link #report(long, double, double, double)}: a device reports a new fix now (as a moving
 *   vehicle would between two polls of the live map); its status becomes "online" (a tracker just
 *   added is "inactive" until then).
 *
 * Times go out as "yyyy-MM-dd'T'HH:mm:ss" in IST, as the app reads them; the from/to it sends are
 * instants ("...Z") or days ("yyyy-MM-dd", IST days, "to" inclusive).
 */
public final class TrackingServer {

    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String DUPLICATE_USER = "ERROR: duplicate key value violates unique constraint \"uk_user_%s\"\n"
            + "  Detail: Key (%s)=(%s) already exists.";

    final ObjectMapper json = new ObjectMapper();
    final ObjectNode state;
    final long now = System.currentTimeMillis();
    final LocalDate today = LocalDate.now(IST);
    final Random random = new Random();
    final Map<String, Integer> answered = new HashMap<>();
    HttpServer http;

    TrackingServer(ObjectNode seed) {
        state = seed;
        for (JsonNode device : table("devices")) {
            ((ObjectNode) device).put("validity", today.plusDays(device.path("validityDays").asLong()).toString());
        }
        ArrayNode positions = state.putArray("positions");
        for (JsonNode track : table("tracks")) {
            addTrack(positions, track);
        }
        for (JsonNode event : table("events")) {
            ((ObjectNode) event).put("id", nextId("events")).put("time", when(event));
        }
    }

    public static TrackingServer start() throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/server/seed.json");
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode seed;
        if (file.exists()) {
            seed = (ObjectNode) mapper.readTree(file);
        } else {
            try (InputStream in = TrackingServer.class.getResourceAsStream("/server/seed.json")) {
                seed = (ObjectNode) mapper.readTree(in);
            }
        }
        TrackingServer server = new TrackingServer(seed);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/api/", server::handle);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized ArrayNode table(String name) {
        return state.has(name) ? (ArrayNode) state.get(name) : state.putArray(name);
    }

    public synchronized ObjectNode row(String table, long id) {
        return find(table, "id", id);
    }

    /** Counted once the reply has gone out, a kind being the method and path with ids as {id}. */
    public synchronized int answered(String kind) {
        return answered.getOrDefault(kind, 0);
    }

    public synchronized ObjectNode report(long deviceId, double latitude, double longitude, double speed) {
        row("devices", deviceId).put("status", "online");
        ObjectNode previous = latest(deviceId);
        ObjectNode fix = table("positions").addObject().put("id", nextId("positions")).put("deviceId", deviceId)
                .put("time", System.currentTimeMillis()).put("latitude", latitude).put("longitude", longitude).put("speed", speed)
                .put("course", previous == null ? 0 : bearing(previous, json.createArrayNode().add(latitude).add(longitude)))
                .put("valid", true);
        fix.putObject("attributes").put("ignition", speed > 0).put("motion", speed > 0)
                .put("distance", previous == null ? 0 : meters(previous, fix));
        return fix;
    }

    /** One reply: status code and a JSON or text body, or none. */
    static final class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length()).replaceAll("/+$", "");
        try {
            Map<String, List<String>> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
            }
            byte[] in = exchange.getRequestBody().readAllBytes();
            JsonNode body = in.length == 0 ? NullNode.getInstance() : json.readTree(in);
            Reply reply;
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, query, body,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
            if (reply.body == null) {
                exchange.sendResponseHeaders(reply.code, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", reply.type);
                exchange.sendResponseHeaders(reply.code, reply.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
            synchronized (this) {
                answered.merge(kind(exchange.getRequestMethod(), path), 1, Integer::sum);
            }
        }
    }

    /** A request's kind: its method and path, with a trailing id as {id}. */
    static String kind(String method, String path) {
        return method + " " + path.replaceAll("/\\d+$", "/{id}");
    }

    Reply route(String method, String path, Map<String, List<String>> q, JsonNode body, String authorization) {
        String key = kind(method, path);
        long pathId = key.endsWith("{id}") ? Long.parseLong(path.substring(path.lastIndexOf('/') + 1)) : 0;
        switch (key) {
            case "GET tokens/v2":
                return issueToken(first(q, "phoneNumber"), first(q, "email"));
            case "POST tokens/verify": {
                ObjectNode token = token(body);
                if (token == null) return text(400, "Invalid OTP");
                token.put("verified", true);
                return status(200);
            }
            case "POST users/update-password": {
                ObjectNode token = token(body);
                ObjectNode owner = token == null ? null : find("users", "email", token.path("phoneNumber").asText());
                if (owner == null) return text(400, "Invalid OTP");
                owner.put("password", body.path("password").asText());
                token.put("used", true);
                return status(200);
            }
            case "POST users":
                return register((ObjectNode) body);
        }
        ObjectNode user = signedIn(authorization);
        if (user == null) return status(401);
        long uid = user.path("id").asLong();
        switch (key) {
            case "GET devices":
            case "GET devices-ext/all-devices": {
                ArrayNode out = json.createArrayNode();
                for (JsonNode d : table("devices")) {
                    // A tracker added but not yet heard from is "inactive": only all-devices lists it.
                    if (d.path("userId").asLong() == uid
                            && (key.endsWith("all-devices") || !d.path("status").asText().equals("inactive"))) out.add(device(d));
                }
                return ok(out);
            }
            case "GET devices-ext/dead-devices": {
                ArrayNode out = json.createArrayNode();
                for (JsonNode d : table("devices")) {
                    if (d.path("userId").asLong() == uid && LocalDate.parse(d.path("validity").asText()).isBefore(today)) {
                        out.add(device(d));
                    }
                }
                return ok(out);
            }
            case "POST devices":
                return addDevice(uid, (ObjectNode) body);
            case "PUT devices": {
                ObjectNode d = owned(uid, body.path("id").asLong());
                if (d == null) return text(400, "Device not found");
                for (String field : new String[]{"name", "phone", "category", "model", "attributes"}) {
                    if (body.has(field)) d.set(field, body.get(field));
                }
                return ok(device(d));
            }
            case "GET trackingPermission/viewerDevices": {
                ArrayNode out = json.createArrayNode();
                for (JsonNode p : table("permissions")) {
                    if (p.path("viewerEmail").asText().equals(user.path("email").asText())) {
                        out.add(device(row("devices", p.path("deviceId").asLong())));
                    }
                }
                return ok(out);
            }
            case "GET trackingPermission/deviceViewers": {
                ArrayNode out = json.createArrayNode();
                for (JsonNode p : table("permissions")) {
                    if (p.path("deviceId").asLong() == Long.parseLong(first(q, "deviceid"))
                            && p.path("ownerId").asLong() == uid) out.add(p);
                }
                return ok(out);
            }
            case "POST trackingPermission": {
                ObjectNode viewer = find("users", "email", body.path("viewerEmail").asText());
                if (viewer == null) return text(400, "No user with such phone number");
                if (owned(uid, body.path("deviceId").asLong()) == null) return text(400, "Device not found");
                ObjectNode p = table("permissions").addObject().put("id", nextId("permissions")).put("ownerId", uid)
                        .put("deviceId", body.path("deviceId").asLong());
                p.put("viewerEmail", viewer.path("email").asText()).put("viewerName", viewer.path("name").asText());
                return status(200);
            }
            case "DELETE trackingPermission":
                return remove("permissions", body.path("id").asLong(), "ownerId", uid);
            case "POST userDeviceToken":
                remove("deviceTokens", 0, "deviceIdentifier", body.path("deviceIdentifier").asText());
                table("deviceTokens").add(((ObjectNode) body).put("userId", uid));
                return status(200);
            case "DELETE userDeviceToken":
                return remove("deviceTokens", 0, "deviceIdentifier", body.path("deviceIdentifier").asText());
            case "GET users/self":
                return ok(account(user));
            case "PUT users/{id}": {
                if (pathId != uid) return text(400, "Not your account");
                ObjectNode changed = body.deepCopy();
                if (!changed.hasNonNull("password")) changed.set("password", user.get("password"));
                changed.put("id", uid);
                table("users").set(indexOf("users", uid), changed);
                return ok(account(changed));
            }
            case "PUT users-ext/contact/update": {
                ObjectNode attributes = attributes(user);
                body.fields().forEachRemaining(field -> attributes.set(field.getKey(), field.getValue()));
                attributes.put("isContactUpdateRequired", false);
                return ok(body);
            }
            case "GET users-ext/ticket/feedback": {
                ObjectNode ticket = find("tickets", "userId", uid);
                return ticket == null ? status(204) : ok(ticket);
            }
            case "GET positions/latest": {
                ObjectNode d = readable(user, Long.parseLong(first(q, "deviceId")));
                ObjectNode latest = d == null ? null : latest(d.path("id").asLong());
                return latest == null ? status(400) : ok(position(latest, d));
            }
            case "GET reports/mini-route": {
                ObjectNode d = readable(user, Long.parseLong(first(q, "deviceId")));
                if (d == null) return text(400, "Device not found");
                ArrayNode out = json.createArrayNode();
                // The demo device's route goes to its owner only: the main screen's demo mode has no
                // device to draw it with, and reloads when a route comes.
                if (d.path("demo").asBoolean() && d.path("userId").asLong() != uid) return ok(out);
                for (ObjectNode p : positions(d, time(first(q, "from"), false), time(first(q, "to"), true))) {
                    out.addObject().put("latitude", p.path("latitude").asDouble()).put("longitude", p.path("longitude").asDouble())
                            .put("serverTime", format(p.path("time").asLong())).put("speed", Math.round(p.path("speed").asDouble()));
                }
                return ok(out);
            }
            case "GET reports/trips": {
                ObjectNode d = readable(user, Long.parseLong(first(q, "deviceId")));
                if (d == null) return text(400, "Device not found");
                return ok(trips(d, positions(d, time(first(q, "from"), false), time(first(q, "to"), true))));
            }
            case "GET summary": {
                ObjectNode d = readable(user, Long.parseLong(first(q, "deviceId")));
                if (d == null) return text(400, "Device not found");
                return ok(summary(d, first(q, "from"), first(q, "to")));
            }
            case "GET reports/events": {
                List<String> ids = q.getOrDefault("deviceId", Collections.emptyList());
                long from = time(first(q, "from"), false);
                long to = time(first(q, "to"), true);
                ArrayNode out = json.createArrayNode();
                for (JsonNode e : table("events")) {
                    ObjectNode d = readable(user, e.path("deviceId").asLong());
                    long at = e.path("time").asLong();
                    if (d != null && ids.contains(d.path("id").asText()) && at >= from && at <= to && at <= System.currentTimeMillis()) {
                        out.add(event(e, d));
                    }
                }
                return ok(out);
            }
            case "GET geofences": {
                long deviceId = Long.parseLong(first(q, "deviceId"));
                if (readable(user, deviceId) == null) return text(400, "Device not found");
                ArrayNode out = json.createArrayNode();
                for (JsonNode link : table("deviceGeofences")) {
                    if (link.path("deviceId").asLong() == deviceId) out.add(row("geofences", link.path("geofenceId").asLong()));
                }
                return ok(out);
            }
            case "POST geofences": {
                ObjectNode g = ((ObjectNode) body).put("id", nextId("geofences")).put("userId", uid);
                table("geofences").add(g);
                return ok(g);
            }
            case "POST devices/geofences": {
                if (owned(uid, body.path("deviceId").asLong()) == null
                        || find("geofences", "id", body.path("geofenceId").asLong()) == null) return text(400, "Device not found");
                table("deviceGeofences").add(body);
                return ok(body);
            }
            case "PUT geofences/{id}": {
                int index = indexOf("geofences", pathId);
                if (index < 0 || table("geofences").get(index).path("userId").asLong() != uid) return text(404, "Geofence not found");
                ObjectNode g = ((ObjectNode) body).put("id", pathId).put("userId", uid);
                table("geofences").set(index, g);
                return ok(g);
            }
            case "DELETE geofences/{id}": {
                Reply removed = remove("geofences", pathId, "userId", uid);
                if (removed.code == 200) remove("deviceGeofences", 0, "geofenceId", pathId);
                return removed;
            }
            case "POST commands": {
                ObjectNode d = owned(uid, body.path("deviceId").asLong());
                if (d == null) return text(400, "Device not found");
                table("commands").add(body);
                String type = body.path("type").asText();
                if (!type.equals("engineStop") && !type.equals("engineResume")) return text(400, "Unknown command " + type);
                remove("engineStates", 0, "deviceId", d.path("id").asLong());
                ObjectNode engine = table("engineStates").addObject().put("deviceId", d.path("id").asLong())
                        .put("type", type).put("engineStatus", type.equals("engineStop") ? 0 : 1);
                return ok(engine);
            }
            case "GET enginestatus/{id}": {
                ObjectNode engine = readable(user, pathId) == null ? null : find("engineStates", "deviceId", pathId);
                return engine == null ? status(204) : ok(engine);
            }
            case "POST commands/sos-numbers": {
                ObjectNode d = owned(uid, Long.parseLong(first(q, "deviceId")));
                if (d == null) return text(400, "Device not found");
                table("commands").addObject().put("deviceId", d.path("id").asLong()).put("type", "sosNumbers").set("numbers", body);
                for (int i = 0; i < body.size(); i++) {
                    JsonNode number = body.get(i);
                    attributes(d).put("sosNumber" + (i + 1), number.isObject() ? number.elements().next().asText() : number.asText());
                }
                return status(200);
            }
            case "GET products":
                return ok(table("products"));
            case "GET inventory": {
                ObjectNode item = find("inventory", "imei", first(q, "imei"));
                return item == null ? status(204) : ok(item);
            }
            case "POST devices-ext/anti-theft":
                return antiTheft(uid, Long.parseLong(first(q, "deviceId")), Boolean.parseBoolean(first(q, "antitheftStatus")),
                        Boolean.parseBoolean(first(q, "antitheftSettingsConfirmed")));
            case "POST payment":
                return pay(uid, body);
        }
        return text(404, "No such endpoint: " + method + " " + path);
    }

    Reply issueToken(String phone, String email) {
        // A code for a new phone comes with the e-mail of the account to be made; a reset names a known phone or e-mail.
        if (email == null) {
            ObjectNode user = find("users", "email", phone);
            for (JsonNode other : table("users")) {
                if (user == null && other.path("attributes").path("emailid").asText().equalsIgnoreCase(phone)) user = (ObjectNode) other;
            }
            if (user == null) return text(400, "No user with such phone number");
            phone = user.path("email").asText();
        }
        ObjectNode token = table("tokens").addObject().put("id", nextId("tokens")).put("phoneNumber", phone)
                .put("email", email).put("token", 1000 + random.nextInt(9000));
        token.put("verified", false).put("used", false);
        return ok(json.createObjectNode().put("id", token.path("id").asLong()).put("phoneNumber", phone).put("email", email));
    }

    ObjectNode token(JsonNode sent) {
        ObjectNode token = find("tokens", "id", sent.path("id").asLong());
        boolean good = token != null && !token.path("used").asBoolean()
                && token.path("token").asInt() == sent.path("token").asInt();
        return good ? token : null;
    }

    Reply register(ObjectNode user) {
        String phone = user.path("email").asText();
        ObjectNode attributes = attributes(user);
        ObjectNode token = token(json.createObjectNode().put("id", attributes.path("key_otp_id").asLong())
                .put("token", attributes.path("key_otp_value").asInt()));
        if (token == null || !token.path("phoneNumber").asText().equals(phone)) return text(400, "Invalid OTP");
        if (find("users", "email", phone) != null) return text(400, String.format(DUPLICATE_USER, "email", "email", phone));
        for (JsonNode other : table("users")) {
            if (other.path("attributes").path("emailid").asText().equalsIgnoreCase(attributes.path("emailid").asText())) {
                return text(400, String.format(DUPLICATE_USER, "emailid", "emailid", attributes.path("emailid").asText()));
            }
        }
        token.put("used", true);
        user.put("id", nextId("users"));
        user.put("password", user.path("password").asText());
        table("users").add(user);
        return ok(account(user));
    }

    ObjectNode signedIn(String authorization) {
        if (authorization == null) return null;
        String credentials;
        try {
            credentials = new String(Base64.getMimeDecoder().decode(authorization.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = credentials.indexOf(':');
        ObjectNode user = colon < 0 ? null : find("users", "email", credentials.substring(0, colon));
        boolean good = user != null && user.path("password").asText().equals(credentials.substring(colon + 1));
        return good ? user : null;
    }

    Reply addDevice(long uid, ObjectNode device) {
        String imei = device.path("uniqueId").asText(null);
        ObjectNode stock = imei == null ? null : find("inventory", "imei", imei);
        if (imei != null && find("devices", "uniqueId", imei) != null) return text(400, "Device is already added");
        if (imei != null && stock == null) return text(400, "IMEI not in stock");
        device.put("id", nextId("devices")).put("userId", uid).put("status", imei == null ? "offline" : "inactive")
                .put("validity", today.plusYears(1).toString());
        ObjectNode attributes = attributes(device);
        if (stock != null) {
            device.put("phone", stock.path("simNumber").asText());
            attributes.put("deviceType", stock.path("deviceType").asInt());
            attributes.put("hardwareCode", stock.path("hardwareCode").asText());
        } else if (!attributes.has("hardwareCode")) {
            attributes.put("hardwareCode", "");
        }
        table("devices").add(device);
        return ok(device(device));
    }

    Reply antiTheft(long uid, long deviceId, boolean on, boolean confirmed) {
        ObjectNode d = owned(uid, deviceId);
        if (d == null) return text(400, "Device not found");
        ObjectNode latest = latest(deviceId);
        if (on && latest == null) return text(400, "No position of the device yet");
        ObjectNode attributes = attributes(d);
        long old = attributes.path("antiTheftGeofenceId").asLong();
        if (old != 0) {
            remove("deviceGeofences", 0, "geofenceId", old);
            remove("geofences", old, "userId", uid);
            attributes.remove("antiTheftGeofenceId");
        }
        ObjectNode reply = json.createObjectNode().put("deviceid", deviceId).put("antiTheftStatus", on);
        if (on) {
            ObjectNode g = table("geofences").addObject().put("id", nextId("geofences")).put("userId", uid).put("name", "Antitheft")
                    .put("description", "Anti-theft zone of " + d.path("name").asText())
                    .put("area", String.format("CIRCLE (%s %s, 150)", latest.path("latitude").asText(), latest.path("longitude").asText()));
            g.putObject("attributes").put("enabled", true);
            table("deviceGeofences").addObject().put("deviceId", deviceId).put("geofenceId", g.path("id").asLong());
            attributes.put("antiTheftGeofenceId", g.path("id").asLong());
            reply.set("geofence", g);
        }
        attributes.put("antiTheftStatus", on).put("antitheftSettingsConfirmed", confirmed);
        return ok(reply);
    }

    Reply pay(long uid, JsonNode info) {
        ObjectNode d = owned(uid, info.path("deviceId").asLong());
        ObjectNode product = find("products", "productCode", info.path("productCode").asText());
        String refusal = d == null ? "Device not found"
                : product == null || !product.path("active").asBoolean() ? "Unknown plan"
                : product.path("price").asInt() != info.path("price").asInt()
                        || product.path("monthsToAdd").asInt() != info.path("monthsToAdd").asInt() ? "Plan price mismatch"
                : info.path("paymentId").asText("").isEmpty() ? "No payment id" : null;
        if (refusal != null) {
            return reply(400, json.createObjectNode().put("errorCode", 400).put("errorDescription", refusal));
        }
        LocalDate validity = LocalDate.parse(d.path("validity").asText());
        d.put("validity", (validity.isBefore(today) ? today : validity).plusMonths(product.path("monthsToAdd").asInt()).toString());
        table("payments").add(info);
        return status(200);
    }

    // --- positions and reports ---

    void addTrack(ArrayNode positions, JsonNode track) {
        JsonNode points = track.path("points");
        long start = when(track);
        long every = track.path("everySec").asLong(60) * 1000;
        long dayStart = today.atStartOfDay(IST).toInstant().toEpochMilli();
        long end = Math.min(start + (points.size() - 1) * every, dayStart + 86400000 - 60000);
        if (track.has("minutesAgo") && (start < dayStart || end < start + (points.size() - 1) * every)) {
            // Today's route stays within the IST day of the app's today, whatever the time of the run.
            start = Math.max(end - (points.size() - 1) * every, dayStart + 60000);
            every = (end - start) / (points.size() - 1);
        }
        ObjectNode previous = null;
        for (int i = 0; i < points.size(); i++) {
            JsonNode p = points.get(i);
            double speed = p.get(2).asDouble();
            ObjectNode position = positions.addObject().put("id", positions.size()).put("deviceId", track.path("deviceId").asLong())
                    .put("time", start + i * every).put("latitude", p.get(0).asDouble()).put("longitude", p.get(1).asDouble())
                    .put("speed", speed).put("course", previous == null ? 0 : bearing(previous, p)).put("valid", true);
            double distance = previous == null ? 0 : meters(previous, position);
            position.putObject("attributes").put("ignition", speed > 0 || p.path(3).asInt() == 1)
                    .put("motion", speed > 0).put("distance", distance);
            previous = position;
        }
    }

    ObjectNode latest(long deviceId) {
        ObjectNode latest = null;
        for (JsonNode p : table("positions")) {
            long at = p.path("time").asLong();
            if (p.path("deviceId").asLong() == deviceId && at <= System.currentTimeMillis()
                    && (latest == null || at >= latest.path("time").asLong())) latest = (ObjectNode) p;
        }
        return latest;
    }

    List<ObjectNode> positions(JsonNode device, long from, long to) {
        List<ObjectNode> out = new ArrayList<>();
        long until = Math.min(to, System.currentTimeMillis());
        for (JsonNode p : table("positions")) {
            long at = p.path("time").asLong();
            if (p.path("deviceId").asLong() == device.path("id").asLong() && at >= from && at <= until) out.add((ObjectNode) p);
        }
        out.sort((a, b) -> Long.compare(a.path("time").asLong(), b.path("time").asLong()));
        return out;
    }

    ArrayNode trips(JsonNode device, List<ObjectNode> positions) {
        ArrayNode trips = json.createArrayNode();
        double threshold = device.path("attributes").path("eligble.factor.speed.runtime").asDouble(5);
        int start = -1;
        int lastMoving = -1;
        for (int i = 0; i < positions.size(); i++) {
            long at = positions.get(i).path("time").asLong();
            boolean moving = positions.get(i).path("speed").asDouble() > threshold;
            boolean gap = i > 0 && at - positions.get(i - 1).path("time").asLong() >= 300000;
            if (start >= 0 && (gap || !moving && at - positions.get(lastMoving).path("time").asLong() >= 300000)) {
                trips.add(trip(device, positions.subList(start, gap ? i : lastMoving + 2)));
                start = -1;
            }
            if (moving) {
                if (start < 0) start = Math.max(i - 1, 0);
                lastMoving = i;
            }
        }
        if (start >= 0) trips.add(trip(device, positions.subList(start, positions.size())));
        return trips;
    }

    ObjectNode trip(JsonNode device, List<ObjectNode> positions) {
        ObjectNode first = positions.get(0);
        ObjectNode last = positions.get(positions.size() - 1);
        double distance = 0;
        double maxSpeed = 0;
        for (int i = 1; i < positions.size(); i++) {
            distance += positions.get(i).path("attributes").path("distance").asDouble();
            maxSpeed = Math.max(maxSpeed, positions.get(i).path("speed").asDouble());
        }
        long duration = last.path("time").asLong() - first.path("time").asLong();
        ObjectNode trip = json.createObjectNode().put("deviceId", device.path("id").asLong()).put("deviceName", device.path("name").asText())
                .put("distance", distance).put("duration", duration).put("maxSpeed", maxSpeed)
                .put("averageSpeed", duration == 0 ? 0 : distance / duration * 3600).put("spentFuel", "0");
        trip.put("startTime", format(first.path("time").asLong())).put("endTime", format(last.path("time").asLong()))
                .put("startLat", first.path("latitude").asDouble()).put("startLon", first.path("longitude").asDouble())
                .put("endLat", last.path("latitude").asDouble()).put("endLon", last.path("longitude").asDouble())
                .put("startPositionId", first.path("id").asLong()).put("endPositionId", last.path("id").asLong());
        return trip;
    }

    ArrayNode summary(JsonNode device, String from, String to) {
        ArrayNode days = json.createArrayNode();
        double threshold = device.path("attributes").path("eligble.factor.speed.runtime").asDouble(5);
        LocalDate last = Instant.ofEpochMilli(time(to, true)).atZone(IST).toLocalDate();
        for (LocalDate day = Instant.ofEpochMilli(time(from, false)).atZone(IST).toLocalDate(); !day.isAfter(last); day = day.plusDays(1)) {
            long dayStart = day.atStartOfDay(IST).toInstant().toEpochMilli();
            List<ObjectNode> positions = positions(device, dayStart, dayStart + 86400000 - 1);
            double distance = 0;
            double maxSpeed = 0;
            long runTime = 0;
            long idleTime = 0;
            for (int i = 1; i < positions.size(); i++) {
                JsonNode before = positions.get(i - 1);
                JsonNode p = positions.get(i);
                long seconds = (p.path("time").asLong() - before.path("time").asLong()) / 1000;
                distance += p.path("attributes").path("distance").asDouble();
                maxSpeed = Math.max(maxSpeed, p.path("speed").asDouble());
                if (p.path("speed").asDouble() > threshold || before.path("speed").asDouble() > threshold) {
                    runTime += seconds;
                } else if (before.path("attributes").path("ignition").asBoolean()) {
                    idleTime += seconds;
                }
            }
            days.addObject().put("id", days.size()).put("deviceId", device.path("id").asLong()).put("date", day.toString())
                    .put("distance", distance).put("maxSpeed", maxSpeed).put("runTime", runTime).put("idleTime", idleTime)
                    .putObject("attributes");
        }
        return days;
    }

    ObjectNode position(ObjectNode stored, JsonNode device) {
        ObjectNode out = stored.deepCopy();
        String time = format(stored.path("time").asLong());
        out.put("serverTime", time).put("deviceTime", time).put("fixTime", time).remove("time");
        ObjectNode attributes = (ObjectNode) out.get("attributes");
        attributes.put("status", device.path("status").asText());
        attributes.set("batteryLevel", device.path("attributes").get("batteryLevel"));
        return out;
    }

    ObjectNode event(JsonNode stored, JsonNode device) {
        ObjectNode out = stored.deepCopy();
        out.put("serverTime", format(stored.path("time").asLong())).remove("time");
        out.put("eventTime", out.path("serverTime").asText());
        ObjectNode attributes = attributes(out);
        attributes.put("deviceName", device.path("name").asText());
        attributes.put("device_attributes", json.createObjectNode()
                .put("deviceAttributes", device.path("attributes").path("deviceAttributes").asText()).toString());
        for (String unused : new String[]{"minutesAgo", "daysAgo", "at"}) out.remove(unused);
        return out;
    }

    ObjectNode device(JsonNode stored) {
        ObjectNode out = stored.deepCopy();
        ObjectNode latest = latest(stored.path("id").asLong());
        out.put("positionId", latest == null ? 0 : latest.path("id").asLong());
        out.put("lastUpdate", latest == null ? null : format(latest.path("time").asLong()));
        out.remove("validityDays");
        return out;
    }

    ObjectNode account(JsonNode user) {
        ObjectNode out = user.deepCopy();
        out.remove("password");
        return out;
    }

    // --- helpers ---

    ObjectNode owned(long uid, long deviceId) {
        ObjectNode d = row("devices", deviceId);
        return d != null && d.path("userId").asLong() == uid ? d : null;
    }

    /** The caller's own device, one shared with the caller, or the demo device. */
    ObjectNode readable(JsonNode user, long deviceId) {
        ObjectNode d = row("devices", deviceId);
        if (d == null || d.path("userId").asLong() == user.path("id").asLong() || d.path("demo").asBoolean()) return d;
        for (JsonNode p : table("permissions")) {
            if (p.path("deviceId").asLong() == deviceId && p.path("viewerEmail").asText().equals(user.path("email").asText())) return d;
        }
        return null;
    }

    ObjectNode find(String table, String field, Object value) {
        for (JsonNode row : table(table)) {
            if (row.path(field).asText().equals(String.valueOf(value))) return (ObjectNode) row;
        }
        return null;
    }

    int indexOf(String table, long id) {
        ArrayNode rows = table(table);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).path("id").asLong() == id) return i;
        }
        return -1;
    }

    /** Removes the rows whose id is the one given (any id when 0) and whose field matches; 404 when none. */
    Reply remove(String table, long id, String field, Object value) {
        boolean removed = false;
        ArrayNode rows = table(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonNode row = rows.get(i);
            if ((id == 0 || row.path("id").asLong() == id) && row.path(field).asText().equals(String.valueOf(value))) {
                rows.remove(i);
                removed = true;
            }
        }
        return removed ? status(200) : text(404, "Not found");
    }

    long nextId(String table) {
        long max = 0;
        for (JsonNode row : table(table)) max = Math.max(max, row.path("id").asLong());
        return max + 1;
    }

    ObjectNode attributes(JsonNode row) {
        return row.path("attributes").isObject() ? (ObjectNode) row.get("attributes") : ((ObjectNode) row).putObject("attributes");
    }

    long when(JsonNode spec) {
        if (spec.has("minutesAgo")) return now - spec.path("minutesAgo").asLong() * 60000;
        LocalDate day = spec.has("date") ? LocalDate.parse(spec.path("date").asText()) : today.minusDays(spec.path("daysAgo").asLong());
        return day.atTime(LocalTime.parse(spec.path("at").asText("09:00"))).atZone(IST).toInstant().toEpochMilli();
    }

    /** An instant, or a day in IST: its start, or its end when end is set. */
    static long time(String text, boolean end) {
        if (text == null) return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        if (text.length() == 10) {
            return LocalDate.parse(text).plusDays(end ? 1 : 0).atStartOfDay(IST).toInstant().toEpochMilli() - (end ? 1 : 0);
        }
        try {
            return OffsetDateTime.parse(text).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return LocalDateTime.parse(text).atZone(IST).toInstant().toEpochMilli();
        }
    }

    static String format(long time) {
        return TIME.format(Instant.ofEpochMilli(time).atZone(IST));
    }

    static double meters(JsonNode a, JsonNode b) {
        double lat1 = Math.toRadians(a.path("latitude").asDouble());
        double lat2 = Math.toRadians(b.path("latitude").asDouble());
        double dLon = Math.toRadians(b.path("longitude").asDouble() - a.path("longitude").asDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static double bearing(JsonNode from, JsonNode to) {
        double lat1 = Math.toRadians(from.path("latitude").asDouble());
        double lat2 = Math.toRadians(to.get(0).asDouble());
        double dLon = Math.toRadians(to.get(1).asDouble() - from.path("longitude").asDouble());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    Reply ok(JsonNode body) {
        return reply(200, body);
    }

    Reply reply(int code, JsonNode body) {
        try {
            return new Reply(code, json.writeValueAsBytes(body), "application/json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply status(int code) {
        return new Reply(code, null, null);
    }

    static Reply text(int code, String text) {
        return new Reply(code, text.getBytes(StandardCharsets.UTF_8), "text/plain");
    }
}
