/*
 * Stand-in for the app's backend server, whose real addresses are placeholders. A small
 * working server on the JDK's HTTP server that speaks the app's protocol: paths serv_*.php, v2/...,
 * armyservice/....do and lehaicoreservice/....do under the API base (with or without "/inf") and the
 * web base alike; parameters from the query string, from multipart or url-encoded "jsonstr" fields
 * (DES hex of {"data":{...}}), from flat DES hex bodies (Retrofit layer) or plain JSON bodies; files
 * from multipart parts. Replies are plain JSON {"status":{"statuscode":n,"message":"..."},"data":{...}}.
 * Every answer is computed from the state the server keeps in memory for its run (State).
 *
 * In-process: ApiServer s = ApiServer.start(0); s.port(); s.state(); s.stop().
 * Alone: java localserver.api.ApiServer [port] [data.json]
 * (-Dapi.server.xmpp=host:port and -Dapi.server.roomchat=host:port name the chat stand-ins).
 */
package localserver.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** One operation: computes the "data" object of the reply, or throws ApiError. */
    public interface Op {
        Object run(Call c);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Op op;

        Route(String method, String pattern, Op op) {
            this.method = method;
            this.parts = pattern.split("/");
            this.op = op;
        }

        int literals() {
            int n = 0;
            for (String p : parts) if (!p.startsWith("{")) n++;
            return n;
        }

        boolean match(String method, String[] path, Map<String, String> vars) {
            if (this.method != null && !this.method.equals(method)) return false;
            if (path.length != parts.length) return false;
            Map<String, String> found = new LinkedHashMap<>();
            for (int k = 0; k < parts.length; k++) {
                String p = parts[k];
                if (p.startsWith("{") && p.endsWith("}")) found.put(p.substring(1, p.length() - 1), path[k]);
                else if (!p.equals(path[k])) return false;
            }
            vars.putAll(found);
            return true;
        }
    }

    private final HttpServer http;
    private final State state;
    private final List<Route> routes = new ArrayList<>();
    private final String keyWord = Des.DEV_KEY;

    private ApiServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        AccountOps.register(this);
        RoomOps.register(this);
        GiftOps.register(this);
        SocialOps.register(this);
        GameOps.register(this);
        CampaignOps.register(this);
        DancePartnerOps.register(this);
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one), with the project's data file. */
    public static ApiServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts with the data file at the given path (null: stubs/api-server/data.json from the project root). */
    public static ApiServer start(int port, String dataFile) throws IOException {
        File f = new File(dataFile != null ? dataFile : System.getProperty("api.server.data", "stubs/api-server/data.json"));
        State state = new State(f);
        // The chat stand-ins' addresses, handed out in login and room replies: host:port each.
        String[] xmpp = System.getProperty("api.server.xmpp", state.xmppHost + ":" + state.xmppPort).split(":");
        String[] roomChat = System.getProperty("api.server.roomchat", state.roomChatHost + ":" + state.roomChatPort).split(":");
        state.xmppHost = xmpp[0];
        state.xmppPort = Integer.parseInt(xmpp[1]);
        state.roomChatHost = roomChat[0];
        state.roomChatDomain = roomChat[0];
        state.roomChatPort = Integer.parseInt(roomChat[1]);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer s = new ApiServer(http, state);
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        state.setBase("http://127.0.0.1:" + http.getAddress().getPort());
        // The short videos that the app uploads to the VOD service are kept and served here.
        com.alibaba.sdk.android.vod.upload.VodCloud.setStorage((name, bytes) -> {
            synchronized (state) {
                return state.saveFile(name, bytes);
            }
        });
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port": what ServerConfig.webBaseUrl is set to; apiBaseUrl is this + "/inf". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = start(port, args.length > 1 ? args[1] : null);
        System.out.println("api-server: " + s.baseUrl() + "  (apiBaseUrl " + s.baseUrl() + "/inf, webBaseUrl " + s.baseUrl() + ")");
    }

    void on(String method, String pattern, Op op) {
        routes.add(new Route(method, pattern, op));
    }

    /** Any method. */
    void on(String pattern, Op op) {
        routes.add(new Route(null, pattern, op));
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        String out;
        String type = "application/json; charset=utf-8";
        byte[] raw = null;
        try {
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("/")) path = path.substring(1);
            if (path.startsWith("inf/")) path = path.substring(4);
            if (path.startsWith("files/")) {
                raw = state.file(path.substring(6));
                type = raw == null ? "text/plain" : "application/octet-stream";
                if (raw == null) raw = new byte[0];
                out = null;
            } else if (path.startsWith("h5/")) {
                out = "<html><body><h3>" + path + "</h3></body></html>";
                type = "text/html; charset=utf-8";
            } else {
                out = answer(ex, path);
            }
            // -Dapi.server.log=true prints each request and the start of its reply.
            if (Boolean.getBoolean("api.server.log")) {
                System.out.println("api-server: " + ex.getRequestMethod() + " " + path + " -> "
                        + (out == null ? "file" : out.substring(0, Math.min(160, out.length()))));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = envelope(ApiError.FAILED, "服务器错误: " + e, null);
        }
        byte[] body = raw != null ? raw : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private String answer(HttpExchange ex, String path) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        Map<String, Call.Upload> files = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, params);
        byte[] body = readAll(ex.getRequestBody());
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) readBody(ctype == null ? "" : ctype, body, params, files);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host : state.base();
        Call c = new Call(ex.getRequestMethod(), path, params, files, state, base);
        String[] segs = path.split("/");
        // The route with the most literal segments wins (v2/social/video/recommend/call over v2/social/{kind}/{callId}/{op}).
        Route best = null;
        Map<String, String> vars = new LinkedHashMap<>();
        for (Route r : routes) {
            Map<String, String> found = new LinkedHashMap<>();
            if (r.match(c.method, segs, found) && (best == null || r.literals() > best.literals())) {
                best = r;
                vars = found;
            }
        }
        if (best == null) return envelope(404, "未知接口: " + path, null);
        c.vars.putAll(vars);
        try {
            Object data;
            synchronized (state) {
                data = best.op.run(c);
            }
            return envelope(0, "成功", data);
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), e.data);
        }
    }

    @SuppressWarnings("unchecked")
    private String envelope(int code, String message, Object data) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("statuscode", code);
        status.put("message", message == null ? "" : message);
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("status", status);
        if (data != null) root.put("data", data instanceof Map ? data : State.map("value", data));
        else if (code == 0) root.put("data", new LinkedHashMap<>());
        return Json.write(root);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private void parseForm(String form, Map<String, Object> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = decode(k);
            v = decode(v);
            if ("jsonstr".equals(k)) putJson(v, params);
            else params.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return s.indexOf('%') >= 0 || s.indexOf('+') >= 0 ? URLDecoder.decode(s, "UTF-8") : s;
        } catch (Exception e) {
            return s;
        }
    }

    /** A JSON text, or the DES hex of one; {"data":{...}} gives its inner object. */
    @SuppressWarnings("unchecked")
    private void putJson(String text, Map<String, Object> params) {
        text = text.trim();
        if (text.startsWith("jsonstr=")) text = text.substring(8).trim();
        if (Des.isHex(text)) {
            String plain = Des.decryptHex(text, keyWord);
            if (plain != null) text = plain;
        }
        Map<String, Object> obj = Json.parseObject(text);
        if (obj == null) return;
        if (obj.size() == 1 && obj.get("data") instanceof Map) obj = (Map<String, Object>) obj.get("data");
        params.putAll(obj);
    }

    private void readBody(String ctype, byte[] body, Map<String, Object> params, Map<String, Call.Upload> files) {
        // The type is read in lower case; the boundary keeps its case, as the body spells it.
        String type = ctype.toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(ctype);
            if (m.find()) readMultipart(m.group(1), body, params, files);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("application/x-www-form-urlencoded") && !text.startsWith("{")) {
            if (text.startsWith("jsonstr=")) putJson(decode(text.substring(8)), params);
            else parseForm(text, params);
        } else {
            putJson(text, params);
        }
    }

    private void readMultipart(String boundary, byte[] body, Map<String, Object> params, Map<String, Call.Upload> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        int pos = all.indexOf(sep);
        while (pos >= 0) {
            int headStart = all.indexOf("\r\n", pos) + 2;
            if (headStart < 2 || all.startsWith("--", pos + sep.length())) break;
            int headEnd = all.indexOf("\r\n\r\n", headStart);
            int next = all.indexOf("\r\n" + sep, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = all.substring(headStart, headEnd);
            byte[] content = all.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                String n = name.group(1);
                if (file.find()) {
                    files.put(n, new Call.Upload(n, file.group(1), content));
                } else {
                    String v = new String(content, StandardCharsets.UTF_8);
                    if ("jsonstr".equals(n) || "data".equals(n) && v.trim().startsWith("{")) putJson(v, params);
                    else params.put(n, v);
                }
            }
            pos = next + 2;
        }
    }
}
