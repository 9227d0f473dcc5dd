/*
 * Stand-in for the Openfire XMPP server that app/util/OpenfireManager logs in to with Smack 3.2.1
 * (host and port from the login reply: xmppServer/xmppPort, openfireIp/openfirePort). A small
 * working XMPP server on plain TCP, as that client is configured (SecurityMode.disabled, so no
 * TLS): stream, SASL PLAIN, resource binding, session, an empty roster, presence, and delivery of
 * each message to its addressee (to the bare JID: every available resource of that user; held
 * until the user is next available when none is). It relays what clients send and makes up no
 * messages of its own.
 *
 * Accounts: a user name (the numeric user id) with its password. addUser sets one; a user name
 * that has none yet is created with the password of its first login, as the backend creates the
 * Openfire account of each user; after that the password must match.
 *
 * In-process: XmppServer s = XmppServer.start(0); s.port(); s.domain(); s.stop().
 * Alone: java localserver.xmpp.XmppServer [port] (stubs/xmpp-server/run.sh); -Dxmpp.server.domain
 * sets the service name (default 127.0.0.1).
 */
package localserver.xmpp;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public final class XmppServer {
    static final String STREAM_NS = "http://etherx.jabber.org/streams";
    static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";
    static final String BIND_NS = "urn:ietf:params:xml:ns:xmpp-bind";
    static final String SESSION_NS = "urn:ietf:params:xml:ns:xmpp-session";
    static final String ROSTER_NS = "jabber:iq:roster";
    static final String STANZAS_NS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    private final ServerSocket socket;
    private final String domain;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** The bound sessions of each user name. */
    private final Map<String, List<Session>> online = new ConcurrentHashMap<>();
    /** Messages for users with no available resource, in the order they came. */
    private final Map<String, List<String>> offline = new ConcurrentHashMap<>();
    private final XMLInputFactory xml = XMLInputFactory.newInstance();

    private XmppServer(ServerSocket socket, String domain) {
        this.socket = socket;
        this.domain = domain;
        xml.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
        xml.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one). */
    public static XmppServer start(int port) throws IOException {
        XmppServer s = new XmppServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")),
                System.getProperty("xmpp.server.domain", "127.0.0.1"));
        Thread t = new Thread(s::accept, "xmpp-server");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The service name: the domain part of every JID here. */
    public String domain() {
        return domain;
    }

    /** Sets the password of a user name (creating the account). */
    public void addUser(String user, String password) {
        passwords.put(user, password);
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (List<Session> list : online.values()) {
            for (Session s : list) s.close();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        XmppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
        System.out.println("xmpp-server: 127.0.0.1:" + s.port() + ", service name " + s.domain());
        new CountDownLatch(1).await();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                Thread t = new Thread(new Session(c)::run, "xmpp-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private boolean authenticate(String user, String password) {
        if (user == null || user.isEmpty() || password == null) return false;
        String known = passwords.putIfAbsent(user, password);
        return known == null || known.equals(password);
    }

    /** Hands a stanza to its addressee; false when it can't be delivered. */
    private boolean route(Session from, XmlElement stanza) {
        String to = stanza.attr("to");
        String node = Jid.node(to);
        String resource = Jid.resource(to);
        if (node == null || !domain.equalsIgnoreCase(Jid.domain(to))) return false;
        stanza.attrs.put("from", from.jid);
        String text = stanza.toXml();
        boolean iq = stanza.name.equals("iq");
        List<Session> targets = new ArrayList<>();
        for (Session s : online.getOrDefault(node, List.of())) {
            if (resource != null && resource.equals(s.resource)) {
                targets.clear();
                targets.add(s);
                break;
            }
            // To the bare JID (or to a resource that is gone): every available resource.
            if (s.available && !iq) targets.add(s);
        }
        for (Session s : targets) s.send(text);
        if (!targets.isEmpty()) return true;
        if (stanza.name.equals("message") && !"error".equals(stanza.attr("type"))) {
            offline.computeIfAbsent(node, k -> new CopyOnWriteArrayList<>()).add(text);
            return true;
        }
        return stanza.name.equals("presence");
    }

    /** One client connection: its XML stream, read on its own thread. */
    private final class Session {
        final Socket socket;
        final Writer out;
        String user;
        String resource;
        String jid;
        boolean available;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void run() {
            try {
                XMLStreamReader r = xml.createXMLStreamReader(socket.getInputStream(), "UTF-8");
                while (r.hasNext()) {
                    int event = r.next();
                    if (event == XMLStreamConstants.START_ELEMENT) {
                        if ("stream".equals(r.getLocalName()) && STREAM_NS.equals(r.getNamespaceURI())) {
                            // A new stream (also the restart after authentication) inside the old one.
                            openStream();
                        } else {
                            handle(XmlElement.read(r));
                        }
                    } else if (event == XMLStreamConstants.END_ELEMENT) {
                        send("</stream:stream>");
                        break;
                    }
                }
            } catch (IOException | XMLStreamException | RuntimeException e) {
                // The client went away or sent what is not XML: the session ends.
            }
            close();
        }

        void openStream() {
            StringBuilder b = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns=\"jabber:client\" xmlns:stream=\"")
                    .append(STREAM_NS).append("\" from=\"").append(domain).append("\" id=\"")
                    .append(UUID.randomUUID().toString().replace("-", "").substring(0, 12)).append("\" version=\"1.0\"><stream:features>");
            if (user == null) {
                b.append("<mechanisms xmlns=\"").append(SASL_NS).append("\"><mechanism>PLAIN</mechanism></mechanisms>");
            } else {
                b.append("<bind xmlns=\"").append(BIND_NS).append("\"/><session xmlns=\"").append(SESSION_NS).append("\"/>");
            }
            send(b.append("</stream:features>").toString());
        }

        void handle(XmlElement e) {
            if (user == null) {
                if (e.name.equals("auth") && SASL_NS.equals(e.ns) && "PLAIN".equals(e.attr("mechanism"))) {
                    plain(e.text());
                } else {
                    send("<failure xmlns=\"" + SASL_NS + "\"><not-authorized/></failure>");
                }
                return;
            }
            if (jid == null && !(e.name.equals("iq") && e.child("bind", BIND_NS) != null)) {
                send(XmlElement.error(e, "auth", "not-authorized", null).toXml());
                return;
            }
            switch (e.name) {
                case "iq":
                    iq(e);
                    break;
                case "presence":
                    presence(e);
                    break;
                case "message":
                    if (!route(this, e)) send(XmlElement.error(e, "cancel", "service-unavailable", jid).toXml());
                    break;
                default:
                    break;
            }
        }

        /** SASL PLAIN: [authzid] NUL authcid NUL password. */
        void plain(String base64) {
            String[] parts;
            try {
                parts = new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8).split("\u0000", -1);
            } catch (IllegalArgumentException ex) {
                parts = new String[0];
            }
            if (parts.length == 3) {
                if (authenticate(parts[1], parts[2])) {
                    user = parts[1];
                    send("<success xmlns=\"" + SASL_NS + "\"/>");
                    return;
                }
            }
            send("<failure xmlns=\"" + SASL_NS + "\"><not-authorized/></failure>");
        }

        void iq(XmlElement e) {
            String type = e.attr("type");
            String to = e.attr("to");
            boolean toServer = to == null || to.equalsIgnoreCase(domain) || (jid != null && to.equals(user + "@" + domain));
            if (!toServer) {
                if (!route(this, e) && ("get".equals(type) || "set".equals(type))) {
                    send(XmlElement.error(e, "cancel", "service-unavailable", jid).toXml());
                }
                return;
            }
            if (!"get".equals(type) && !"set".equals(type)) return;
            XmlElement bind = e.child("bind", BIND_NS);
            if (bind != null && "set".equals(type)) {
                XmlElement res = bind.child("resource", null);
                String wanted = res == null ? "" : res.text().trim();
                bind(wanted.isEmpty() ? UUID.randomUUID().toString().substring(0, 8) : wanted);
                send(XmlElement.result(e).add(new XmlElement("bind", BIND_NS).add(new XmlElement("jid", BIND_NS).addText(jid))).toXml());
            } else if (e.child("session", SESSION_NS) != null) {
                send(XmlElement.result(e).toXml());
            } else if (e.child("query", ROSTER_NS) != null) {
                // No roster is kept: the list is empty, and a change is acknowledged.
                XmlElement reply = XmlElement.result(e);
                if ("get".equals(type)) reply.add(new XmlElement("query", ROSTER_NS));
                send(reply.toXml());
            } else {
                send(XmlElement.error(e, "cancel", "service-unavailable", jid).toXml());
            }
        }

        void bind(String wanted) {
            resource = wanted;
            jid = user + "@" + domain + "/" + resource;
            List<Session> list = online.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
            for (Session s : list) {
                if (resource.equals(s.resource)) {
                    // The same full JID logs in again: the older session gives way.
                    s.send("<stream:error><conflict xmlns=\"urn:ietf:params:xml:ns:xmpp-streams\"/></stream:error></stream:stream>");
                    s.close();
                }
            }
            list.add(this);
        }

        void presence(XmlElement e) {
            if (e.attr("to") != null) {
                route(this, e);
                return;
            }
            String type = e.attr("type");
            if (type == null) {
                available = true;
                List<String> held = offline.remove(user);
                if (held != null) {
                    for (String m : held) send(m);
                }
            } else if (type.equals("unavailable")) {
                available = false;
            }
        }

        void send(String text) {
            synchronized (out) {
                try {
                    out.write(text);
                    out.flush();
                } catch (IOException ignored) {
                    // Closed: the reading thread ends the session.
                }
            }
        }

        void close() {
            available = false;
            if (user != null) {
                List<Session> list = online.get(user);
                if (list != null) list.remove(this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** node@domain/resource. */
    static final class Jid {
        static String node(String jid) {
            if (jid == null) return null;
            int at = jid.indexOf('@');
            int slash = jid.indexOf('/');
            if (at < 0 || (slash >= 0 && slash < at)) return null;
            return jid.substring(0, at);
        }

        static String domain(String jid) {
            if (jid == null) return null;
            int at = jid.indexOf('@');
            int slash = jid.indexOf('/', at + 1);
            return jid.substring(at + 1, slash < 0 ? jid.length() : slash);
        }

        static String resource(String jid) {
            int at = jid == null ? -1 : jid.indexOf('@');
            int slash = jid == null ? -1 : jid.indexOf('/', at + 1);
            return slash < 0 ? null : jid.substring(slash + 1);
        }
    }
}
