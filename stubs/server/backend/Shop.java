/* The backend replacement's shop: home, goods, search, goods details, orders, peripheral goods. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class Shop {

    /** Rows per page of the paged lists; the app pages by "index" from 1 and stops at an empty page. */
    private static final int PAGE_SIZE = 10;
    /** How many goods order/randGoods answers. */
    private static final int RAND_SIZE = 6;
    /** order_status 1..7 -> its text, as MyOrderActivity's tabs name them. */
    private static final String[] STATUS_TXT = {"", "审核中", "已取消", "已拒绝", "待发货", "已发货", "带货中", "已完成"};
    /** order_status 1..7 -> its OrderNumberBean count. */
    private static final String[] COUNT_KEYS = {"", "shz", "yqx", "yjj", "dfh", "yfh", "dhz", "ywc"};
    private static final String[] GOODS_FIELDS = {"id", "name", "goods_cover", "min_price", "max_price", "employ_rate"};
    private static final String[] ORDER_FIELDS = {"id", "goods_id", "orderno", "order_status", "logistics_no",
            "logistics_code", "logistics"};
    private static final String[] DETAIL_FIELDS = {"cancel_cause", "check_cause", "goods_link", "consignee", "mobile",
            "prov", "city", "area", "address", "wechat", "create_time"};
    private static final String[] ADDRESS_FIELDS = {"consignee", "mobile", "prov", "city", "area", "address", "wechat"};

    private Shop() {
    }

    static void register(Backend b) {
        home(b);
        goods(b);
        orders(b);
        peripheral(b);
    }

    // ---- home page and hot keywords ----

    private static void home(Backend b) {
        // Banners, goods types, categories, service contacts and the user's unread notices.
        b.route("index/index", p -> {
            JsonObject data = new JsonObject();
            data.add("lunbo", items(rows(b, "banners"), "img", "open_type", "url", "openid"));
            data.add("goods_type", items(rows(b, "goods_types"), "id", "name", "cover"));
            JsonArray cates = new JsonArray();
            for (JsonObject c : rows(b, "categories")) {
                JsonObject cate = new JsonObject();
                cate.addProperty("cate_name", str(c, "cate_name"));
                cate.addProperty("cateid", num(str(c, "id"), 0));
                cates.add(cate);
            }
            data.add("cate_name", cates);
            // The service phone is the accounts' setting (public/getUserInfo answers it too).
            data.addProperty("kefu", str(b.db.getAsJsonObject("settings"), "kefu"));
            data.addProperty("wachat", str(b.db.getAsJsonObject("shop_settings"), "wachat"));
            String uid = p.getOrDefault("uid", "");
            data.addProperty("msgnum", uid.isEmpty() ? 0 : rows(b, "notices").stream()
                    .filter(n -> uid.equals(str(n, "uid")) && num(str(n, "status"), 1) == 0).count());
            // HomeBean's course lists belong to the course home (new/v1.Course.album/index); none here.
            data.add("album", new JsonArray());
            data.add("theacher", new JsonArray());
            return Backend.ok(data);
        });

        // The hot search keywords.
        b.route("public/keywordList", p -> Backend.ok(items(rows(b, "keywords"), "keyword")));
    }

    // ---- goods lists, search and details ----

    private static void goods(Backend b) {
        // One category's goods in a random order (the home page's category pager).
        b.route("order/randCateGoods", p -> {
            List<JsonObject> goods = filter(rows(b, "goods"), g -> str(g, "cateid").equals(p.get("cate_id")));
            Collections.shuffle(goods);
            return Backend.ok(items(goods, GOODS_FIELDS));
        });

        // A few random goods ("猜你喜欢" on the mine tab and the order detail).
        b.route("order/randGoods", p -> {
            List<JsonObject> goods = rows(b, "goods");
            Collections.shuffle(goods);
            return Backend.ok(items(goods.subList(0, Math.min(RAND_SIZE, goods.size())), GOODS_FIELDS));
        });

        // The goods tab and the search: filtered by type, category and keyword, sorted, paged.
        b.route("order/goodsList", p -> {
            String type = blank(p.get("type"));
            String cate = blank(p.get("goodcategory_id"));
            String keyword = blank(p.get("keyword")).toLowerCase();
            List<JsonObject> goods = filter(rows(b, "goods"), g -> (type.isEmpty() || type.equals(str(g, "type")))
                    && (cate.isEmpty() || cate.equals(str(g, "cateid")))
                    && str(g, "name").toLowerCase().contains(keyword));
            goods.sort(goodsOrder(num(p.get("sort"), 1), num(p.get("sorttype"), 1)));
            return Backend.ok(items(page(goods, p.get("index")), GOODS_FIELDS));
        });

        // One goods with the user's own fixed fee for its kind of promotion.
        b.route("order/goodsDetail", p -> {
            JsonObject g = b.find("goods", "id", p.get("id"));
            if (g == null) {
                return Backend.error(400, "商品不存在或已下架");
            }
            JsonObject data = copy(g, "id", "name", "goods_cover", "min_price", "max_price", "dh_type",
                    "require_num", "content");
            data.addProperty("employ_rate", num(str(g, "employ_rate"), 0));
            data.addProperty("my_gd_price", flatFee(b, p.get("uid"), str(g, "dh_type")));
            return Backend.ok(data);
        });
    }

    /** sort: 1 newest, 2 best-selling, 3 price, 4 commission; sorttype 1 descending, 2 ascending (3 and 4 only). */
    private static Comparator<JsonObject> goodsOrder(int sort, int sorttype) {
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject g) -> str(g, "create_time"))
                .thenComparingInt(g -> num(str(g, "id"), 0));
        Comparator<JsonObject> order;
        if (sort == 2) {
            order = Comparator.comparingInt(g -> num(str(g, "sales"), 0));
        } else if (sort == 3) {
            order = Comparator.comparingDouble(g -> dbl(str(g, "min_price")));
        } else if (sort == 4) {
            order = Comparator.comparingDouble(g -> dbl(str(g, "employ_rate")));
        } else {
            order = newest;
        }
        boolean ascending = (sort == 3 || sort == 4) && sorttype == 2;
        return (ascending ? order : order.reversed()).thenComparing(newest.reversed());
    }

    /** The user's fixed fee for a kind of promotion (publics/userFlatfee's rows), or "" if none is set. */
    private static String flatFee(Backend b, String uid, String dhType) {
        for (JsonObject f : rows(b, "flatfees")) {
            if (str(f, "uid").equals(uid) && str(f, "type").equals(dhType)) {
                return str(f, "flat_fee");
            }
        }
        return "";
    }

    // ---- taking orders and the order lifecycle ----

    private static void orders(Backend b) {
        // Take a goods: a new order under review; data = its id.
        b.route("order/subOrder_1", p -> {
            String uid = p.getOrDefault("uid", "");
            if (uid.isEmpty()) {
                return Backend.error(400, "请先登录");
            }
            if (b.find("users", "id", uid) == null) {
                return Backend.error(10002, "用户不存在");
            }
            JsonObject g = b.find("goods", "id", p.get("goods_id"));
            if (g == null) {
                return Backend.error(400, "商品不存在或已下架");
            }
            if (blank(p.get("consignee")).isEmpty() || blank(p.get("mobile")).isEmpty()
                    || blank(p.get("address")).isEmpty()) {
                return Backend.error(400, "请选择收货地址");
            }
            if (blank(p.get("wechat")).isEmpty()) {
                return Backend.error(400, "请输入你的微信号");
            }
            for (JsonObject o : mine(b, uid)) {
                int status = status(o);
                if (str(o, "goods_id").equals(str(g, "id")) && status != 2 && status != 3 && status != 7) {
                    return Backend.error(400, "您已接过该商品，请勿重复接单");
                }
            }
            int id = b.nextId("orders");
            LocalDateTime now = LocalDateTime.now();
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id));
            o.addProperty("uid", uid);
            o.addProperty("goods_id", str(g, "id"));
            o.addProperty("orderno", "DH" + now.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", id));
            o.addProperty("order_status", 1);
            o.addProperty("create_time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            for (String field : ADDRESS_FIELDS) {
                o.addProperty(field, blank(p.get(field)));
            }
            for (String field : new String[]{"cancel_cause", "check_cause", "goods_link", "dh_start", "dh_end",
                    "logistics_no", "logistics_code", "logistics"}) {
                o.addProperty(field, "");
            }
            b.list("orders").add(o);
            g.addProperty("sales", num(str(g, "sales"), 0) + 1);
            return Backend.ok(String.valueOf(id), "接单成功");
        });

        // The user's orders of one status tab (0 = all), newest first, paged.
        b.route("order/myOrder", p -> {
            if (blank(p.get("uid")).isEmpty()) {
                return Backend.error(400, "请先登录");
            }
            int status = num(p.get("status"), 0);
            List<JsonObject> list = filter(mine(b, p.get("uid")), o -> status == 0 || status(o) == status);
            JsonArray data = new JsonArray();
            for (JsonObject o : page(list, p.get("index"))) {
                data.add(orderItem(b, o));
            }
            return Backend.ok(data);
        });

        // The count of the user's orders in each status.
        b.route("order/myOrderNum", p -> {
            int[] counts = new int[COUNT_KEYS.length];
            for (JsonObject o : mine(b, p.get("uid"))) {
                counts[status(o)]++;
            }
            JsonObject data = new JsonObject();
            for (int s = 1; s < COUNT_KEYS.length; s++) {
                data.addProperty(COUNT_KEYS[s], counts[s]);
            }
            return Backend.ok(data);
        });

        // One order with its address, goods, reasons, link, promotion period and tracking steps.
        b.route("order/orderDetail", p -> {
            JsonObject o = b.find("orders", "id", p.get("id"));
            if (o == null) {
                return Backend.error(400, "订单不存在");
            }
            JsonObject data = orderItem(b, o);
            for (String field : DETAIL_FIELDS) {
                data.addProperty(field, str(o, field));
            }
            String start = str(o, "dh_start");
            String end = str(o, "dh_end");
            data.addProperty("dh_timeline", start.isEmpty() ? null : start + " 至 " + (end.isEmpty() ? "今" : end));
            JsonObject delivery = b.find("deliveries", "logistics_no", str(o, "logistics_no"));
            data.add("kuaidi", delivery == null || status(o) < 5 ? new JsonArray() : delivery.getAsJsonArray("steps"));
            return Backend.ok(data);
        });

        // Status changes: cancel (审核中), go promoting (已发货), stop promoting (带货中); delete when closed.
        b.route("order/cancelOrder", p -> change(b, p, 1, "取消", o -> {
            if (blank(p.get("cause")).isEmpty()) {
                return Backend.error(400, "请选择取消原因");
            }
            o.addProperty("order_status", 2);
            o.addProperty("cancel_cause", p.get("cause"));
            return Backend.ok("", "取消成功");
        }));
        b.route("order/gotoBring", p -> change(b, p, 5, "去带货", o -> {
            o.addProperty("order_status", 6);
            o.addProperty("dh_start", LocalDate.now().toString());
            return Backend.ok("", "带货申请已提交");
        }));
        b.route("order/stopBring", p -> change(b, p, 6, "停止带货", o -> {
            o.addProperty("order_status", 7);
            o.addProperty("dh_end", LocalDate.now().toString());
            return Backend.ok("", "已停止带货");
        }));
        b.route("order/delOrder", p -> {
            JsonObject o = b.find("orders", "id", p.get("id"));
            if (o == null) {
                return Backend.error(400, "订单不存在");
            }
            if (status(o) != 2 && status(o) != 3 && status(o) != 7) {
                return Backend.error(400, "该订单" + STATUS_TXT[status(o)] + "，不能删除");
            }
            b.list("orders").remove(o);
            return Backend.ok("", "删除成功");
        });

        // A parcel's tracking steps, newest first.
        b.route("order/showDelivery", p -> {
            if (blank(p.get("logistics_no")).isEmpty()) {
                return Backend.error(400, "物流单号是空");
            }
            JsonObject delivery = b.find("deliveries", "logistics_no", p.get("logistics_no"));
            if (delivery == null) {
                return Backend.error(400, "暂无物流信息");
            }
            return Backend.ok(delivery.getAsJsonArray("steps"));
        });
    }

    /** Runs the change on order "id" if it is in the status "from", else says why the action can't be done. */
    private static JsonObject change(Backend b, Map<String, String> p, int from, String action,
                                     Function<JsonObject, JsonObject> change) {
        JsonObject o = b.find("orders", "id", p.get("id"));
        if (o == null) {
            return Backend.error(400, "订单不存在");
        }
        if (status(o) != from) {
            return Backend.error(400, "该订单" + STATUS_TXT[status(o)] + "，不能" + action);
        }
        return change.apply(o);
    }

    /** The user's orders, newest first. */
    private static List<JsonObject> mine(Backend b, String uid) {
        List<JsonObject> list = filter(rows(b, "orders"), o -> str(o, "uid").equals(uid));
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time"))
                .thenComparingInt(o -> num(str(o, "id"), 0)).reversed());
        return list;
    }

    /** The order's fields with its status text and its goods' name, cover, prices and commission. */
    private static JsonObject orderItem(Backend b, JsonObject o) {
        JsonObject item = copy(o, ORDER_FIELDS);
        item.addProperty("order_status_txt", STATUS_TXT[status(o)]);
        JsonObject g = b.find("goods", "id", str(o, "goods_id"));
        for (String field : new String[]{"goods_cover", "name", "min_price", "max_price", "employ_rate"}) {
            item.addProperty(field, str(g, field));
        }
        if (g == null) {
            item.addProperty("max_price", "0.00");
        }
        return item;
    }

    private static int status(JsonObject o) {
        return o.get("order_status").getAsInt();
    }

    // ---- peripheral goods (PeripheralListActivity) ----

    private static void peripheral(Backend b) {
        // The app writes these paths with a leading "/" after HttpIP.IP (which ends with "/"), so it asks for
        // "//new/..."; Backend drops the first "/" of the path it is given.
        // The parent categories and all the children.
        b.route("/new/v1.Peripheral.Cate/list", p -> {
            JsonObject data = new JsonObject();
            data.add("Paternity", cates(rows(b, "peripheral_cates"), true));
            data.add("Child", cates(rows(b, "peripheral_cates"), false));
            return Backend.ok(data);
        });

        // Goods filtered by price (MinPrice..MaxPrice; no MaxPrice = no top), category (CateId, else all the
        // children of CurrentPaternity), sorted by Conditions: 100 综合, 101 销量, 102 新品, 103 价格. The app
        // sends no page, so all of them unless "index" asks for a page.
        b.route("/new/v1.Peripheral.Goods/list", p -> {
            double min = dbl(p.get("MinPrice"));
            double max = blank(p.get("MaxPrice")).isEmpty() ? Double.MAX_VALUE : dbl(p.get("MaxPrice"));
            int cate = num(p.get("CateId"), 0);
            int parent = num(p.get("CurrentPaternity"), -1);
            List<JsonObject> goods = filter(rows(b, "peripheral_goods"), g -> {
                double price = dbl(str(g, "min_price"));
                JsonObject c = b.find("peripheral_cates", "id", str(g, "cate_id"));
                return price >= min && price <= max && (cate > 0 ? num(str(g, "cate_id"), 0) == cate
                        : parent < 0 || c != null && num(str(c, "pid"), 0) == parent);
            });
            Comparator<JsonObject> byId = Comparator.comparingInt(g -> num(str(g, "id"), 0));
            Comparator<JsonObject> order;
            switch (num(p.get("Conditions"), 100)) {
                case 101:
                    order = Comparator.comparingInt((JsonObject g) -> num(str(g, "sales"), 0)).reversed();
                    break;
                case 102:
                    order = Comparator.comparing((JsonObject g) -> str(g, "create_time")).reversed();
                    break;
                case 103:
                    order = Comparator.comparingDouble(g -> dbl(str(g, "min_price")));
                    break;
                default:
                    order = byId;
            }
            goods.sort(order.thenComparing(byId));
            return Backend.ok(items(p.containsKey("index") ? page(goods, p.get("index")) : goods, GOODS_FIELDS));
        });
    }

    /** The parent categories (pid 0) or the children, with int ids as PeripheralCateBean has them. */
    private static JsonArray cates(List<JsonObject> all, boolean parents) {
        JsonArray list = new JsonArray();
        for (JsonObject c : all) {
            int pid = num(str(c, "pid"), 0);
            if ((pid == 0) == parents) {
                JsonObject cate = copy(c, "name", "icon");
                cate.addProperty("id", num(str(c, "id"), 0));
                cate.addProperty("pid", pid);
                list.add(cate);
            }
        }
        return list;
    }

    // ---- small helpers ----

    /** The rows of a collection, a new list (empty if the collection isn't there). */
    private static List<JsonObject> rows(Backend b, String name) {
        List<JsonObject> rows = new ArrayList<>();
        JsonElement all = b.db.get(name);
        if (all != null && all.isJsonArray()) {
            for (JsonElement row : all.getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject row : rows) {
            if (keep.test(row)) {
                kept.add(row);
            }
        }
        return kept;
    }

    /** Page "index" (from 1; 1 if absent) of the rows. */
    private static List<JsonObject> page(List<JsonObject> rows, String index) {
        int from = (Math.max(1, num(index, 1)) - 1) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    private static JsonArray items(List<JsonObject> rows, String... fields) {
        JsonArray items = new JsonArray();
        for (JsonObject row : rows) {
            items.add(copy(row, fields));
        }
        return items;
    }

    /** The named fields of the row (missing ones as ""). */
    private static JsonObject copy(JsonObject row, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            JsonElement v = row.get(field);
            copy.add(field, v == null || v.isJsonNull() ? new JsonPrimitive("") : v.deepCopy());
        }
        return copy;
    }

    /** A field as text, "" if missing, null or the row is null. */
    private static String str(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** A form value, "" if absent. */
    private static String blank(String value) {
        return value == null ? "" : value.trim();
    }

    private static int num(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    private static double dbl(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
