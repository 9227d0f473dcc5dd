/*
 * Stand-in for the app's backend server: its packets to the members of a room, sent as
 * the real backend does, through the room chat server (the "shall server", whose address the
 * room-entry reply hands out): a client connection that joins no room and sends each packet with
 * the room's id, one JSON object a line. Nothing is sent while no room chat server listens.
 */
package localserver.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class RoomPush {
    private final State state;
    private Socket socket;
    private int nextId = 1;

    RoomPush(State state) {
        this.state = state;
    }

    /** Sends the body (its "roomid" set to the room) to every member of the room. */
    synchronized void send(int roomId, Map<String, Object> body) {
        body.put("roomid", roomId);
        String line = Json.write(State.map("id", nextId++, "session", "api-server", "uid", 0, "body", body)) + "\n";
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                OutputStream out = connect().getOutputStream();
                out.write(line.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return;
            } catch (IOException e) {
                close();
            }
        }
    }

    private Socket connect() throws IOException {
        if (socket != null && !socket.isClosed()) return socket;
        Socket s = new Socket();
        s.connect(new InetSocketAddress(state.roomChatHost, state.roomChatPort), 2000);
        // The chat server's answers to these sends are read and dropped.
        Thread t = new Thread(() -> {
            try (InputStream in = s.getInputStream()) {
                byte[] b = new byte[4096];
                while (in.read(b) >= 0) {
                    // dropped
                }
            } catch (IOException ignored) {
                // closed
            }
        }, "api-server-room-push");
        t.setDaemon(true);
        t.start();
        socket = s;
        return s;
    }

    private void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
