// Part of the stand-in for the app's backend (see BackendServer): attendance read from the sign-ins (SignMethods) and corrections,
// its review by a supervisor, the project's shops and promoters for pickers, and leave requests with their review.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.Store.s;

/**
 * Saves: Retroactive {PromoterID, ProjectID, ShopID, WorkDate, beginTime, endTime, Remark}, Reviewed {PromoterID, ProjectID, ShopID,
 * WorkDate, IsAll, UserID} (IsAll "true": the period from WorkDate on), leaves {LeaveID, PromoterID, ..., STATUS_CN, AuditRemark}.
 * A supervisor (PromoterTypeID 3) oversees the promoters assigned to the shops he is assigned to in the project. Seed: leaveTypes.
 */
final class AttendanceMethods {
    private AttendanceMethods() {
    }

    /**
     * Values of a leave's STATUS_CN: saveLeave creates a request as DRAFT, leaveBatch moves a
     * draft to WAITING, and review moves a WAITING request to APPROVED or REJECTED; no handler
     * here moves a request back.
     */
    static final String DRAFT = "未提交", WAITING = "待审核", APPROVED = "已审核", REJECTED = "已驳回";

    /**
     * Maps the app's method names to handlers. Submit and delete share leaveBatch, where a null
     * status means removal. Audit and reject share review and differ only in the status they set.
     */
    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetPromoterAttentance", AttendanceMethods::attendance);
        m.put("GetPromoterAttentanceDetail", AttendanceMethods::attendanceDetail);
        m.put("AttendanceScheduling", AttendanceMethods::scheduling);
        m.put("GetPromoterName", AttendanceMethods::promoterNames);
        m.put("GetInSideShopPrmInfo", AttendanceMethods::insideShopInfo);
        m.put("SavePromoterRetroactive", AttendanceMethods::retroactive);
        m.put("AttendanceReviewedList", AttendanceMethods::reviewedList);
        m.put("AttendanceReviewedDetailsList", AttendanceMethods::reviewedDetails);
        m.put("SaveAttendanceReviewed", AttendanceMethods::saveReviewed);
        m.put("GetLeaveTypeList", (r, db) -> array(db.table("leaveTypes")));
        m.put("GetPromoterAskLeaveList", AttendanceMethods::leaves);
        m.put("PromoterAskLeaveAddOrEdit", AttendanceMethods::saveLeave);
        m.put("PromoterAskLeaveSubmitBatch", (r, db) -> leaveBatch(r, db, WAITING));
        m.put("PromoterAskLeaveDeleteBatch", (r, db) -> leaveBatch(r, db, null));
        m.put("PromoterAskLeaveAudit", (r, db) -> review(r, db, APPROVED));
        m.put("PromoterAskLeaveReject", (r, db) -> review(r, db, REJECTED));
    }

    /** One promoter's day at one shop: first clock-in and last clock-out ("" when none), sign-ins and corrections joined. */
    static final class Day {
        /**
         * Times are kept as the text after the date, and corrections are normalised to "HH:mm:00".
         * They are ordered by plain string comparison, so in and out compare correctly only while
         * they share one format.
         */
        String in = "", out = "";
        /**
         * Raw Sign rows of the day, in the order db.where returns them; attendanceDetail splits
         * them into on-duty and off-duty.
         */
        final List<JsonObject> signs = new ArrayList<>();
    }

    /** Days (key WorkDate|PromoterID|ShopID, newest first) of the promoters in a project between two dates ("" = open). */
    static TreeMap<String, Day> days(Store db, Set<String> promoters, String project, String shop, String from, String to) {
        // Reversed comparison on keys that start with the date: newest day first, and within one
        // day PromoterID, then ShopID, descending as text.
        TreeMap<String, Day> out = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject r : db.where("Sign", "ProjectID", project, "ShopID", shop)) {
            // SignTime must have at least 11 characters: the first 10 are the date and the rest is
            // the time of day.
            String date = s(r, "SignTime").substring(0, 10), time = s(r, "SignTime").substring(11);
            if (!promoters.contains(s(r, "PromoterID")) || !within(date, from, to)) continue;
            Day d = out.computeIfAbsent(date + "|" + s(r, "PromoterID") + "|" + s(r, "ShopID"), k -> new Day());
            d.signs.add(r);
            // The first sign-in seen sets in; every later one overwrites out. So out is the last
            // in where-order, and a day with a single sign-in keeps out "". For sign-ins at 08:00,
            // 12:00 and 18:00 in that order, in is 08:00 and out is 18:00.
            if (d.signs.size() == 1) d.in = time;
            else d.out = time;
        }
        // Corrections can create a day with no sign-ins at all, and they only ever widen a day,
        // never narrow it.
        for (JsonObject r : db.where("Retroactive", "ProjectID", project, "ShopID", shop)) {
            if (!promoters.contains(s(r, "PromoterID")) || !within(s(r, "WorkDate"), from, to)) continue;
            Day d = out.computeIfAbsent(s(r, "WorkDate") + "|" + s(r, "PromoterID") + "|" + s(r, "ShopID"), k -> new Day());
            String in = clock(s(r, "beginTime")), o = clock(s(r, "endTime"));
            // An earlier corrected start replaces the clock-in: for in "09:10:00" and a correction
            // at 08:55, in becomes "08:55:00". A blank correction side is skipped.
            if (!in.isEmpty() && (d.in.isEmpty() || in.compareTo(d.in) < 0)) d.in = in;
            // out starts as "", so any non-blank corrected end beats a day with no clock-out.
            if (!o.isEmpty() && o.compareTo(d.out) > 0) d.out = o;
        }
        return out;
    }

    private static String clock(String dateTime) {
        // Turns "yyyy-MM-dd HH:mm…" into "HH:mm:00". Anything shorter than 16 characters, such as
        // the side of a correction left blank, gives "".
        return dateTime.length() < 16 ? "" : dateTime.substring(11, 16) + ":00";
    }

    private static boolean within(String date, String from, String to) {
        // Both bounds are inclusive. A to of only a date gets "~" appended, which sorts after
        // digits, space and colon in ASCII, so a value starting with that date counts as within
        // whether or not it carries a time. A longer to is compared as given.
        return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to.length() > 10 ? to : to + "~") <= 0);
    }

    /** The promoters (not supervisors) assigned in the project to the shops the user is assigned to; the user's own when own. */
    static Set<String> overseen(Store db, JsonObject user, String project, boolean own) {
        Set<String> out = new LinkedHashSet<>();
        // An unknown user gives an empty set, so the list handlers built on it answer empty lists.
        if (user == null) return out;
        // With own, only the user himself is returned, whatever his PromoterTypeID.
        if (own) {
            out.add(s(user, "PromoterID"));
            return out;
        }
        // The user's own assignments in the project, then everyone assigned to each of those
        // shops. The LinkedHashSet drops promoters met at several shared shops. The user himself
        // stays in unless he is a supervisor.
        for (JsonObject mine : db.where("assignments", "PromoterID", s(user, "PromoterID"), "ProjectID", project))
            for (JsonObject a : db.where("assignments", "ProjectID", project, "ShopID", s(mine, "ShopID"))) {
                JsonObject u = db.first("users", "PromoterID", s(a, "PromoterID"));
                // Assignment rows with no users row, and supervisors (PromoterTypeID "3"), are
                // left out.
                if (u != null && !"3".equals(s(u, "PromoterTypeID"))) out.add(s(u, "PromoterID"));
            }
        return out;
    }

    private static JsonObject row(Store db, String key, Day d) {
        // Key parts: [0] date, [1] PromoterID, [2] ShopID. This relies on the ids holding no "|".
        String[] k = key.split("\\|");
        JsonObject u = db.first("users", "PromoterID", k[1]), shop = db.first("shops", "ShopID", k[2]);
        JsonObject o = new JsonObject();
        o.addProperty("PromoterID", k[1]);
        o.addProperty("PromoterName", s(u, "USERNAME"));
        o.addProperty("PromoterOtherCode", s(u, "USERID"));
        for (String f : new String[]{"ShopID", "ShopCode", "ShopName", "ShopAddress"}) o.addProperty(f, s(shop, f));
        o.addProperty("RealInTime", d.in);
        o.addProperty("RealOutTime", d.out);
        o.addProperty("WorkDate", k[0]);
        return o;
    }

    /** type 1: the user's own days; else the promoters he oversees; grouped by day (a page = PageSize days, newest first). */
    static JsonElement attendance(Req r, Store db) {
        JsonObject u = db.user(r.get("LoginID"));
        Set<String> who = overseen(db, u, r.get("ProjectID"), "1".equals(r.get("type")));
        // Groups are ordered newest date first. RowNo counts from 1 within each date, in the order
        // of the days map.
        TreeMap<String, JsonArray> byDate = new TreeMap<>((a, b) -> b.compareTo(a));
        for (Map.Entry<String, Day> e : days(db, who, r.get("ProjectID"), "", r.get("DateFrom"), r.get("DateTo")).entrySet()) {
            JsonArray list = byDate.computeIfAbsent(e.getKey().substring(0, 10), k -> new JsonArray());
            JsonObject o = row(db, e.getKey(), e.getValue());
            o.addProperty("RowNo", list.size() + 1);
            list.add(o);
        }
        List<JsonObject> rows = new ArrayList<>();
        byDate.forEach((date, list) -> {
            JsonObject o = new JsonObject();
            o.addProperty("WorkDate", date);
            o.add("PromoterAttentanceMList", list);
            rows.add(o);
        });
        // Paging counts date groups, so one page can hold any number of promoter rows.
        return CoreMethods.page(rows, r);
    }

    /** The on-duty (first, then other working statuses) and off-duty sign-ins' photos and places of one promoter's day at a shop. */
    static JsonElement attendanceDetail(Req r, Store db) {
        Set<String> who = new LinkedHashSet<>(List.of(r.get("PromoterID")));
        // from and to are both WorkDate, so only that day is read. With no match an empty Day is
        // used, giving blank photos and "0" places.
        Day d = days(db, who, r.get("ProjectID"), r.get("ShopID"), r.get("WorkDate"), r.get("WorkDate")).values().stream().findFirst().orElse(new Day());
        List<JsonObject> up = new ArrayList<>(), down = new ArrayList<>();
        for (JsonObject sign : d.signs) {
            JsonObject st = db.first("jobStatuses", "JobStatusID", s(sign, "JobStatusID"));
            (up.isEmpty() || "1".equals(s(st, "IsWork")) ? up : down).add(sign);
        }
        JsonObject o = new JsonObject();
        // Only the first two photos of each side are sent; a missing one is "".
        for (int i = 0; i < 2; i++) {
            o.addProperty("UpPic" + (i + 1), i < up.size() ? s(up.get(i), "PhotoLocation") : "");
            o.addProperty("DownPic" + (i + 1), i < down.size() ? s(down.get(i), "PhotoLocation") : "");
        }
        // The on-duty place is taken from the first on-duty sign-in, the off-duty place from the
        // last off-duty one.
        JsonObject firstUp = up.isEmpty() ? null : up.get(0), lastDown = down.isEmpty() ? null : down.get(down.size() - 1);
        String[][] places = {{"UpLAT", s(firstUp, "LAT")}, {"UpLONG", s(firstUp, "LONG")}, {"DownLAT", s(lastDown, "LAT")}, {"DownLONG", s(lastDown, "LONG")}};
        for (String[] p : places) o.addProperty(p[0], p[1].isEmpty() ? "0" : p[1]); // no sign-in: no place
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    /** Each day of the range at the promoter's shops with a shift (WorkSchedule) or a sign-in: planned times against real ones. */
    static JsonElement scheduling(Req r, Store db) {
        JsonArray out = new JsonArray();
        LocalDate from, to;
        // Dates that are missing, shorter than 10 characters or unparseable give an empty list
        // instead of an error.
        try {
            from = LocalDate.parse(r.get("DateFrom").substring(0, 10));
            to = LocalDate.parse(r.get("DateTo").substring(0, 10));
        } catch (RuntimeException e) {
            return out;
        }
        String promoter = r.get("PromoterID"), project = r.get("ProjectID");
        TreeMap<String, Day> days = days(db, Set.of(promoter), project, r.get("ShopID"), from.toString(), to.toString());
        // Walks every calendar day from DateFrom to DateTo inclusive, and on each day every
        // assignment of the promoter at the requested shop in the project.
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            for (JsonObject a : db.where("assignments", "PromoterID", promoter, "ProjectID", project, "ShopID", r.get("ShopID"))) {
                JsonObject shop = db.first("shops", "ShopID", s(a, "ShopID"));
                Day real = days.getOrDefault(day + "|" + promoter + "|" + s(a, "ShopID"), new Day());
                String planIn = "", planOut = "";
                // Several shifts on one day merge into the earliest planned start and the latest
                // planned end.
                for (JsonObject w : db.where("WorkSchedule", "PromoterID", promoter, "ShopID", s(a, "ShopID"), "ProjectID", project, "WorkDate", day.toString())) {
                    if (planIn.isEmpty() || s(w, "PlanInTime").compareTo(planIn) < 0) planIn = s(w, "PlanInTime");
                    if (s(w, "PlanOutTime").compareTo(planOut) > 0) planOut = s(w, "PlanOutTime");
                }
                // && binds tighter than ||. A row is skipped when it has neither a planned start
                // nor a clock-in, or when neither the shop name nor the shop code contains the
                // where text. An empty where matches every shop.
                if (planIn.isEmpty() && real.in.isEmpty() || !(s(shop, "ShopName").contains(r.get("where")) || s(shop, "ShopCode").contains(r.get("where"))))
                    continue;
                JsonObject o = new JsonObject();
                o.addProperty("ShopCode", s(shop, "ShopCode"));
                o.addProperty("ShopName", s(shop, "ShopName"));
                o.addProperty("WorkDate", day.toString());
                o.addProperty("Month", day.getMonthValue() + "月");
                o.addProperty("Day", String.valueOf(day.getDayOfMonth()));
                // getDayOfWeek().getValue() runs from 1 (Monday) to 7 (Sunday), so it indexes the
                // seven characters from 0 to 6.
                o.addProperty("WeekDay", "周" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1));
                o.addProperty("PlanInTime", planIn);
                o.addProperty("PlanOutTime", planOut);
                o.addProperty("RealInTime", real.in);
                o.addProperty("RealOutTime", real.out);
                // Late means the real clock-in sorts after the planned one as text. This needs
                // both times; a day without a plan or without a clock-in is never late.
                o.addProperty("IsLate", !planIn.isEmpty() && !real.in.isEmpty() && real.in.compareTo(planIn) > 0 ? "1" : "0");
                // Early means the real clock-out sorts before the planned one as text. A missing
                // clock-out is never early.
                o.addProperty("IsEarly", !planOut.isEmpty() && !real.out.isEmpty() && real.out.compareTo(planOut) < 0 ? "1" : "0");
                out.add(o);
            }
        }
        return out;
    }

    /** The promoters the user oversees in the project (at one shop when given), by name or code. */
    static JsonElement promoterNames(Req r, Store db) {
        JsonArray out = new JsonArray();
        // Includes the user himself when he is not a supervisor and shares a shop with himself
        // through his own assignments.
        for (String id : overseen(db, db.user(r.get("LoginID")), r.get("ProjectID"), false)) {
            JsonObject u = db.first("users", "PromoterID", id);
            // A blank ShopID turns the shop filter off.
            boolean atShop = r.get("ShopID").isEmpty() || db.first("assignments", "PromoterID", id, "ProjectID", r.get("ProjectID"), "ShopID", r.get("ShopID")) != null;
            // Where is matched against the user's name or code; an empty Where keeps everyone.
            if (!atShop || !(s(u, "USERNAME").contains(r.get("Where")) || s(u, "USERID").contains(r.get("Where")))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("PromoterID", id);
            o.addProperty("PromoterOtherCode", s(u, "USERID"));
            o.addProperty("PromoterName", s(u, "USERNAME"));
            o.addProperty("IDCode", "");
            o.addProperty("Mobile", s(u, "TEL"));
            out.add(o);
        }
        return out;
    }

    /** Type 2: the user's shops in the project, by name or code (text = name, value = code). */
    static JsonElement insideShopInfo(Req r, Store db) {
        JsonArray out = new JsonArray();
        JsonObject u = db.user(r.get("UserID"));
        // Only Type "2" is answered; any other type, or an unknown user, gives an empty list.
        if (u == null || !"2".equals(r.get("Type"))) return out;
        for (JsonObject a : db.where("assignments", "PromoterID", s(u, "PromoterID"), "ProjectID", r.get("ProjectID"))) {
            JsonObject shop = db.first("shops", "ShopID", s(a, "ShopID"));
            if (shop == null || !(s(shop, "ShopName").contains(r.get("Where")) || s(shop, "ShopCode").contains(r.get("Where")))) continue;
            // Works on a Gson deep copy, so the id, text and value keys added here do not end up
            // in the stored shop row.
            JsonObject o = shop.deepCopy();
            for (String k : new String[]{"id", "Shopid"}) o.addProperty(k, s(shop, "ShopID"));
            o.addProperty("text", s(shop, "ShopName"));
            o.addProperty("value", s(shop, "ShopCode"));
            out.add(o);
        }
        return out;
    }

    /** A correction of a missed clock-in / clock-out ("yyyy-MM-dd HH:mm"; one may be ""), both on one day, out after in. */
    static JsonElement retroactive(Req r, Store db) {
        String begin = r.get("beginTime"), end = r.get("endTime");
        // The promoter must be assigned to the shop in the project before any time is checked.
        if (db.first("assignments", "PromoterID", r.get("PromoterID"), "ProjectID", r.get("ProjectID"), "ShopID", r.get("ShopID")) == null)
            return CoreMethods.msg("0", "该促销员不在此门店");
        // A time shorter than 16 characters counts as not given, and at least one of the two times
        // is required.
        if (begin.length() < 16 && end.length() < 16) return CoreMethods.msg("0", "请选择补登时间");
        // Checked only when both times are given. They must share the date prefix, and begin must
        // sort strictly before end. For example, 09:00 to 08:30 on one day is refused.
        if (begin.length() >= 16 && end.length() >= 16 && (!begin.startsWith(end.substring(0, 10)) || begin.compareTo(end) >= 0))
            return CoreMethods.msg("0", "下班时间须晚于同一天的上班时间");
        JsonObject row = new JsonObject();
        for (String k : new String[]{"PromoterID", "ProjectID", "ShopID", "Remark", "beginTime", "endTime"}) row.addProperty(k, r.get(k));
        // The work day comes from the start time when it is complete, otherwise from the end time.
        row.addProperty("WorkDate", (begin.length() >= 16 ? begin : end).substring(0, 10));
        db.add("Retroactive", row);
        return CoreMethods.msg("1", "补登成功");
    }

    private static boolean reviewed(Store db, String promoter, String project, String shop, String date) {
        for (JsonObject v : db.where("Reviewed", "PromoterID", promoter, "ProjectID", project, "ShopID", shop))
            if ("true".equalsIgnoreCase(s(v, "IsAll")) ? date.compareTo(s(v, "WorkDate")) >= 0 : date.equals(s(v, "WorkDate"))) return true;
        return false;
    }

    /** This month (to today) of each promoter and shop the user oversees: days attended against days so far, reviewed or not. */
    static JsonElement reviewedList(Req r, Store db) {
        JsonArray out = new JsonArray();
        // Assumes Store.today() is "yyyy-MM-dd": its first 8 characters plus "01" give the first
        // of the month. should is the day of the month, so on the 17th ShouldDay is 17.
        String project = r.get("ProjectID"), from = Store.today().substring(0, 8) + "01", to = Store.today();
        int should = Integer.parseInt(to.substring(8));
        for (String id : overseen(db, db.user(r.get("UserID")), project, false)) {
            JsonObject u = db.first("users", "PromoterID", id);
            for (JsonObject a : db.where("assignments", "PromoterID", id, "ProjectID", project)) {
                JsonObject shop = db.first("shops", "ShopID", s(a, "ShopID"));
                // Where is matched against the promoter's name or the shop name here, not the
                // codes.
                if (!(s(u, "USERNAME").contains(r.get("Where")) || s(shop, "ShopName").contains(r.get("Where")))) continue;
                TreeMap<String, Day> days = days(db, Set.of(id), project, s(shop, "ShopID"), from, to);
                // With attended days, the status starts true and is ANDed over each day's review.
                // With none, it follows only whether today is reviewed.
                boolean all = !days.isEmpty() || reviewed(db, id, project, s(shop, "ShopID"), to);
                for (String k : days.keySet()) all &= reviewed(db, id, project, s(shop, "ShopID"), k.substring(0, 10));
                JsonObject o = new JsonObject();
                // Every attended day counts once, whether it comes from sign-ins or corrections,
                // and the same count fills all three fields.
                for (String k : new String[]{"AlreadyAttendance", "AlreadyDay", "SalaryDay"}) o.addProperty(k, String.valueOf(days.size()));
                for (String k : new String[]{"ShouldAttendance", "ShouldDay"}) o.addProperty(k, String.valueOf(should));
                o.addProperty("ThreeSalaryDay", "0");
                o.addProperty("OTDay", "0");
                o.addProperty("Status", all ? "1" : "0");
                o.addProperty("PromoterName", s(u, "USERNAME"));
                o.addProperty("ShopName", s(shop, "ShopName"));
                o.addProperty("PromoterID", id);
                o.addProperty("ProjectTypeID", "0");
                o.addProperty("ShopID", s(shop, "ShopID"));
                o.addProperty("DateFrom", from);
                o.addProperty("DateTo", to);
                out.add(o);
            }
        }
        return out;
    }

    static JsonElement reviewedDetails(Req r, Store db) {
        JsonArray out = new JsonArray();
        String project = r.get("ProjectID"), shop = r.get("ShopID");
        for (Map.Entry<String, Day> e : days(db, Set.of(r.get("PromoterID")), project, shop, r.get("DateFrom"), r.get("DateTo")).entrySet()) {
            JsonObject o = row(db, e.getKey(), e.getValue());
            o.addProperty("Status", reviewed(db, r.get("PromoterID"), project, s(o, "ShopID"), s(o, "WorkDate")) ? "1" : "0");
            o.addProperty("ShouldDay", "1");
            // A day created only by a correction with no start time counts as not attended.
            o.addProperty("AlreadyDay", e.getValue().in.isEmpty() ? "0" : "1");
            out.add(o);
        }
        return out;
    }

    /** Approves (Status "1") the days sent, or with IsAll "true" the whole period from each day sent. */
    static JsonElement saveReviewed(Req r, Store db) {
        // The days come from the JSON body's AttentanceList, not from form fields.
        JsonElement list = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("AttentanceList") : null;
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return CoreMethods.msg("0", "没有要审核的考勤");
        int n = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject day = e.getAsJsonObject();
            // Only entries with Status "1" and a WorkDate are saved. If none qualify, the same
            // error as for an empty list is returned.
            if (!"1".equals(s(day, "Status")) || s(day, "WorkDate").isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("PromoterID", r.get("PromoterID"));
            row.addProperty("ProjectID", r.get("ProjectID"));
            row.addProperty("ShopID", s(day, "ShopID"));
            // Cut to the date part so that reviewed() can compare it with 10-character dates.
            row.addProperty("WorkDate", s(day, "WorkDate").substring(0, Math.min(10, s(day, "WorkDate").length())));
            // One IsAll value from the request applies to every entry sent. Reviewing the same day
            // again adds another row, which reviewed() still treats as reviewed.
            row.addProperty("IsAll", r.get("IsAll"));
            row.addProperty("UserID", db.userId(r.get("UserID")));
            db.add("Reviewed", row);
            n++;
        }
        return n == 0 ? CoreMethods.msg("0", "没有要审核的考勤") : CoreMethods.msg("1", "审核成功");
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** AskLeaveType 0: the user's own requests; 1: the submitted and reviewed requests of the promoters he oversees. Overlapping the dates. */
    static JsonElement leaves(Req r, Store db) {
        JsonObject u = db.user(r.get("LoginID"));
        // Any AskLeaveType other than "1" gives the user's own requests.
        boolean own = !"1".equals(r.get("AskLeaveType"));
        Set<String> who = overseen(db, u, r.get("ProjectID"), own);
        // The reviewer's list drops his own requests, which overseen can include when he is not a
        // supervisor.
        if (!own && u != null) who.remove(s(u, "PromoterID"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : db.table("leaves")) {
            String from = r.get("DateFrom"), to = r.get("DateTo");
            // Drafts are hidden from reviewers; in the own list every status is shown.
            if (!who.contains(s(l, "PromoterID")) || !own && DRAFT.equals(s(l, "STATUS_CN"))) continue;
            // Kept when the request overlaps the range: dropped if it ends before DateFrom or
            // starts after DateTo, compared as date strings. A blank bound is open.
            if (!from.isEmpty() && s(l, "EndDate").compareTo(from) < 0 || !to.isEmpty() && s(l, "BeginDate").compareTo(to) > 0) continue;
            if (!(s(l, "PromoterName").contains(r.get("Where")) || s(l, "LeaveTypeName").contains(r.get("Where")) || s(l, "Remark").contains(r.get("Where"))))
                continue;
            rows.add(l);
        }
        return array(rows);
    }

    /** A new leave request (LeaveID "") or an edit of a draft: a draft until submitted; its end may not be before its start. */
    static JsonElement saveLeave(Req r, Store db) {
        JsonObject u = db.first("users", "PromoterID", r.get("PromoterID"));
        JsonObject type = db.first("leaveTypes", "LeaveTypeID", r.get("LeaveTypeID"));
        if (u == null) return CoreMethods.msg("0", "用户不存在，请重新登录");
        if (type == null) return CoreMethods.msg("0", "请选择请假类型");
        String begin = r.get("BeginDate") + " " + r.get("BeginTime"), end = r.get("EndDate") + " " + r.get("EndTime");
        if (r.get("BeginDate").isEmpty() || r.get("EndDate").isEmpty() || end.compareTo(begin) <= 0)
            return CoreMethods.msg("0", "开始日期不能大于结束日期");
        // A blank LeaveID, or one not found in the table, both lead to a new request being
        // created.
        JsonObject l = r.get("LeaveID").isEmpty() ? null : db.first("leaves", "LeaveID", r.get("LeaveID"));
        // Only drafts can be edited; submitted or reviewed requests are refused.
        if (l != null && !DRAFT.equals(s(l, "STATUS_CN"))) return CoreMethods.msg("0", "已提交的请假单不能修改");
        if (l == null) {
            l = new JsonObject();
            // The new id is 7000 plus the current row count plus 1: with 3 requests stored, the
            // new one is "7004".
            l.addProperty("LeaveID", String.valueOf(7000 + db.table("leaves").size() + 1));
            l.addProperty("STATUS_CN", DRAFT);
            db.add("leaves", l);
        }
        for (String k : new String[]{"PromoterID", "LeaveTypeID", "BeginDate", "BeginTime", "EndDate", "EndTime", "LeaveDay", "Remark", "TransDate"})
            l.addProperty(k, r.get(k));
        // Copies the type name, the promoter name and the mobile number onto the request; leaves
        // filters on these names.
        l.addProperty("LeaveTypeName", s(type, "LeaveTypeName"));
        l.addProperty("PromoterName", s(u, "USERNAME"));
        l.addProperty("Mobile", s(u, "TEL"));
        return CoreMethods.msg("1", "保存成功");
    }

    /** Submits (status WAITING) or deletes (status null) the user's draft requests "id|id". */
    static JsonElement leaveBatch(Req r, Store db, String status) {
        JsonObject u = db.user(r.get("LoginID"));
        int n = 0;
        // LeaveIDs are "|"-separated and each one is trimmed before matching.
        for (String id : r.get("LeaveIDs").split("\\|")) {
            // The iterator's remove() drops the row from the list db.table returns while it is
            // being scanned.
            for (Iterator<JsonObject> it = db.table("leaves").iterator(); it.hasNext(); ) {
                JsonObject l = it.next();
                // Acts only on the calling user's own drafts; an unknown user matches nothing.
                if (u == null || !id.trim().equals(s(l, "LeaveID")) || !s(u, "PromoterID").equals(s(l, "PromoterID")) || !DRAFT.equals(s(l, "STATUS_CN"))) continue;
                if (status == null) it.remove();
                else l.addProperty("STATUS_CN", status);
                n++;
            }
        }
        // n counts the requests actually changed: for "1|2" where only 1 is a draft, the reply
        // reports one request.
        if (n == 0) return CoreMethods.msg("0", "只能处理未提交的请假单");
        return CoreMethods.msg("1", (status == null ? "已删除" : "已提交") + n + "张请假单");
    }

    /** The reviewer approves or rejects (with his opinion) a submitted request of a promoter he oversees. */
    static JsonElement review(Req r, Store db, String status) {
        JsonObject u = db.user(r.get("LoginID")), l = db.first("leaves", "LeaveID", r.get("LeaveID"));
        if (u == null || l == null) return CoreMethods.msg("0", "请假单不存在");
        boolean mine = false;
        // For each project the leave's promoter is assigned in, checks whether the user oversees
        // him there; any one project is enough.
        for (JsonObject a : db.where("assignments", "PromoterID", s(l, "PromoterID")))
            mine |= overseen(db, u, s(a, "ProjectID"), false).contains(s(l, "PromoterID"));
        // Nobody may review his own request, even if he oversees himself.
        if (!mine || s(u, "PromoterID").equals(s(l, "PromoterID"))) return CoreMethods.msg("0", "无权审核该请假单");
        if (!WAITING.equals(s(l, "STATUS_CN"))) return CoreMethods.msg("0", "该请假单不是待审核状态");
        // A rejection needs an opinion, but an approval does not; the remark, even "", is stored
        // as AuditRemark.
        if (REJECTED.equals(status) && r.get("Remark").isEmpty()) return CoreMethods.msg("0", "请填写驳回意见");
        l.addProperty("STATUS_CN", status);
        l.addProperty("AuditRemark", r.get("Remark"));
        return CoreMethods.msg("1", APPROVED.equals(status) ? "审核通过" : "已驳回");
    }
}
