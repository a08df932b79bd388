// Part of the stand-in for the app's backend (see BackendServer): shelf and display photos, the cloud photo store the
// upload SDK stand-in (com.tencent.upload) sends them to, and the client error log. Seed: "photoTypes" (per project and
// ReportCode one row per photo slot {PhotoTypeID, PhotoType, PhotoID, PhotoName}, at most two per type), "cloud" {AppID,
// UserID, SignSeconds}; a project's IsShowDemoPicture. Saves: CloudSign (signatures given out), the uploaded files,
// SuperFeedbackPhoto (the saved photo sets), SYSLog.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Store.s;

final class ShelfMethods {
    private ShelfMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("SuperShowReportTips", ReportMethods::tips);
        m.put("GetIsShowDemoPicture", ShelfMethods::showDemo);
        m.put("GetSuperFeedbackPhoto", ShelfMethods::photoTypes);
        m.put("GetManyAppSign", ShelfMethods::sign);
        m.put("upload", ShelfMethods::upload);
        m.put("AddSuperFeedbackPhoto", ShelfMethods::save);
        m.put("AppRecordSYSLog", ShelfMethods::log);
    }

    static JsonElement showDemo(Req r, Store db) {
        JsonArray out = new JsonArray();
        JsonObject project = r.get("ProjectId").isEmpty() ? null : db.first("projects", "ProjectID", r.get("ProjectId"));
        if (project == null) return out;
        JsonObject o = new JsonObject();
        o.addProperty("IsShowDemoPicture", "1".equals(s(project, "IsShowDemoPicture")) ? "1" : "0");
        out.add(o);
        return out;
    }

    /** The photo types of a project's report, each with its slots. */
    static JsonElement photoTypes(Req r, Store db) {
        Map<String, JsonObject> types = new LinkedHashMap<>();
        if (!r.get("ProjectId").isEmpty())
            for (JsonObject slot : db.where("photoTypes", "ProjectID", r.get("ProjectId"), "ReportCode", r.get("ReportCode"))) {
                JsonObject type = types.computeIfAbsent(s(slot, "PhotoTypeID"), k -> {
                    JsonObject t = new JsonObject();
                    t.addProperty("PhotoType", s(slot, "PhotoType"));
                    t.add("SuperFeedbackPhotoList", new JsonArray());
                    return t;
                });
                JsonObject o = new JsonObject();
                for (String k : new String[]{"PhotoName", "PhotoID", "ProjectID", "PhotoTypeID"}) o.addProperty(k, s(slot, k));
                type.getAsJsonArray("SuperFeedbackPhotoList").add(o);
            }
        JsonArray out = new JsonArray();
        types.values().forEach(out::add);
        return out;
    }

    /** A signature for the cloud photo store, good for the seed's SignSeconds. */
    static JsonElement sign(Req r, Store db) {
        JsonObject cloud = db.first("cloud");
        long until = System.currentTimeMillis() + 1000L * CoreMethods.num(s(cloud, "SignSeconds"), 0);
        String sign = Store.md5(s(cloud, "AppID") + s(cloud, "UserID") + System.nanoTime());
        JsonObject row = new JsonObject();
        row.addProperty("SignString", sign);
        row.addProperty("Until", String.valueOf(until));
        db.add("CloudSign", row);
        JsonObject o = new JsonObject();
        o.addProperty("AppID", s(cloud, "AppID"));
        o.addProperty("UserID", s(cloud, "UserID"));
        o.addProperty("SignString", sign);
        o.addProperty("TimeSting", Store.now());
        return o;
    }

    /** The cloud photo store: keeps the body under a new name when the signature holds; {code, message, url}. */
    static JsonElement upload(Req r, Store db) {
        JsonObject cloud = db.first("cloud"), sign = db.first("CloudSign", "SignString", r.get("sign"));
        JsonObject o = new JsonObject();
        if (sign == null || r.get("sign").isEmpty() || !s(cloud, "AppID").equals(r.get("appid")) || !s(cloud, "UserID").equals(r.get("userid"))) {
            o.addProperty("code", -70);
            o.addProperty("message", "签名无效");
        } else if (Long.parseLong(s(sign, "Until")) < System.currentTimeMillis()) {
            o.addProperty("code", -71);
            o.addProperty("message", "签名已过期");
        } else if (r.body.length == 0) {
            o.addProperty("code", -72);
            o.addProperty("message", "文件为空");
        } else {
            String name = "tx" + System.currentTimeMillis() + "_" + (db.files.size() + 1) + "_" + r.get("name");
            db.files.put(name, r.body);
            o.addProperty("code", 0);
            o.addProperty("message", "");
            o.addProperty("url", "http://" + r.host + "/upload/" + name);
        }
        return o;
    }

    /** Keeps a shop's photo set of the day: each photo must be one the cloud store holds. */
    static JsonElement save(Req r, Store db) {
        String shop = r.get("ShopID"), promoter = r.get("PromoterID"), code = r.get("ReportCode"), project = r.get("ProjectID");
        JsonElement list = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("SuperFeedbackPhotoList") : null;
        if (shop.isEmpty() || promoter.isEmpty()) return CoreMethods.msg("0", "请先选择门店");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return CoreMethods.msg("0", "请先拍照");
        for (JsonElement e : list.getAsJsonArray()) {
            String url = s(e.getAsJsonObject(), "VALUE");
            if (!db.files.containsKey(url.substring(url.lastIndexOf('/') + 1))) return CoreMethods.msg("0", "照片未上传: " + s(e.getAsJsonObject(), "PhotoName"));
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            for (String[] kv : new String[][]{{"ShopID", shop}, {"PromoterID", promoter}, {"ReportCode", code}, {"PhotoDate", Store.today()}})
                row.addProperty(kv[0], kv[1]);
            db.table("SuperFeedbackPhoto").removeIf(old -> s(old, "ShopID").equals(shop) && s(old, "PhotoDate").equals(Store.today())
                    && s(old, "PhotoID").equals(s(row, "PhotoID")) && s(old, "Row").equals(s(row, "Row")));
            db.add("SuperFeedbackPhoto", row);
        }
        db.markSaved(code, project, shop, promoter);
        JsonObject out = CoreMethods.msg("1", "上传成功" + list.getAsJsonArray().size() + "张照片");
        out.addProperty("TimeString", Store.now());
        return out;
    }

    static JsonElement log(Req r, Store db) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"LoginID", "Equipment", "Status", "Info", "Network"}) row.addProperty(k, r.get(k));
        row.addProperty("LogTime", Store.now());
        db.add("SYSLog", row);
        return CoreMethods.msg("1", "已记录");
    }
}
