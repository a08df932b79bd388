// Part of the stand-in for the app's backend (see BackendServer): new-customer (mother and baby) records, their dropdowns,
// the goods and gifts they choose from, and the gifts taken out of gift stock.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.s;

/**
 * Seed: customerDDL {ColumnID, ID, Name} (CustomerType, OldUseBrand, GiftType), goods {GoodsID, GoodsCode, GoodsName, ProjectID,
 * GoodsTypeID} and goodsTypes {GoodsTypeID, GoodsTypeName}, gifts {GiftID, GiftCode, GiftName, ProjectID}, giftStock (Store.giftStock),
 * cities {Id, Name} (the sub-menus, sonMenus, are ReportMethods').
 * Saved: customers (the fields AddCustomer sends, plus CustomerID, Status, StatusDes, RejectNote, CreateDate).
 */
final class CustomerMethods {
    private CustomerMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetCustomerDDL", CustomerMethods::ddl);
        m.put("GetNewBrand", CustomerMethods::newBrand);
        m.put("GetCustomerGift", CustomerMethods::gifts);
        m.put("AddCustomer", CustomerMethods::add);
        m.put("AddNestleCustomer", CustomerMethods::changeBirthday);
        m.put("GetEditCustomer", CustomerMethods::edit);
        m.put("GetCustomerCounts", CustomerMethods::counts);
        m.put("GetCustomerList", CustomerMethods::list);
    }

    static JsonElement ddl(Req r, Store db) {
        JsonArray out = new JsonArray();
        for (JsonObject d : db.where("customerDDL", "ColumnID", r.get("ColumnID")))
            if (!r.get("ColumnID").isEmpty()) out.add(pair("ID", s(d, "ID"), "Name", s(d, "Name")));
        return out;
    }

    private static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    /** The row whose key field is id; null when id is empty. */
    private static JsonObject byId(Store db, String table, String key, String id) {
        return id.isEmpty() ? null : db.first(table, key, id);
    }

    private static boolean matches(JsonObject row, String where, String... keys) {
        for (String k : keys) if (s(row, k).contains(where)) return true;
        return false;
    }

    static JsonElement newBrand(Req r, Store db) {
        JsonArray out = new JsonArray();
        for (JsonObject g : db.where("goods", "ProjectID", r.get("ProjectID")))
            if (!r.get("ProjectID").isEmpty() && matches(g, r.get("StrWhere"), "GoodsName", "GoodsCode")) {
                JsonObject o = pair("GoodsID", s(g, "GoodsID"), "GoodsName", s(g, "GoodsName"));
                o.addProperty("GoodsTypeID2", s(g, "GoodsTypeID"));
                out.add(o);
            }
        return out;
    }

    /** Two rows a gift of the project: the quantity to hand out (GiftQty) and the shop's stock. */
    static JsonElement gifts(Req r, Store db) {
        JsonArray out = new JsonArray();
        if (r.get("ShopID").isEmpty() || r.get("ProjectID").isEmpty()) return out;
        for (JsonObject g : db.where("gifts", "ProjectID", r.get("ProjectID"))) {
            if (!matches(g, r.get("StrWhere"), "GiftName", "GiftCode")) continue;
            String[][] cols = {{"GiftQty", "赠送数量", ""}, {"StockQty", "库存数量", String.valueOf(db.giftStock(r.get("ShopID"), s(g, "GiftID")))}};
            for (String[] c : cols) {
                JsonObject o = pair("GiftID", s(g, "GiftID"), "GiftName", s(g, "GiftName"));
                o.addProperty("ColumnCode", c[0]);
                o.addProperty("ColumnName", c[1]);
                o.addProperty("Value", c[2]);
                o.addProperty("max_length", 4);
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject answer(String success, String message, int count, String id) {
        JsonObject o = CoreMethods.msg(success, message);
        o.addProperty("Count", String.valueOf(count));
        o.addProperty("CustomerID", id);
        return o;
    }

    /** Gift quantities by GiftID of a record's GiftList. */
    private static Map<String, Integer> giftQty(JsonObject c) {
        Map<String, Integer> out = new LinkedHashMap<>();
        JsonElement list = c == null ? null : c.get("GiftList");
        if (list != null && list.isJsonArray())
            for (JsonElement e : list.getAsJsonArray())
                if (!s(e.getAsJsonObject(), "GiftID").isEmpty()) out.merge(s(e.getAsJsonObject(), "GiftID"), CoreMethods.num(s(e.getAsJsonObject(), "GiftQty"), 0), Integer::sum);
        return out;
    }

    /** Records a customer (CustomerID "0") or changes one; a phone stored with other birthdays answers with those birthdays. */
    static JsonElement add(Req r, Store db) {
        JsonObject in = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        String id = r.get("CustomerID"), phone = r.get("MobileA"), birthday = r.get("ChildBirthday"), shop = r.get("ShopID");
        if (r.get("PromoterID").isEmpty() || shop.isEmpty()) return answer("0", "缺少促销员或门店", 0, id);
        JsonObject old = id.equals("0") ? null : byId(db, "customers", "CustomerID", id);
        if (!id.isEmpty() && !id.equals("0") && old == null) return answer("0", "客户不存在", 0, id);
        List<String> birthdays = new ArrayList<>();
        for (JsonObject c : db.where("customers", "MobileA", phone))
            if (!phone.isEmpty() && c != old) {
                if (s(c, "ChildBirthday").equals(birthday)) return answer("0", "该新客已登记", 0, id);
                if (!birthdays.contains(s(c, "ChildBirthday"))) birthdays.add(s(c, "ChildBirthday"));
            }
        if (!birthdays.isEmpty()) return answer("0", String.join("|", birthdays), birthdays.size(), id);
        Map<String, Integer> gifts = giftQty(in), before = giftQty(old);
        for (Map.Entry<String, Integer> g : gifts.entrySet())
            if (g.getValue() < 0 || g.getValue() > db.giftStock(shop, g.getKey()) + before.getOrDefault(g.getKey(), 0))
                return answer("0", "赠品库存不足", 0, id);
        JsonObject c = old == null ? new JsonObject() : old;
        if (old != null) before.forEach((gift, n) -> db.addGiftStock(s(old, "ShopID"), gift, n));
        gifts.forEach((gift, n) -> db.addGiftStock(shop, gift, -n));
        for (Map.Entry<String, JsonElement> e : in.entrySet()) c.add(e.getKey().trim(), e.getValue());
        if (old == null) {
            c.addProperty("CustomerID", String.valueOf(db.table("customers").size() + 1));
            c.addProperty("CreateDate", Store.now());
            c.addProperty("Status", "0");
            c.addProperty("StatusDes", "待审核");
            c.addProperty("RejectNote", "");
            db.add("customers", c);
        }
        c.addProperty("PhotoLocation", photo(r, db, s(c, "CustomerID"), s(in, "PhotoLocation")));
        if (!r.get("ReportCode").isEmpty()) db.markSaved(r.get("ReportCode"), r.get("ProjectID"), shop, r.get("PromoterID"));
        JsonObject out = answer("1", old == null ? "新客户登记成功" : "新客户修改成功", 0, s(c, "CustomerID"));
        out.addProperty("ReportCode", r.get("ReportCode"));
        out.addProperty("IsSubmit", "1");
        return out;
    }

    /** A consent photo sent as base64 is stored and answered by its URL; anything else (an earlier URL) stays as sent. */
    private static String photo(Req r, Store db, String id, String sent) {
        String url = SignMethods.store(r, db, sent, "customer" + id + "_");
        return url == null ? sent : url;
    }

    /** Changes the stored baby birthday OldBirthday to NewBirthday of the customer with the phone MobileA. */
    static JsonElement changeBirthday(Req r, Store db) {
        String from = r.get("OldBirthday"), to = r.get("NewBirthday");
        List<JsonObject> found = r.get("MobileA").isEmpty() ? new ArrayList<>() : db.where("customers", "MobileA", r.get("MobileA"), "ChildBirthday", from);
        if (found.isEmpty() || from.isEmpty()) return CoreMethods.msg("0", "没有找到该宝宝生日的新客");
        if (to.isEmpty()) return CoreMethods.msg("0", "新的宝宝生日不能为空");
        for (JsonObject c : found) {
            c.addProperty("ChildBirthday", to);
            c.addProperty("Editor", db.userId(r.get("LoginID")));
        }
        return CoreMethods.msg("1", "宝宝生日已由" + from + "修改为" + to);
    }

    private static String ddlName(Store db, String column, String id) {
        return s(db.first("customerDDL", "ColumnID", column, "ID", id), "Name");
    }

    private static JsonArray named(Store db, String ids, String table, String idKey, String nameKey, String column) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            String name = table.equals("customerDDL") ? ddlName(db, column, id.trim()) : s(byId(db, table, idKey, id.trim()), nameKey);
            out.add(pair(idKey, id.trim(), nameKey, name));
        }
        return out;
    }

    static JsonElement edit(Req r, Store db) {
        JsonObject c = byId(db, "customers", "CustomerID", r.get("CustomerID"));
        if (c == null) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        for (String k : new String[]{"CustomerID", "CustomerName", "ChildBirthday", "CityID", "PhotoLocation", "MobileA", "MobileB", "Remark",
                "RefereeName", "BuyDate", "CustomerCode2"})
            o.addProperty(k, s(c, k));
        o.addProperty("CityName", s(byId(db, "cities", "Id", s(c, "CityID")), "Name"));
        o.addProperty("IsBuy", s(c, "IsBuy").equals("1") ? "True" : "False");
        o.add("GoodsIDList", named(db, s(c, "GoodsID"), "goods", "GoodsID", "GoodsName", ""));
        o.add("OldUseBrandList", named(db, s(c, "OldUseBrand"), "customerDDL", "ID", "Name", "OldUseBrand"));
        JsonArray gifts = new JsonArray();
        giftQty(c).forEach((gift, n) -> {
            JsonObject g = pair("GiftID", gift, "GiftName", s(byId(db, "gifts", "GiftID", gift), "GiftName"));
            g.addProperty("GiftQty", String.valueOf(n));
            gifts.add(g);
        });
        o.add("GiftList", gifts);
        o.add("CustomerTypeList", named(db, s(c, "CustomerType"), "customerDDL", "ID", "Name", "CustomerType"));
        return o;
    }

    private static List<JsonObject> mine(Req r, Store db) {
        return r.get("PromoterID").isEmpty() ? new ArrayList<>() : db.where("customers", "PromoterID", r.get("PromoterID"));
    }

    /** Records a month (newest first) and status. */
    static JsonElement counts(Req r, Store db) {
        Map<String, Integer> n = new LinkedHashMap<>();
        List<JsonObject> rows = mine(r, db);
        rows.sort(Comparator.comparing((JsonObject c) -> s(c, "CreateDate").substring(0, 7)).reversed().thenComparing(c -> s(c, "Status")));
        for (JsonObject c : rows) n.merge(s(c, "CreateDate").substring(0, 7) + "|" + s(c, "StatusDes"), 1, Integer::sum);
        JsonArray out = new JsonArray();
        n.forEach((k, v) -> {
            JsonObject o = pair("DateMonth", k.split("\\|", 2)[0], "DesName", k.split("\\|", 2)[1]);
            o.addProperty("DateCounts", String.valueOf(v));
            out.add(o);
        });
        return out;
    }

    /** The promoter's records by status, newest first. */
    static JsonElement list(Req r, Store db) {
        List<JsonObject> rows = mine(r, db);
        rows.sort(Comparator.comparing((JsonObject c) -> s(c, "Status")).thenComparing(c -> s(c, "CreateDate"), Comparator.reverseOrder()));
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"CustomerID", "CustomerName", "CreateDate", "Status", "StatusDes", "RejectNote"}) o.addProperty(k, s(c, k));
            String first = s(c, "GoodsID").split(",")[0].trim();
            String type = s(byId(db, "goods", "GoodsID", first), "GoodsTypeID");
            o.addProperty("GoodsTypeName", s(byId(db, "goodsTypes", "GoodsTypeID", type), "GoodsTypeName"));
            out.add(o);
        }
        return out;
    }
}
