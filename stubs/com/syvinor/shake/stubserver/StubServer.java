/*
 * Stand-in for the reporting library's server, which cannot be had here: the REST API that
 * com.syvinor.shake.internal.ShakeApi calls and the Socket.IO chat server that ChatSocketClient
 * connects to. Written for tests and manual runs on this machine only (loopback addresses).
 *
 * It keeps real state in memory (apps, users, push tokens, uploaded files, tickets made from the
 * submitted reports, chat messages, participants and read flags) and computes every answer from
 * its input. HTTP is served by the JDK's com.sun.net.httpserver; Socket.IO (protocol v5, Engine.IO
 * v4, as socket.io-client 2.x speaks it) by io.socket:socket.io-server over a WebSocket server from
 * org.java-websocket, on a second port.
 *
 * Stand-in-only routes (no API key), for playing the support side and checking the state:
 *   POST /stub/tickets/{ticketId}/reply   {"message": "..."}  an agent's reply (emits ticket_chat_added)
 *   POST /stub/apps/{appId}/archive                           archives the app (GET apps then gives 404)
 *   GET  /stub/state                                          everything the server holds, as JSON
 *   GET  /stub/files/{fileId}/{name}                          an uploaded file's bytes
 */
package com.syvinor.shake.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoWebSocket;
import io.socket.engineio.server.utils.ParseQS;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    public static final String DEFAULT_API_KEY = "stub-api-key";

    /** The SDK's timestamp format: UTC, milliseconds padded to six digits, e.g. 2024-05-01T10:20:30.000123+0000 for 123 ms. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.'000'SSSZ").withZone(ZoneOffset.UTC);

    private final String apiKey;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile long maxBodyBytes = 32L * 1024 * 1024;

    private HttpServer http;
    private ExecutorService httpExecutor;
    private EngineIoServer engineIo;
    private SocketServer socketServer;
    private SocketIoNamespace mobile;

    // State, guarded by this.
    private final Map<String, App> apps = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Participant> participants = new LinkedHashMap<>();
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<String> unregisteredTokens = new ArrayList<>();
    private final Map<String, Integer> connectedUsers = new LinkedHashMap<>();

    static final class App { String id; boolean archived; }
    static final class User { String id; String app_id; String end_user_id; Map<String, String> metadata; String device_token; }
    static final class Participant { String id; String name; String role; }
    static final class Message { String id; String message; String created; boolean read; String user_id; }
    static final class Ticket {
        String id; String user_id; String title; String type; String time; String screenshot;
        List<Message> messages = new ArrayList<>();
        transient long updated;
    }
    static final class StoredFile { String id; String name; String content_type; String kind; long size; String url; transient byte[] bytes; }
    static final class Report { String ticket_id; String route; JsonElement body; }

    public StubServer() {
        this(DEFAULT_API_KEY);
    }

    public StubServer(String apiKey) {
        this.apiKey = apiKey;
    }

    /** Starts on free loopback ports. */
    public void start() throws IOException {
        start(0, 0);
    }

    public void start(int port) throws IOException {
        start(port, 0);
    }

    public synchronized void start(int port, int socketPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::handle);
        httpExecutor = Executors.newCachedThreadPool();
        http.setExecutor(httpExecutor);
        http.start();

        engineIo = new EngineIoServer();
        SocketIoServer socketIo = new SocketIoServer(engineIo);
        mobile = socketIo.namespace("/mobile");
        mobile.on("connection", args -> onSocketConnected((SocketIoSocket) args[0]));
        socketServer = new SocketServer(new InetSocketAddress(loopback, socketPort), engineIo, apiKey);
        socketServer.setReuseAddr(true);
        socketServer.start();
        try {
            if (!socketServer.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("Socket.IO server did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            httpExecutor.shutdownNow();
            http = null;
        }
        if (socketServer != null) {
            try {
                socketServer.stop(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            engineIo.shutdown();
            socketServer = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getSocketPort() {
        return socketServer.getPort();
    }

    /** The REST base URL (the SDK's com.syvinor.shake.API_URL setting). */
    public String getApiUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The Socket.IO URL (the SDK's com.syvinor.shake.SOCKET_URL setting). */
    public String getSocketUrl() {
        return "http://127.0.0.1:" + getSocketPort() + "/";
    }

    public String getApiKey() {
        return apiKey;
    }

    /** Bodies (files and reports) larger than this are answered with 413. */
    public synchronized void setMaxBodyBytes(long maxBodyBytes) {
        this.maxBodyBytes = maxBodyBytes;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> query = ParseQS.decode(exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery());
            byte[] body = readBody(exchange.getRequestBody());

            if (path.length >= 1 && path[0].equals("stub")) {
                handleStub(exchange, method, path, body);
            } else if (path.length >= 2 && path[0].equals("api") && path[1].equals("2.0")) {
                List<String> keys = exchange.getRequestHeaders().get("X-API-KEY");
                if (keys == null || !keys.contains(apiKey)) {
                    send(exchange, 401, error("invalid api key"));
                    return;
                }
                String appId = exchange.getRequestHeaders().getFirst("X-APP-ID");
                handleApi(exchange, method, String.join("/", path).substring("api/2.0/".length()).split("/"), query, body, appId == null ? "" : appId);
            } else {
                send(exchange, 404, error("no such route"));
            }
        } catch (Exception e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void handleApi(HttpExchange exchange, String method, String[] p, Map<String, String> query, byte[] body, String appId) throws IOException {
        String route = method + " " + String.join("/", p);
        if (route.equals("GET issue_tracking/apps")) {
            App app = app(appId);
            if (app.archived) {
                send(exchange, 404, error("app is archived"));
            } else {
                send(exchange, 200, json("id", app.id));
            }
        } else if (route.equals("POST issue_tracking/apps") || route.equals("POST crash_reporting/apps")) {
            if (body.length > maxBodyBytes) {
                send(exchange, 413, error("report too large"));
            } else if (app(appId).archived) {
                send(exchange, 403, error("app is archived"));
            } else {
                send(exchange, 200, json("id", createTicket(p[0], JsonParser.parseString(utf8(body)).getAsJsonObject())));
            }
        } else if (route.equals("POST files") || route.equals("POST files/crash_report")) {
            if (body.length > maxBodyBytes) {
                send(exchange, 413, error("file too large"));
            } else {
                StoredFile file = storeFile(p.length == 1 ? "file" : "crash_report", exchange.getRequestHeaders().getFirst("Content-Type"), body);
                send(exchange, file == null ? 400 : 200, file == null ? error("no part named file") : json("url", file.url));
            }
        } else if (route.equals("POST user_model/app_user")) {
            send(exchange, 200, gson.toJson(registerUser(appId, JsonParser.parseString(utf8(body)).getAsJsonObject())));
        } else if (route.equals("DELETE user_model/app_user")) {
            unregisterToken(query.get("device_token"));
            send(exchange, 200, "{}");
        } else if (p.length >= 3 && p[0].equals("user_model") && p[1].equals("app_user")) {
            handleUser(exchange, method, p, query, body);
        } else {
            send(exchange, 404, error("no such route"));
        }
    }

    private void handleUser(HttpExchange exchange, String method, String[] p, Map<String, String> query, byte[] body) throws IOException {
        String userId = p[2];
        String rest = method + " " + String.join("/", java.util.Arrays.copyOfRange(p, 3, p.length));
        synchronized (this) {
            User user = users.get(userId);
            if (user == null) {
                send(exchange, 404, error("no such user"));
            } else if (rest.equals("POST ")) {
                JsonObject request = JsonParser.parseString(utf8(body)).getAsJsonObject();
                String endUserId = string(request, "end_user_id");
                for (User other : users.values()) {
                    if (other != user && other.app_id.equals(user.app_id) && Objects.equals(other.end_user_id, endUserId)) {
                        send(exchange, 403, error("end user id already exists"));
                        return;
                    }
                }
                user.end_user_id = endUserId;
                user.metadata = stringMap(request.get("metadata"));
                user.device_token = string(request, "device_token");
                participants.get(user.id).name = endUserId;
                send(exchange, 200, gson.toJson(user));
            } else if (rest.equals("GET tickets_sync")) {
                String lastSync = query.get("last_sync");
                send(exchange, 200, ticketsSync(user, lastSync == null ? Long.MIN_VALUE : Long.parseLong(lastSync)));
            } else if (rest.equals("POST tickets/reply")) {
                JsonObject request = JsonParser.parseString(utf8(body)).getAsJsonObject();
                Ticket ticket = tickets.get(string(request, "ticket_id"));
                if (ticket == null || !userId.equals(ticket.user_id)) {
                    send(exchange, 404, error("no such ticket"));
                } else {
                    send(exchange, 200, gson.toJson(addMessage(ticket, user.id, string(request, "message"))));
                }
            } else if (rest.equals("POST tickets/read")) {
                Ticket ticket = tickets.get(string(JsonParser.parseString(utf8(body)).getAsJsonObject(), "id"));
                if (ticket == null || !userId.equals(ticket.user_id)) {
                    send(exchange, 404, error("no such ticket"));
                } else {
                    for (Message message : ticket.messages) {
                        message.read = true;
                    }
                    ticket.updated = System.currentTimeMillis();
                    send(exchange, 200, json("id", ticket.id));
                }
            } else {
                send(exchange, 404, error("no such route"));
            }
        }
    }

    private void handleStub(HttpExchange exchange, String method, String[] p, byte[] body) throws IOException {
        String route = method + " " + String.join("/", p);
        synchronized (this) {
            if (route.equals("GET stub/state")) {
                send(exchange, 200, state());
            } else if (method.equals("POST") && p.length == 4 && p[1].equals("tickets") && p[3].equals("reply")) {
                Ticket ticket = tickets.get(p[2]);
                if (ticket == null) {
                    send(exchange, 404, error("no such ticket"));
                } else {
                    String text = string(JsonParser.parseString(utf8(body)).getAsJsonObject(), "message");
                    send(exchange, 200, gson.toJson(addMessage(ticket, agent().id, text)));
                }
            } else if (method.equals("POST") && p.length == 4 && p[1].equals("apps") && p[3].equals("archive")) {
                app(p[2]).archived = true;
                send(exchange, 200, json("id", p[2]));
            } else if (method.equals("GET") && p.length >= 3 && p[1].equals("files") && files.containsKey(p[2])) {
                StoredFile file = files.get(p[2]);
                exchange.getResponseHeaders().set("Content-Type", file.content_type);
                exchange.sendResponseHeaders(200, file.bytes.length == 0 ? -1 : file.bytes.length);
                exchange.getResponseBody().write(file.bytes);
            } else {
                send(exchange, 404, error("no such route"));
            }
        }
    }

    // ---------------------------------------------------------------- state changes

    private synchronized App app(String appId) {
        return apps.computeIfAbsent(appId, id -> {
            App app = new App();
            app.id = id;
            return app;
        });
    }

    private synchronized Participant agent() {
        return participants.computeIfAbsent("agent", id -> participant(id, "Support", "AGENT"));
    }

    private Participant participant(String id, String name, String role) {
        Participant participant = new Participant();
        participant.id = id;
        participant.name = name;
        participant.role = role;
        return participant;
    }

    /** Registering an end user id the app already has returns (and updates) that user. */
    private synchronized User registerUser(String appId, JsonObject request) {
        String endUserId = string(request, "end_user_id");
        User user = null;
        for (User existing : users.values()) {
            if (existing.app_id.equals(appId) && Objects.equals(existing.end_user_id, endUserId)) {
                user = existing;
            }
        }
        if (user == null) {
            user = new User();
            user.id = UUID.randomUUID().toString();
            user.app_id = appId;
            user.end_user_id = endUserId;
            users.put(user.id, user);
            participants.put(user.id, participant(user.id, endUserId, "MOBILE_SDK"));
        }
        user.metadata = stringMap(request.get("metadata"));
        user.device_token = string(request, "device_token");
        return user;
    }

    private synchronized void unregisterToken(String token) {
        if (token == null) {
            throw new IllegalArgumentException("device_token missing");
        }
        unregisteredTokens.add(token);
        for (User user : users.values()) {
            if (token.equals(user.device_token)) {
                user.device_token = null;
            }
        }
    }

    /**
     * A ticket per report: titled by the custom field "title" (or the chat message, or the report
     * type), owned by the report's user_id; a report started from a chat opens with that message.
     */
    private synchronized String createTicket(String route, JsonObject report) {
        Ticket ticket = new Ticket();
        ticket.id = UUID.randomUUID().toString();
        ticket.user_id = users.containsKey(string(report, "user_id")) ? string(report, "user_id") : null;
        ticket.type = string(report, "report_type");
        ticket.title = string(report, "chat_message") != null ? string(report, "chat_message") : ticket.type;
        if (report.has("custom_fields") && report.get("custom_fields").isJsonArray()) {
            for (JsonElement field : report.getAsJsonArray("custom_fields")) {
                if ("title".equals(string(field.getAsJsonObject(), "key")) && string(field.getAsJsonObject(), "value") != null) {
                    ticket.title = string(field.getAsJsonObject(), "value");
                }
            }
        }
        ticket.time = string(report, "issue_reported_time") != null ? string(report, "issue_reported_time") : now();
        ticket.screenshot = string(report, "remote_screenshot");
        ticket.updated = System.currentTimeMillis();
        tickets.put(ticket.id, ticket);
        Report stored = new Report();
        stored.ticket_id = ticket.id;
        stored.route = route;
        stored.body = report;
        reports.add(stored);
        if (ticket.user_id != null && string(report, "chat_message") != null) {
            addMessage(ticket, ticket.user_id, string(report, "chat_message"));
        }
        return ticket.id;
    }

    /** The author's own messages are read; an agent's stay unread until the user reads the ticket. */
    private synchronized Message addMessage(Ticket ticket, String participantId, String text) {
        Message message = new Message();
        message.id = UUID.randomUUID().toString();
        message.message = text;
        message.created = now();
        message.read = participantId.equals(ticket.user_id);
        message.user_id = participantId;
        ticket.messages.add(message);
        ticket.updated = System.currentTimeMillis();
        if (ticket.user_id != null && mobile != null) {
            mobile.broadcast("user:" + ticket.user_id, "ticket_chat_added", ticket.id);
        }
        return message;
    }

    private synchronized StoredFile storeFile(String kind, String contentType, byte[] body) {
        Map<String, Object> part = filePart(contentType, body);
        if (part == null) {
            return null;
        }
        StoredFile file = new StoredFile();
        file.id = UUID.randomUUID().toString();
        file.name = (String) part.get("filename");
        file.content_type = (String) part.get("content_type");
        file.kind = kind;
        file.bytes = (byte[]) part.get("bytes");
        file.size = file.bytes.length;
        file.url = getApiUrl() + "stub/files/" + file.id + "/" + file.name;
        files.put(file.id, file);
        return file;
    }

    /** Tickets of the user changed at or after lastSync (ms), with their messages and participants. */
    private synchronized String ticketsSync(User user, long lastSync) {
        List<Ticket> changed = new ArrayList<>();
        List<Participant> people = new ArrayList<>();
        people.add(participants.get(user.id));
        for (Ticket ticket : tickets.values()) {
            if (user.id.equals(ticket.user_id) && ticket.updated >= lastSync) {
                changed.add(ticket);
                for (Message message : ticket.messages) {
                    Participant author = participants.get(message.user_id);
                    if (author != null && !people.contains(author)) {
                        people.add(author);
                    }
                }
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("tickets", changed);
        response.put("participants", people);
        return gson.toJson(response);
    }

    private synchronized String state() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("apps", new ArrayList<>(apps.values()));
        state.put("users", new ArrayList<>(users.values()));
        state.put("unregistered_tokens", unregisteredTokens);
        state.put("participants", new ArrayList<>(participants.values()));
        state.put("tickets", new ArrayList<>(tickets.values()));
        state.put("files", new ArrayList<>(files.values()));
        state.put("reports", reports);
        state.put("connected_users", new ArrayList<>(connectedUsers.keySet()));
        return new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(state);
    }

    // ---------------------------------------------------------------- Socket.IO

    /** A /mobile client joins the room of the user named by its app_user_id. */
    private void onSocketConnected(SocketIoSocket socket) {
        String userId = socket.getInitialQuery().get("app_user_id");
        if (userId == null) {
            socket.disconnect(true);
            return;
        }
        socket.joinRoom("user:" + userId);
        synchronized (this) {
            connectedUsers.merge(userId, 1, Integer::sum);
        }
        socket.on("disconnect", args -> {
            synchronized (StubServer.this) {
                connectedUsers.computeIfPresent(userId, (id, count) -> count > 1 ? count - 1 : null);
            }
        });
    }

    /**
     * Carries Engine.IO's WebSocket transport over org.java-websocket connections; an upgrade
     * request without the API key is refused.
     */
    private static final class SocketServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        private final EngineIoServer engineIo;
        private final String apiKey;

        SocketServer(InetSocketAddress address, EngineIoServer engineIo, String apiKey) {
            super(address);
            this.engineIo = engineIo;
            this.apiKey = apiKey;
        }

        @Override
        public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) throws InvalidDataException {
            if (!apiKey.equals(request.getFieldValue("X-API-KEY"))) {
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "invalid api key");
            }
            return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String resource = handshake.getResourceDescriptor();
            if (!resource.startsWith("/socket.io/")) {
                conn.close();
                return;
            }
            Map<String, List<String>> headers = new HashMap<>();
            for (Iterator<String> it = handshake.iterateHttpFields(); it.hasNext(); ) {
                String name = it.next();
                headers.put(name, Collections.singletonList(handshake.getFieldValue(name)));
            }
            int q = resource.indexOf('?');
            Map<String, String> query = ParseQS.decode(q < 0 ? "" : resource.substring(q + 1));
            Connection connection = new Connection(conn, query, headers);
            conn.setAttachment(connection);
            engineIo.handleWebSocket(connection);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Connection connection = conn.getAttachment();
            if (connection != null) {
                connection.emit("message", message);
            }
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            Connection connection = conn.getAttachment();
            if (connection != null) {
                byte[] bytes = new byte[message.remaining()];
                message.get(bytes);
                connection.emit("message", (Object) bytes);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Connection connection = conn.getAttachment();
            if (connection != null) {
                connection.emit("close");
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            Connection connection = conn == null ? null : conn.getAttachment();
            if (connection != null) {
                connection.emit("error", "write error", ex.getMessage());
            }
        }
    }

    private static final class Connection extends EngineIoWebSocket {
        private final WebSocket conn;
        private final Map<String, String> query;
        private final Map<String, List<String>> headers;

        Connection(WebSocket conn, Map<String, String> query, Map<String, List<String>> headers) {
            this.conn = conn;
            this.query = query;
            this.headers = headers;
        }

        @Override
        public Map<String, String> getQuery() {
            return query;
        }

        @Override
        public Map<String, List<String>> getConnectionHeaders() {
            return headers;
        }

        @Override
        public void write(String message) {
            conn.send(message);
        }

        @Override
        public void write(byte[] message) {
            conn.send(message);
        }

        @Override
        public void close() {
            conn.close();
        }
    }

    // ---------------------------------------------------------------- helpers

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The part named "file" of a multipart/form-data body: filename, content_type and bytes. */
    private static Map<String, Object> filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headersStart = start + boundary.length() + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String partHeaders = text.substring(headersStart, headersEnd);
            if (partHeaders.matches("(?is).*content-disposition:[^\r\n]*name=\"file\".*")) {
                Map<String, Object> part = new HashMap<>();
                String filename = partHeaders.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
                part.put("filename", filename.equals(partHeaders) ? "file" : filename);
                String type = partHeaders.replaceAll("(?is).*content-type:\\s*([^\r\n]*).*", "$1");
                part.put("content_type", type.equals(partHeaders) ? "application/octet-stream" : type.trim());
                part.put("bytes", java.util.Arrays.copyOfRange(body, headersEnd + 4, next));
                return part;
            }
            start = next + 2;
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, String> stringMap(JsonElement element) {
        Map<String, String> map = new LinkedHashMap<>();
        if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        }
        return map;
    }

    private static String now() {
        return TIME.format(Instant.now());
    }

    private static String utf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private String json(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return gson.toJson(object);
    }

    private String error(String message) {
        return json("error", message);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server for a manual run: [port [socketPort [apiKey]]], defaults 18080 18081 stub-api-key (the app manifest's settings). */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 2 ? args[2] : DEFAULT_API_KEY);
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 18081);
        System.out.println("Stand-in server: API " + server.getApiUrl() + "  Socket.IO " + server.getSocketUrl() + "  API key " + server.getApiKey());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
