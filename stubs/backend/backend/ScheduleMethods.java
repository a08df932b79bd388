// Part of the stand-in for the app's backend (see BackendServer): provinces and cities, shift schedules, working days, visit plans
// and the older sign-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.s;

final class ScheduleMethods {
    private ScheduleMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetProviceCityList", ScheduleMethods::provinceCities);
        m.put("PromoterWorkTypeList", ScheduleMethods::workTypes);
        m.put("PromoterWorkScheduleList", (r, db) -> week(r, db, 0));
        m.put("PromoterNextWeekWorkScheduleList", (r, db) -> week(r, db, 1));
        m.put("AddPromoterWorkSchedule", ScheduleMethods::addWorkSchedule);
        m.put("GetWorkScheduleList", ScheduleMethods::workDayShops);
        m.put("GetWorkScheduleDayList", (r, db) -> workDays(db, r.get("PromoterID"), r.get("ProjectID"), r.get("ShopID"), r.get("WorkDate")));
        m.put("SaveWorkScheduleDayDetail", ScheduleMethods::saveWorkDays);
        m.put("GetPromoterProjectInfoList", ScheduleMethods::promoterProjects);
        m.put("GetAddVisitPlan", (r, db) -> rule(db, r.get("ProjectID"), "IsHasAddVisitPlan"));
        m.put("GetIsAddShop", (r, db) -> rule(db, r.get("ProjectID"), "IsHasAddShop"));
        m.put("GetShopPromoterList", ScheduleMethods::projectShops);
        m.put("GetVisitShopPlanList", ScheduleMethods::visitPlan);
        m.put("AddVisitShopPlan", ScheduleMethods::addVisitPlan);
        m.put("DelVisitShopPlan", ScheduleMethods::delVisitPlan);
        m.put("SuperAddShop", ScheduleMethods::addShop);
        m.put("SuperAddPromoterAttentanceLog", (r, db) -> visitLog(r, db, false));
        m.put("SuperEndVisitAddPromoterAttentanceLog", (r, db) -> visitLog(r, db, true));
    }

    /** Province "" lists the provinces, else the cities of the named province; rows {Name, Id}. */
    static JsonElement provinceCities(Req r, Store db) {
        String province = r.get("Province");
        Map<String, String> named = new LinkedHashMap<>();
        for (JsonObject c : db.table("cities")) {
            if (province.isEmpty()) named.putIfAbsent(s(c, "Province"), s(c, "ProvinceId"));
            else if (province.equals(s(c, "Province"))) named.put(s(c, "Name"), s(c, "Id"));
        }
        JsonArray out = new JsonArray();
        named.forEach((name, id) -> {
            JsonObject o = new JsonObject();
            o.addProperty("Name", name);
            o.addProperty("Id", id);
            out.add(o);
        });
        return out;
    }

    private static final String[] SHIFT_KEYS = {"WorkTypeID", "WorkTypeName", "PlanInTime", "PlanOutTime"};
    private static final String WEEK_DAYS = "一二三四五六日";

    /** The project's shift types (seed). */
    static JsonElement workTypes(Req r, Store db) {
        JsonArray out = new JsonArray();
        for (JsonObject t : db.where("workTypes", "ProjectID", r.get("ProjectID"))) {
            JsonObject o = new JsonObject();
            for (String k : SHIFT_KEYS) o.addProperty(k, s(t, k));
            out.add(o);
        }
        return out;
    }

    /** Monday to Sunday of this week (+0) or a later one, each day with its shifts; a day without one holds a WorkTypeID "0" row. */
    static JsonElement week(Req r, Store db, int weeks) {
        LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1).plusWeeks(weeks);
        JsonArray out = new JsonArray();
        for (int d = 0; d < 7; d++) {
            String date = monday.plusDays(d).toString();
            JsonArray shifts = new JsonArray();
            for (JsonObject w : shifts(db, r.get("PromoterID"), r.get("ShopID"), r.get("ProjectID"), date)) {
                JsonObject o = new JsonObject();
                for (String k : SHIFT_KEYS) o.addProperty(k, s(w, k));
                shifts.add(o);
            }
            if (shifts.size() == 0) {
                JsonObject none = new JsonObject();
                for (String k : SHIFT_KEYS) none.addProperty(k, k.equals("WorkTypeID") ? "0" : "");
                shifts.add(none);
            }
            JsonObject day = new JsonObject();
            day.addProperty("ShopID", r.get("ShopID"));
            day.addProperty("PromoterID", r.get("PromoterID"));
            day.addProperty("WorkDate", date);
            day.addProperty("WEEK", String.valueOf(WEEK_DAYS.charAt(d)));
            day.addProperty("ScheduleEveryDayList", shifts.toString());
            out.add(day);
        }
        return out;
    }

    private static List<JsonObject> shifts(Store db, String promoter, String shop, String project, String date) {
        return db.where("WorkSchedule", "PromoterID", promoter, "ShopID", shop, "ProjectID", project, "WorkDate", date);
    }

    /** Each row puts its shift in place of the day's OldWorkTypeID one; refused whole when a day would hold more than two shifts. */
    static JsonElement addWorkSchedule(Req r, Store db) {
        JsonArray rows = r.rows();
        if (rows.size() == 0) return CoreMethods.msg("0", "没有排班数据");
        Map<String, List<String>> days = new HashMap<>();
        List<JsonObject> add = new ArrayList<>(), drop = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject();
            String date = s(in, "WorkDate").length() < 10 ? "" : s(in, "WorkDate").substring(0, 10);
            if (date.isEmpty() || s(in, "WorkTypeID").isEmpty() || s(in, "WorkTypeID").equals("0")) return CoreMethods.msg("0", "排班数据不完整");
            String key = s(in, "PromoterID") + "|" + s(in, "ShopID") + "|" + s(in, "ProjectID") + "|" + date;
            List<String> types = days.computeIfAbsent(key, k -> {
                List<String> held = new ArrayList<>();
                for (JsonObject w : shifts(db, s(in, "PromoterID"), s(in, "ShopID"), s(in, "ProjectID"), date)) held.add(s(w, "WorkTypeID"));
                return held;
            });
            types.remove(s(in, "OldWorkTypeID"));
            if (types.contains(s(in, "WorkTypeID"))) return CoreMethods.msg("0", date + "的班次重复");
            types.add(s(in, "WorkTypeID"));
            if (types.size() > 2) return CoreMethods.msg("0", date + "排了" + types.size() + "个班次，每天最多两个班次");
            for (JsonObject w : shifts(db, s(in, "PromoterID"), s(in, "ShopID"), s(in, "ProjectID"), date))
                if (s(w, "WorkTypeID").equals(s(in, "OldWorkTypeID"))) drop.add(w);
            JsonObject row = new JsonObject();
            for (String k : new String[]{"PromoterID", "ShopID", "ProjectID", "WEEK", "WorkTypeID", "WorkTypeName", "PlanInTime", "PlanOutTime", "Creator"})
                row.addProperty(k, s(in, k));
            row.addProperty("WorkDate", date);
            add.add(row);
        }
        db.table("WorkSchedule").removeAll(drop);
        for (JsonObject row : add) db.add("WorkSchedule", row);
        return CoreMethods.msg("1", "排班已保存，共" + add.size() + "个班次");
    }

    /** The promoter's shops in the project (name or code containing where), each with its working days in this month. */
    static JsonElement workDayShops(Req r, Store db) {
        String promoter = r.get("PromoterID"), project = r.get("ProjectID"), where = r.get("where");
        JsonArray out = new JsonArray();
        for (JsonObject a : db.where("assignments", "PromoterID", promoter, "ProjectID", project)) {
            JsonObject shop = db.first("shops", "ShopID", s(a, "ShopID"));
            if (promoter.isEmpty() || shop == null || !(s(shop, "ShopName").contains(where) || s(shop, "ShopCode").contains(where))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Info", "");
            for (String k : new String[]{"ShopName", "ShopCode", "ShopAddress", "ShopID"}) o.addProperty(k, s(shop, k));
            o.addProperty("WorkDayCount", String.valueOf(workDays(db, promoter, project, s(shop, "ShopID"), Store.today()).size()));
            o.addProperty("PromoterID", promoter);
            o.addProperty("WorkScheduleType", s(db.first("projects", "ProjectID", project), "WorkScheduleType"));
            out.add(o);
        }
        return out;
    }

    /** Working days {WorkDate} of the month of the given day, in date order. */
    static JsonArray workDays(Store db, String promoter, String project, String shop, String day) {
        List<String> dates = new ArrayList<>();
        String month = day.length() < 7 ? "-" : day.substring(0, 7);
        for (JsonObject w : db.where("WorkDays", "PromoterID", promoter, "ProjectID", project, "ShopID", shop))
            if (s(w, "WorkDate").startsWith(month)) dates.add(s(w, "WorkDate"));
        dates.sort(null);
        JsonArray out = new JsonArray();
        for (String d : dates) {
            JsonObject o = new JsonObject();
            o.addProperty("WorkDate", d);
            out.add(o);
        }
        return out;
    }

    /** Each entry replaces the working days of its month (that of its first date) at a shop: Type 0 with its dates, 1 with none. */
    static JsonElement saveWorkDays(Req r, Store db) {
        int days = 0;
        for (JsonElement e : r.rows()) {
            JsonObject in = e.getAsJsonObject();
            String promoter = s(db.user(s(in, "LoginID")), "PromoterID"), project = s(in, "ProjectID"), shop = s(in, "ShopID");
            JsonArray dates = in.has("WorkDate") && in.get("WorkDate").isJsonArray() ? in.getAsJsonArray("WorkDate") : new JsonArray();
            if (promoter.isEmpty() || shop.isEmpty() || dates.size() == 0) return CoreMethods.msg("0", "排班数据不完整");
            String first = Store.text(dates.get(0)), month = first.length() < 7 ? "-" : first.substring(0, 7);
            for (JsonElement d : dates) if (!Store.text(d).startsWith(month)) return CoreMethods.msg("0", "一次只能保存一个月的排班");
            db.table("WorkDays").removeAll(db.where("WorkDays", "PromoterID", promoter, "ProjectID", project, "ShopID", shop)
                    .stream().filter(w -> s(w, "WorkDate").startsWith(month)).toList());
            if (s(in, "Type").equals("1")) continue;
            for (JsonElement d : dates) {
                JsonObject row = new JsonObject();
                row.addProperty("PromoterID", promoter);
                row.addProperty("ProjectID", project);
                row.addProperty("ShopID", shop);
                row.addProperty("WorkDate", Store.text(d));
                db.add("WorkDays", row);
                days++;
            }
        }
        return CoreMethods.msg("1", "排班保存成功，共" + days + "天");
    }

    /** The user's projects (UserId = user code), for the older project chooser. */
    static JsonElement promoterProjects(Req r, Store db) {
        JsonObject u = db.user(r.get("UserId"));
        JsonArray out = new JsonArray();
        for (JsonObject p : db.table("projects")) {
            if (u == null || db.first("assignments", "PromoterID", s(u, "PromoterID"), "ProjectID", s(p, "ProjectID")) == null) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"ProjectName", "ProjectID", "IsHasWaterMark"}) o.addProperty(k, s(p, k));
            o.addProperty("USERID", s(u, "USERID"));
            o.addProperty("PromoterID", s(u, "PromoterID"));
            out.add(o);
        }
        return out;
    }

    /** A project's visit-plan switch (seed visitPlanRules) as [{name: "1"/"0"}]. */
    static JsonElement rule(Store db, String project, String name) {
        JsonObject o = new JsonObject();
        o.addProperty(name, s(db.first("visitPlanRules", "ProjectID", project), name).equals("1") ? "1" : "0");
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    private static boolean matches(JsonObject shop, String where) {
        return s(shop, "ShopName").contains(where) || s(shop, "ShopCode").contains(where);
    }

    /** The project's shops (those of its promoters and those added to it), searched by name or code, paged. */
    static JsonElement projectShops(Req r, Store db) {
        String project = r.get("ProjectID");
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        List<JsonObject> links = new ArrayList<>(db.where("assignments", "ProjectID", project));
        links.addAll(db.where("projectShops", "ProjectID", project));
        for (JsonObject a : links) {
            JsonObject shop = db.first("shops", "ShopID", s(a, "ShopID"));
            if (project.isEmpty() || shop == null || !matches(shop, r.get("Where"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"ShopID", "ShopName", "ShopCode", "ShopAddress"}) o.addProperty(k, s(shop, k));
            o.addProperty("ProjectID", project);
            shops.putIfAbsent(s(shop, "ShopID"), o);
        }
        return CoreMethods.page(new ArrayList<>(shops.values()), r);
    }

    /** The promoter's planned shops; IsTick "1" once today's visit there has ended. */
    static JsonElement visitPlan(Req r, Store db) {
        List<JsonObject> rows = new ArrayList<>();
        String promoter = r.get("PromoterID"), project = r.get("ProjectID");
        for (JsonObject p : db.where("VisitPlan", "PromoterID", promoter, "ProjectID", project)) {
            JsonObject shop = db.first("shops", "ShopID", s(p, "ShopID"));
            if (promoter.isEmpty() || shop == null || !matches(shop, r.get("Where"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"PlanVisitID", "ShopID", "PlanVisitDate"}) o.addProperty(k, s(p, k));
            for (String k : new String[]{"ShopName", "ShopCode", "ShopAddress"}) o.addProperty(k, s(shop, k));
            boolean ended = false;
            for (JsonObject v : db.where("VisitEnd", "PromoterID", promoter, "ProjectID", project, "ShopID", s(p, "ShopID")))
                ended |= s(v, "SignTime").startsWith(Store.today());
            o.addProperty("IsTick", ended ? "1" : "0");
            rows.add(o);
        }
        return CoreMethods.page(rows, r);
    }

    /** Puts the ticked shops into the promoter's plan (once each). */
    static JsonElement addVisitPlan(Req r, Store db) {
        int added = 0;
        for (JsonElement e : r.rows()) {
            JsonObject in = e.getAsJsonObject();
            String promoter = s(in, "PromoterID"), project = s(in, "ProjectID"), shop = s(in, "ShopID");
            if (promoter.isEmpty() || db.first("shops", "ShopID", shop) == null) return CoreMethods.msg("0", "门店不存在");
            if (db.first("VisitPlan", "PromoterID", promoter, "ProjectID", project, "ShopID", shop) != null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("PlanVisitID", String.valueOf(db.table("VisitPlan").size() + 1 + db.table("VisitPlanDeleted").size()));
            row.addProperty("PromoterID", promoter);
            row.addProperty("ProjectID", project);
            row.addProperty("ShopID", shop);
            row.addProperty("PlanVisitDate", Store.today());
            row.addProperty("Creator", s(in, "Creator"));
            db.add("VisitPlan", row);
            added++;
        }
        return CoreMethods.msg("1", "已添加" + added + "家门店到巡店计划");
    }

    static JsonElement delVisitPlan(Req r, Store db) {
        int removed = 0;
        for (JsonElement e : r.rows()) {
            JsonObject in = e.getAsJsonObject();
            List<JsonObject> rows = db.where("VisitPlan", "PromoterID", s(in, "PromoterID"), "ProjectID", s(in, "ProjectID"), "ShopID", s(in, "ShopID"));
            if (s(in, "PromoterID").isEmpty() || s(in, "ShopID").isEmpty()) continue;
            db.table("VisitPlan").removeAll(rows);
            db.table("VisitPlanDeleted").addAll(rows);
            removed += rows.size();
        }
        return removed == 0 ? CoreMethods.msg("0", "没有该门店的巡店计划") : CoreMethods.msg("1", "已删除");
    }

    /** A new shop in the project; its code must be new. */
    static JsonElement addShop(Req r, Store db) {
        if (db.user(r.get("Creator")) == null) return CoreMethods.msg("0", "用户不存在，请重新登录");
        if (db.first("shops", "ShopCode", r.get("ShopCode")) != null) return CoreMethods.msg("0", "门店编号" + r.get("ShopCode") + "已存在");
        int id = 0;
        for (JsonObject shop : db.table("shops")) id = Math.max(id, CoreMethods.num(s(shop, "ShopID"), 0));
        JsonObject shop = new JsonObject();
        shop.addProperty("ShopID", String.valueOf(id + 1));
        for (String k : new String[]{"ShopCode", "ShopName", "ShopAddress", "Director", "Tel", "ShopOtherCode", "CityID", "City", "Creator"})
            shop.addProperty(k, r.get(k));
        shop.addProperty("Lat", "0");
        shop.addProperty("Long", "0");
        db.add("shops", shop);
        JsonObject link = new JsonObject();
        link.addProperty("ProjectID", r.get("ProjectID"));
        link.addProperty("ShopID", String.valueOf(id + 1));
        db.add("projectShops", link);
        return CoreMethods.msg("1", "门店" + r.get("ShopName") + "已添加");
    }

    /**
     * The older sign-in (a Sign row, as SavePromoterSign's) or end of visit (VisitEnd). A sign-in farther from the shop than the
     * project's AllowDistance (signRules) is stored and answered "2", with AllowTimes (visitPlanRules) retries.
     */
    static JsonElement visitLog(Req r, Store db, boolean end) {
        JsonObject u = db.first("users", "PromoterID", r.get("PromoterID"));
        JsonObject shop = db.first("shops", "ShopID", r.get("ShopID"));
        if (u == null || shop == null) return CoreMethods.msg("0", end ? "结束拜访失败" : "签到失败，门店或用户不存在");
        JsonObject row = new JsonObject();
        row.addProperty("UserID", s(u, "USERID"));
        row.addProperty("PromoterID", s(u, "PromoterID"));
        for (String k : new String[]{"ProjectID", "ShopID", "MenuName", "LAT", "LONG"}) row.addProperty(k, r.get(k));
        row.addProperty("SignTime", Store.now());
        row.addProperty("JobStatusID", s(db.first("jobStatuses", "JobStatusName", r.get("MenuName")), "JobStatusID"));
        if (end) {
            db.add("VisitEnd", row);
            return CoreMethods.msg("1", "结束拜访操作成功");
        }
        double distance = meters(SignMethods.num(r.get("LAT")), SignMethods.num(r.get("LONG")), SignMethods.num(s(shop, "Lat")), SignMethods.num(s(shop, "Long")));
        row.addProperty("NowDistance", String.valueOf(Math.round(distance)));
        db.add("Sign", row);
        double allowed = SignMethods.num(s(db.first("signRules", "ProjectID", r.get("ProjectID")), "AllowDistance"));
        if (allowed <= 0 || distance <= allowed) return CoreMethods.msg("1", "签到操作成功");
        JsonObject out = CoreMethods.msg("2", "您距离门店" + Math.round(distance) + "米，超出" + Math.round(allowed) + "米的签到范围");
        out.addProperty("AllowTimes", s(db.first("visitPlanRules", "ProjectID", r.get("ProjectID")), "AllowTimes"));
        return out;
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
