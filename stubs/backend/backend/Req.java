// Part of the stand-in for the app's backend (see BackendServer): one request, read leniently as backend.md §2-3 describe.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** Method name (last path segment), parameters (query, form or JSON object body; names case-insensitive) and the JSON body. */
public final class Req {
    public final String method;
    public final String path;
    public final String host;
    public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** The JSON object/array sent as the body, as a form field holding it, or url-encoded; null when none. */
    public JsonElement json;
    /** The body as sent (a file's bytes for an upload). */
    public byte[] body = new byte[0];

    Req(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        path = decode(uri.getRawPath() == null ? "/" : uri.getRawPath());
        String last = "";
        for (String seg : path.split("/")) if (!seg.isEmpty()) last = seg;
        method = last;
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null || h.isEmpty() ? "localhost" : h;
        form(uri.getRawQuery());
        byte[] bytes = ex.getRequestBody().readAllBytes();
        body = bytes;
        String body = new String(bytes, StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) return;
        JsonElement j = parse(body);
        if (j == null) j = parse(decode(new String(bytes, StandardCharsets.ISO_8859_1)).trim());
        if (j == null) {
            for (Map.Entry<String, String> e : form(new String(bytes, StandardCharsets.ISO_8859_1)).entrySet())
                if (j == null) j = parse(e.getValue().trim()) != null ? parse(e.getValue().trim()) : parse(e.getKey());
        }
        json = j;
        if (j != null && j.isJsonObject())
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet())
                params.put(e.getKey(), Store.text(e.getValue()));
    }

    /** Trimmed value of a parameter; "" when absent, empty or the text "null". */
    public String get(String name) {
        String v = params.get(name);
        v = v == null ? "" : v.trim();
        return "null".equalsIgnoreCase(v) ? "" : v;
    }

    /** First non-empty of several parameter names. */
    public String any(String... names) {
        for (String n : names) if (!get(n).isEmpty()) return get(n);
        return "";
    }

    /** The body's rows: a JSON array's objects, a JSON object, or the parameters as one row. */
    public JsonArray rows() {
        JsonArray out = new JsonArray();
        if (json != null && json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) if (e.isJsonObject()) out.add(e);
        } else {
            JsonObject o = new JsonObject();
            params.forEach(o::addProperty);
            if (o.size() > 0) out.add(o);
        }
        return out;
    }

    private Map<String, String> form(String raw) {
        Map<String, String> found = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) return found;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            if (k.isEmpty()) continue;
            found.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        params.putAll(found);
        return found;
    }

    private static JsonElement parse(String s) {
        if (!(s.startsWith("{") || s.startsWith("["))) return null;
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() || e.isJsonArray() ? e : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Percent-decoding that never fails: chars below 256 are raw bytes, bad escapes stay as they are, the bytes are read as UTF-8. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') out.write(' ');
            else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c < 256) out.write(c);
            else out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
