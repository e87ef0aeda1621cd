// Part of the server stand-in (see StubServer): reads the app's flat JSON bodies and writes replies.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private Json() {
    }

    /** {"error_msg": "", "count": total, "data": [rows with the given columns]} */
    static String result(int count, List<Map<String, String>> rows, String[] columns) {
        StringBuilder sb = new StringBuilder("{\"error_msg\":\"\",\"count\":").append(count).append(",\"data\":[");
        for (int r = 0; r < rows.size(); r++) {
            sb.append(r == 0 ? "{" : ",{");
            for (int c = 0; c < columns.length; c++)
                sb.append(c == 0 ? "" : ",").append(quote(columns[c])).append(':').append(quote(rows.get(r).get(columns[c])));
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : (s == null ? "" : s).toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    /** A flat object whose values are strings or null. */
    static Map<String, String> parseObject(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        int[] at = {skip(text, 0)};
        expect(text, at, '{');
        if (text.charAt(skip(text, at[0])) == '}') return map;
        do {
            String key = string(text, at);
            expect(text, at, ':');
            at[0] = skip(text, at[0]);
            if (text.startsWith("null", at[0])) {
                at[0] += 4;
                map.put(key, null);
            } else {
                map.put(key, string(text, at));
            }
            at[0] = skip(text, at[0]);
        } while (text.charAt(at[0]++) == ',');
        if (text.charAt(at[0] - 1) != '}') throw new IllegalArgumentException("Malformed JSON: " + text);
        return map;
    }

    private static String string(String text, int[] at) {
        expect(text, at, '"');
        StringBuilder sb = new StringBuilder();
        for (char ch; (ch = text.charAt(at[0]++)) != '"'; ) {
            if (ch == '\\') {
                char esc = text.charAt(at[0]++);
                sb.append(esc == 'n' ? '\n' : esc == 'r' ? '\r' : esc == 't' ? '\t' : esc);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static void expect(String text, int[] at, char ch) {
        at[0] = skip(text, at[0]);
        if (at[0] >= text.length() || text.charAt(at[0]++) != ch) throw new IllegalArgumentException("Malformed JSON: " + text);
    }

    private static int skip(String text, int at) {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        return at;
    }
}
