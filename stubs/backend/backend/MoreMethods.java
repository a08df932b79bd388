// Part of the stand-in for the app's backend (see BackendServer): messages, registration, forgotten password, the app's
// version and the sales submission summary.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.CoreMethods.msg;
import static backend.Store.s;

/** Saved: users (registrations), SmsCodes {Mobile, Code, Type, SentDate} (the outbox), UserMessage (read marks). */
final class MoreMethods {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The PromoterTypeID of supervisors. */
    private static final String SUPERVISOR = "3";

    private MoreMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetProjectMoreMessage", MoreMethods::messages);
        m.put("GetMessageInfo", MoreMethods::messageInfo);
        m.put("AppRegditPromoter", MoreMethods::registration);
        m.put("SendMSNByAliyun", MoreMethods::smsCode);
        m.put("FindPassWord", MoreMethods::newPassword);
        m.put("GetSuperDownLoadApk", (r, db) -> {
            JsonObject app = db.first("app"), o = new JsonObject();
            o.addProperty("Version", s(app, "Version"));
            o.addProperty("URL", s(app, "DowUrl"));
            o.addProperty("DowUrl", s(app, "DowUrl"));
            JsonArray out = new JsonArray();
            out.add(o);
            return out;
        });
        m.put("GetReportDataSalesOrderDetail", MoreMethods::salesSummary);
    }

    /** The messages of the user's projects, newest first; STATUS "1" once the user has read one. */
    static JsonElement messages(Req r, Store db) {
        JsonObject u = db.user(r.get("UserId"));
        List<JsonObject> rows = u == null ? new ArrayList<>() : db.messages(s(u, "PromoterID"), "");
        rows.removeIf(x -> !r.get("Type").isEmpty() && !r.get("Type").equalsIgnoreCase(s(x, "Type")));
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "SentDate")).reversed());
        JsonArray out = PersonMethods.rows(rows, "MessageID", "MessageTitle", "MessageContent", "SentDate", "Sender", "ProjectID");
        for (JsonElement e : out)
            e.getAsJsonObject().addProperty("STATUS", db.isRead(r.get("UserId"), s(e.getAsJsonObject(), "MessageID")) ? "1" : "0");
        return out;
    }

    /** One message, which is then read by the user. */
    static JsonElement messageInfo(Req r, Store db) {
        JsonObject m = db.first("messages", "MessageID", r.get("MessageID"), "ProjectID", r.get("ProjectID"));
        if (m == null) return new JsonArray();
        String uid = r.get("UserId");
        if (db.user(uid) != null && !db.isRead(uid, s(m, "MessageID"))) {
            JsonObject read = new JsonObject();
            read.addProperty("MessageID", s(m, "MessageID"));
            read.addProperty("UserID", db.userId(uid));
            read.addProperty("ProjectID", s(m, "ProjectID"));
            read.addProperty("ReadDate", Store.now());
            db.add("UserMessage", read);
        }
        return PersonMethods.rows(List.of(m), "MessageTitle", "Sender", "SentDate", "MessageContent", "URL");
    }

    /** A new promoter who can log in with the mobile and password; the ID card photos are kept. */
    static JsonElement registration(Req r, Store db) {
        String name = r.get("PromoterName"), id = r.get("IDCode"), mobile = r.get("Mobile"), pw = r.get("PassWord");
        if (name.isEmpty() || !id.matches("\\d{17}[\\dXx]") || !mobile.matches("1\\d{10}") || pw.isEmpty())
            return msg("0", "注册信息不完整或格式不正确");
        if (db.user(mobile) != null) return msg("0", "该手机号已注册");
        byte[] front = PersonMethods.image(r.get("IDCodeZmPath")), back = PersonMethods.image(r.get("IDCodeFmPath"));
        if (front.length == 0 || back.length == 0) return msg("0", "请上传身份证正反面照片");
        int promoter = 0;
        for (JsonObject u : db.table("users")) promoter = Math.max(promoter, CoreMethods.num(s(u, "PromoterID"), 0));
        promoter++;
        db.files.put("idcard" + promoter + "_1.jpg", front);
        db.files.put("idcard" + promoter + "_2.jpg", back);
        JsonObject u = new JsonObject();
        u.addProperty("LoginName", mobile);
        u.addProperty("Password", pw);
        u.addProperty("USERID", String.format("P%04d", promoter));
        u.addProperty("LOGINID", mobile);
        u.addProperty("USERNAME", name);
        u.addProperty("TEL", mobile);
        u.addProperty("PromoterID", String.valueOf(promoter));
        u.addProperty("PromoterTypeID", "1");
        u.addProperty("IDCode", id.toUpperCase());
        db.add("users", u);
        return msg("1", "注册成功，请用手机号登录");
    }

    /** No SMS is sent here: the code is made, kept in the outbox and answered ("0" = sent). */
    static JsonElement smsCode(Req r, Store db) {
        String mobile = r.get("Mobile");
        if (!mobile.matches("1\\d{10}")) return msg("1", "手机号码不正确");
        if (db.user(mobile) == null) return msg("1", "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject row = new JsonObject();
        row.addProperty("Mobile", mobile);
        row.addProperty("Code", code);
        row.addProperty("Type", r.get("Type"));
        row.addProperty("SentDate", Store.now());
        db.add("SmsCodes", row);
        return msg("0", code);
    }

    /** Sets the password of a login ("0" = done). */
    static JsonElement newPassword(Req r, Store db) {
        JsonObject u = db.user(r.get("LoginID"));
        String pw = r.get("NewPwd");
        if (u == null) return msg("1", "用户不存在");
        if (pw.length() != 6) return msg("1", "新密码必须是6位数");
        u.addProperty("Password", pw);
        return msg("0", "密码修改成功，请重新登录");
    }

    /**
     * Per promoter and shop of the project (a supervisor sees the promoters', a promoter his own): whether a daily sales report was saved on the day (SaleDate) or in DateFrom..DateTo
     * (Flag 1), the quantities sold, new customers and sign-ins; Where filters on shop or promoter.
     */
    static JsonElement salesSummary(Req r, Store db) {
        String project = r.get("ProjectID"), where = r.get("Where");
        boolean range = r.get("Flag").equals("1");
        String from = range ? r.get("DateFrom") : r.get("SaleDate"), to = range ? r.get("DateTo") : r.get("SaleDate");
        JsonObject me = db.user(r.any("LoginID", "UserID"));
        if (me == null) return msg("0", "用户不存在");
        boolean supervisor = s(me, "PromoterTypeID").equals(SUPERVISOR);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.where("assignments", "ProjectID", project)) {
            JsonObject p = db.first("users", "PromoterID", s(a, "PromoterID")), shop = db.first("shops", "ShopID", s(a, "ShopID"));
            if (p == null || shop == null || project.isEmpty() || (supervisor ? s(p, "PromoterTypeID").equals(SUPERVISOR) : p != me)) continue;
            if (!(s(shop, "ShopName") + s(shop, "ShopCode") + s(p, "USERNAME") + s(p, "USERID")).contains(where)) continue;
            Map<String, Integer> sold = PersonMethods.sold(db, project, s(p, "PromoterID"), s(a, "ShopID"), from, to);
            int qty = sold.values().stream().mapToInt(Integer::intValue).sum(), signs = 0, customers = 0;
            for (JsonObject sign : db.where("Sign", "UserID", s(p, "USERID"), "ProjectID", project, "ShopID", s(a, "ShopID")))
                if (within(s(sign, "SignTime"), from, to)) signs++;
            for (JsonObject c : db.where("customers", "PromoterID", s(p, "PromoterID"), "ShopID", s(a, "ShopID")))
                if (within(s(c, "CreateDate"), from, to)) customers++;
            JsonObject o = new JsonObject();
            o.addProperty("IsSubmit", sold.isEmpty() ? "0" : "1");
            o.addProperty("NewCustomerQty", String.valueOf(customers));
            o.addProperty("PromoterCode", s(p, "USERID"));
            o.addProperty("PromoterName", s(p, "USERNAME"));
            o.addProperty("SalesQty", String.valueOf(qty));
            o.addProperty("ShopCode", s(shop, "ShopCode"));
            o.addProperty("ShopName", s(shop, "ShopName"));
            o.addProperty("shopid", s(shop, "ShopID"));
            o.addProperty("SignTotal", String.valueOf(signs));
            o.addProperty("SaleDate", range ? from + "~" + to : from);
            rows.add(o);
        }
        return CoreMethods.page(rows, r);
    }

    private static boolean within(String time, String from, String to) {
        return time.length() >= 10 && time.substring(0, 10).compareTo(from) >= 0 && time.substring(0, 10).compareTo(to) <= 0;
    }
}
