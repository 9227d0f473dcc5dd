/*
 * Part of the stand-in for the Openfire XMPP server (XmppServer): one stanza as a small element
 * tree, read from the client's stream and written out again to its addressee.
 */
package localserver.xmpp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

final class XmlElement {
    private static final String CLIENT_NS = "jabber:client";

    final String name;
    final String ns;
    /** Attribute names as written (xml:lang keeps its prefix). */
    final Map<String, String> attrs = new LinkedHashMap<>();
    /** XmlElement or String. */
    final List<Object> children = new ArrayList<>();

    XmlElement(String name, String ns) {
        this.name = name;
        this.ns = ns == null ? "" : ns;
    }

    /** Reads the element whose start the reader is on, up to its end. */
    static XmlElement read(XMLStreamReader r) throws XMLStreamException {
        XmlElement e = new XmlElement(r.getLocalName(), r.getNamespaceURI());
        for (int i = 0; i < r.getAttributeCount(); i++) {
            String prefix = r.getAttributePrefix(i);
            String local = r.getAttributeLocalName(i);
            e.attrs.put(prefix == null || prefix.isEmpty() ? local : prefix + ":" + local, r.getAttributeValue(i));
        }
        while (true) {
            int event = r.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                e.children.add(read(r));
            } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA
                    || event == XMLStreamConstants.SPACE) {
                e.children.add(r.getText());
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                return e;
            }
        }
    }

    /** An empty iq result to the given request. */
    static XmlElement result(XmlElement request) {
        XmlElement r = new XmlElement("iq", CLIENT_NS);
        r.attrs.put("type", "result");
        if (request.attr("id") != null) r.attrs.put("id", request.attr("id"));
        return r;
    }

    /** The stanza sent back to its sender as an error of the given condition. */
    static XmlElement error(XmlElement stanza, String type, String condition, String senderJid) {
        XmlElement r = new XmlElement(stanza.name, CLIENT_NS);
        r.attrs.put("type", "error");
        if (stanza.attr("id") != null) r.attrs.put("id", stanza.attr("id"));
        if (stanza.attr("to") != null) r.attrs.put("from", stanza.attr("to"));
        if (senderJid != null) r.attrs.put("to", senderJid);
        XmlElement error = new XmlElement("error", CLIENT_NS);
        error.attrs.put("type", type);
        error.add(new XmlElement(condition, XmppServer.STANZAS_NS));
        return r.add(error);
    }

    String attr(String key) {
        return attrs.get(key);
    }

    /** The first child element of that name (and namespace, unless null). */
    XmlElement child(String childName, String childNs) {
        for (Object c : children) {
            if (c instanceof XmlElement) {
                XmlElement e = (XmlElement) c;
                if (e.name.equals(childName) && (childNs == null || childNs.equals(e.ns))) return e;
            }
        }
        return null;
    }

    String text() {
        StringBuilder b = new StringBuilder();
        for (Object c : children) {
            if (c instanceof String) b.append(c);
        }
        return b.toString();
    }

    XmlElement add(XmlElement child) {
        children.add(child);
        return this;
    }

    XmlElement addText(String text) {
        children.add(text);
        return this;
    }

    /** As a stanza of the client stream (whose default namespace is jabber:client). */
    String toXml() {
        StringBuilder b = new StringBuilder();
        write(b, CLIENT_NS);
        return b.toString();
    }

    private void write(StringBuilder b, String parentNs) {
        b.append('<').append(name);
        if (!ns.equals(parentNs)) b.append(" xmlns=\"").append(escape(ns)).append('"');
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            b.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (children.isEmpty()) {
            b.append("/>");
            return;
        }
        b.append('>');
        for (Object c : children) {
            if (c instanceof XmlElement) ((XmlElement) c).write(b, ns);
            else b.append(escape((String) c));
        }
        b.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(ch);
            }
        }
        return b.toString();
    }
}
