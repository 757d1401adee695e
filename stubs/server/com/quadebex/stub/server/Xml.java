// Stand-in for the app's backend (not the real service): reading request XML and writing replies.
package com.quadebex.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A small XML writer, plus helpers for the DOM of a request and the app's Base64 fields. */
final class Xml {
    private final StringBuilder sb = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();
    private boolean inTag;

    Xml open(String name) {
        closeStart();
        sb.append('<').append(name);
        open.push(name);
        inTag = true;
        return this;
    }

    /** An attribute of the element just opened; a null value writes nothing. */
    Xml attr(String name, Object value) {
        if (value != null) {
            sb.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
        }
        return this;
    }

    Xml text(Object value) {
        closeStart();
        if (value != null) {
            sb.append(escape(String.valueOf(value)));
        }
        return this;
    }

    Xml close() {
        String name = open.pop();
        if (inTag) {
            sb.append("/>");
            inTag = false;
        } else {
            sb.append("</").append(name).append('>');
        }
        return this;
    }

    /** &lt;name&gt;value&lt;/name&gt;; a null value writes nothing. */
    Xml leaf(String name, Object value) {
        if (value != null) {
            open(name).text(value);
            closeStart();
            close();
        }
        return this;
    }

    /** Writes the XML of another writer in place. */
    Xml raw(Xml other) {
        closeStart();
        sb.append(other);
        return this;
    }

    private void closeStart() {
        if (inTag) {
            sb.append('>');
            inTag = false;
        }
    }

    @Override
    public String toString() {
        return sb.toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String b64(String s) {
        return s == null ? "" : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes a Base64 value the app sent; null stays null, "" gives "". */
    static String unb64(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                    list.add((Element) n);
                }
            }
        }
        return list;
    }

    /** Text of the first child with that name, or null when there is none. */
    static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    static String attr(Element e, String name) {
        return e == null || !e.hasAttribute(name) ? null : e.getAttribute(name);
    }

    static long num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A comma-separated list of ids; empty parts are skipped. */
    static List<Long> ids(String s) {
        List<Long> list = new ArrayList<>();
        if (s != null) {
            for (String part : s.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(num(part));
                }
            }
        }
        return list;
    }
}
