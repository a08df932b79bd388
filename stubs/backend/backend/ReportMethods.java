// Part of the stand-in for the app's backend (see BackendServer): the report menus of a shop and the goods reports (daily,
// weekly and monthly sales, out of stock, freshness). Seed: "reportMenus" (the report menus of a project and promoter type),
// "reportTips" (per project and ReportCode: hint, period D/W/M, ...), "reportColumns"
// (per ReportCode, in order), "goods", "goodsTypes", "sonMenus". Saves: ReportValues (one value per report, shop, promoter,
// period, goods and column), ReportSaved (Store.markSaved).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.s;

final class ReportMethods {
    private ReportMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetNewMyworkingList", ReportMethods::myWorkingList);
        m.put("AppReportMenu", ReportMethods::reportMenu);
        m.put("GetCustomerSonMenu", ReportMethods::sonMenu);
        m.put("ShowReportTips", ReportMethods::tips);
        m.put("NewGetPromoterCatagory", ReportMethods::categories);
        m.put("GetCatagoryList", ReportMethods::categories);
        m.put("GetDayWeekMonthSumMoney", ReportMethods::sumMoney);
        m.put("ExecUSP_Sys_Report_Init2", ReportMethods::reportRows);
        m.put("GetProductFreshnessList", ReportMethods::reportRows);
        m.put("NewAddSaleOrders", (r, db) -> save(r, db, r.get("SaleDate"), array(r, "SaleGoodsJsonString")));
        m.put("AddSalesOrderWeek", (r, db) -> save(r, db, r.get("NowDate"), array(r, "JsonString")));
        m.put("AddSaleOrdersGoodsOOS", (r, db) -> save(r, db, r.get("SaleDate"), array(r, "JsonString")));
        m.put("SaveProductFreshnessList", (r, db) -> save(r, db, r.get("CheckDateFrom"), array(r, "GoodsFreshList")));
        m.put("AddSalesOrderMonth", ReportMethods::saveMonth);
    }

    /** The report menus of a project for a promoter type, in their order. */
    private static List<JsonObject> reports(Store db, String projectId, String promoterType) {
        List<JsonObject> rows = db.where("reportMenus", "ProjectID", projectId, "PromoterTypeID", promoterType);
        if (projectId.isEmpty()) rows.clear();
        rows.sort(Comparator.comparingInt(m -> CoreMethods.num(s(m, "Sortorder"), 0)));
        return rows;
    }

    private static String promoter(Store db, String userId) {
        return s(db.user(userId), "PromoterID");
    }

    static JsonElement myWorkingList(Req r, Store db) {
        String shop = r.get("ShopId"), promoter = promoter(db, r.get("UserId"));
        JsonArray out = new JsonArray();
        for (JsonObject m : reports(db, r.get("ProjectId"), s(db.user(r.get("UserId")), "PromoterTypeID"))) {
            JsonObject o = new JsonObject();
            for (String[] k : new String[][]{{"MENUID", "MenuID"}, {"MENUNAME", "MenuName"}, {"ReportCode", "ReportCode"}, {"TYPE", "Type"},
                    {"Is_DisplayGoodsType_Page", "Is_DisplayGoodsType_Page"}})
                o.addProperty(k[0], s(m, k[1]));
            o.addProperty("IsSaved", saved(db, s(m, "ReportCode"), shop, promoter));
            out.add(o);
        }
        return out;
    }

    private static String saved(Store db, String reportCode, String shop, String promoter) {
        return !shop.isEmpty() && db.isSaved(reportCode, shop, promoter) ? "1" : "0";
    }

    private static final String[] MENU_KEYS = {"MenuID", "PrMenuID", "Status", "Sortorder", "MenuName", "PrMenuName", "ReportCode", "ReportName",
            "Type", "Is_DisplayGoodsType_Page", "SalesMonth_IsDisplaySalesInfoSoure", "SalesMonth_SalesInfoSoure", "SalesInfoSource", "IsMustInput"};

    static JsonElement reportMenu(Req r, Store db) {
        String shop = r.get("ShopID"), promoter = r.get("PromoterID").isEmpty() ? promoter(db, r.get("UserId")) : r.get("PromoterID");
        JsonArray out = new JsonArray();
        String type = r.get("PromoterTypeID").isEmpty() ? s(db.user(r.get("UserId")), "PromoterTypeID") : r.get("PromoterTypeID");
        for (JsonObject m : reports(db, r.get("ProjectID"), type)) {
            if (!r.get("PRMENUID").isEmpty() && !r.get("PRMENUID").equals(s(m, "PrMenuID"))) continue;
            JsonObject o = new JsonObject();
            for (String k : MENU_KEYS) o.addProperty(k, s(m, k));
            // numbers in the app's bean: an absent one is 0, the status 1 (shown)
            for (String k : new String[]{"Sortorder", "Is_DisplayGoodsType_Page", "SalesMonth_IsDisplaySalesInfoSoure"})
                if (s(m, k).isEmpty()) o.addProperty(k, "0");
            o.addProperty("Status", s(m, "Status").isEmpty() ? "1" : s(m, "Status"));
            o.addProperty("IsSaved", saved(db, s(m, "ReportCode"), shop, promoter));
            out.add(o);
        }
        return out;
    }

    static JsonElement sonMenu(Req r, Store db) {
        JsonArray out = new JsonArray();
        if (r.get("MENUID").isEmpty()) return out;
        List<JsonObject> rows = db.where("sonMenus", "PRMENUID", r.get("MENUID"), "ProjectID", r.get("ProjectID"));
        rows.sort(Comparator.comparingInt(m -> CoreMethods.num(s(m, "SORTORDER"), 0)));
        for (JsonObject m : rows) {
            JsonObject o = m.deepCopy();
            o.addProperty("IsSaved", db.isSaved(s(m, "ReportCode"), r.get("ShopID"), r.get("PromoterID")) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    static JsonElement tips(Req r, Store db) {
        JsonArray out = new JsonArray();
        JsonObject m = db.first("reportTips", "ProjectID", r.get("ProjectID"), "ReportCode", r.get("ReportCode"));
        if (m == null || r.get("ProjectID").isEmpty()) return out;
        JsonObject o = m.deepCopy();
        // the largest quantity one goods had in the period before this one, else the seed's
        String last = db.period(s(m, "ReportCode"), LocalDate.now().minusMonths(1).toString());
        double max = -1;
        for (JsonObject v : db.where("ReportValues", "ReportCode", s(m, "ReportCode"), "ProjectID", r.get("ProjectID"), "Period", last))
            if (s(v, "Column").contains("Qty")) max = Math.max(max, SignMethods.num(s(v, "Value")));
        if (max >= 0) o.addProperty("SaleQty", String.valueOf((long) max));
        out.add(o);
        return out;
    }

    private static JsonObject report(Req r, Store db) {
        JsonObject m = r.get("ReportCode").isEmpty() ? null : db.first("reportMenus", "ProjectID", r.get("ProjectID"), "ReportCode", r.get("ReportCode"));
        return m != null || r.get("MENUID").isEmpty() ? m : db.first("reportMenus", "ProjectID", r.get("ProjectID"), "MenuID", r.get("MENUID"));
    }

    /** Goods categories of the project, ticked (IsSaveData) when this period's report holds values for goods of theirs. */
    static JsonElement categories(Req r, Store db) {
        JsonObject m = report(r, db);
        String code = s(m, "ReportCode");
        JsonArray out = new JsonArray();
        List<JsonObject> types = new ArrayList<>(db.where("goodsTypes", "ProjectID", r.get("ProjectID")));
        types.sort(Comparator.comparingInt(t -> CoreMethods.num(s(t, "Sortorder"), 0)));
        for (JsonObject t : types) {
            List<JsonObject> goods = db.where("goods", "ProjectID", r.get("ProjectID"), "GoodsTypeID", s(t, "GoodsTypeID"));
            if (r.get("ProjectID").isEmpty() || goods.isEmpty()) continue;
            boolean saved = false;
            for (JsonObject g : goods)
                saved |= !code.isEmpty() && !r.get("ShopID").isEmpty() && !values(db, code, r.get("ShopID"), r.get("PromoterID"),
                        db.period(code, Store.today()), s(g, "GoodsID")).isEmpty();
            JsonObject o = new JsonObject();
            o.addProperty("GoodsTypeName", s(t, "GoodsTypeName"));
            o.addProperty("GoodsTypeID", s(t, "GoodsTypeID"));
            o.addProperty("IsSaveData", saved ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> values(Store db, String code, String shop, String promoter, String period, String goodsId) {
        return db.where("ReportValues", "ReportCode", code, "ShopID", shop, "PromoterID", promoter, "Period", period, "GoodsID", goodsId);
    }

    /** The sales money of this period's report at the shop: per goods its Amount, else quantity × price (its Price column or NPSUnitPrice). */
    static JsonElement sumMoney(Req r, Store db) {
        String code = r.get("ReportCode"), shop = r.get("ShopID");
        double sum = 0;
        if (!code.isEmpty() && !shop.isEmpty())
            for (JsonObject g : db.where("goods", "ProjectID", r.get("ProjectID"))) {
                double amount = -1, qty = 0, price = SignMethods.num(s(g, "NPSUnitPrice"));
                for (JsonObject v : values(db, code, shop, r.get("PromoterID"), db.period(code, Store.today()), s(g, "GoodsID"))) {
                    String col = s(v, "Column");
                    if (col.contains("Amount")) amount = Math.max(amount, 0) + SignMethods.num(s(v, "Value"));
                    else if (col.contains("Qty")) qty += SignMethods.num(s(v, "Value"));
                    else if (col.contains("Price")) price = SignMethods.num(s(v, "Value"));
                }
                sum += amount >= 0 ? amount : qty * price;
            }
        JsonObject o = new JsonObject();
        o.addProperty("SumData", String.format("%.2f", sum));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    /**
     * One row per goods and report column, the rows of one goods together: the goods of the project (of one category unless
     * GoodsTypeID is empty or "0"; name or code holding Where), VALUE what was saved for the shop and promoter in the period of
     * SaleDate (CheckDate for freshness).
     */
    static JsonElement reportRows(Req r, Store db) {
        JsonArray out = new JsonArray();
        String code = r.get("ReportCode"), type = r.get("GoodsTypeID"), where = r.get("Where"), shop = r.get("ShopID");
        String date = r.any("SaleDate", "CheckDate", "NowDate");
        if (db.first("reportMenus", "ProjectID", r.get("ProjectID"), "ReportCode", code) == null || r.get("ProjectID").isEmpty()) return out;
        String period = db.period(code, date.isEmpty() ? Store.today() : date);
        for (JsonObject g : db.where("goods", "ProjectID", r.get("ProjectID"), "GoodsTypeID", "0".equals(type) ? "" : type)) {
            if (!(s(g, "GoodsName") + " " + s(g, "GoodsCode")).toLowerCase().contains(where.toLowerCase())) continue;
            List<JsonObject> saved = shop.isEmpty() ? new ArrayList<>() : values(db, code, shop, r.get("PromoterID"), period, s(g, "GoodsID"));
            for (JsonObject c : db.where("reportColumns", "ReportCode", code)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"GoodsID", "GoodsCode", "GoodsName", "NPSUnitPrice"}) o.addProperty(k, s(g, k));
                o.addProperty("IsMustInput", "1".equals(s(c, "IsMustInput")));
                for (String k : new String[]{"DATA_TYPE", "max_length", "ColumnName", "ColumnNameEn", "MinValue", "MaxValue", "DateFrom", "DateTo"})
                    o.addProperty(k, s(c, k));
                String value = "";
                for (JsonObject v : saved) if (s(v, "Column").equals(s(c, "ColumnNameEn"))) value = s(v, "Value");
                o.addProperty("VALUE", value);
                o.addProperty("TableName", code);
                o.addProperty("ShopID", shop);
                o.addProperty("SaleDate", period);
                out.add(o);
            }
        }
        return out;
    }

    /** A list sent inside the body: a JSON array, or text holding one. */
    private static JsonArray array(Req r, String name) {
        JsonElement e = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get(name) : null;
        if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** AddSalesOrderMonth: one object per goods, each holding the report, shop, promoter and month. */
    static JsonElement saveMonth(Req r, Store db) {
        JsonArray rows = r.rows();
        if (rows.size() == 0) return CoreMethods.msg("0", "没有要保存的数据");
        JsonObject head = rows.get(0).getAsJsonObject();
        return save(db, s(head, "ReportCode"), s(head, "ProjectID"), s(head, "ShopID"), s(head, "PromoterID"), s(head, "SaleMonth"), rows);
    }

    static JsonElement save(Req r, Store db, String date, JsonArray rows) {
        return save(db, r.get("ReportCode"), r.get("ProjectID"), r.get("ShopID"), r.get("PromoterID"), date, rows);
    }

    /** Keeps the values of the report's columns per goods for the period of date; a number column must hold a number. */
    static JsonElement save(Store db, String code, String project, String shop, String promoter, String date, JsonArray rows) {
        if (db.first("reportMenus", "ProjectID", project, "ReportCode", code) == null || project.isEmpty()) return CoreMethods.msg("0", "报表不存在");
        if (shop.isEmpty() || promoter.isEmpty()) return CoreMethods.msg("0", "请先选择门店");
        if (rows.size() == 0) return CoreMethods.msg("0", "没有要保存的数据");
        List<JsonObject> columns = db.where("reportColumns", "ReportCode", code);
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject(), g = db.first("goods", "ProjectID", project, "GoodsID", s(row, "GoodsID"));
            if (g == null) return CoreMethods.msg("0", "商品不存在: " + s(row, "GoodsID"));
            for (JsonObject c : columns) {
                String v = s(row, s(c, "ColumnNameEn"));
                if (!v.isEmpty() && ("数字".equals(s(c, "DATA_TYPE")) || "整数".equals(s(c, "DATA_TYPE"))) && !v.matches("-?\\d+(\\.\\d*)?"))
                    return CoreMethods.msg("0", s(g, "GoodsName") + "的" + s(c, "ColumnName") + "不是数字: " + v);
            }
        }
        String period = db.period(code, date.isEmpty() ? Store.today() : date);
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            for (JsonObject c : columns) {
                if (!row.has(s(c, "ColumnNameEn"))) continue;
                List<JsonObject> old = values(db, code, shop, promoter, period, s(row, "GoodsID"));
                old.removeIf(v -> !s(v, "Column").equals(s(c, "ColumnNameEn")));
                db.table("ReportValues").removeAll(old);
                JsonObject v = new JsonObject();
                for (String[] kv : new String[][]{{"ReportCode", code}, {"ProjectID", project}, {"ShopID", shop}, {"PromoterID", promoter},
                        {"Period", period}, {"GoodsID", s(row, "GoodsID")}, {"Column", s(c, "ColumnNameEn")}, {"Value", s(row, s(c, "ColumnNameEn"))}})
                    v.addProperty(kv[0], kv[1]);
                db.add("ReportValues", v);
            }
        }
        db.markSaved(code, project, shop, promoter);
        JsonObject out = CoreMethods.msg("1", "保存成功");
        out.addProperty("TimeString", Store.now());
        out.addProperty("ReportCode", code);
        out.addProperty("IsSubmit", "1");
        return out;
    }
}
