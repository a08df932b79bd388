// Part of the stand-in for the app's backend (see BackendServer): the project's shops, their places, job statuses, sign-in
// photos, sign-ins (clock-in / clock-out) and exception reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.Store.s;

/**
 * Sign-ins go to the table Sign {UserID, ProjectID, ShopID, SignTime, PromoterID, JobStatusID, MenuName, IsReport, LAT, LONG,
 * PhotoLocation, ShopErrorAdss, RemarkError, PhotoLocationError, NowDistance}; uploaded photos to SignPicture {LoginID, Type, Url,
 * CreateDate, Used}; exception reports to AttentanceError. Seed: jobStatuses, and signRules {ProjectID, IsCheckAxes, AllowDistance,
 * HasReport}, a project's distance rule.
 */
final class SignMethods {
    private SignMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetShopInfoListByProjectIDAndUserId", SignMethods::shops);
        m.put("Tn_ChangeShopAddress", SignMethods::changeShopAddress);
        m.put("GetShopIsCheckAxes", SignMethods::checkAxes);
        m.put("GetZzbJobStatusList", SignMethods::jobStatuses);
        m.put("SaveSignPicture", SignMethods::savePicture);
        m.put("SavePromoterSign", (r, db) -> sign(r, db, false));
        m.put("SavePromoterAndErrorSign", (r, db) -> sign(r, db, true));
        m.put("SuperAddPromoerAttentanceError", SignMethods::attendanceError);
        m.put("Tn_SuperAddPromoerAttentanceError", SignMethods::attendanceError);
        m.put("PictureUploadForLeavePost", SignMethods::signBackPicture);
    }

    /** The promoter's shops in a project, searched by name or code, paged; WorkDate = today's first sign-in there. */
    static JsonElement shops(Req r, Store db) {
        JsonObject u = db.user(r.any("LoginID", "UserId"));
        List<JsonObject> rows = new ArrayList<>();
        String project = r.get("ProjectID"), where = r.get("where");
        if (u == null || project.isEmpty()) return new JsonArray();
        for (JsonObject a : db.where("assignments", "PromoterID", s(u, "PromoterID"), "ProjectID", project)) {
            JsonObject shop = db.first("shops", "ShopID", s(a, "ShopID"));
            if (shop == null || !(s(shop, "ShopName").contains(where) || s(shop, "ShopCode").contains(where))) continue;
            JsonObject row = shop.deepCopy();
            List<String> times = db.signTimes(s(u, "USERID"), project, s(shop, "ShopID"));
            row.addProperty("WorkDate", times.isEmpty() ? "" : times.get(0));
            row.addProperty("IsSelect", "1");
            row.addProperty("PlanVisitID", s(a, "PlanVisitID").isEmpty() ? "0" : s(a, "PlanVisitID"));
            row.addProperty("ProjectID", project);
            row.addProperty("PromoterID", s(u, "PromoterID"));
            row.addProperty("Distance", "0");
            rows.add(row);
        }
        return CoreMethods.page(rows, r);
    }

    static JsonElement changeShopAddress(Req r, Store db) {
        JsonObject shop = db.first("shops", "ShopID", r.get("ShopId"));
        if (shop == null) return CoreMethods.msg("0", "门店不存在");
        if (r.get("Address").isEmpty() || num(r.get("LAT")) == 0 || num(r.get("LONG")) == 0) return CoreMethods.msg("0", "当前位置未知，无法更新门店地址");
        shop.addProperty("ShopAddress", r.get("Address"));
        shop.addProperty("Lat", r.get("LAT"));
        shop.addProperty("Long", r.get("LONG"));
        return CoreMethods.msg("1", "门店地址已更新");
    }

    /** The project's distance rule and the shop's place; Info (a blocking notice) when the shop is not the promoter's. */
    static JsonElement checkAxes(Req r, Store db) {
        JsonArray out = new JsonArray();
        JsonObject p = db.first("signRules", "ProjectID", r.get("ProjectID"));
        JsonObject shop = db.first("shops", "ShopID", r.get("ShopID"));
        if (p == null || shop == null) return out;
        boolean mine = db.first("assignments", "PromoterID", r.get("PromoterID"), "ProjectID", r.get("ProjectID"), "ShopID", r.get("ShopID")) != null;
        JsonObject o = new JsonObject();
        o.addProperty("HasReport", s(p, "HasReport").isEmpty() ? "0" : s(p, "HasReport"));
        o.addProperty("Info", mine ? "" : "该门店不在您的项目门店中，不能签到");
        o.addProperty("IsCheckAxes", s(p, "IsCheckAxes").isEmpty() ? "0" : s(p, "IsCheckAxes"));
        o.addProperty("AllowDistance", s(p, "AllowDistance").isEmpty() ? "0" : s(p, "AllowDistance"));
        o.addProperty("Lat", s(shop, "Lat"));
        o.addProperty("Long", s(shop, "Long"));
        out.add(o);
        return out;
    }

    /** The job statuses; IsShow 1 marks the status of the promoter's last sign-in today at the shop. */
    static JsonElement jobStatuses(Req r, Store db) {
        JsonObject u = db.first("users", "PromoterID", r.get("PromoterID"));
        String current = "";
        for (JsonObject row : db.where("Sign", "UserID", s(u, "USERID"), "ProjectID", r.get("ProjectID"), "ShopID", r.get("ShopID")))
            if (u != null && s(row, "SignTime").startsWith(Store.today())) current = s(row, "JobStatusID");
        JsonArray out = new JsonArray();
        for (JsonObject st : db.table("jobStatuses")) {
            JsonObject o = st.deepCopy();
            o.addProperty("IsShow", s(st, "JobStatusID").equals(current) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /** Stores a base64 JPEG and answers its URL in message (success "1"). */
    static JsonElement savePicture(Req r, Store db) {
        if (db.user(r.get("LoginID")) == null) return CoreMethods.msg("0", "用户不存在");
        String url = store(r, db, r.get("PhotoLocation"), "sign");
        if (url == null) return CoreMethods.msg("0", "图片数据无法解析");
        JsonObject row = new JsonObject();
        row.addProperty("LoginID", db.userId(r.get("LoginID")));
        row.addProperty("Type", r.get("Type"));
        row.addProperty("Url", url);
        row.addProperty("CreateDate", Store.now());
        db.add("SignPicture", row);
        return CoreMethods.msg("1", url);
    }

    /** Decodes a base64 image, keeps it as an uploaded file and gives its URL; null when it is no image data. */
    static String store(Req r, Store db, String base64, String prefix) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length < 4 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8) return null;
        String name = prefix + System.currentTimeMillis() + "_" + (db.files.size() + 1) + ".jpg";
        db.files.put(name, bytes);
        return "http://" + r.host + "/upload/" + name;
    }

    /**
     * A sign-in (first of the day at a shop = clock-in, later ones = status changes / clock-out). Without a PhotoLocation it takes the
     * user's latest unused sign photo (Type 0) of today. success "2" = stored, with TimeString and IsSign (today's count there).
     */
    static JsonElement sign(Req r, Store db, boolean error) {
        JsonObject u = db.user(r.get("LoginID"));
        if (u == null) return CoreMethods.msg("0", "用户不存在，请重新登录");
        String project = r.get("ProjectID"), shop = r.get("ShopID");
        if (db.first("assignments", "PromoterID", s(u, "PromoterID"), "ProjectID", project, "ShopID", shop) == null)
            return CoreMethods.msg("1", "该门店不在您的项目门店中，不能签到");
        if (num(r.get("LAT")) == 0 || num(r.get("LONG")) == 0) return CoreMethods.msg("1", "签到位置未知，请重新定位");
        JsonObject row = new JsonObject();
        row.addProperty("UserID", s(u, "USERID"));
        row.addProperty("PromoterID", s(u, "PromoterID"));
        row.addProperty("ProjectID", project);
        row.addProperty("ShopID", shop);
        row.addProperty("SignTime", Store.now());
        for (String k : new String[]{"JobStatusID", "MenuName", "IsReport", "LAT", "LONG", "PhotoLocation", "ShopErrorAdss", "RemarkError",
                "PhotoLocationError", "NowDistance"})
            row.addProperty(k, r.get(k));
        if (r.get("PhotoLocation").isEmpty()) {
            List<JsonObject> photos = db.where("SignPicture", "LoginID", s(u, "USERID"), "Type", "0");
            for (int i = photos.size() - 1; i >= 0; i--) {
                JsonObject ph = photos.get(i);
                if (s(ph, "Used").isEmpty() && s(ph, "CreateDate").startsWith(Store.today())) {
                    ph.addProperty("Used", "1");
                    row.addProperty("PhotoLocation", s(ph, "Url"));
                    break;
                }
            }
        }
        db.add("Sign", row);
        JsonObject out = CoreMethods.msg("2", error ? "异常签到已提交" : "签到成功");
        out.addProperty("TimeString", s(row, "SignTime"));
        out.addProperty("IsSign", String.valueOf(db.signTimes(s(u, "USERID"), project, shop).size()));
        return out;
    }

    /** An exception report of a failed sign-in, with its photo (base64). */
    static JsonElement attendanceError(Req r, Store db) {
        if (db.first("users", "PromoterID", r.get("PromoterID")) == null) return CoreMethods.msg("0", "用户不存在，请重新登录");
        if (r.get("Remark").isEmpty()) return CoreMethods.msg("0", "请填写未签到原因");
        String url = r.get("PhotoLocation").isEmpty() ? "" : store(r, db, r.get("PhotoLocation"), "error");
        if (url == null) return CoreMethods.msg("0", "图片数据无法解析");
        JsonObject row = new JsonObject();
        r.params.forEach(row::addProperty);
        row.addProperty("PhotoLocation", url);
        row.addProperty("CreateDate", Store.now());
        db.add("AttentanceError", row);
        return CoreMethods.msg("1", "异常报告已提交");
    }

    /** The sign-back reminder photo: stored, answered with the stored record in an array. */
    static JsonElement signBackPicture(Req r, Store db) {
        String pic = r.get("PicLocation");
        String url = pic.startsWith("http") ? pic : store(r, db, pic, "signback");
        if (url == null) return CoreMethods.msg("0", "图片数据无法解析");
        JsonObject row = new JsonObject();
        for (String k : new String[]{"LoginID", "ProjectID", "ShopID", "PromoterID"}) row.addProperty(k, r.get(k));
        row.addProperty("PicLocation", url);
        row.addProperty("CreateDate", Store.now());
        db.add("SignBackPicture", row);
        JsonArray out = new JsonArray();
        out.add(row);
        return out;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
