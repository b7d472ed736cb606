/*
 * The backend replacement's courses, teachers, videos and their payment. A set (pid "0") and its collections are
 * rows of course_albums, a video belongs to a collection (its pid); what a user owns are its paid course_orders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Serves the app's course pages by reading and changing the in-memory course collections: albums,
 * videos, teachers, likes and orders. Per-user flags such as is_buying, is_free and is_collect are
 * not stored; each request works them out again from the user's paid orders, the set's is_free and
 * the likes rows. An order is created unpaid, paymenting only returns payment parameters and
 * records pay_code, and markPaid turns the order paid and adds its num to the goods' buy_num.
 * Lists are cut into pages of three rows by page.
 */
public final class Courses {

    /** Rows of one list page. */
    private static final int PAGE_SIZE = 3;
    /** buy_type of an order, as the app sends it: the whole set, one collection, a teacher's one-to-one. */
    private static final int BUY_SET = 3, BUY_COLLECTION = 4, BUY_TEACHER = 5;
    /** The category listed by Paternity 1 (直播教程). */
    private static final String LIVE_CATE = "直播教程";
    /** The app's WeChat app id (MyApp.WX_APP_ID) and the stand-in merchant's number and signing key. */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID", WX_MCH_ID = "1900000109", WX_KEY = "standin";
    private static final String ALIPAY_APP_ID = "2021000000000000";
    /** The liked thing's kind by the app's type (Consts: 1 set, 2 video, 3 collection, 4 teacher). */
    private static final Map<String, String> KINDS = Map.of("1", "album", "2", "video", "3", "album", "4", "teacher");
    private static final Map<String, String> TABLES =
            Map.of("album", "course_albums", "video", "course_videos", "teacher", "course_teachers");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SN_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private Courses() {
    }

    static void register(Backend b) {
        // Course home: banners, recommended sets, the first teachers
        b.route("new/v1.Course.album/index", p -> {
            JsonArray recommended = new JsonArray();
            for (JsonObject album : rows(b, "course_albums")) {
                if (isSet(album) && i(album, "recommend") == 1) {
                    recommended.add(albumRow(b, p.get("uid"), album));
                }
            }
            JsonObject data = new JsonObject();
            data.add("lunbo", b.list("course_banners"));
            data.add("album", page(recommended, 1).get("list"));
            data.add("theacher", page(teacherRows(b, p.get("uid"), ""), 1).get("list"));
            return Backend.ok(data);
        });

        // Sets and collections: the lists of the Paternity buttons, a set's collections, a set or collection played
        b.route("new/v1.Course.Album/list", p -> {
            int paternity = number(p.get("paternityid"), 0);
            if (paternity < 1 || paternity > 5) {
                return Backend.error(400, "分类不存在");
            }
            String keyword = p.getOrDefault("keyword", "");
            JsonArray found = new JsonArray();
            for (JsonObject album : rows(b, "course_albums")) {
                if (s(album, "title").contains(keyword) && listed(b, p.get("uid"), paternity, album)) {
                    found.add(albumRow(b, p.get("uid"), album));
                }
            }
            return Backend.ok(page(found, number(p.get("page"), 1)));
        });
        b.route("new/v1.Course.Album/unut_list", p -> {
            JsonObject album = b.find("course_albums", "id", p.get("album_id"));
            if (album == null) {
                return Backend.error(400, "课程不存在");
            }
            JsonObject set = setOf(b, album);
            String keyword = p.getOrDefault("keyword", "");
            JsonArray units = new JsonArray();
            for (JsonObject collection : collections(b, set)) {
                if (s(collection, "title").contains(keyword)) {
                    units.add(albumRow(b, p.get("uid"), collection));
                }
            }
            JsonObject data = new JsonObject();
            data.add("grand", albumRow(b, p.get("uid"), set));
            data.add("unitlist", units);
            return Backend.ok(data);
        });
        b.route("new/v1.Course.Album/details", p -> {
            String uid = p.get("uid");
            JsonObject album = b.find("course_albums", "id", p.get("album_id"));
            if (album == null) {
                return Backend.error(400, "课程不存在");
            }
            JsonObject set = setOf(b, album);
            List<JsonObject> collections = collections(b, set);
            JsonObject current = isSet(album) ? (collections.isEmpty() ? null : collections.get(0)) : album;
            if (current == null || videos(b, current).isEmpty()) {
                return Backend.error(400, "该课程暂无视频");
            }
            JsonArray paternity = new JsonArray();
            JsonArray course = new JsonArray();
            for (JsonObject collection : collections) {
                paternity.add(albumRow(b, uid, collection));
                for (JsonObject video : videos(b, collection)) {
                    course.add(videoRow(b, uid, video));
                }
            }
            JsonArray currentCourse = new JsonArray();
            for (JsonObject video : videos(b, current)) {
                currentCourse.add(videoRow(b, uid, video));
            }
            JsonObject data = new JsonObject();
            data.add("grand", albumRow(b, uid, set));
            data.add("current_album", albumRow(b, uid, current));
            data.add("paternity", paternity);
            data.add("course", course);
            data.add("current_album_course", currentCourse);
            return Backend.ok(data);
        });

        // Likes of a set, collection, video or teacher: one per user
        b.route("new/v1.Course.Album/setCollect", p -> like(b, p));
        b.route("new/v1.Course.teacher/setCollect", p -> like(b, p));

        // Teachers (名师一对一)
        b.route("new/v1.Course.teacher/list", p ->
                Backend.ok(page(teacherRows(b, p.get("uid"), p.getOrDefault("keyword", "")),
                        number(p.get("page"), 1))));
        b.route("new/v1.Course.teacher/details", p -> {
            JsonObject teacher = b.find("course_teachers", "id", p.get("goods_id"));
            if (teacher == null) {
                return Backend.error(400, "讲师不存在");
            }
            JsonObject data = new JsonObject();
            data.add("info", teacherRow(b, p.get("uid"), teacher));
            return Backend.ok(data);
        });

        // Orders: created unpaid, a payment asked for WeChat or Alipay, its state checked (paid by markPaid)
        b.route("new/v1.Payment.Order/Create", p -> createOrder(b, p));
        b.route("new/v1.Payment.order/paymenting", p -> {
            JsonObject order = userOrder(b, p);
            if (order == null) {
                return Backend.error(400, "订单不存在");
            }
            if (i(order, "pay_status_code") == 1) {
                return Backend.error(400, "订单已支付");
            }
            String payCode = p.getOrDefault("pay_code", "");
            JsonObject payment;
            if (payCode.equals("weixin")) {
                payment = weixinPayment(order);
            } else if (payCode.equals("alipay")) {
                payment = new JsonObject();
                payment.addProperty("sign", alipayOrderString(order));
            } else {
                return Backend.error(400, "不支持的支付方式");
            }
            order.addProperty("pay_code", payCode);
            JsonObject data = new JsonObject();
            data.add("payment", payment);
            return Backend.ok(data);
        });
        b.route("new/v1.Payment.order/check", p -> {
            JsonObject order = userOrder(b, p);
            if (order == null) {
                return Backend.error(400, "订单不存在");
            }
            boolean paid = i(order, "pay_status_code") == 1;
            return Backend.ok(orderData(b, order), paid ? "支付成功" : "订单未支付");
        });
    }

    /**
     * For tests, as there is no payment channel here: the order is paid, as the channel's notice would tell, and
     * its buyer owns what it bought. False if there is no such unpaid order.
     */
    public static boolean markPaid(Backend b, String orderSn) {
        synchronized (b) {
            JsonObject order = b.find("course_orders", "order_sn", orderSn);
            if (order == null || i(order, "pay_status_code") == 1) {
                return false;
            }
            order.addProperty("pay_status_code", 1);
            order.addProperty("pay_time", LocalDateTime.now().format(TIME));
            JsonObject goods = b.find(i(order, "buy_type") == BUY_TEACHER ? "course_teachers" : "course_albums",
                    "id", s(order, "goods_id"));
            goods.addProperty("buy_num", i(goods, "buy_num") + i(order, "num"));
            return true;
        }
    }

    // ---- sets, collections, videos ----

    private static boolean isSet(JsonObject album) {
        return s(album, "pid").equals("0");
    }

    private static JsonObject setOf(Backend b, JsonObject album) {
        return isSet(album) ? album : b.find("course_albums", "id", s(album, "pid"));
    }

    private static List<JsonObject> collections(Backend b, JsonObject set) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject album : rows(b, "course_albums")) {
            if (s(album, "pid").equals(s(set, "id"))) {
                found.add(album);
            }
        }
        return found;
    }

    private static List<JsonObject> videos(Backend b, JsonObject collection) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : rows(b, "course_videos")) {
            if (s(video, "pid").equals(s(collection, "id"))) {
                found.add(video);
            }
        }
        return found;
    }

    /**
     * Whether the list of a Paternity button shows the row: 1 直播教程 (sets of that category),
     * 2 and 3 免费课程 (free sets; both buttons carry that title), 4 已购视频 (sets the user bought whole,
     * and collections bought alone), 5 精选推荐 (recommended sets).
     */
    private static boolean listed(Backend b, String uid, int paternity, JsonObject album) {
        switch (paternity) {
            case 1:
                return isSet(album) && s(album, "cate_title").equals(LIVE_CATE);
            case 2:
            case 3:
                return isSet(album) && i(album, "is_free") == 1;
            case 4:
                return isSet(album) ? owns(b, uid, BUY_SET, s(album, "id"))
                        : owns(b, uid, BUY_COLLECTION, s(album, "id")) && !owns(b, uid, BUY_SET, s(album, "pid"));
            default:
                return isSet(album) && i(album, "recommend") == 1;
        }
    }

    /** Free: the set is, or this collection of a paid set is. */
    private static boolean free(Backend b, JsonObject album) {
        return i(album, "is_free") == 1 || i(setOf(b, album), "is_free") == 1;
    }

    /** Bought by the user: the set whole, or this collection alone or with its set. */
    private static boolean bought(Backend b, String uid, JsonObject album) {
        return isSet(album) ? owns(b, uid, BUY_SET, s(album, "id"))
                : owns(b, uid, BUY_COLLECTION, s(album, "id")) || owns(b, uid, BUY_SET, s(album, "pid"));
    }

    /** A set or collection as CourseVideoBean.Ilem. */
    private static JsonObject albumRow(Backend b, String uid, JsonObject album) {
        JsonObject set = setOf(b, album);
        JsonObject row = copy(album, "title", "name", "cover", "price", "market_price", "create_time", "buy_num",
                "give_num", "descriptions", "explain", "teaching_material", "is_alone_buy");
        row.addProperty("id", i(album, "id"));
        row.addProperty("goods_id", i(album, "id"));
        row.addProperty("pid", i(album, "pid"));
        row.addProperty("cate_title", s(set, "cate_title"));
        row.addProperty("is_free", free(b, album) ? 1 : 0);
        row.addProperty("is_buying", bought(b, uid, album) ? 1 : 0);
        row.addProperty("is_collect", liked(b, uid, "album", s(album, "id")) ? 1 : 0);
        List<JsonObject> collections = isSet(album) ? collections(b, album) : List.of(album);
        BigDecimal min = new BigDecimal(s(album, "price"));
        int plays = 0;
        for (JsonObject collection : collections) {
            if (isSet(album) && i(collection, "is_alone_buy") == 1) {
                min = min.min(new BigDecimal(s(collection, "price")));
            }
            for (JsonObject video : videos(b, collection)) {
                plays += i(video, "play_num");
            }
        }
        row.addProperty("min_price", min.setScale(2).toPlainString());
        row.addProperty("max_price", s(album, "price"));
        row.addProperty("play_num", plays);
        return row;
    }

    /** A video as CourseVideoBean.Ilem: free, bought, priced and counted as sold as its collection. */
    private static JsonObject videoRow(Backend b, String uid, JsonObject video) {
        JsonObject collection = b.find("course_albums", "id", s(video, "pid"));
        JsonObject row = copy(video, "title", "cover", "video_link", "descriptions", "content", "play_num", "give_num",
                "create_time");
        row.addProperty("id", i(video, "id"));
        row.addProperty("goods_id", i(video, "id"));
        row.addProperty("pid", i(video, "pid"));
        row.addProperty("cate_title", s(setOf(b, collection), "cate_title"));
        row.addProperty("buy_num", i(collection, "buy_num"));
        row.addProperty("price", s(collection, "price"));
        row.addProperty("market_price", s(collection, "market_price"));
        row.addProperty("is_free", free(b, collection) ? 1 : 0);
        row.addProperty("is_buying", bought(b, uid, collection) ? 1 : 0);
        row.addProperty("is_alone_buy", i(collection, "is_alone_buy"));
        row.addProperty("is_collect", liked(b, uid, "video", s(video, "id")) ? 1 : 0);
        return row;
    }

    // ---- teachers ----

    /** A teacher as TeacherBean.Ilem (give_num as text). */
    private static JsonObject teacherRow(Backend b, String uid, JsonObject teacher) {
        JsonObject row = copy(teacher, "name", "description", "aq", "price", "market_price", "top_icon", "cover",
                "buy_num");
        row.addProperty("id", i(teacher, "id"));
        row.addProperty("give_num", String.valueOf(i(teacher, "give_num")));
        row.addProperty("is_collect", liked(b, uid, "teacher", s(teacher, "id")) ? 1 : 0);
        return row;
    }

    private static JsonArray teacherRows(Backend b, String uid, String keyword) {
        JsonArray found = new JsonArray();
        for (JsonObject teacher : rows(b, "course_teachers")) {
            if (s(teacher, "name").contains(keyword)) {
                found.add(teacherRow(b, uid, teacher));
            }
        }
        return found;
    }

    // ---- likes ----

    private static boolean liked(Backend b, String uid, String kind, String id) {
        for (JsonObject like : rows(b, "course_likes")) {
            if (s(like, "uid").equals(uid) && s(like, "kind").equals(kind) && s(like, "goods_id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject like(Backend b, Map<String, String> p) {
        String uid = p.get("uid");
        if (b.find("users", "id", uid) == null) {
            return Backend.error(400, "请先登录");
        }
        String kind = KINDS.get(p.get("type"));
        JsonObject target = kind == null ? null : b.find(TABLES.get(kind), "id", p.get("goods_id"));
        if (target == null) {
            return Backend.error(400, "点赞的内容不存在");
        }
        if (liked(b, uid, kind, s(target, "id"))) {
            return Backend.error(400, "您已经点过赞了");
        }
        JsonObject like = new JsonObject();
        like.addProperty("id", String.valueOf(b.nextId("course_likes")));
        like.addProperty("uid", uid);
        like.addProperty("kind", kind);
        like.addProperty("goods_id", s(target, "id"));
        b.list("course_likes").add(like);
        target.addProperty("give_num", i(target, "give_num") + 1);
        JsonObject data = new JsonObject();
        data.addProperty("give_num", i(target, "give_num"));
        data.addProperty("is_collect", 1);
        return Backend.ok(data, "点赞成功");
    }

    // ---- orders and payment ----

    private static boolean owns(Backend b, String uid, int buyType, String goodsId) {
        for (JsonObject order : rows(b, "course_orders")) {
            if (s(order, "uid").equals(uid) && i(order, "buy_type") == buyType && s(order, "goods_id").equals(goodsId)
                    && i(order, "pay_status_code") == 1) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject createOrder(Backend b, Map<String, String> p) {
        String uid = p.get("uid");
        if (b.find("users", "id", uid) == null) {
            return Backend.error(400, "请先登录");
        }
        int buyType = number(p.get("buy_type"), 0);
        int num = Math.max(1, number(p.get("num"), 1));
        JsonObject goods;
        if (buyType == BUY_TEACHER) {
            goods = b.find("course_teachers", "id", p.get("goods_id"));
            if (goods == null) {
                return Backend.error(400, "讲师不存在");
            }
        } else if (buyType == BUY_SET || buyType == BUY_COLLECTION) {
            goods = b.find("course_albums", "id", p.get("goods_id"));
            if (goods == null || isSet(goods) != (buyType == BUY_SET)) {
                return Backend.error(400, "课程不存在");
            }
            if (free(b, goods)) {
                return Backend.error(400, "免费课程无需购买");
            }
            if (buyType == BUY_COLLECTION && i(goods, "is_alone_buy") != 1) {
                return Backend.error(400, "该合集不能单独购买，请购买全套");
            }
            if (bought(b, uid, goods)) {
                return Backend.error(400, "您已购买过该课程");
            }
        } else {
            return Backend.error(400, "购买类型不正确");
        }
        int id = b.nextId("course_orders");
        BigDecimal count = BigDecimal.valueOf(num);
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(id));
        order.addProperty("order_sn", "KC" + LocalDateTime.now().format(SN_TIME) + String.format("%04d", id));
        order.addProperty("uid", uid);
        order.addProperty("buy_type", buyType);
        order.addProperty("goods_id", s(goods, "id"));
        order.addProperty("num", num);
        order.addProperty("title",
                buyType == BUY_TEACHER ? "名师一对一：" + s(goods, "name") : s(goods, "title"));
        order.addProperty("cover", s(goods, "cover"));
        order.addProperty("goods_price", s(goods, "price"));
        order.addProperty("market_price",
                new BigDecimal(s(goods, "market_price")).multiply(count).setScale(2).toPlainString());
        order.addProperty("total_amount",
                new BigDecimal(s(goods, "price")).multiply(count).setScale(2).toPlainString());
        order.addProperty("pay_status_code", 0);
        order.add("shipping_price", goods.has("shipping_price") ? goods.get("shipping_price") : new JsonPrimitive(0));
        order.addProperty("pay_code", "");
        order.addProperty("create_time", LocalDateTime.now().format(TIME));
        order.addProperty("pay_time", "");
        b.list("course_orders").add(order);
        return Backend.ok(orderData(b, order), "提交订单成功");
    }

    /** The user's order named by order_sn, or null. */
    private static JsonObject userOrder(Backend b, Map<String, String> p) {
        JsonObject order = b.find("course_orders", "order_sn", p.get("order_sn"));
        return order != null && s(order, "uid").equals(p.get("uid")) ? order : null;
    }

    /** NewOrderBean.DataBean: the order, its goods line and the purchase notes. */
    private static JsonObject orderData(Backend b, JsonObject order) {
        boolean paid = i(order, "pay_status_code") == 1;
        JsonObject user = b.find("users", "id", s(order, "uid"));
        JsonObject info = copy(order, "order_sn", "title", "cover", "goods_price", "market_price", "total_amount",
                "pay_status_code", "pay_code", "create_time", "uid");
        info.addProperty("order_id", s(order, "id"));
        info.addProperty("buy_type", s(order, "buy_type"));
        info.addProperty("total_num", i(order, "num"));
        info.addProperty("order_amount", s(order, "total_amount"));
        info.add("shipping_price", order.has("shipping_price") ? order.get("shipping_price") : new JsonPrimitive(0));
        info.addProperty("discount", "0.00");
        info.addProperty("order_status", paid ? "已完成" : "待支付");
        info.addProperty("order_status_code", paid ? 1 : 0);
        info.addProperty("pay_status", paid ? "已支付" : "未支付");
        info.addProperty("nick_name", user == null ? "" : s(user, "nick_name"));
        info.addProperty("user_note", "");
        info.addProperty("admin_note", "");
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", i(order, "goods_id"));
        line.addProperty("goods_name", s(order, "title"));
        line.addProperty("goods_num", s(order, "num"));
        line.addProperty("goods_price", s(order, "goods_price"));
        line.addProperty("cost_price", s(order, "goods_price"));
        line.addProperty("market_price", s(order, "market_price"));
        line.addProperty("cover", s(order, "cover"));
        line.addProperty("icon", s(order, "cover"));
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("order_goods_list", lines);
        data.addProperty("purchase_notes", "虚拟课程，购买后即可观看，不支持退款。");
        return data;
    }

    /** The fields WeChat's app payment (PayReq) takes, signed as WeChat signs them: MD5 of the sorted fields. */
    private static JsonObject weixinPayment(JsonObject order) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", WX_APP_ID);
        fields.put("partnerid", WX_MCH_ID);
        // WeChat Pay issues prepay_id from its unified order call, but here it is built locally
        // from the current time and the order number without reaching WeChat, so WeChat's servers
        // do not know this prepayid or the sign made over it.
        fields.put("prepayid", "wx" + LocalDateTime.now().format(SN_TIME) + s(order, "order_sn").substring(2));
        fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        fields.put("timestamp", String.valueOf(Instant.now().getEpochSecond()));
        fields.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        fields.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        JsonObject payment = new JsonObject();
        payment.addProperty("appid", fields.get("appid"));
        payment.addProperty("mch_id", fields.get("partnerid"));
        payment.addProperty("prepayid", fields.get("prepayid"));
        payment.addProperty("noncestr", fields.get("noncestr"));
        payment.addProperty("timestamp", fields.get("timestamp"));
        payment.addProperty("packagesrc", fields.get("package"));
        payment.addProperty("sign", digest("MD5", signed.append("key=").append(WX_KEY).toString(), true));
        return payment;
    }

    /** Alipay's app order string (alipay.trade.app.pay); the stand-in signs it with SHA-256, not a merchant key. */
    private static String alipayOrderString(JsonObject order) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", s(order, "order_sn"));
        biz.addProperty("total_amount", s(order, "total_amount"));
        biz.addProperty("subject", s(order, "title"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> fields = new TreeMap<>();
        fields.put("app_id", ALIPAY_APP_ID);
        fields.put("biz_content", biz.toString());
        fields.put("charset", "utf-8");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("sign_type", "RSA2");
        fields.put("timestamp", LocalDateTime.now().format(TIME));
        fields.put("version", "1.0");
        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        fields.forEach((k, v) -> {
            content.append(content.length() == 0 ? "" : "&").append(k).append('=').append(v);
            encoded.append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
        });
        String sign = digest("SHA-256", content.toString(), false);
        return encoded + "sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8);
    }

    private static String digest(String algorithm, String text, boolean hex) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            if (!hex) {
                return Base64.getEncoder().encodeToString(hash);
            }
            StringBuilder out = new StringBuilder();
            for (byte x : hash) {
                out.append(String.format("%02X", x));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers ----

    private static List<JsonObject> rows(Backend b, String collection) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : b.list(collection)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    /** One page of the rows, with the paging fields (the app reads last_page). */
    private static JsonObject page(JsonArray rows, int page) {
        page = Math.max(1, page);
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * PAGE_SIZE; k < Math.min(rows.size(), page * PAGE_SIZE); k++) {
            list.add(rows.get(k));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("total", rows.size());
        paging.addProperty("per_page", PAGE_SIZE);
        paging.addProperty("current_page", page);
        paging.addProperty("last_page", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("paging", paging);
        return data;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key).deepCopy());
            }
        }
        return to;
    }

    private static String s(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int i(JsonObject o, String key) {
        return number(s(o, key), 0);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
