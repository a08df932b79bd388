// Part of the stand-in for the app's backend (see BackendServer): the forms the server defines column by column (shop visit,
// first-day sales, custom report, goods stock, product survey), their saves, and the survey's product list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static backend.CoreMethods.msg;
import static backend.Store.s;

/**
 * Seed: reportColumns (per ReportCode, in order: ColumnID, ColumnNameEn, ColumnType 1-8, SearchValue, IsMustInput, ...),
 * goods (stock rows per project), nilsonProducts (AddNilsonProduct adds to it). Saves go to FormValue {ReportCode, ShopID, PromoterID, ProjectID, ItemID,
 * ColumnNameEn, Value, SaveTime}; ItemID is the goods or product of a stock or survey value, "" for the other forms.
 */
final class FormMethods {
    private FormMethods() {
    }

    private static final String[] COLUMN_KEYS = {"ColumnID", "ColumnCode", "TableName", "ColumnName", "ColumnNameEn", "ColumnType",
            "ColumnType_Desc", "SearchValue", "max_length", "IsMustInput", "SRLPromoterid", "MinValue", "MaxValue", "IsInput", "IsVisible"};

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("SuperVisitShopReport", FormMethods::form);
        m.put("GetSalesFirstDayReport", FormMethods::form);
        m.put("GetDefineReport", FormMethods::form);
        m.put("SuperVisitShopReportAddOrEdit", (r, db) -> save(r, db, "VisitShopDetailList"));
        m.put("SuperAddEditSalesFirstDayReport", (r, db) -> save(r, db, "SalesFirstDayReportDetailList"));
        m.put("AddEditDefineReport", (r, db) -> save(r, db, "DefineReportModelDetailList"));
        m.put("AddEditNilsonProductReport", (r, db) -> save(r, db, "NilsonReportDetailModelList"));
        m.put("SuperGoodsManage", FormMethods::stock);
        m.put("AddSuperGoodsManage", (r, db) -> save(r, db, "CommonSaleOrderList"));
        m.put("GetNilsonProductList", FormMethods::products);
        m.put("AddNilsonProduct", FormMethods::addProduct);
        m.put("GetNilsonProductReport", FormMethods::productForm);
    }

    /** The report's columns, each with the value last saved for this shop, promoter and project (item "" = the form itself). */
    static JsonElement form(Req r, Store db) {
        return columns(r, db, "");
    }

    static JsonArray columns(Req r, Store db, String item) {
        JsonArray out = new JsonArray();
        for (JsonObject c : db.where("reportColumns", "ReportCode", r.get("ReportCode"))) {
            if (r.get("ReportCode").isEmpty()) break;
            JsonObject o = new JsonObject();
            for (String k : COLUMN_KEYS) o.addProperty(k, s(c, k));
            o.addProperty("ShopID", r.get("ShopId"));
            o.addProperty("Value", value(r, db, item, s(c, "ColumnNameEn")));
            out.add(o);
        }
        return out;
    }

    private static String value(Req r, Store db, String item, String column) {
        List<JsonObject> saved = db.where("FormValue", "ReportCode", r.get("ReportCode"), "ShopID", r.get("ShopID"), "PromoterID",
                r.get("PromoterID"), "ProjectID", r.get("ProjectID"), "ColumnNameEn", column);
        String v = "";
        for (JsonObject row : saved) if (s(row, "ItemID").equals(item)) v = s(row, "Value");
        return v;
    }

    /** Stock: one group per goods of the project, its cells the report's columns with the values saved for that goods. */
    static JsonElement stock(Req r, Store db) {
        JsonArray out = new JsonArray();
        for (JsonObject g : db.where("goods", "ProjectID", r.get("ProjectID"))) {
            JsonArray cells = new JsonArray();
            for (JsonElement e : columns(r, db, s(g, "GoodsID"))) {
                JsonObject c = e.getAsJsonObject(), cell = new JsonObject();
                for (String k : new String[]{"GoodsName", "GoodsID", "GoodsCode", "GoodsTypeName"}) cell.addProperty(k, s(g, k));
                cell.addProperty("rowid", String.valueOf(cells.size() + 1));
                for (String k : new String[]{"ColumnName", "TableName", "ColumnNameEn", "max_length"}) cell.addProperty(k, s(c, k));
                cell.addProperty("VALUE", s(c, "Value"));
                cell.addProperty("DATA_TYPE", s(c, "ColumnType_Desc"));
                cells.add(cell);
            }
            JsonObject group = new JsonObject();
            group.addProperty("GoodsName", s(g, "GoodsName"));
            group.addProperty("SuperGoodsManageList", cells.toString());
            out.add(group);
        }
        return out;
    }

    /** Upserts each value of the list (a photo column's base64 JPEG becomes an uploaded file, its URL the value). */
    static JsonElement save(Req r, Store db, String listName) {
        JsonElement list = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get(listName) : null;
        if (r.get("ReportCode").isEmpty() || r.get("ShopID").isEmpty() || r.get("PromoterID").isEmpty())
            return msg("0", "缺少报表、门店或促销员");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) return msg("0", "没有要保存的数据");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            String column = s(d, "ColumnNameEn"), value = s(d, "VALUE");
            if (db.first("reportColumns", "ReportCode", r.get("ReportCode"), "ColumnNameEn", column) == null)
                return msg("0", "报表没有这一列: " + column);
            if ("7".equals(s(d, "ColumnType"))) {
                byte[] jpeg = PersonMethods.image(value);
                if (jpeg.length == 0) return msg("0", "图片数据无法解析");
                String name = "form" + System.currentTimeMillis() + "_" + db.table("FormValue").size() + ".jpg";
                db.files.put(name, jpeg);
                value = "http://" + r.host + "/upload/" + name;
            }
            String item = s(d, "GoodsID").isEmpty() ? s(d, "ProductID") : s(d, "GoodsID");
            JsonObject row = null;
            for (JsonObject old : db.where("FormValue", "ReportCode", r.get("ReportCode"), "ShopID", r.get("ShopID"), "PromoterID",
                    r.get("PromoterID"), "ProjectID", r.get("ProjectID"), "ColumnNameEn", column))
                if (s(old, "ItemID").equals(item)) row = old;
            if (row == null) {
                row = new JsonObject();
                for (String k : new String[]{"ReportCode", "ShopID", "PromoterID", "ProjectID"}) row.addProperty(k, r.get(k));
                row.addProperty("ItemID", item);
                row.addProperty("ColumnNameEn", column);
                db.add("FormValue", row);
            }
            row.addProperty("Value", value);
            row.addProperty("SaveTime", Store.now());
        }
        db.markSaved(r.get("ReportCode"), r.get("ProjectID"), r.get("ShopID"), r.get("PromoterID"));
        JsonObject out = msg("1", "保存成功");
        out.addProperty("ReportCode", r.get("ReportCode"));
        out.addProperty("IsSubmit", "1");
        return out;
    }

    private static final String[] PRODUCT_KEYS = {"BarCode", "ProductCode", "ProductID", "ProductName", "ProductNameEN"};

    /** Products whose bar code, code or name holds the search text (all when none). */
    static JsonElement products(Req r, Store db) {
        String where = r.get("Where").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject p : db.table("nilsonProducts")) {
            String text = (s(p, "BarCode") + "\n" + s(p, "ProductCode") + "\n" + s(p, "ProductName")).toLowerCase();
            if (!text.contains(where)) continue;
            JsonObject o = new JsonObject();
            for (String k : PRODUCT_KEYS) o.addProperty(k, s(p, k));
            out.add(o);
        }
        return out;
    }

    /** A new product, found by the list afterwards; its photos (ProductPic1..6, base64 JPEG) become uploaded files. */
    static JsonElement addProduct(Req r, Store db) {
        for (String k : new String[]{"ProductCode", "ProductName", "BarCode"})
            if (r.get(k).isEmpty()) return msg("0", "产品编码、名称和条码不能为空");
        if (db.first("nilsonProducts", "BarCode", r.get("BarCode")) != null) return msg("0", "条码已存在");
        JsonObject p = new JsonObject();
        int id = 0;
        for (JsonObject old : db.table("nilsonProducts")) id = Math.max(id, CoreMethods.num(s(old, "ProductID"), 0));
        p.addProperty("ProductID", String.valueOf(id + 1));
        for (String k : new String[]{"ProductCode", "ProductName", "BarCode", "Product_Width", "Product_Height", "Product_Depth", "Price",
                "PromotionalPrice"}) p.addProperty(k, r.get(k));
        p.addProperty("ProductNameEN", "");
        for (int i = 1; i <= 6; i++) {
            byte[] jpeg = PersonMethods.image(r.get("ProductPic" + i));
            if (jpeg.length == 0) continue;
            String name = "product" + (id + 1) + "_" + i + ".jpg";
            db.files.put(name, jpeg);
            p.addProperty("ProductPic" + i, "http://" + r.host + "/upload/" + name);
        }
        db.add("nilsonProducts", p);
        return msg("1", "产品添加成功");
    }

    /** The survey form of the product with the bar code in Where, its values those saved for that product. */
    static JsonElement productForm(Req r, Store db) {
        JsonObject p = db.first("nilsonProducts", "BarCode", r.get("Where"));
        JsonArray out = new JsonArray();
        if (p == null || r.get("Where").isEmpty()) return out;
        for (JsonElement e : columns(r, db, s(p, "ProductID"))) {
            JsonObject c = e.getAsJsonObject();
            for (String k : PRODUCT_KEYS) c.addProperty(k, s(p, k));
            for (String k : new String[]{"Category", "ProductType", "DefaultValue", "Status"}) c.addProperty(k, s(p, k));
            c.addProperty("PromoterID", r.get("PromoterID"));
            c.addProperty("ReportDate", Store.today());
            c.addProperty("OrderNo", String.valueOf(out.size() + 1));
            c.addProperty("rowid", String.valueOf(out.size() + 1));
            out.add(c);
        }
        return out;
    }
}
