// Part of the stand-in for the app's backend (see BackendServer): login, home screen, project notices and the network test.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.s;

final class CoreMethods {
    private CoreMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("AppLogin", CoreMethods::login);
        m.put("NetworkTest", CoreMethods::networkTest);
        m.put("Tn_GetPromoterProjectListNew", CoreMethods::projects);
        m.put("AppFirstPageMenuNew", CoreMethods::menu);
        m.put("Tn_AppFirstPageAnalysisInfo", CoreMethods::analysis);
        m.put("GetProjectMessage", CoreMethods::projectMessage);
        m.put("AddUserMessage", CoreMethods::addUserMessage);
    }

    static JsonObject msg(String success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static final String[] LOGIN_KEYS = {"Login_Date", "PromoterTypeID", "Version", "DowUrl", "LOGINID", "ERRORMSG", "USERID",
            "USERNAME", "COMPANYID", "CITY", "AREA", "IS_ADMIN", "IsDisplayJobStatus", "MustUpdate", "PRJ_TITLE", "TITLEID", "TEL", "E_MAIL",
            "PromoterID", "ActivityCityName", "MD5PSWD", "LastUpdateDate"};

    static JsonElement login(Req r, Store db) {
        String name = r.get("UserName"), pw = r.get("PassWord");
        if (name.isEmpty() || pw.isEmpty()) return msg("0", "用户名和密码不能为空");
        JsonObject u = db.user(name);
        if (u == null || !Store.md5(s(u, "Password")).equalsIgnoreCase(pw)) return msg("0", "用户名或密码错误");
        JsonObject app = db.first("app");
        JsonObject rec = new JsonObject();
        for (String k : LOGIN_KEYS) rec.addProperty(k, s(u, k));
        rec.addProperty("Login_Date", Store.now());
        rec.addProperty("Version", s(app, "Version"));
        rec.addProperty("DowUrl", s(app, "DowUrl"));
        rec.addProperty("ERRORMSG", "");
        rec.addProperty("MustUpdate", "0");
        rec.addProperty("MD5PSWD", Store.md5(s(u, "Password")));
        JsonArray out = new JsonArray();
        out.add(rec);
        return out;
    }

    static JsonElement networkTest(Req r, Store db) {
        String img = r.get("Img");
        if (img.isEmpty()) return msg("1", "没有图片数据");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(img.replace(' ', '+').replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return msg("1", "图片数据无法解析");
        String name = "nt" + System.currentTimeMillis() + "_" + (db.table("NetworkTest").size() + 1) + ".jpg";
        db.files.put(name, bytes);
        String url = "http://" + r.host + "/upload/" + name;
        JsonObject row = new JsonObject();
        r.params.forEach((k, v) -> {
            if (!k.equalsIgnoreCase("Img")) row.addProperty(k, v);
        });
        row.addProperty("imgUrl", url);
        db.add("NetworkTest", row);
        JsonObject out = msg("0", "网络测试数据已提交");
        out.addProperty("imgUrl", url);
        return out;
    }

    static JsonElement projects(Req r, Store db) {
        JsonArray out = new JsonArray();
        JsonObject u = db.user(r.any("LoginID", "UserID"));
        String type = r.get("PromoterTypeID"), where = r.get("where");
        if (u == null || !type.isEmpty() && !type.equals(s(u, "PromoterTypeID"))) return out;
        String uid = s(u, "USERID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.table("projects")) {
            List<JsonObject> mine = db.where("assignments", "PromoterID", s(u, "PromoterID"), "ProjectID", s(p, "ProjectID"));
            if (mine.isEmpty() || !s(p, "ProjectName").contains(where)) continue;
            // the shop of today's first sign-in, else the only shop; "0" leaves the choice to the user
            JsonObject a = mine.size() == 1 ? mine.get(0) : null;
            String work = "";
            for (JsonObject x : mine) {
                List<String> t = db.signTimes(uid, s(p, "ProjectID"), s(x, "ShopID"));
                if (!t.isEmpty() && (work.isEmpty() || t.get(0).compareTo(work) < 0)) {
                    a = x;
                    work = t.get(0);
                }
            }
            JsonObject shop = a == null ? null : db.first("shops", "ShopID", s(a, "ShopID"));
            JsonObject row = p.deepCopy();
            row.addProperty("PlanVisitID", s(a, "PlanVisitID").isEmpty() ? "0" : s(a, "PlanVisitID"));
            row.addProperty("WorkDate", work);
            row.addProperty("CurrentDate", Store.now());
            row.addProperty("StrOpenFrom", s(p, "OpenFrom"));
            row.addProperty("StrOpenTo", s(p, "OpenTo"));
            row.addProperty("ShopID", shop == null ? "0" : s(shop, "ShopID"));
            for (String k : new String[]{"ShopName", "ShopCode", "ShopAddress"}) row.addProperty(k, s(shop, k));
            for (String k : new String[]{"Lat", "Long"}) row.addProperty(k, shop == null ? "0" : s(shop, k));
            row.addProperty("PromoterID", s(u, "PromoterID"));
            row.addProperty("Accumulated_Points", MallMethods.points(db, s(u, "PromoterID")));
            row.addProperty("PromoterCode", uid);
            row.addProperty("PromoterName", s(u, "USERNAME"));
            for (String k : new String[]{"USERID", "LOGINID", "USERNAME"}) row.addProperty(k, s(u, k));
            rows.add(row);
        }
        return page(rows, r);
    }

    /** PagesIndex (from 1) and PageSize when sent; RowNo numbers the rows. */
    static JsonArray page(List<JsonObject> rows, Req r) {
        int size = num(r.get("PageSize"), 0) > 0 ? num(r.get("PageSize"), 0) : Math.max(1, rows.size()), index = Math.max(1, num(r.get("PagesIndex"), 1));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            rows.get(i).addProperty("RowNo", String.valueOf(i + 1));
            out.add(rows.get(i));
        }
        return out;
    }

    static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static JsonElement menu(Req r, Store db) {
        String type = r.get("PromoterTypeID");
        if (type.isEmpty()) type = s(db.user(r.get("UserId")), "PromoterTypeID");
        List<JsonObject> rows = type.isEmpty() ? new ArrayList<>() : db.where("menus", "PromoterTypeID", type);
        rows.sort(Comparator.comparingInt((JsonObject m) -> num(s(m, "MenuType"), 0)).thenComparingInt(m -> num(s(m, "Sortorder"), 0)));
        JsonArray out = new JsonArray();
        for (JsonObject m : rows) {
            JsonObject o = m.deepCopy();
            o.remove("PromoterTypeID");
            out.add(o);
        }
        return out;
    }

    static JsonElement analysis(Req r, Store db) {
        JsonObject u = db.user(r.any("UserId", "LoginID"));
        String uid = u == null ? r.get("UserId") : s(u, "USERID");
        String promoter = r.get("PromoterID").isEmpty() ? s(u, "PromoterID") : r.get("PromoterID");
        String project = r.get("ProjectID");
        List<JsonObject> messages = promoter.isEmpty() && project.isEmpty() ? new ArrayList<>() : db.messages(promoter, project);
        int read = 0;
        for (JsonObject m : messages) if (db.isRead(uid, s(m, "MessageID"))) read++;
        JsonArray out = new JsonArray();
        for (JsonObject def : db.table("analysis")) {
            int value;
            switch (s(def, "Figure")) {
                case "todaySigns": value = project.isEmpty() ? 0 : db.signTimes(uid, project, "").size(); break;
                case "shops": value = promoter.isEmpty() ? 0 : db.where("assignments", "PromoterID", promoter, "ProjectID", project).size(); break;
                case "unreadMessages": value = messages.size() - read; break;
                case "readRate": value = messages.isEmpty() ? 0 : Math.round(read * 100f / messages.size()); break;
                default: value = 0;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"ID", "Info"}) o.addProperty(k, s(def, k));
            o.addProperty("Value", String.valueOf(value));
            o.addProperty("Units", s(def, "Units"));
            out.add(o);
        }
        return out;
    }

    static JsonElement projectMessage(Req r, Store db) {
        String uid = r.any("UserID", "LoginID"), project = r.get("ProjectID"), type = r.get("Type");
        JsonObject newest = null;
        for (JsonObject m : db.where("messages", "ProjectID", project, "Type", type))
            if (!project.isEmpty() && !db.isRead(uid, s(m, "MessageID"))
                    && (newest == null || s(m, "SentDate").compareTo(s(newest, "SentDate")) > 0)) newest = m;
        JsonArray out = new JsonArray();
        if (newest != null) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"MessageTitle", "MessageContent", "MessageID"}) o.addProperty(k, s(newest, k));
            out.add(o);
        }
        return out;
    }

    static JsonElement addUserMessage(Req r, Store db) {
        int n = 0;
        for (JsonElement e : r.rows()) {
            JsonObject in = e.getAsJsonObject();
            String mid = s(in, "MessageID"), uid = s(in, "UserID");
            if (mid.isEmpty() || uid.isEmpty()) continue;
            n++;
            if (db.isRead(uid, mid)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("MessageID", mid);
            row.addProperty("UserID", db.userId(uid));
            row.addProperty("ProjectID", s(in, "ProjectID"));
            row.addProperty("ReadDate", Store.now());
            db.add("UserMessage", row);
        }
        return n == 0 ? msg("0", "没有要标记的消息") : msg("1", "已读" + n + "条消息");
    }
}
