/*
 * Stand-in for the room chat server ("shall server") whose address the room-entry reply gives
 * (shall_serv_ip, shall_serv_port, shall_serv_domain), as the app's client openfire.OpenFireConnector
 * speaks to it: a TCP connection carrying UTF-8 JSON objects, one per line.
 *
 *   request  {"id":<n>,"session":"<config>","uid":<uid>,"body":{...}}
 *   answer   {"id":<n>,"result":{"status":{"statuscode":0,"message":""}}}
 *   push     {"body":"<the body's JSON text>"}
 *
 * A body of type 104 (join) puts the connection into the room its "roomid" names (leaving the room
 * it was in); a heartbeat (109) keeps it there, and puts it back in after a reconnection. Every other
 * body (the 215 answers, live status 221, mic and gift packets, ...) and the join
 * itself go, as they came, to the other connections in the body's room (or, without a roomid, in
 * the sender's room). A chat line (107 with a text, subtype 1 to the room, 2 to a member) goes to
 * every connection in the room, the sender too, in the form the rooms show: its fields as sent
 * (nickname, text, uid, roomid, ...) with the name of its line's template in the resources'
 * messageTemplates ("templates": RoomChatMessage, or RoomChatToMessage for a line to a member).
 * A connection that joined no room may still send to a room: that is how the
 * API server's own packets (live status 201/221, 410 and its subtypes, gifts) reach the members;
 * in-process they can also be handed to publish(). The server makes up no messages of its own.
 *
 * In-process: RoomChatServer s = RoomChatServer.start(0); s.port(); s.stop().
 * Alone: java localserver.roomchat.RoomChatServer [port] (stubs/room-chat-server/run.sh).
 */
package localserver.roomchat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class RoomChatServer {
    private static final int JOIN = 104;
    private static final int HEARTBEAT = 109;
    private static final int CHAT = 107;

    private final ServerSocket socket;
    /** The connections in each room. */
    private final Map<Long, Set<Member>> rooms = new ConcurrentHashMap<>();

    private RoomChatServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one). */
    public static RoomChatServer start(int port) throws IOException {
        RoomChatServer s = new RoomChatServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        Thread t = new Thread(s::accept, "room-chat-server");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Set<Member> members : rooms.values()) {
            for (Member m : members) m.close();
        }
    }

    /** Hands a body (JSON text of an object) to every connection in the room. */
    public void publish(long roomId, String body) {
        relay(null, roomId, body);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        RoomChatServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 5223);
        System.out.println("room-chat-server: 127.0.0.1:" + s.port());
        new CountDownLatch(1).await();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Member m = new Member(socket.accept());
                Thread t = new Thread(m::run, "room-chat-member");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Member from, long roomId, String body) {
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("body", body);
        String line = Json.write(push);
        for (Member m : rooms.getOrDefault(roomId, Set.of())) {
            if (m != from) m.send(line);
        }
    }

    private static long number(Object v) {
        if (v instanceof BigDecimal) return ((BigDecimal) v).longValue();
        if (v instanceof String) {
            try {
                return Long.parseLong((String) v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** One client connection. */
    private final class Member {
        final Socket socket;
        final OutputStream out;
        volatile long roomId;

        Member(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) request(line);
                }
            } catch (IOException ignored) {
                // The client went away.
            }
            close();
        }

        @SuppressWarnings("unchecked")
        void request(String line) {
            Map<String, Object> frame;
            try {
                frame = Json.parseObject(line);
            } catch (IllegalArgumentException e) {
                return;
            }
            Object body = frame.get("body");
            int code = 0;
            String message = "";
            if (!(body instanceof Map)) {
                code = -1;
                message = "no body";
            } else {
                Map<String, Object> b = (Map<String, Object>) body;
                long type = number(b.get("type"));
                long room = b.containsKey("roomid") ? number(b.get("roomid")) : roomId;
                if (type == JOIN || type == HEARTBEAT) {
                    if (room > 0) enter(room);
                    else {
                        code = -1;
                        message = "no room";
                    }
                }
                long subtype = number(b.get("subtype"));
                boolean chatLine = type == CHAT && b.get("text") instanceof String && (subtype == 1 || subtype == 2);
                if (chatLine) b.put("templates", java.util.List.of(subtype == 1 ? "RoomChatMessage" : "RoomChatToMessage"));
                if (type != HEARTBEAT && room > 0) relay(chatLine ? null : this, room, Json.write(b));
            }
            if (frame.containsKey("id")) {
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("statuscode", code);
                status.put("message", message);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("status", status);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("id", frame.get("id"));
                answer.put("result", result);
                send(Json.write(answer));
            }
        }

        void enter(long room) {
            if (roomId == room) return;
            leave();
            roomId = room;
            rooms.computeIfAbsent(room, k -> ConcurrentHashMap.newKeySet()).add(this);
        }

        void leave() {
            Set<Member> members = rooms.get(roomId);
            if (members != null) members.remove(this);
            roomId = 0;
        }

        void send(String line) {
            synchronized (out) {
                try {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException ignored) {
                    // Closed: the reading thread ends the connection.
                }
            }
        }

        void close() {
            leave();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
