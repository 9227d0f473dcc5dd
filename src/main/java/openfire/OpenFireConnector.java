package openfire;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client of the room chat server ("shall server", address from the room-entry reply).
 *
 * Wire format: a TCP connection carrying UTF-8 JSON objects, one per line ('\n').
 * Client to server, one line per request:
 *   {"id":<n>,"session":"<config>","uid":<uid>,"body":{...}}
 * where body is the request the room code built (type 104 join, 109 heartbeat, 215 replies,
 * 221 live status, ...). The server answers each request with
 *   {"id":<n>,"result":{"status":{"statuscode":0,"message":""}, ...}}
 * and pushes room messages, at any time, as
 *   {"body":"<JSON text, may be wrapped in <![CDATA[ ]]>>"}
 * which are handed to the packet listeners as a Message whose body is that text. A request with
 * no answer within REPLY_TIMEOUT_MS, or sent while the connection cannot be opened or closes,
 * gets onResult(null). The connection opens on the first request after setServerAddress/Port and
 * after each disconnect.
 */
public class OpenFireConnector {
    public static final long REPLY_TIMEOUT_MS = 10000;
    private static final String TAG = "OpenFireConnector";

    private final CopyOnWriteArrayList<PacketListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, PacketCallback> pending = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private volatile Socket socket;
    private volatile String serverAddress;
    private volatile int serverPort;
    private volatile String config;
    private volatile int uid;

    public void setConfig(String config) {
        this.config = config;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void addPacketListener(PacketListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removePacketListener(PacketListener listener) {
        listeners.remove(listener);
    }

    public boolean hasListener(PacketListener listener) {
        return listener != null && listeners.contains(listener);
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * Queues the request; the reply (or null) reaches callback.onResult on a connector thread.
     */
    public void sendPacket(final PacketCallback callback) {
        if (callback == null || writer.isShutdown()) {
            return;
        }
        writer.execute(() -> write(callback));
    }

    private void write(PacketCallback callback) {
        int id = nextId.getAndIncrement();
        boolean queued = false;
        try {
            Socket s = connectIfNeeded();
            JSONObject line = new JSONObject();
            line.put("id", id);
            line.put("session", config);
            line.put("uid", uid);
            line.put("body", new JSONObject(callback.msg));
            pending.put(id, callback);
            queued = true;
            timer.schedule(() -> finish(id, null), REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            OutputStream out = s.getOutputStream();
            out.write((line.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e(TAG, "send failed: " + e);
            boolean unanswered = !queued || pending.remove(id) != null;
            if (!(e instanceof JSONException)) {
                closeSocket();
            }
            if (unanswered) {
                callback.onResult(null);
            }
        }
    }

    private Socket connectIfNeeded() throws IOException {
        Socket s = socket;
        if (s != null && !s.isClosed()) {
            return s;
        }
        if (serverAddress == null) {
            throw new IOException("no server address");
        }
        s = new Socket();
        s.connect(new InetSocketAddress(serverAddress, serverPort), 10000);
        socket = s;
        final Socket reading = s;
        Thread reader = new Thread(() -> read(reading), "OpenFireConnector-reader");
        reader.setDaemon(true);
        reader.start();
        return s;
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    JSONObject frame = new JSONObject(line);
                    if (frame.has("id")) {
                        finish(frame.optInt("id"), frame.optJSONObject("result"));
                    } else if (frame.has("body")) {
                        Object body = frame.get("body");
                        Message message = new Message();
                        message.setBody(body instanceof String ? (String) body : body.toString());
                        for (PacketListener listener : listeners) {
                            listener.processPacket(message);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "bad frame: " + line);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "read ended: " + e);
        }
        if (socket == s) {
            closeSocket();
        }
    }

    private void finish(int id, JSONObject result) {
        PacketCallback callback = pending.remove(id);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        // Requests still waiting will never be answered on this connection.
        Iterator<Integer> it = pending.keySet().iterator();
        while (it.hasNext()) {
            finish(it.next(), null);
        }
    }

    /**
     * Closes the connection; listeners and settings stay, and the next request reconnects.
     */
    public void disconnect() {
        closeSocket();
    }

    /**
     * Ends the connector for good: listeners are dropped and no request is sent any more.
     */
    public void cleanup() {
        closeSocket();
        listeners.clear();
        writer.shutdownNow();
        timer.shutdownNow();
    }
}
