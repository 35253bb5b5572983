/*
 * Part of AppServer, a small working replacement for the app's own HTTP server, which can't be had
 * here: a minimal JSON reader and writer (Map, List, String, Long, Double, Boolean, null) so the
 * server needs nothing beyond the JDK.
 */
package com.pelvitix.weitaomi.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String text;
    private int pos;

    private Json(String text) { this.text = text; }

    static Object parse(String text) { return new Json(text).value(); }

    private void skipSpace() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }

    private Object value() {
        skipSpace();
        char c = text.charAt(pos);
        if (c == '{') {
            pos++;
            Map<String, Object> m = new LinkedHashMap<>();
            skipSpace();
            if (text.charAt(pos) == '}') { pos++; return m; }
            while (true) {
                String k = (String) value();
                skipSpace(); pos++; // ':'
                m.put(k, value());
                skipSpace();
                if (text.charAt(pos++) == '}') return m;
            }
        }
        if (c == '[') {
            pos++;
            List<Object> l = new ArrayList<>();
            skipSpace();
            if (text.charAt(pos) == ']') { pos++; return l; }
            while (true) {
                l.add(value());
                skipSpace();
                if (text.charAt(pos++) == ']') return l;
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            pos++;
            for (char ch; (ch = text.charAt(pos++)) != '"'; b.append(ch)) {
                if (ch != '\\') continue;
                ch = text.charAt(pos++);
                if (ch == 'n') ch = '\n'; else if (ch == 't') ch = '\t'; else if (ch == 'r') ch = '\r';
                else if (ch == 'b') ch = '\b'; else if (ch == 'f') ch = '\f';
                else if (ch == 'u') { ch = (char) Integer.parseInt(text.substring(pos, pos + 4), 16); pos += 4; }
            }
            return b.toString();
        }
        for (String w : new String[]{"true", "false", "null"}) {
            if (text.startsWith(w, pos)) { pos += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        }
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
        String n = text.substring(start, pos);
        return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
    }

    static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                sep = ",";
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object e : (Collection<?>) o) {
                b.append(sep);
                sep = ",";
                write(b, e);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
