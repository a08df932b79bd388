// Part of the stand-in for the app's backend (see BackendServer): its data, in memory, seeded from seed.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of JSON rows: the seed's top-level arrays (users, projects, shops, assignments, menus, analysis, messages, app, gifts, giftStock, ...) plus
 * what the app saves (NetworkTest, UserMessage = read marks, Sign = sign-ins {UserID, ProjectID, ShopID, SignTime}), and
 * the files it uploaded. Callers hold the Store's lock (BackendServer runs every method inside synchronized (store)).
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();

    Store(Path seed) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : root.entrySet())
            for (JsonElement row : t.getValue().getAsJsonArray()) table(t.getKey()).add(row.getAsJsonObject());
        Path seeded = seed.resolveSibling("files"); // pictures and documents the seed names, served like uploads
        if (Files.isDirectory(seeded))
            try (DirectoryStream<Path> in = Files.newDirectoryStream(seeded)) {
                for (Path f : in) files.put(f.getFileName().toString(), Files.readAllBytes(f));
            }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public void add(String table, JsonObject row) {
        table(table).add(row);
    }

    /** Rows of a table whose fields equal the given values (pairs name, value; an empty value matches all). */
    public List<JsonObject> where(String table, String... nameValue) {
        List<JsonObject> out = new ArrayList<>();
        rows:
        for (JsonObject row : table(table)) {
            for (int i = 0; i < nameValue.length; i += 2)
                if (!nameValue[i + 1].isEmpty() && !nameValue[i + 1].equalsIgnoreCase(s(row, nameValue[i]))) continue rows;
            out.add(row);
        }
        return out;
    }

    public JsonObject first(String table, String... nameValue) {
        List<JsonObject> rows = where(table, nameValue);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user known by login name, user code (USERID) or LOGINID; null when none. */
    public JsonObject user(String id) {
        if (id == null || id.trim().isEmpty()) return null;
        for (JsonObject u : table("users"))
            for (String k : new String[]{"LoginName", "USERID", "LOGINID"})
                if (id.trim().equalsIgnoreCase(s(u, k))) return u;
        return null;
    }

    /** The user code (USERID) of the user known by any identifier, or the identifier itself. */
    public String userId(String id) {
        JsonObject u = user(id);
        return u == null ? id.trim() : s(u, "USERID");
    }

    /** Today's sign-in times (sorted) of a user in a project, at one shop or ("" shop) any. */
    public List<String> signTimes(String userId, String projectId, String shopId) {
        List<String> out = new ArrayList<>();
        if (userId.trim().isEmpty()) return out;
        for (JsonObject r : where("Sign", "UserID", userId(userId), "ProjectID", projectId, "ShopID", shopId))
            if (s(r, "SignTime").startsWith(today())) out.add(s(r, "SignTime"));
        Collections.sort(out);
        return out;
    }

    /** Messages of a project ("" = the projects of the promoter) and whether the user has read each. */
    public List<JsonObject> messages(String promoterId, String projectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : table("messages"))
            if (projectId.isEmpty() ? first("assignments", "PromoterID", promoterId, "ProjectID", s(m, "ProjectID")) != null
                    : projectId.equals(s(m, "ProjectID"))) out.add(m);
        return out;
    }

    public boolean isRead(String userId, String messageId) {
        if (userId.trim().isEmpty()) return false;
        return first("UserMessage", "UserID", userId(userId), "MessageID", messageId) != null;
    }

    /** Gifts on hand at a shop now (table giftStock {ShopID, GiftID, StockQty}); 0 when never stocked. */
    public int giftStock(String shopId, String giftId) {
        JsonObject row = first("giftStock", "ShopID", shopId, "GiftID", giftId);
        return CoreMethods.num(s(row, "StockQty"), 0);
    }

    /** Changes a shop's stock of a gift by delta (receipts add, hand-outs take away). */
    public void addGiftStock(String shopId, String giftId, int delta) {
        int now = giftStock(shopId, giftId);
        JsonObject row = first("giftStock", "ShopID", shopId, "GiftID", giftId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("ShopID", shopId);
            row.addProperty("GiftID", giftId);
            add("giftStock", row);
        }
        row.addProperty("StockQty", String.valueOf(now + delta));
    }

    /**
     * The period of a report that a date ("yyyy-MM-dd…" or "yyyy-MM") falls in, by the report's SimpleName in the seed's
     * "reportTips": "W" its ISO week (yyyy-Www), "M" its month (yyyy-MM), else its day (yyyy-MM-dd).
     */
    public String period(String reportCode, String date) {
        String d = date.length() >= 10 ? date.substring(0, 10) : date.length() == 7 ? date + "-01" : today();
        switch (s(first("reportTips", "ReportCode", reportCode), "SimpleName")) {
            case "W":
                LocalDate day = LocalDate.parse(d);
                return String.format("%d-W%02d", day.get(IsoFields.WEEK_BASED_YEAR),
                        day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            case "M":
                return d.substring(0, 7);
            default:
                return d;
        }
    }

    /** Marks a report as saved this period for a shop by a promoter (ReportSaved): the report menus tick it (IsSaved). */
    public void markSaved(String reportCode, String projectId, String shopId, String promoterId) {
        if (isSaved(reportCode, shopId, promoterId)) return;
        JsonObject row = new JsonObject();
        for (String[] kv : new String[][]{{"ReportCode", reportCode}, {"ProjectID", projectId}, {"ShopID", shopId},
                {"PromoterID", promoterId}, {"Period", period(reportCode, today())}, {"SaveTime", now()}})
            row.addProperty(kv[0], kv[1]);
        add("ReportSaved", row);
    }

    /** Whether a report was saved this period for a shop by a promoter ("" shop or promoter: by anyone). */
    public boolean isSaved(String reportCode, String shopId, String promoterId) {
        return !reportCode.isEmpty() && first("ReportSaved", "ReportCode", reportCode, "ShopID", shopId, "PromoterID", promoterId,
                "Period", period(reportCode, today())) != null;
    }

    /** A field as text, key matched exactly or else trimmed and case-insensitively; "" when absent, null or "null". */
    public static String s(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        if (e == null) for (String key : o.keySet()) if (key.trim().equalsIgnoreCase(k)) e = o.get(key);
        String v = text(e).trim();
        return "null".equalsIgnoreCase(v) ? "" : v;
    }

    static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
