// Part of the stand-in for the app's backend (see BackendServer): provinces and cities, shift schedules, working days, visit plans
// and the older sign-in (issue 12).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Store.s;

final class ScheduleMethods {
    private ScheduleMethods() {
    }

    static void register(Map<String, BackendServer.Handler> m) {
        m.put("GetProviceCityList", ScheduleMethods::provinceCities);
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
}
