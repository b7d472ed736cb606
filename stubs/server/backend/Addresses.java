/* The backend replacement's the users' addresses: exactly one default per user who has any. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Addresses {

    private static final String[] FIELDS = {"consignee", "mobile", "prov", "city", "area", "address"};

    private Addresses() {
    }

    static void register(Backend b) {
        // The user's addresses: the default first, then the newest.
        b.route("public/userAddress", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject a : mine(b, p.get("uid"))) {
                if (a.get("is_default").getAsInt() == 1) {
                    data.add(a);
                }
            }
            for (JsonObject a : mine(b, p.get("uid"))) {
                if (a.get("is_default").getAsInt() != 1) {
                    data.add(a);
                }
            }
            return Backend.ok(data);
        });

        // Add or edit one; is_default "1" makes it the default, the user's first one is the default anyway.
        b.route("public/addAddress", p -> {
            if (b.find("users", "id", p.get("uid")) == null) {
                return Backend.error(10002, "用户不存在");
            }
            String wrong = check(p);
            if (wrong != null) {
                return Backend.error(400, wrong);
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(b.nextId("addresses")));
            a.addProperty("uid", p.get("uid"));
            fill(a, p);
            a.addProperty("is_default", 0);
            b.list("addresses").add(a);
            if ("1".equals(p.get("is_default"))) {
                makeDefault(b, a);
            }
            keepDefault(b, p.get("uid"), null);
            return Backend.ok("", "添加成功");
        });
        b.route("public/editAddress", p -> {
            JsonObject a = own(b, p);
            if (a == null) {
                return Backend.error(400, "地址不存在");
            }
            String wrong = check(p);
            if (wrong != null) {
                return Backend.error(400, wrong);
            }
            fill(a, p);
            if ("1".equals(p.get("is_default"))) {
                makeDefault(b, a);
            } else if (a.get("is_default").getAsInt() == 1) {
                a.addProperty("is_default", 0);
                keepDefault(b, p.get("uid"), a);
            }
            return Backend.ok("", "修改成功");
        });

        // Make one the default.
        b.route("public/setDefault", p -> {
            JsonObject a = own(b, p);
            if (a == null) {
                return Backend.error(400, "地址不存在");
            }
            makeDefault(b, a);
            return Backend.ok("", "设置成功");
        });

        // Delete one (the app sends only its id); another one becomes the default if it was.
        b.route("public/delAddress", p -> {
            JsonObject a = b.find("addresses", "id", p.get("id"));
            if (a == null) {
                return Backend.error(400, "地址不存在");
            }
            b.list("addresses").remove(a);
            keepDefault(b, a.get("uid").getAsString(), null);
            return Backend.ok("", "删除成功");
        });
    }

    /** The user's addresses, newest first. */
    private static List<JsonObject> mine(Backend b, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : b.list("addresses")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                rows.add(0, row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The address "id" if it is the user's "uid", or null. */
    private static JsonObject own(Backend b, Map<String, String> p) {
        JsonObject a = b.find("addresses", "id", p.get("id"));
        return a != null && a.get("uid").getAsString().equals(p.get("uid")) ? a : null;
    }

    /** What is wrong with the sent fields, or null. */
    private static String check(Map<String, String> p) {
        if (p.getOrDefault("consignee", "").trim().isEmpty()) {
            return "请输入收货人姓名";
        }
        if (!p.getOrDefault("mobile", "").matches("1\\d{10}")) {
            return "收货人手机号码格式不正确";
        }
        if (p.getOrDefault("prov", "").isEmpty() && p.getOrDefault("city", "").isEmpty()) {
            return "请选择所在地区";
        }
        if (p.getOrDefault("address", "").trim().isEmpty()) {
            return "请输入详细地址";
        }
        return null;
    }

    private static void fill(JsonObject a, Map<String, String> p) {
        for (String field : FIELDS) {
            a.addProperty(field, p.getOrDefault(field, ""));
        }
    }

    private static void makeDefault(Backend b, JsonObject a) {
        for (JsonObject other : mine(b, a.get("uid").getAsString())) {
            other.addProperty("is_default", other == a ? 1 : 0);
        }
    }

    /** If the user has addresses but no default, makes the newest one other than "except" the default (else "except"). */
    private static void keepDefault(Backend b, String uid, JsonObject except) {
        List<JsonObject> rows = mine(b, uid);
        for (JsonObject a : rows) {
            if (a.get("is_default").getAsInt() == 1) {
                return;
            }
        }
        for (JsonObject a : rows) {
            if (a != except) {
                makeDefault(b, a);
                return;
            }
        }
        if (except != null) {
            makeDefault(b, except);
        }
    }
}
