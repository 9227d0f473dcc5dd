/*
 * Stand-in for the app's backend server: one request as the server sees it, after the
 * envelope is taken off: the path, the parameters (query string, form fields, and the JSON in the
 * body, DES-decrypted and "data"-unwrapped), the uploaded files and the caller's session.
 */
package localserver.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Call {
    public final String method;
    public final String path;
    public final Map<String, Object> params;
    public final Map<String, String> vars = new HashMap<>();
    public final Map<String, Upload> files;
    final State state;
    /** "http://host:port" as the client reached the server; URLs handed out start with it. */
    public final String base;
    private State.User user;

    public static final class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        public Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    Call(String method, String path, Map<String, Object> params, Map<String, Upload> files, State state, String base) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.files = files;
        this.state = state;
        this.base = base;
    }

    public boolean has(String k) {
        Object v = params.get(k);
        return v != null && !"".equals(v.toString()) && !"null".equals(v.toString());
    }

    public String str(String k) {
        if (vars.containsKey(k)) return vars.get(k);
        Object v = params.get(k);
        return v == null ? "" : v.toString();
    }

    /** The first of the given keys that is present (the app spells some keys two ways). */
    public String str(String... keys) {
        for (String k : keys) {
            if (vars.containsKey(k) || has(k)) return str(k);
        }
        return "";
    }

    public long num(String k, long def) {
        String s = str(k).trim();
        if (s.isEmpty()) return def;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public int integer(String k, int def) {
        return (int) num(k, def);
    }

    /** The first present key, as a number. */
    public int integer(int def, String... keys) {
        for (String k : keys) {
            if (vars.containsKey(k) || has(k)) return integer(k, def);
        }
        return def;
    }

    @SuppressWarnings("unchecked")
    public List<Object> list(String k) {
        Object v = params.get(k);
        if (v instanceof List) return (List<Object>) v;
        return null;
    }

    /** The session token the client sent: accessToken in the query, sessionid in the body. */
    public String token() {
        String t = str("accessToken");
        if (t.isEmpty() || "null".equals(t)) t = str("sessionid");
        return t;
    }

    /** The signed-in user, or a session error (expired, refresh needed, unknown). */
    public State.User user() {
        if (user == null) user = state.userForToken(token(), path.startsWith("v2/"));
        return user;
    }

    /** The signed-in user when the request carries a valid session, else null. */
    public State.User userOrNull() {
        try {
            return user();
        } catch (ApiError e) {
            return null;
        }
    }

    public int uid() {
        return user().uid;
    }

    /** The uid of the user that a request is about: fuid/uid/tUid or path {uid}; else the caller. */
    public int targetUid() {
        int t = integer(0, "fuid", "uid", "tUid", "toUid", "targetUid");
        return t > 0 ? t : uid();
    }

    /** Pages: startindex/startIndex/start, recordnum/recordNum/count. */
    public int start() {
        return Math.max(0, integer(0, "startindex", "startIndex", "start", "start_index"));
    }

    public int count(int def) {
        int n = integer(def, "recordnum", "recordNum", "count", "record_num");
        return n <= 0 ? def : n;
    }

    public static <T> List<T> page(List<T> all, int start, int count) {
        if (start >= all.size()) return new java.util.ArrayList<>();
        return new java.util.ArrayList<>(all.subList(start, Math.min(all.size(), start + count)));
    }
}
