// Part of the stand-in for the app's backend (see BackendServer): gifts — applications, receiving addresses, deliveries and
// their receipt, material sign-in, stock counts, hand-outs and the gift report. Stock lives in the table giftStock (Store.giftStock).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.CoreMethods.msg;
import static backend.CoreMethods.num;
import static backend.Store.s;

final class GiftMethods {
    private GiftMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetHasGiftApplicationDate", GiftMethods::hasApplicationDate);
        m.put("Exec_GiftApplication_Init", GiftMethods::applicationInit);
        m.put("Exec_GiftApplication_Record", GiftMethods::applications);
        m.put("Exec_GiftApplication_RecordByApplyID", GiftMethods::application);
        m.put("AddOrEidtGiftApplication", GiftMethods::saveApplication);
        m.put("DelGiftApplication", GiftMethods::deleteApplication);
        m.put("GetPromoterReceiveAddressList", GiftMethods::addresses);
        m.put("DelPromoterReceiveAddress", GiftMethods::deleteAddresses);
        m.put("GetGiftDeliverList", GiftMethods::deliveries);
        m.put("GetGiftDailyList", GiftMethods::dailyList);
        m.put("AddGiftDailyReport", GiftMethods::saveDaily);
        m.put("GetInvGiftStockList", GiftMethods::stockList);
        m.put("AddInvGiftStock", GiftMethods::saveStockCount);
        m.put("GetGiftOutList", GiftMethods::outList);
        m.put("AddGiftOut", GiftMethods::saveOut);
        m.put("GiftReportForm", GiftMethods::report);
    }

    /** The project's gifts, of one type ("" or "0" = all) and matching the search text. */
    static List<JsonObject> gifts(Store db, String project, String type, String where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : db.where("gifts", "ProjectID", project, "GiftTypeID", "0".equals(type) ? "" : type))
            if (s(g, "GiftCode").contains(where) || s(g, "GiftName").contains(where)) out.add(g);
        return out;
    }

    /** A gift's fields, plus one column of a report (giftColumns) holding a value. */
    static JsonObject cell(JsonObject gift, JsonObject column, Object value) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"GiftID", "GiftCode", "GiftName", "GiftCatagoryName", "GiftPic"}) o.addProperty(k, s(gift, k));
        for (String k : new String[]{"ColumnID", "ColumnCode", "ColumnName", "DATA_TYPE", "max_length", "SearchValue"})
            o.addProperty(k, s(column, k));
        o.addProperty("ColumnNameEn", s(column, "ColumnCode"));
        o.addProperty("ColumnType", "1");
        o.addProperty("STATUS", "1");
        o.addProperty("MaxValue", s(gift, "MaxValue").isEmpty() ? "0" : s(gift, "MaxValue"));
        o.addProperty("MinValue", "0");
        o.addProperty("VALUE", String.valueOf(value));
        return o;
    }

    /** An object holding a list under a name (the app reads a gift's columns so). */
    static JsonObject holding(String key, JsonElement list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    static List<JsonObject> columns(Store db, String report) {
        return db.where("giftColumns", "Report", report);
    }

    static String nextId(Store db, String table, String key) {
        int max = 0;
        for (JsonObject row : db.table(table)) max = Math.max(max, num(s(row, key), 0));
        return String.valueOf(max + 1);
    }

    /** Ticks today's reports of menus (reportMenus, else sonMenus) as saved for a shop and promoter. */
    static void markSaved(Store db, String project, String shop, String promoter, String... menuIds) {
        for (String id : menuIds) {
            JsonObject m = db.first("reportMenus", "ProjectID", project, "MenuID", id);
            if (m == null) m = db.first("sonMenus", "ProjectID", project, "MENUID", id);
            if (m != null) db.markSaved(s(m, "ReportCode"), project, shop, promoter);
        }
    }

    /** A whole non-negative quantity, or -1. */
    static int qty(String v) {
        return v.matches("\\d{1,6}") ? Integer.parseInt(v) : -1;
    }

    // ---- applications

    static JsonElement hasApplicationDate(Req r, Store db) {
        String project = r.get("ProjectId"), shop = r.get("ShopId");
        JsonObject o = new JsonObject();
        // one application waits at a time: while one is pending it is edited, not a new one made
        o.addProperty("Tip", db.first("giftApplications", "ProjectID", project, "ShopID", shop, "FlowStatus", "0") == null ? "1" : "0");
        o.addProperty("NotPassCount", String.valueOf(db.where("giftApplications", "ProjectID", project, "ShopID", shop, "FlowStatus", "1",
                "Status", "0").size()));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static int applied(JsonObject application, String giftId) {
        for (JsonElement e : application.getAsJsonArray("GiftCountList"))
            if (giftId.equals(s(e.getAsJsonObject(), "GiftID"))) return num(s(e.getAsJsonObject(), "GiftQty"), 0);
        return 0;
    }

    /** The project's gifts with the quantity one application asks for ("" when none). */
    static JsonArray applicationGifts(Store db, String project, JsonObject application) {
        JsonObject column = db.first("giftColumns", "Report", "GiftApply");
        JsonArray out = new JsonArray();
        for (JsonObject g : gifts(db, project, "", "")) {
            int n = application == null ? 0 : applied(application, s(g, "GiftID"));
            out.add(cell(g, column, application == null ? "" : String.valueOf(n)));
        }
        return out;
    }

    static JsonElement applicationInit(Req r, Store db) {
        return applicationGifts(db, r.get("ProjectId"), null);
    }

    /** Received quantity of an application's gift, over its deliveries' receipts ("" gift = all gifts). */
    static int received(Store db, String applyId, String giftId) {
        int n = 0;
        for (JsonObject d : db.where("giftDeliveries", "ApplyID", applyId))
            for (JsonObject row : db.where("GiftDaily", "DeliverID", s(d, "DeliverID"), "GiftID", giftId)) n += num(s(row, "InQty"), 0);
        return n;
    }

    static JsonElement applications(Req r, Store db) {
        JsonArray out = new JsonArray();
        for (JsonObject a : db.where("giftApplications", "ProjectID", r.get("ProjectId"), "ShopID", r.get("ShopId"),
                "FlowStatus", r.get("FlowStatus"), "Status", r.get("Status"))) {
            int total = 0;
            for (JsonElement e : a.getAsJsonArray("GiftCountList")) total += num(s(e.getAsJsonObject(), "GiftQty"), 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("GiftCountList")) {
                JsonObject g = db.first("gifts", "GiftID", s(e.getAsJsonObject(), "GiftID"));
                if (g == null) continue;
                JsonObject o = cell(g, db.first("giftColumns", "Report", "GiftApply"), s(e.getAsJsonObject(), "GiftQty"));
                for (String k : new String[]{"ApplicationDate", "ApplyID", "ReceiveAddress", "FlowStatus", "Status", "CheckInfo"})
                    o.addProperty(k, s(a, k));
                o.addProperty("ApplyGiftTotalQty", String.valueOf(total));
                o.addProperty("SignGiftTotalQty", String.valueOf(received(db, s(a, "ApplyID"), "")));
                list.add(o);
            }
            JsonObject o = holding("GiftApplicationList", list);
            // an agreed application is the back office's; pending and refused ones may be changed and sent again
            o.addProperty("IsEdit", "1".equals(s(a, "Status")) ? "0" : "1");
            out.add(o);
        }
        return out;
    }

    static JsonElement application(Req r, Store db) {
        JsonObject a = db.first("giftApplications", "ApplyID", r.get("ApplyID"));
        JsonArray out = new JsonArray();
        if (a == null || r.get("ApplyID").isEmpty()) return out;
        out.add(holding("GiftApplicationList", applicationGifts(db, s(a, "ProjectID"), a)));
        return out;
    }

    static JsonElement saveApplication(Req r, Store db) {
        String project = r.get("ProjectID"), shop = r.get("ShopID"), promoter = r.get("PromoterID"), address = r.get("ReceiveAddress");
        if (project.isEmpty() || shop.isEmpty()) return msg("0", "请先选择门店");
        if (address.isEmpty()) return msg("0", "请填写收货地址");
        JsonArray list = new JsonArray();
        JsonElement sent = r.json == null || !r.json.isJsonObject() ? null : r.json.getAsJsonObject().get("GiftCountList");
        if (sent != null && sent.isJsonArray())
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject g = db.first("gifts", "GiftID", s(in, "GiftID"), "ProjectID", project);
                int n = qty(s(in, "GiftQty")), max = num(s(g, "MaxValue"), 0);
                if (g == null || n < 0) return msg("0", "赠品数量有误");
                if (max > 0 && n > max) return msg("0", s(g, "GiftName") + "申请数量不能超过" + max);
                if (n == 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("GiftID", s(g, "GiftID"));
                o.addProperty("GiftQty", String.valueOf(n));
                list.add(o);
            }
        if (list.size() == 0) return msg("0", "请先填写赠品申请数量");
        // the edit sends no ApplyID: it changes the application that waits for approval
        JsonObject a = db.first("giftApplications", "ProjectID", project, "ShopID", shop, "FlowStatus", "0");
        if (a == null) {
            a = new JsonObject();
            a.addProperty("ApplyID", nextId(db, "giftApplications", "ApplyID"));
            for (String k : new String[]{"ProjectID", "ShopID", "PromoterID"}) a.addProperty(k, r.get(k));
            a.addProperty("FlowStatus", "0");
            a.addProperty("Status", "0");
            a.addProperty("CheckInfo", "");
            db.add("giftApplications", a);
        }
        a.addProperty("ApplicationDate", Store.today());
        a.addProperty("ReceiveAddress", address);
        a.add("GiftCountList", list);
        if (db.first("ReceiveAddress", "PromoterID", promoter, "Address", address) == null) {
            JsonObject ad = new JsonObject();
            ad.addProperty("ID", nextId(db, "ReceiveAddress", "ID"));
            ad.addProperty("PromoterID", promoter);
            JsonObject u = db.user(r.get("Creator"));
            ad.addProperty("Receiver", s(u, "USERNAME"));
            ad.addProperty("Mobile", s(u, "TEL"));
            ad.addProperty("Address", address);
            ad.addProperty("IsDefault", "0");
            db.add("ReceiveAddress", ad);
        }
        markSaved(db, project, shop, promoter, "MUN_GIFT_APPLICATION");
        return msg("1", "赠品申请已提交，等待审批");
    }

    static JsonElement deleteApplication(Req r, Store db) {
        JsonObject a = db.first("giftApplications", "ApplyID", r.get("ApplyID"));
        if (a == null || r.get("ApplyID").isEmpty()) return msg("0", "没有这个申请");
        if ("1".equals(s(a, "Status"))) return msg("0", "已同意的申请不能删除");
        db.table("giftApplications").remove(a);
        return msg("1", "删除成功");
    }

    // ---- receiving addresses

    static JsonElement addresses(Req r, Store db) {
        JsonArray out = new JsonArray();
        String promoter = r.get("PromoterID"), shop = r.get("ShopID");
        if (promoter.isEmpty()) return out;
        List<JsonObject> rows = db.where("ReceiveAddress", "PromoterID", promoter);
        rows.sort((a, b) -> s(b, "IsDefault").compareTo(s(a, "IsDefault"))); // the default one first
        for (JsonObject a : rows) {
            if (!s(a, "ShopID").isEmpty() && !shop.isEmpty() && !shop.equals(s(a, "ShopID"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"ID", "Address", "IsDefault", "Mobile", "Receiver", "PromoterID"}) o.addProperty(k, s(a, k));
            if (s(a, "IsDefault").isEmpty()) o.addProperty("IsDefault", "0");
            out.add(o);
        }
        return out;
    }

    static JsonElement deleteAddresses(Req r, Store db) {
        List<String> ids = Arrays.asList(r.get("IDs").split("\\s*,\\s*"));
        boolean any = db.table("ReceiveAddress").removeIf(a -> !s(a, "ID").isEmpty() && ids.contains(s(a, "ID")));
        return any ? msg("1", "删除成功") : msg("0", "没有要删除的地址");
    }

    // ---- deliveries and receipts

    static JsonElement deliveries(Req r, Store db) {
        JsonArray sent = new JsonArray(), got = new JsonArray();
        JsonObject a = db.first("giftApplications", "ApplyID", r.get("ApplyID"));
        if (a != null && !r.get("ApplyID").isEmpty())
            for (JsonObject d : db.where("giftDeliveries", "ApplyID", s(a, "ApplyID"))) {
                boolean signed = db.first("GiftDaily", "DeliverID", s(d, "DeliverID")) != null;
                int total = 0, in = 0;
                JsonArray list = new JsonArray();
                for (JsonElement e : d.getAsJsonArray("GiftCountList")) {
                    JsonObject g = db.first("gifts", "GiftID", s(e.getAsJsonObject(), "GiftID"));
                    int n = num(s(e.getAsJsonObject(), "GiftQty"), 0), got1 = 0;
                    for (JsonObject row : db.where("GiftDaily", "DeliverID", s(d, "DeliverID"), "GiftID", s(g, "GiftID")))
                        got1 += num(s(row, "InQty"), 0);
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"GiftID", "GiftCode", "GiftName"}) o.addProperty(k, s(g, k));
                    o.addProperty("DeliverID", s(d, "DeliverID"));
                    o.addProperty("GiftQty", n);
                    o.addProperty("DeliverDate", s(d, "DeliverDate"));
                    o.addProperty("ApplicationDate", s(a, "ApplicationDate"));
                    o.addProperty("InQty", got1);
                    list.add(o);
                    total += n;
                    in += got1;
                }
                long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s(d, "ArrivalDate"))));
                JsonObject o = new JsonObject();
                o.addProperty("DeliverGiftTotalQty", String.valueOf(total));
                o.addProperty("SignGiftTotalQty", String.valueOf(in));
                o.addProperty("ArrivalDays", String.valueOf(days));
                o.addProperty("IsEdit", signed ? "0" : "1");
                o.add("DeliverIDList", list);
                (signed ? got : sent).add(o);
            }
        JsonObject out = new JsonObject();
        out.add("HasSendList", sent);
        out.add("HasReceiveList", got);
        return out;
    }

    /** The saved receipt of a gift: of a delivery, or (no DeliverID) today's material sign-in at a shop. */
    static JsonObject receipt(Store db, String project, String shop, String deliverId, String giftId) {
        if (!deliverId.isEmpty()) return db.first("GiftDaily", "DeliverID", deliverId, "GiftID", giftId);
        for (JsonObject row : db.where("GiftDaily", "ProjectID", project, "ShopID", shop, "GiftID", giftId, "SaleDate", Store.today()))
            if (s(row, "DeliverID").isEmpty()) return row;
        return null;
    }

    static JsonElement dailyList(Req r, Store db) {
        String project = r.any("ProjectID", "ProjectId"), shop = r.get("ShopID"), deliverId = r.get("DeliverID");
        JsonArray reasons = new JsonArray();
        db.table("giftReasons").forEach(reasons::add);
        JsonArray out = new JsonArray();
        List<JsonObject[]> rows = new ArrayList<>(); // gift, delivered quantity (null for material sign-in)
        if (deliverId.isEmpty()) {
            for (JsonObject g : gifts(db, project, r.get("GiftTypeID"), r.get("Where"))) rows.add(new JsonObject[]{g, null});
        } else {
            JsonObject d = db.first("giftDeliveries", "DeliverID", deliverId);
            if (d != null) for (JsonElement e : d.getAsJsonArray("GiftCountList"))
                rows.add(new JsonObject[]{db.first("gifts", "GiftID", s(e.getAsJsonObject(), "GiftID")), e.getAsJsonObject()});
        }
        for (JsonObject[] row : rows) {
            JsonObject g = row[0], saved = receipt(db, project, shop, deliverId, s(g, "GiftID"));
            JsonArray values = new JsonArray();
            for (JsonObject c : columns(db, deliverId.isEmpty() ? "GiftDaily" : "GiftDeliver")) {
                String code = s(c, "ColumnCode"), v;
                if (code.equals("DeliverQty")) v = s(row[1], "GiftQty");
                else if (code.equals("StockQty")) v = String.valueOf(db.giftStock(shop, s(g, "GiftID")));
                else if (code.equals("InQty") && saved == null) v = row[1] == null ? "" : s(row[1], "GiftQty");
                else v = s(saved, code);
                values.add(cell(g, c, v));
            }
            JsonObject o = cell(g, new JsonObject(), "");
            o.addProperty("rowid", String.valueOf(out.size() + 1));
            o.addProperty("DATA_TYPE", "整数");
            o.addProperty("max_length", "4");
            if (row[1] != null) o.addProperty("MaxValue", s(row[1], "GiftQty"));
            o.addProperty("DeliverID", deliverId);
            o.add("ValueList", values);
            o.add("DictionaryList", reasons);
            out.add(o);
        }
        return out;
    }

    static JsonElement saveDaily(Req r, Store db) {
        JsonArray rows = r.rows();
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject();
            if (db.first("gifts", "GiftID", s(in, "GiftID")) == null || qty(s(in, "InQty")) < 0) return msg("0", "签收数量有误");
            if (!s(in, "DeliverID").isEmpty() && db.first("giftDeliveries", "DeliverID", s(in, "DeliverID")) == null)
                return msg("0", "没有这个发货单");
        }
        if (rows.size() == 0) return msg("0", "没有要签收的赠品");
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject();
            String project = s(in, "ProjectID"), shop = s(in, "ShopID"), gift = s(in, "GiftID");
            int before = replace(db, "GiftDaily", receipt(db, project, shop, s(in, "DeliverID"), gift), in, "InQty");
            db.addGiftStock(shop, gift, qty(s(in, "InQty")) - before);
            if (s(in, "DeliverID").isEmpty()) markSaved(db, project, shop, s(in, "PromoterID"), "MUN_MATERIAL_SIGNIN", "MUN_GIFT_SIGNIN");
        }
        return msg("1", "签收成功");
    }

    /** Saves a sent row (dated today) in place of the one saved before it; gives the quantity that one held. */
    static int replace(Store db, String table, JsonObject old, JsonObject in, String qtyKey) {
        if (old != null) db.table(table).remove(old);
        JsonObject row = in.deepCopy();
        row.addProperty("SaleDate", Store.today());
        db.add(table, row);
        return old == null ? 0 : num(s(old, qtyKey), 0);
    }

    // ---- stock counts

    static JsonObject todays(Store db, String table, String project, String shop, String gift) {
        return db.first(table, "ProjectID", project, "ShopID", shop, "GiftID", gift, "SaleDate", Store.today());
    }

    static JsonElement stockList(Req r, Store db) {
        String project = r.get("ProjectID"), shop = r.get("ShopID");
        JsonArray out = new JsonArray();
        for (JsonObject g : gifts(db, project, r.get("GiftTypeID"), r.get("Where"))) {
            JsonObject saved = todays(db, "InvGiftStock", project, shop, s(g, "GiftID"));
            JsonArray list = new JsonArray();
            for (JsonObject c : columns(db, "InvGiftStock")) {
                String code = s(c, "ColumnCode");
                String v = saved != null ? s(saved, code) : code.equals("IdealStockQty") ? String.valueOf(db.giftStock(shop, s(g, "GiftID"))) : "";
                JsonObject o = cell(g, c, v);
                o.addProperty("ShopID", shop);
                list.add(o);
            }
            out.add(holding("InvGiftStockList", list));
        }
        return out;
    }

    static JsonElement saveStockCount(Req r, Store db) {
        JsonArray rows = r.rows();
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject();
            if (db.first("gifts", "GiftID", s(in, "GiftID")) == null || qty(s(in, "StockQty")) < 0) return msg("0", "库存数量有误");
            if (qty(s(in, "StockQty")) != num(s(in, "IdealStockQty"), 0) && s(in, "DiffrenceRemark").isEmpty())
                return msg("0", "库存存在差异,请选择差异说明");
        }
        if (rows.size() == 0) return msg("0", "没有要保存的盘点");
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject();
            String project = s(in, "ProjectID"), shop = s(in, "ShopID"), gift = s(in, "GiftID");
            replace(db, "InvGiftStock", todays(db, "InvGiftStock", project, shop, gift), in, "StockQty");
            // the count is what is on hand from now on
            db.addGiftStock(shop, gift, qty(s(in, "StockQty")) - db.giftStock(shop, gift));
            markSaved(db, project, shop, s(in, "PromoterID"), "MUN_CHECK_STOCK", "MUN_GIFT_CHECK_STOCK");
        }
        return msg("1", "盘点已保存");
    }

    // ---- hand-outs

    static JsonElement outList(Req r, Store db) {
        String project = r.get("ProjectID"), shop = r.get("ShopID");
        JsonArray out = new JsonArray();
        for (JsonObject g : gifts(db, project, r.get("GiftTypeID"), r.any("Where", "StrWhere"))) {
            JsonObject saved = todays(db, "GiftOut", project, shop, s(g, "GiftID"));
            JsonArray list = new JsonArray();
            for (JsonObject c : columns(db, "GiftOut")) {
                boolean stock = s(c, "ColumnCode").equals("StockQty");
                JsonObject o = cell(g, c, stock ? String.valueOf(db.giftStock(shop, s(g, "GiftID")))
                        : saved == null ? "0" : s(saved, "OutQty"));
                o.addProperty("MaxValue", "0");
                list.add(o);
            }
            out.add(holding("GiftOutList", list));
        }
        return out;
    }

    static JsonElement saveOut(Req r, Store db) {
        JsonArray rows = r.rows();
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject();
            String project = s(in, "ProjectID"), shop = s(in, "ShopID"), gift = s(in, "GiftID");
            JsonObject g = db.first("gifts", "GiftID", gift), old = todays(db, "GiftOut", project, shop, gift);
            if (g == null || qty(s(in, "OutQty")) < 0) return msg("0", "派发数量有误");
            if (qty(s(in, "OutQty")) > db.giftStock(shop, gift) + (old == null ? 0 : num(s(old, "OutQty"), 0)))
                return msg("0", s(g, "GiftName") + "的派发数量不能超过库存数量");
        }
        if (rows.size() == 0) return msg("0", "没有要保存的派发");
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject();
            String project = s(in, "ProjectID"), shop = s(in, "ShopID"), gift = s(in, "GiftID");
            int before = replace(db, "GiftOut", todays(db, "GiftOut", project, shop, gift), in, "OutQty");
            db.addGiftStock(shop, gift, before - qty(s(in, "OutQty")));
            markSaved(db, project, shop, s(in, "PromoterID"), "MUN_GIFTS_OUT");
        }
        return msg("1", "派发已保存");
    }

    // ---- report

    static int sum(Store db, String table, String key, String project, String shop, String gift, String from, String to) {
        int n = 0;
        for (JsonObject row : db.where(table, "ProjectID", project, "ShopID", shop, "GiftID", gift))
            if (s(row, "SaleDate").compareTo(from) >= 0 && s(row, "SaleDate").compareTo(to) <= 0) n += num(s(row, key), 0);
        return n;
    }

    static JsonElement report(Req r, Store db) {
        String project = r.get("ProjectID"), shop = r.get("ShopID"), from = r.get("DateFrom"), to = r.get("DateTo");
        JsonArray out = new JsonArray();
        if (project.isEmpty() || shop.isEmpty()) return out;
        for (JsonObject g : gifts(db, project, "", r.get("Where")))
            for (JsonObject c : columns(db, "GiftReport")) {
                String code = s(c, "ColumnCode"), gift = s(g, "GiftID");
                int v = code.equals("StockQty") ? db.giftStock(shop, gift)
                        : sum(db, code.equals("InQty") ? "GiftDaily" : "GiftOut", code, project, shop, gift, from, to);
                JsonObject o = cell(g, c, v);
                o.addProperty("rowid", String.valueOf(out.size() + 1));
                o.addProperty("TableName", code.equals("OutQty") ? "GiftOut" : "GiftDaily");
                for (String k : new String[]{"IsInput", "IsMustInput"}) o.addProperty(k, "false");
                o.addProperty("IsVisible", "true");
                o.addProperty("DateFrom", from);
                o.addProperty("DateTo", to);
                o.addProperty("ShopID", shop);
                out.add(o);
            }
        return out;
    }
}
