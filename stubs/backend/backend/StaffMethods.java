// Part of the stand-in for the app's backend (see BackendServer): shop staff entry and exit, resignations, SMS and the
// supervisor's team. Nothing is sent by SMS: the message is recorded.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.CoreMethods.msg;
import static backend.CoreMethods.num;
import static backend.Store.s;

/**
 * Tables: seed "posts" {ProjectID, PostID, Position}, "dismissions" {DismissionID, value}; saved "ShopStaff" (one row per stay
 * of a promoter in a shop: SPID, PromoterID, ProjectID, ShopID, EnterDate, EnterShop, LeaveShop, PostID, Position),
 * "Dismission" (resignations), "SMS" (outbox), "MyTeam" {Owner, ProjectID, PromoterCode}. The promoters of a project are
 * the users with an assignment in it.
 */
final class StaffMethods {
    private StaffMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetShopPromoterUserInfo", StaffMethods::promoters);
        m.put("GetInSideShopPrmInfo", StaffMethods::inSideShop);
        m.put("GetProjectPost", StaffMethods::posts);
        m.put("PromoterJoinShopAPP", StaffMethods::joinShop);
        m.put("GetProjectDismission", (r, db) -> CoreMethods.page(copies(db.table("dismissions")), r));
        m.put("ProjectPromoterDismission", StaffMethods::dismission);
        m.put("SendMSNByAliyun2", StaffMethods::sms);
        m.put("GetMyTeam", (r, db) -> team(r, db, true));
        m.put("GetChangePromoterList", (r, db) -> team(r, db, false));
        m.put("SaveMyTeam", StaffMethods::saveTeam);
    }

    static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(o.deepCopy());
        return out;
    }

    /** The users (not supervisors, type 3, unless asked) with an assignment in the project, in seed order. */
    private static List<JsonObject> members(Store db, String project, boolean supervisors) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject a : db.where("assignments", "ProjectID", project)) if (!project.isEmpty()) ids.add(s(a, "PromoterID"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : db.table("users"))
            if (ids.contains(s(u, "PromoterID")) && (supervisors || !"3".equals(s(u, "PromoterTypeID")))) out.add(u);
        return out;
    }

    /** Every non-empty search text is found in one of the fields. */
    private static boolean matches(JsonObject row, String[] fields, String... texts) {
        texts:
        for (String t : texts) {
            if (t.isEmpty()) continue;
            for (String f : fields) if (s(row, f).contains(t)) continue texts;
            return false;
        }
        return true;
    }

    private static final String[] PERSON = {"USERID", "USERNAME", "TEL", "IDCode"};

    /** The promoter's stays in the project, newest last; open ones have no LeaveShop. */
    private static List<JsonObject> stays(Store db, String promoterId, String project) {
        return db.where("ShopStaff", "PromoterID", promoterId, "ProjectID", project);
    }

    /** A promoter as the app's Search record: its latest stay in a shop of the project gives the shop fields. */
    private static JsonObject person(Store db, JsonObject u, String project, JsonObject stay) {
        List<JsonObject> all = stays(db, s(u, "PromoterID"), project);
        if (stay == null && !all.isEmpty()) stay = all.get(all.size() - 1);
        int open = 0;
        for (JsonObject x : all) if (s(x, "LeaveShop").isEmpty()) open++;
        JsonObject shop = stay == null ? null : db.first("shops", "ShopID", s(stay, "ShopID"));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(s(u, "PromoterID"), 0));
        o.addProperty("text", s(u, "USERNAME"));
        o.addProperty("value", s(u, "USERID"));
        o.addProperty("Mobile", s(u, "TEL"));
        o.addProperty("IDCode", s(u, "IDCode"));
        o.addProperty("ShopID", shop == null ? 0 : num(s(shop, "ShopID"), 0));
        o.addProperty("Shopid", shop == null ? 0 : num(s(shop, "ShopID"), 0));
        o.addProperty("ShopName", s(shop, "ShopName"));
        o.addProperty("ShopCode", s(shop, "ShopCode"));
        for (String k : new String[]{"EnterDate", "EnterShop", "LeaveShop"}) o.addProperty(k, s(stay, k));
        o.addProperty("POSITION", s(stay, "Position"));
        o.addProperty("SPID", num(s(stay, "SPID"), 0));
        o.addProperty("IsInShop", 1);
        o.addProperty("IsEdit", open > 0 ? 1 : 0);
        o.addProperty("IsMoreShop", open > 1 ? "1" : "0");
        return o;
    }

    static JsonElement promoters(Req r, Store db) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : members(db, r.get("ProjectID"), false))
            if (s(u, "USERID").contains(r.get("PromoterCode")) && s(u, "USERNAME").contains(r.get("PromoterName")))
                rows.add(person(db, u, r.get("ProjectID"), null));
        return CoreMethods.page(rows, r);
    }

    /**
     * Type 5: the project's promoters with their resignation. Type 2: the promoters now in a shop when the search names a
     * promoter (Where1, or Where found in a promoter), else the shops as AttendanceMethods gives them.
     */
    static JsonElement inSideShop(Req r, Store db) {
        String project = r.get("ProjectID"), where = r.get("Where"), where1 = r.get("Where1");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> members = members(db, project, false);
        if (r.get("Type").equals("5")) {
            for (JsonObject u : members) {
                if (!matches(u, PERSON, where, where1)) continue;
                List<JsonObject> left = db.where("Dismission", "PromoterID", s(u, "PromoterID"), "ProjectID", project);
                JsonObject d = left.isEmpty() ? null : left.get(left.size() - 1);
                JsonObject o = new JsonObject();
                o.addProperty("PromoterName", s(u, "USERNAME"));
                o.addProperty("PromoterCode", s(u, "USERID"));
                o.addProperty("Mobile", s(u, "TEL"));
                o.addProperty("IDCode", s(u, "IDCode"));
                o.addProperty("PromoterID", s(u, "PromoterID"));
                o.addProperty("DismissionID", s(d, "DismissionID"));
                o.addProperty("Dismission", s(d, "Remark"));
                o.addProperty("LeaveDate", s(d, "LeaveDate"));
                rows.add(o);
            }
            return CoreMethods.page(rows, r);
        }
        boolean persons = !where1.isEmpty();
        for (JsonObject u : members) persons |= !where.isEmpty() && matches(u, new String[]{"USERID", "USERNAME"}, where);
        if (persons) {
            for (JsonObject u : members) {
                if (!matches(u, PERSON, where, where1)) continue;
                for (JsonObject stay : stays(db, s(u, "PromoterID"), project))
                    if (s(stay, "LeaveShop").isEmpty()) rows.add(person(db, u, project, stay));
            }
            return CoreMethods.page(rows, r);
        }
        return AttendanceMethods.insideShopInfo(r, db);
    }

    static JsonElement posts(Req r, Store db) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.where("posts", "ProjectID", r.get("ProjectID")))
            if (!r.get("ProjectID").isEmpty() && s(p, "Position").contains(r.get("Where"))) {
                JsonObject o = new JsonObject();
                o.addProperty("PostID", num(s(p, "PostID"), 0));
                o.addProperty("Position", s(p, "Position"));
                rows.add(o);
            }
        return CoreMethods.page(rows, r);
    }

    /**
     * Entry (ShopID and EnterShop; SPID 0 = a new stay, else that stay is edited) or exit (LeaveShop) of a promoter; the stay
     * in OldShopID is closed on OldLeaveShop first.
     */
    static JsonElement joinShop(Req r, Store db) {
        String project = r.get("ProjectID"), promoter = r.get("PromoterID"), shop = r.get("ShopID");
        String enter = r.get("EnterShop"), leave = r.get("LeaveShop"), spid = r.get("SPID");
        JsonObject u = db.first("users", "PromoterID", promoter);
        if (project.isEmpty() || promoter.isEmpty() || u == null || !members(db, project, false).contains(u))
            return msg("0", "该促销员不在本项目中");
        JsonObject stay = num(spid, 0) > 0 ? db.first("ShopStaff", "SPID", spid, "PromoterID", promoter) : null;
        if (!leave.isEmpty()) {
            if (stay == null) for (JsonObject x : stays(db, promoter, project))
                if (s(x, "ShopID").equals(shop) && s(x, "LeaveShop").isEmpty()) stay = x;
            if (stay == null || !s(stay, "LeaveShop").isEmpty()) return msg("0", "该促销员不在该门店");
            if (leave.compareTo(s(stay, "EnterShop")) < 0) return msg("0", "离店日期不能早于入店日期");
            stay.addProperty("LeaveShop", leave);
            return msg("1", "离店成功");
        }
        if (shop.isEmpty() || db.first("shops", "ShopID", shop) == null || enter.isEmpty()) return msg("0", "请选择门店和入店日期");
        if (enter.compareTo(r.get("EnterDate")) < 0) return msg("0", "入店日期不能早于入项目日期");
        JsonObject post = db.first("posts", "ProjectID", project, "PostID", r.get("PostID"));
        if (stay == null) {
            for (JsonObject x : stays(db, promoter, project))
                if (s(x, "ShopID").equals(shop) && s(x, "LeaveShop").isEmpty()) return msg("0", "该促销员已在该门店");
            String old = r.get("OldShopID"), oldLeave = r.get("OldLeaveShop");
            if (!old.isEmpty() && !oldLeave.isEmpty()) for (JsonObject x : stays(db, promoter, project))
                if (s(x, "ShopID").equals(old) && s(x, "LeaveShop").isEmpty()) x.addProperty("LeaveShop", oldLeave);
            stay = new JsonObject();
            stay.addProperty("SPID", String.valueOf(db.table("ShopStaff").size() + 1));
            stay.addProperty("PromoterID", promoter);
            stay.addProperty("ProjectID", project);
            stay.addProperty("LeaveShop", "");
            db.add("ShopStaff", stay);
        }
        stay.addProperty("ShopID", shop);
        stay.addProperty("EnterDate", r.get("EnterDate"));
        stay.addProperty("EnterShop", enter);
        if (post != null) {
            stay.addProperty("PostID", s(post, "PostID"));
            stay.addProperty("Position", s(post, "Position"));
        }
        stay.addProperty("Editor", r.get("UserID"));
        return msg("1", "入店成功");
    }

    static JsonElement dismission(Req r, Store db) {
        String project = r.get("ProjectID"), promoter = r.get("PromoterID");
        JsonObject u = db.first("users", "PromoterID", promoter);
        JsonObject reason = db.first("dismissions", "DismissionID", r.get("DismissionID"));
        if (u == null || project.isEmpty() || !members(db, project, false).contains(u)) return msg("0", "该促销员不在本项目中");
        if (reason == null || r.get("DismissionID").isEmpty()) return msg("0", "请选择离职原因");
        if (r.get("FilePath").isEmpty()) return msg("0", "请上传离职书");
        if (r.get("LeaveDate").isEmpty()) return msg("0", "请选择离职日期");
        JsonObject row = new JsonObject();
        for (String k : new String[]{"ProjectID", "PromoterID", "DismissionID", "FilePath", "LeaveDate", "Remark", "LoginID"})
            row.addProperty(k, r.get(k));
        row.addProperty("SaveDate", Store.now());
        db.add("Dismission", row);
        return msg("1", s(u, "USERNAME") + "离职申请已提交");
    }

    static JsonElement sms(Req r, Store db) {
        String mobile = r.get("Mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) return msg("1", "手机号码格式不正确");
        JsonObject row = new JsonObject();
        row.addProperty("Mobile", mobile);
        row.addProperty("Type", r.get("Type"));
        row.addProperty("SendTime", Store.now());
        db.add("SMS", row);
        return msg("0", "短信已发送");
    }

    private static String owner(Store db, String id) {
        JsonObject u = db.user(id);
        return u == null ? "" : s(u, "USERID");
    }

    /** The caller's team (mine) or the project's other people not in it, as {PromoterCode, PromoterName, Mobile}. */
    static JsonElement team(Req r, Store db, boolean mine) {
        String owner = owner(db, r.get("LoginID")), project = r.get("ProjectID");
        List<JsonObject> rows = new ArrayList<>();
        if (owner.isEmpty()) return new JsonArray();
        for (JsonObject u : members(db, project, true)) {
            boolean in = db.first("MyTeam", "Owner", owner, "ProjectID", project, "PromoterCode", s(u, "USERID")) != null;
            if (in != mine || s(u, "USERID").equals(owner) || !matches(u, PERSON, r.get("Where"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("PromoterCode", s(u, "USERID"));
            o.addProperty("PromoterName", s(u, "USERNAME"));
            o.addProperty("Mobile", s(u, "TEL"));
            rows.add(o);
        }
        return CoreMethods.page(rows, r);
    }

    /** type "0" adds the codes in UserID to the caller's team, "1" removes them. */
    static JsonElement saveTeam(Req r, Store db) {
        String owner = owner(db, r.get("LoginID")), project = r.get("ProjectID");
        JsonElement codes = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("UserID") : null;
        int ok = 0, failed = 0;
        List<JsonObject> members = members(db, project, true);
        for (JsonElement e : codes != null && codes.isJsonArray() ? codes.getAsJsonArray() : new JsonArray()) {
            String code = Store.text(e).trim();
            JsonObject u = db.user(code);
            JsonObject row = db.first("MyTeam", "Owner", owner, "ProjectID", project, "PromoterCode", code);
            if (owner.isEmpty() || code.isEmpty() || u == null || !members.contains(u) || (row == null) == r.get("type").equals("1")) {
                failed++;
            } else if (row != null) {
                db.table("MyTeam").remove(row);
                ok++;
            } else {
                row = new JsonObject();
                row.addProperty("Owner", owner);
                row.addProperty("ProjectID", project);
                row.addProperty("PromoterCode", code);
                db.add("MyTeam", row);
                ok++;
            }
        }
        return msg(failed == 0 && ok > 0 ? "1" : "0", ok + "条保存成功，失败" + failed + "条失败！");
    }
}
