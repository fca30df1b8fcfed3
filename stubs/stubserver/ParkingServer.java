/*
 * Stand-in for the app's backend server, for runs and tests. It answers the app's HTTP API from
 * each request and keeps all its state (tokens, codes, users, one-time passwords, payment tokens)
 * in memory; parking zones come from the class-path resource /stubserver/zones.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** A small HTTP server that stands in for the app's backend. */
public class ParkingServer {

    /** A code "sent" to an email address or phone number. */
    public static class SentCode {
        public final String code;
        /** "email", "sms" or "voice". */
        public final String channel;

        SentCode(String code, String channel) {
            this.code = code;
            this.channel = channel;
        }
    }

    private static final String ACCESS = "access";
    private static final String ID = "id";
    private static final String REFRESH = "refresh";
    private static final String PCI = "pci";
    private static final String ZONES_PATH = "/v1/parking/zones";
    private static final double EARTH_RADIUS_METRES = 6371000;

    private static final class Token {
        final String kind;
        final Long userId;

        Token(String kind, Long userId) {
            this.kind = kind;
            this.userId = userId;
        }
    }

    private static final class User {
        final long id;
        final String email;
        final String phone;
        String pin;

        User(long id, String email, String phone, String pin) {
            this.id = id;
            this.email = email;
            this.phone = phone;
            this.pin = pin;
        }
    }

    /** Ends a request with an error status and {"message": ...}. */
    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private final List<JsonObject> zones = loadZones();

    private final Map<String, Token> tokens = new HashMap<>();
    /** destination -> last code sent there */
    private final Map<String, SentCode> sentCodes = new HashMap<>();
    /** destination -> code sent there and not yet used */
    private final Map<String, String> pendingCodes = new HashMap<>();
    /** temporary login code -> destination */
    private final Map<String, String> loginCodes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    /** one-time password -> user id */
    private final Map<String, Long> passwords = new HashMap<>();
    /** payment token -> gateway token */
    private final Map<String, String> paymentTokens = new HashMap<>();
    private long paymentCounter;

    private HttpServer server;

    /** Starts serving on 127.0.0.1 at the given port (0 = a free port). */
    public ParkingServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int getPort() {
        if (server == null) {
            throw new IllegalStateException("Server not started");
        }
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last code sent to that email or phone, or null. */
    public SentCode lastCode(String destination) {
        synchronized (lock) {
            return sentCodes.get(destination);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ParkingServer server = new ParkingServer().start(port);
        System.out.println(server.getUrl());
    }

    // ---- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (lock) {
                route(ex);
            }
        } catch (HttpError e) {
            send(ex, e.status, message(e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, message(e.toString()));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (path.equals("/v1/oauth/token")) {
            allow(ex, "POST");
            token(ex);
        } else if (path.equals("/v1/auth/codes")) {
            allow(ex, "POST");
            sendCode(ex);
        } else if (path.equals("/v1/auth/codes/confirm")) {
            allow(ex, "POST");
            confirmCode(ex);
        } else if (path.equals("/v1/auth/pin")) {
            if (method.equals("POST")) {
                login(ex);
            } else if (method.equals("PUT")) {
                resetPin(ex);
            } else {
                allow(ex, "POST, PUT");
            }
        } else if (path.equals("/v1/users")) {
            allow(ex, "POST");
            createUser(ex);
        } else if (path.equals("/v1/users/me")) {
            allow(ex, "GET");
            me(ex);
        } else if (path.equals(ZONES_PATH)) {
            allow(ex, "GET");
            zones(ex);
        } else if (path.startsWith(ZONES_PATH + "/")) {
            allow(ex, "GET");
            zone(ex, path.substring(ZONES_PATH.length() + 1));
        } else if (path.equals("/v1/payments/tokens/") || path.equals("/v1/payments/tokens")) {
            allow(ex, "POST");
            paymentToken(ex);
        } else {
            throw new HttpError(404, "Not found");
        }
    }

    /** Answers 405 unless the request method is one of {@code methods} (comma separated). */
    private static void allow(HttpExchange ex, String methods) {
        for (String m : methods.split(",")) {
            if (m.trim().equals(ex.getRequestMethod())) {
                return;
            }
        }
        ex.getResponseHeaders().set("Allow", methods);
        throw new HttpError(405, "Method not allowed");
    }

    // ---- endpoints

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(readBody(ex));
        String grant = form.get("grant_type");
        JsonObject out = new JsonObject();
        if ("client_credentials".equals(grant)) {
            out.addProperty("access_token", issue(ACCESS, null));
        } else if ("password".equals(grant)) {
            String password = form.get("password");
            Long userId = password == null ? null : passwords.get(password);
            if (userId == null || !userId.toString().equals(form.get("username"))) {
                throw new HttpError(401, "Invalid username or password");
            }
            passwords.remove(password);
            addUserTokens(out, userId, issue(REFRESH, userId));
        } else if ("refresh_token".equals(grant)) {
            String refresh = form.get("refresh_token");
            Token t = refresh == null ? null : tokens.get(refresh);
            if (t == null || !t.kind.equals(REFRESH)) {
                throw new HttpError(401, "Invalid refresh token");
            }
            Iterator<Token> it = tokens.values().iterator();
            while (it.hasNext()) {
                Token old = it.next();
                if (t.userId.equals(old.userId) && !old.kind.equals(REFRESH)) {
                    it.remove();
                }
            }
            addUserTokens(out, t.userId, refresh);
        } else {
            throw new HttpError(400, "Unsupported grant_type");
        }
        out.addProperty("token_type", "Bearer");
        out.addProperty("expires_in", 3600);
        send(ex, 200, out);
    }

    private void addUserTokens(JsonObject out, long userId, String refresh) {
        out.addProperty("access_token", issue(ACCESS, userId));
        out.addProperty("id_token", issue(ID, userId));
        out.addProperty("refresh_token", refresh);
        out.addProperty("pci_access_token", issue(PCI, userId));
    }

    private void sendCode(HttpExchange ex) throws IOException {
        bearer(ex, ACCESS);
        JsonObject body = jsonBody(ex);
        String email = str(body, "email");
        String phone = str(body, "phone");
        String destination;
        String channel;
        if (email != null) {
            destination = email;
            channel = "email";
        } else if (phone != null) {
            destination = phone;
            JsonElement voice = body.get("voice");
            boolean byVoice = voice != null && voice.isJsonPrimitive()
                    && voice.getAsJsonPrimitive().isBoolean() && voice.getAsBoolean();
            channel = byVoice ? "voice" : "sms";
        } else {
            throw new HttpError(422, "An email or phone is required");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(destination, new SentCode(code, channel));
        pendingCodes.put(destination, code);
        send(ex, 204, null);
    }

    private void confirmCode(HttpExchange ex) throws IOException {
        bearer(ex, ACCESS);
        JsonObject body = jsonBody(ex);
        String destination = destination(body);
        String code = str(body, "code");
        if (destination == null || code == null || !code.equals(pendingCodes.get(destination))) {
            throw new HttpError(422, "Invalid code");
        }
        pendingCodes.remove(destination);
        String loginCode = randomHex(16);
        loginCodes.put(loginCode, destination);
        JsonObject out = new JsonObject();
        out.addProperty("temporary_login_code", loginCode);
        send(ex, 200, out);
    }

    private void login(HttpExchange ex) throws IOException {
        bearer(ex, ACCESS);
        JsonObject body = jsonBody(ex);
        String destination = destination(body);
        User user = findUser(destination);
        if (user == null) {
            throw new HttpError(422, "No account for this email or phone");
        }
        String loginCode = str(body, "temporary_login_code");
        if (loginCode != null && !destination.equals(loginCodes.get(loginCode))) {
            throw new HttpError(401, "Invalid login code");
        }
        if (!user.pin.equals(str(body, "pin"))) {
            throw new HttpError(401, "Invalid PIN");
        }
        send(ex, 200, credentials(user));
    }

    private void createUser(HttpExchange ex) throws IOException {
        bearer(ex, ACCESS);
        JsonObject body = jsonBody(ex);
        String email = str(body, "email");
        String phone = email == null ? str(body, "phone") : null;
        String destination = email != null ? email : phone;
        String loginCode = str(body, "temporary_login_code");
        if (destination == null || loginCode == null || !destination.equals(loginCodes.get(loginCode))) {
            throw new HttpError(401, "Invalid login code");
        }
        String pin = str(body, "pin");
        if (!isPin(pin)) {
            throw new HttpError(422, "PIN must be 4 digits");
        }
        if (findUser(destination) != null) {
            throw new HttpError(409, "Account already exists");
        }
        User user = new User(users.size() + 1, email, phone, pin);
        users.add(user);
        send(ex, 201, credentials(user));
    }

    private void resetPin(HttpExchange ex) throws IOException {
        bearer(ex, ACCESS);
        JsonObject body = jsonBody(ex);
        String loginCode = str(body, "temporary_login_code");
        String destination = loginCode == null ? null : loginCodes.get(loginCode);
        if (destination == null) {
            throw new HttpError(401, "Invalid login code");
        }
        User user = findUser(destination);
        if (user == null) {
            throw new HttpError(409, "No account to reset");
        }
        String pin = str(body, "pin");
        if (!isPin(pin)) {
            throw new HttpError(422, "PIN must be 4 digits");
        }
        user.pin = pin;
        send(ex, 204, null);
    }

    private void me(HttpExchange ex) throws IOException {
        Token t = bearer(ex, ID);
        User user = users.get((int) (t.userId - 1));
        JsonObject out = new JsonObject();
        out.addProperty("id", user.id);
        out.addProperty("email", user.email);
        out.addProperty("phone", user.phone);
        send(ex, 200, out);
    }

    private void zone(HttpExchange ex, String id) throws IOException {
        optionalIdToken(ex);
        for (JsonObject zone : zones) {
            if (zone.get("id").getAsString().equals(id)) {
                send(ex, 200, zone);
                return;
            }
        }
        throw new HttpError(404, "Zone not found");
    }

    private void zones(HttpExchange ex) throws IOException {
        optionalIdToken(ex);
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        String number = query.get("number");
        if (number == null && (query.get("lat") == null || query.get("lng") == null)) {
            throw new HttpError(400, "lat and lng are required");
        }
        final double lat = number(query, "lat");
        final double lng = number(query, "lng");
        Double distance = query.containsKey("distance") ? number(query, "distance") : null;
        boolean mapOnly = "true".equals(query.get("map_only"));

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject zone : zones) {
            boolean match;
            if (number != null) {
                match = number.equals(zone.get("number").getAsString());
            } else {
                match = (distance == null || distanceTo(zone, lat, lng) <= distance)
                        && (!mapOnly || zone.getAsJsonObject("settings").get("show_in_map").getAsBoolean());
            }
            if (match) {
                found.add(zone);
            }
        }
        found.sort(Comparator.comparingDouble(z -> distanceTo(z, lat, lng)));
        if (number == null) {
            ex.getResponseHeaders().set("X-Total-Count", String.valueOf(found.size()));
            int offset = count(query, "offset", 0);
            int limit = count(query, "limit", Integer.MAX_VALUE);
            int from = Math.min(offset, found.size());
            int to = (int) Math.min((long) from + limit, found.size());
            found = found.subList(from, to);
        }
        JsonArray out = new JsonArray();
        for (JsonObject zone : found) {
            out.add(zone);
        }
        send(ex, 200, out);
    }

    private void paymentToken(HttpExchange ex) throws IOException {
        bearer(ex, PCI);
        JsonObject body = jsonBody(ex);
        if (!"google".equals(str(body, "provider"))) {
            throw new HttpError(422, "Unsupported provider");
        }
        String gatewayToken = gatewayToken(body.get("payload"));
        if (gatewayToken == null) {
            throw new HttpError(422, "payload.paymentMethodData.tokenizationData.token must be a string");
        }
        paymentCounter++;
        String token = "tok_" + sha256Hex(gatewayToken + "#" + paymentCounter);
        paymentTokens.put(token, gatewayToken);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        send(ex, 201, out);
    }

    // ---- helpers

    private String issue(String kind, Long userId) {
        String token = randomHex(24);
        tokens.put(token, new Token(kind, userId));
        return token;
    }

    /** The token of the Authorization header; 401 unless it is a valid token of that kind. */
    private Token bearer(HttpExchange ex, String kind) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        Token t = null;
        if (header != null && header.startsWith("Bearer ")) {
            t = tokens.get(header.substring("Bearer ".length()).trim());
        }
        if (t == null || !t.kind.equals(kind)) {
            throw new HttpError(401, "Invalid or missing " + kind + " token");
        }
        return t;
    }

    private void optionalIdToken(HttpExchange ex) {
        if (ex.getRequestHeaders().containsKey("Authorization")) {
            bearer(ex, ID);
        }
    }

    private JsonObject credentials(User user) {
        String password = randomHex(16);
        passwords.put(password, user.id);
        JsonObject out = new JsonObject();
        out.addProperty("user_id", String.valueOf(user.id));
        out.addProperty("password", password);
        return out;
    }

    private User findUser(String destination) {
        if (destination == null) {
            return null;
        }
        for (User user : users) {
            if (destination.equals(user.email) || destination.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private static boolean isPin(String pin) {
        return pin != null && pin.matches("[0-9]{4}");
    }

    /** The body's "email", else its "phone", else null. */
    private static String destination(JsonObject body) {
        String email = str(body, "email");
        return email != null ? email : str(body, "phone");
    }

    private static String str(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String gatewayToken(JsonElement payload) {
        JsonElement e = payload;
        for (String name : new String[] {"paymentMethodData", "tokenizationData", "token"}) {
            if (e == null || !e.isJsonObject()) {
                return null;
            }
            e = e.getAsJsonObject().get(name);
        }
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? e.getAsString() : null;
    }

    /** A query number, 0 if absent; 400 if not a number. */
    private static double number(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            return 0;
        }
        try {
            double d = Double.parseDouble(value);
            if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                return d;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new HttpError(400, name + " must be a number");
    }

    /** A non-negative query integer, or the default if absent; 400 otherwise. */
    private static int count(Map<String, String> query, String name, int defaultValue) {
        String value = query.get(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            int n = Integer.parseInt(value);
            if (n >= 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new HttpError(400, name + " must be a non-negative integer");
    }

    /** Great-circle distance in metres from (lat, lng) to the zone's location. */
    private static double distanceTo(JsonObject zone, double lat, double lng) {
        JsonObject location = zone.getAsJsonObject("location");
        double phi1 = Math.toRadians(lat);
        double phi2 = Math.toRadians(location.get("lat").getAsDouble());
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(location.get("lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dPhi / 2), 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.pow(Math.sin(dLambda / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String sha256Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The JSON object of the body; an empty body counts as {}. */
    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        String text = readBody(ex);
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (JsonParseException malformed) {
            throw new HttpError(400, "Malformed JSON");
        }
        if (!e.isJsonObject()) {
            throw new HttpError(400, "Body must be a JSON object");
        }
        return e.getAsJsonObject();
    }

    /** Parses form-encoded or query text (null allowed). */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new HttpError(400, "Malformed form or query");
        }
        return fields;
    }

    private static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return out;
    }

    /** Sends the JSON body, or no body when it is null. */
    private void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static List<JsonObject> loadZones() {
        InputStream in = ParkingServer.class.getResourceAsStream("/stubserver/zones.json");
        if (in == null) {
            throw new IllegalStateException("/stubserver/zones.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : JsonParser.parseReader(reader).getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
            return list;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
