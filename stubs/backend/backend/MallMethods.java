// Part of the stand-in for the app's backend (see BackendServer): the points mall and its exchange records, gift receipt
// addresses, the honour roll, training articles, exams and questionnaires.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.CoreMethods.msg;
import static backend.CoreMethods.num;
import static backend.Store.s;

/**
 * Seed tables: "points" {PromoterID, Points} earned, "mallGifts" (the gifts of a project's points mall), "pointRules", "honours" {ProjectID,
 * File}, "articles", "tests" and "questions" (one row per question option; ChooseTestRightAnswer "1" marks a right option,
 * FillTestRightAnswer the text of a fill-in). Saved: "Exchange" (one row per gift exchanged), "ReceiveAddress",
 * "ArticleRead", "ExamAnswer", "TestUser" (a finished test with its score); the addresses are listed by GiftMethods. Files named in the seed are served under /upload/.
 */
final class MallMethods {
    private MallMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetPromoterPoints", (r, db) -> {
            JsonObject o = new JsonObject();
            o.addProperty("Accumulated_Points", points(db, r.get("PromoterID")));
            JsonArray out = new JsonArray();
            if (db.first("users", "PromoterID", r.get("PromoterID")) != null) out.add(o);
            return out;
        });
        m.put("GetPointExchangeList", MallMethods::gifts);
        m.put("SaveExchangeGiftAPP", MallMethods::exchange);
        m.put("GetAccumulatedPointRule", (r, db) -> CoreMethods.page(StaffMethods.copies(db.where("pointRules", "ProjectID", r.get("ProjectID"))), r));
        m.put("GetGiftReceiptLog", MallMethods::exchangeLog);
        m.put("SaveGiftReceiptAddress", MallMethods::saveAddress);
        m.put("GetProjectHonoursRoll", (r, db) -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : db.where("honours", "ProjectID", r.get("ProjectID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("FilePath", "http://" + r.host + "/upload/" + s(h, "File"));
                if (!r.get("ProjectID").isEmpty()) out.add(o);
            }
            return out;
        });
        m.put("TrainArticleListAPP", MallMethods::articles);
        m.put("SaveArticleReadedRecordAPP", MallMethods::articleRead);
        m.put("GetTopicListAPP", MallMethods::tests);
        m.put("GetTopicTestListAPP", (r, db) -> CoreMethods.page(StaffMethods.copies(db.where("questions", "TopicTestID", r.get("TopicTestID"))), r));
        m.put("SaveExamAnswer", MallMethods::answers);
        m.put("SaveTopicTestUser", MallMethods::finishTest);
    }

    /** Points earned (seed) less the points spent on exchanges. */
    static String points(Store db, String promoterId) {
        double left = 0;
        for (JsonObject p : db.where("points", "PromoterID", promoterId)) if (!promoterId.isEmpty()) left += SignMethods.num(s(p, "Points"));
        for (JsonObject e : db.where("Exchange", "PromoterID", promoterId)) if (!promoterId.isEmpty()) left -= SignMethods.num(s(e, "SUMPoint"));
        return text(left);
    }

    private static String text(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static JsonElement gifts(Req r, Store db) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : db.where("mallGifts", "ProjectID", r.get("ProjectID"))) {
            if (r.get("ProjectID").isEmpty() || !(s(g, "GiftName") + s(g, "GiftCode")).contains(r.get("Where"))) continue;
            JsonObject o = g.deepCopy();
            o.remove("ProjectID");
            o.addProperty("GiftPic", "/upload/" + s(g, "GiftPic"));
            rows.add(o);
        }
        rows.sort((a, b) -> num(s(a, "SORTORDER"), 0) - num(s(b, "SORTORDER"), 0));
        return CoreMethods.page(rows, r);
    }

    /** One exchange of several gifts: refused as a whole when it costs more than the promoter's points. */
    static JsonElement exchange(Req r, Store db) {
        JsonArray rows = r.rows();
        if (rows.size() == 0) return msg("0", "请先选择兑换礼品");
        JsonObject first = rows.get(0).getAsJsonObject();
        String promoter = s(first, "PromoterID"), address = s(first, "ExpressAddress");
        JsonObject u = db.first("users", "PromoterID", promoter);
        if (u == null) return msg("0", "没有该促销员");
        if (address.isEmpty()) return msg("0", "请先选择收货地址");
        double cost = 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject();
            JsonObject g = db.first("mallGifts", "GiftID", s(in, "GiftID"), "ProjectID", s(in, "ProjectID"));
            int qty = num(s(in, "ExChangQty"), 0);
            if (g == null || qty <= 0 || !promoter.equals(s(in, "PromoterID"))) return msg("0", "兑换的礼品有误");
            double sum = qty * SignMethods.num(s(g, "Point"));
            cost += sum;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"PromoterID", "ProjectID", "GiftID", "ExChangQty", "ExpressAddress", "LoginID"}) row.addProperty(k, s(in, k));
            for (String k : new String[]{"GiftName", "Point", "GiftPic"}) row.addProperty(k, s(g, k));
            row.addProperty("SUMPoint", text(sum));
            out.add(row);
        }
        if (cost > SignMethods.num(points(db, promoter))) return msg("0", "积分不足，当前积分" + points(db, promoter) + "分");
        JsonObject to = db.first("ReceiveAddress", "PromoterID", promoter, "Address", address);
        String when = Store.now();
        for (JsonObject row : out) {
            row.addProperty("Receiver", to == null ? s(u, "USERNAME") : s(to, "Receiver"));
            row.addProperty("Mobile", to == null ? s(u, "TEL") : s(to, "Mobile"));
            row.addProperty("ReceiveDate", when);
            db.add("Exchange", row);
        }
        return msg("1", "兑换成功，消耗积分" + text(cost) + "分");
    }

    /** The promoter's exchanges in the project, one record per exchange (its time), newest first. */
    static JsonElement exchangeLog(Req r, Store db) {
        Map<String, JsonObject> byTime = new LinkedHashMap<>();
        for (JsonObject e : db.where("Exchange", "PromoterID", r.get("PromoterID"), "ProjectID", r.get("ProjectID"))) {
            if (r.get("PromoterID").isEmpty()) continue;
            JsonObject rec = byTime.computeIfAbsent(s(e, "ReceiveDate"), k -> {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"PromoterID", "Receiver", "Mobile", "ExpressAddress", "ReceiveDate"}) o.addProperty(f, s(e, f));
                o.add("GiftReceiptLogList", new JsonArray());
                return o;
            });
            JsonObject item = new JsonObject();
            for (String f : new String[]{"PromoterID", "Receiver", "Mobile", "ExpressAddress", "Point", "ProjectID", "ReceiveDate", "GiftName",
                    "SUMPoint", "ExChangQty"}) item.addProperty(f, s(e, f));
            item.addProperty("PictureLocation", "/upload/" + s(e, "GiftPic"));
            rec.getAsJsonArray("GiftReceiptLogList").add(item);
        }
        List<JsonObject> rows = new ArrayList<>(byTime.values());
        Collections.reverse(rows);
        return CoreMethods.page(rows, r);
    }

    static JsonElement saveAddress(Req r, Store db) {
        String promoter = r.get("PromoterID");
        if (db.first("users", "PromoterID", promoter) == null) return msg("0", "没有该促销员");
        for (String k : new String[]{"Receiver", "Mobile", "Address"}) if (r.get(k).isEmpty()) return msg("0", "请填写收货人、电话和地址");
        if (!r.get("Mobile").matches("1[3-9]\\d{9}")) return msg("0", "手机号码格式不正确");
        if ("1".equals(r.get("IsDefault")))
            for (JsonObject a : db.where("ReceiveAddress", "PromoterID", promoter)) a.addProperty("IsDefault", "0");
        JsonObject row = new JsonObject();
        row.addProperty("ID", GiftMethods.nextId(db, "ReceiveAddress", "ID"));
        for (String k : new String[]{"PromoterID", "LoginID", "Address", "City", "County", "Town", "IsDefault", "Mobile", "PostCode", "Receiver"})
            row.addProperty(k, r.get(k));
        db.add("ReceiveAddress", row);
        return msg("1", "保存成功");
    }

    static JsonElement articles(Req r, Store db) {
        String user = db.userId(r.get("LoginID")), type = r.get("PromoterTypeID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.where("articles", "ProjectID", r.get("ProjectID"))) {
            if (r.get("ProjectID").isEmpty() || !s(a, "ReaderType").isEmpty() && !s(a, "ReaderType").equals(type)) continue;
            JsonObject o = a.deepCopy();
            o.remove("ProjectID");
            o.addProperty("Url", "/upload/" + s(a, "File"));
            o.remove("File");
            o.addProperty("IsReade", db.first("ArticleRead", "ArticleID", s(a, "ArticleID"), "UserID", user) == null ? "0" : "1");
            rows.add(o);
        }
        return CoreMethods.page(rows, r);
    }

    static JsonElement articleRead(Req r, Store db) {
        String user = db.userId(r.get("LoginID"));
        if (db.first("articles", "ArticleID", r.get("ArticleID")) == null || user.isEmpty()) return msg("0", "没有该文章");
        if (db.first("ArticleRead", "ArticleID", r.get("ArticleID"), "UserID", user) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("ArticleID", r.get("ArticleID"));
            row.addProperty("UserID", user);
            row.addProperty("EndDate", r.get("EndDate"));
            db.add("ArticleRead", row);
        }
        return msg("1", "已阅读");
    }

    /** Tests (TestType 1) or questionnaires (2) of the project; Status 0 once the user has finished one, else 1. */
    static JsonElement tests(Req r, Store db) {
        String user = db.userId(r.get("UserCode"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.where("tests", "ProjectID", r.get("ProjectID"), "TestType", r.get("TestType"))) {
            if (r.get("ProjectID").isEmpty() || !s(t, "TestName").contains(r.get("where"))) continue;
            JsonObject done = db.first("TestUser", "TopicTestID", s(t, "TopicTestID"), "UserCode", user);
            JsonObject o = t.deepCopy();
            o.addProperty("Status", done == null ? "1" : "0");
            o.addProperty("TestState", done == null ? "0" : "1");
            o.addProperty("TestStateDesc", done == null ? "未完成" : "已完成");
            o.addProperty("UserScore", done == null ? "0" : s(done, "UserScore"));
            o.addProperty("TotalScore", text(totalScore(db, s(t, "TopicTestID"))));
            rows.add(o);
        }
        return CoreMethods.page(rows, r);
    }

    private static double totalScore(Store db, String testId) {
        double total = 0;
        Set<String> seen = new HashSet<>();
        for (JsonObject q : db.where("questions", "TopicTestID", testId))
            if (seen.add(s(q, "TopicTestListID"))) total += SignMethods.num(s(q, "TopicScore"));
        return total;
    }

    /** Stores the answers; a question answered again loses its earlier answers. */
    static JsonElement answers(Req r, Store db) {
        JsonArray rows = r.rows();
        if (rows.size() == 0) return msg("0", "没有答案");
        Set<String> cleared = new HashSet<>();
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject();
            String user = db.userId(s(in, "UserCode")), question = s(in, "TopicTestListID");
            JsonObject q = db.first("questions", "TopicTestListID", question);
            if (q == null || user.isEmpty()) return msg("0", "题目有误");
            if (cleared.add(user + "|" + question)) db.table("ExamAnswer").removeAll(db.where("ExamAnswer", "UserCode", user, "TopicTestListID", question));
            JsonObject row = new JsonObject();
            row.addProperty("UserCode", user);
            row.addProperty("TopicTestID", s(q, "TopicTestID"));
            row.addProperty("TopicTestListID", question);
            row.addProperty("TestContentID", s(in, "TestContentID"));
            row.addProperty("TopicFIblank_Answer", s(in, "TopicFIblank_Answer"));
            db.add("ExamAnswer", row);
        }
        return msg("1", "答案已保存");
    }

    /** A question scores its TopicScore when the chosen options are exactly the right ones, or the fill-in text is right. */
    static double score(Store db, String testId, String user) {
        Map<String, List<JsonObject>> byQuestion = new LinkedHashMap<>();
        for (JsonObject q : db.where("questions", "TopicTestID", testId)) byQuestion.computeIfAbsent(s(q, "TopicTestListID"), k -> new ArrayList<>()).add(q);
        double total = 0;
        for (Map.Entry<String, List<JsonObject>> e : byQuestion.entrySet()) {
            List<JsonObject> given = db.where("ExamAnswer", "UserCode", user, "TopicTestListID", e.getKey());
            JsonObject q = e.getValue().get(0);
            boolean right;
            if (num(s(q, "TopicTestType"), 0) == 5 || num(s(q, "TopicTestType"), 0) == 6) {
                Set<String> want = new HashSet<>(), got = new HashSet<>();
                for (JsonObject o : e.getValue()) if ("1".equals(s(o, "ChooseTestRightAnswer"))) want.add(s(o, "TestContentID"));
                for (JsonObject a : given) got.add(s(a, "TestContentID"));
                right = !want.isEmpty() && want.equals(got);
            } else {
                right = !given.isEmpty() && !s(q, "FillTestRightAnswer").isEmpty()
                        && s(q, "FillTestRightAnswer").equals(s(given.get(0), "TopicFIblank_Answer"));
            }
            if (right) total += SignMethods.num(s(q, "TopicScore"));
        }
        return total;
    }

    static JsonElement finishTest(Req r, Store db) {
        String test = r.get("TopicTestID"), user = db.userId(r.get("UserCode"));
        if (db.first("tests", "TopicTestID", test) == null || user.isEmpty()) return msg("0", "没有该考试");
        double score = score(db, test, user);
        JsonObject row = db.first("TestUser", "TopicTestID", test, "UserCode", user);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("TopicTestID", test);
            row.addProperty("UserCode", user);
            db.add("TestUser", row);
        }
        for (String k : new String[]{"StartTime", "EndTime", "TestState"}) row.addProperty(k, r.get(k));
        row.addProperty("UserScore", text(score));
        JsonObject out = msg("1", "提交成功");
        out.addProperty("UserScore", text(score));
        return out;
    }
}
