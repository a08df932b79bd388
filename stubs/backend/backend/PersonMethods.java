// Part of the stand-in for the app's backend (see BackendServer): wages, bank card, profile and KPI.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.CoreMethods.msg;
import static backend.Store.s;

/**
 * Seed tables: wages {ID, PromoterID, SalaryMonth yyyyMM, ColorStatus, ProjectName, SubmitStatusDes, SalaryDate, MBOSReward},
 * wageItems {ID, SalaryItemName, Salary}, wageFlow {ID, CheckStatus, CheckStatus_Desc, CheckDate, IsPass}, banks {Bank,
 * AccountCodeLenth, Bin = the card number prefixes, "|"-separated}, profiles {PromoterID, PromoterOtherCode, StarLevel, IDCode,
 * QRCodeIcon}, projectHistory {PromoterID, ProjectCode, ProjectName, JoinDate}, dropdowns {Type, NationID, NationName},
 * salesTargets {ProjectID, PromoterID, ShopID, GoodsTypeID, GoodsTypeName, TargetAmt}; sales are read from ReportMethods' ReportValues. Saved: accounts {PromoterID,
 * AccountCode, Bank, Bank_Branch, AccountPath, PhotoMd5}, bankPhotos {PhotoMd5, AccountPath}.
 */
final class PersonMethods {
    private PersonMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetPromoterSalaryReportList", PersonMethods::wages);
        m.put("GetPromoterSalaryReportById", (r, db) -> rows(db.where("wageItems", "ID", r.get("ID")), "SalaryItemName", "Salary"));
        m.put("GetPromoterSalaryFlowList", (r, db) -> rows(db.where("wageFlow", "ID", r.get("ID")),
                "CheckStatus", "CheckStatus_Desc", "CheckDate", "IsPass"));
        m.put("GetPromoterAccountCode", (r, db) -> rows(db.where("accounts", "PromoterID", r.get("PromoterID")), "AccountCode", "Bank"));
        m.put("GetBankInfo", PersonMethods::bankInfo);
        m.put("GetBankList", PersonMethods::bankList);
        m.put("UpdateAccountCode", PersonMethods::updateAccount);
        m.put("CheckBankIsOk", (r, db) -> {
            String refused = checkAccount(db, r.get("AccountCode").replace(" ", ""), r.get("Bank"));
            return refused == null ? msg("1", "银行卡信息正确") : msg("0", refused);
        });
        m.put("GetV_ST_Promoter", PersonMethods::promoter);
        m.put("GetPromoterHistoryProject", (r, db) -> rows(db.where("projectHistory", "PromoterID", s(db.user(r.get("UserID")), "PromoterID")),
                "ProjectCode", "ProjectName", "JoinDate"));
        m.put("GetDropDownList", PersonMethods::dropDown);
        m.put("EditPromoterIdCard", PersonMethods::editIdCard);
        m.put("GetPromoterSalesTarget", PersonMethods::salesTarget);
    }

    /** Copies of the rows with only the given fields. */
    static JsonArray rows(List<JsonObject> rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, s(row, k));
            out.add(o);
        }
        return out;
    }

    /** BeginDate/EndDate "3"/"3": the three latest months; "" / "": all; else the months yyyy-MM to yyyy-MM. */
    static JsonElement wages(Req r, Store db) {
        List<JsonObject> mine = db.where("wages", "PromoterID", r.get("PromoterID"));
        mine.sort(Comparator.comparing((JsonObject w) -> s(w, "SalaryMonth")).reversed());
        String from = r.get("BeginDate").replace("-", ""), to = r.get("EndDate").replace("-", "");
        JsonArray out = new JsonArray();
        for (JsonObject w : mine) {
            String month = s(w, "SalaryMonth");
            if (from.equals("3") ? out.size() >= 3 : !from.isEmpty() && month.compareTo(from) < 0 || !to.isEmpty() && month.compareTo(to) > 0)
                continue;
            JsonObject o = w.deepCopy();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject item : db.where("wageItems", "ID", s(w, "ID"))) total = total.add(new BigDecimal(s(item, "Salary")));
            o.addProperty("Salary_Total", total.toPlainString());
            out.add(o);
        }
        return out;
    }

    /** No card reading here: a photo already sent with a saved account gives back that account, any other none. */
    static JsonElement bankInfo(Req r, Store db) {
        byte[] photo = image(r.get("BankPicture"));
        if (photo.length == 0) return msg("0", "没有银行卡图片");
        String md5 = Store.md5(Base64.getEncoder().encodeToString(photo));
        String name = "bank" + System.currentTimeMillis() + "_" + db.table("bankPhotos").size() + ".jpg";
        db.files.put(name, photo);
        JsonObject saved = new JsonObject();
        saved.addProperty("PhotoMd5", md5);
        saved.addProperty("AccountPath", "https://" + r.host + "/upload/" + name);
        db.add("bankPhotos", saved);
        JsonObject known = db.first("accounts", "PhotoMd5", md5);
        JsonObject out = msg("1", known == null ? "未能识别卡号，请手动填写" : "识别成功");
        out.addProperty("AccountCode", s(known, "AccountCode"));
        out.addProperty("Bank", s(known, "Bank"));
        out.addProperty("AccountPath", s(saved, "AccountPath"));
        out.addProperty("AccountFileType", "jpg");
        out.addProperty("AccountFileName", name);
        return out;
    }

    /** The banks; the one whose card prefix the typed number has is preselected. */
    static JsonElement bankList(Req r, Store db) {
        String code = r.get("AccountCode").replace(" ", "");
        JsonArray out = new JsonArray();
        for (JsonObject b : db.table("banks")) {
            boolean match = false;
            for (String bin : s(b, "Bin").split("\\|")) match |= !code.isEmpty() && !bin.isEmpty() && code.startsWith(bin);
            JsonObject o = new JsonObject();
            o.addProperty("Bank", s(b, "Bank"));
            o.addProperty("AccountCodeLenth", s(b, "AccountCodeLenth"));
            o.addProperty("IsSelect", match ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /** Why an account can't be bound, or null: digits only, a known bank, and that bank's card length. */
    static String checkAccount(Store db, String code, String bank) {
        if (!code.matches("\\d{7,}")) return "请核对你的银行卡号信息";
        JsonObject b = db.first("banks", "Bank", bank);
        if (bank.isEmpty() || b == null) return "请选择开户银行";
        int length = CoreMethods.num(s(b, "AccountCodeLenth"), 0);
        return length == 0 || length == code.length() ? null : "银行卡号长度与" + bank + "不符(应为" + length + "位)";
    }

    /** Binds the card to the promoter (the user may keep a number whose length the bank does not expect). */
    static JsonElement updateAccount(Req r, Store db) {
        String promoter = r.get("PromoterID"), code = r.get("AccountCode").replace(" ", ""), bank = r.get("Bank");
        if (db.first("users", "PromoterID", promoter) == null) return msg("0", "促销员不存在");
        String refused = checkAccount(db, code, bank);
        if (refused != null && !refused.startsWith("银行卡号长度")) return msg("0", refused);
        if (r.get("Bank_Branch").isEmpty()) return msg("0", "请填写支行");
        String path = r.get("AccountPath"), md5 = "";
        JsonObject photo = db.first("bankPhotos", "AccountPath", path);
        if (photo != null) md5 = s(photo, "PhotoMd5");
        else if (image(path).length > 0) {
            md5 = Store.md5(Base64.getEncoder().encodeToString(image(path)));
            String name = "bank" + System.currentTimeMillis() + ".jpg";
            db.files.put(name, image(path));
            path = "https://" + r.host + "/upload/" + name;
        }
        db.table("accounts").removeAll(db.where("accounts", "PromoterID", promoter));
        JsonObject row = new JsonObject();
        row.addProperty("PromoterID", promoter);
        row.addProperty("AccountCode", code);
        row.addProperty("Bank", bank);
        row.addProperty("Bank_Branch", r.get("Bank_Branch"));
        row.addProperty("AccountPath", path);
        row.addProperty("PhotoMd5", md5);
        db.add("accounts", row);
        return msg("1", "银行卡绑定成功");
    }

    static byte[] image(String base64) {
        try {
            return Base64.getDecoder().decode(base64.replace(' ', '+').replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    static JsonElement promoter(Req r, Store db) {
        JsonObject u = db.user(r.get("UserId"));
        JsonArray out = new JsonArray();
        if (u == null) return out;
        JsonObject p = db.first("profiles", "PromoterID", s(u, "PromoterID")), o = new JsonObject();
        o.addProperty("PromoterName", s(u, "USERNAME"));
        o.addProperty("PromoterCode", s(u, "USERID"));
        o.addProperty("Mobile", s(u, "TEL"));
        for (String k : new String[]{"PromoterOtherCode", "StarLevel", "IDCode", "QRCodeIcon"}) o.addProperty(k, s(p, k));
        if (p == null) o.addProperty("IDCode", s(u, "IDCode"));
        out.add(o);
        return out;
    }

    static JsonElement dropDown(Req r, Store db) {
        JsonArray out = new JsonArray();
        for (JsonObject d : db.where("dropdowns", "Type", r.get("Type")))
            if (s(d, "NationName").contains(r.get("Where"))) out.add(rows(List.of(d), "NationName", "NationID").get(0));
        return out;
    }

    static JsonElement editIdCard(Req r, Store db) {
        JsonObject u = db.user(r.get("LoginID"));
        String code = r.get("IdCardNum");
        if (u == null) return msg("0", "用户不存在");
        if (!code.matches("\\d{17}[\\dXx]")) return msg("0", "身份证号码填写不正确");
        JsonObject p = db.first("profiles", "PromoterID", s(u, "PromoterID"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("PromoterID", s(u, "PromoterID"));
            db.add("profiles", p);
        }
        p.addProperty("IDCode", code.toUpperCase());
        return msg("1", "身份证信息已保存");
    }

    /** Per shop and goods type: this month's target, the sales saved this month and the share of the target reached. */
    static JsonElement salesTarget(Req r, Store db) {
        String shop = r.get("ShopID").equals("0") ? "" : r.get("ShopID"), month = Store.today().substring(0, 7);
        List<JsonObject> targets = new ArrayList<>(db.where("salesTargets", "ProjectID", r.get("ProjectID"), "PromoterID", r.get("PromoterID"), "ShopID", shop));
        targets.sort(Comparator.comparing((JsonObject t) -> s(t, "ShopID")));
        JsonArray out = new JsonArray();
        for (JsonObject t : targets) {
            BigDecimal target = new BigDecimal(s(t, "TargetAmt")), sold = BigDecimal.ZERO;
            for (Map.Entry<String, Integer> e : sold(db, s(t, "ProjectID"), s(t, "PromoterID"), s(t, "ShopID"), month + "-01", month + "-31").entrySet()) {
                JsonObject goods = db.first("goods", "GoodsID", e.getKey());
                if (s(goods, "GoodsTypeID").equals(s(t, "GoodsTypeID")))
                    sold = sold.add(new BigDecimal(s(goods, "NPSUnitPrice")).multiply(BigDecimal.valueOf(e.getValue())));
            }
            JsonObject o = new JsonObject();
            o.addProperty("ShopID", s(t, "ShopID"));
            o.addProperty("ShopName", s(db.first("shops", "ShopID", s(t, "ShopID")), "ShopName"));
            o.addProperty("GoodsTypeName", s(t, "GoodsTypeName"));
            o.addProperty("DayTargetDes", "本月目标");
            o.addProperty("TargetAmt", target.toPlainString());
            o.addProperty("DaySaleAmountDes", "本月销售");
            o.addProperty("SaleAmount", sold.toPlainString());
            o.addProperty("DayFinishedRateDes", "完成率");
            o.addProperty("DayOverPercent", target.signum() == 0 ? "0%" : sold.multiply(BigDecimal.valueOf(100)).divide(target, 0, java.math.RoundingMode.HALF_UP) + "%");
            out.add(o);
        }
        return out;
    }

    /**
     * Goods sold per GoodsID: the quantity columns ("销量" in the column's name) of the daily sales reports (report menu Type Sales,
     * reportTips SimpleName D)
     * a promoter saved (ReportValues) at a shop ("" = any promoter or shop) for the days from..to (yyyy-MM-dd).
     */
    static Map<String, Integer> sold(Store db, String project, String promoter, String shop, String from, String to) {
        Map<String, Integer> out = new java.util.TreeMap<>();
        for (JsonObject report : db.where("reportTips", "ProjectID", project, "SimpleName", "D")) {
            if (db.first("reportMenus", "ProjectID", project, "ReportCode", s(report, "ReportCode"), "Type", "Sales") == null) continue;
            for (JsonObject v : db.where("ReportValues", "ReportCode", s(report, "ReportCode"), "ProjectID", project, "PromoterID", promoter, "ShopID", shop)) {
                String day = s(v, "Period");
                JsonObject column = db.first("reportColumns", "ReportCode", s(report, "ReportCode"), "ColumnNameEn", s(v, "Column"));
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && s(column, "ColumnName").contains("销量"))
                    out.merge(s(v, "GoodsID"), CoreMethods.num(s(v, "Value"), 0), Integer::sum);
            }
        }
        return out;
    }
}
