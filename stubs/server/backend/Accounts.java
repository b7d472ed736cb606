/*
 * The backend replacement's accounts: SMS codes, log-in by SMS and by Alipay, WeChat or Douyin, binding those
 * to a mobile, the user's profile, the server pages and the app version; also WeChat's sns server, which the
 * app's WXEntryActivity asks for the signed-in WeChat user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Accounts {

    /** SMS code types: 1 log-in, 2 binding a third-party account, 3 changing the mobile, 8 anchor certification. */
    private static final List<String> SMS_TYPES = Arrays.asList("1", "2", "3", "8");
    /** The fields public/login and the binding answer with (LoginSuccessBean). */
    private static final String[] LOGIN_FIELDS = {"id", "nick_name", "logo", "user_tel", "email", "auth_status", "if_caiji"};
    /** Binding types (BaindAccountActivity's extra): the user field holding the identity, and its name. */
    private static final Map<String, String[]> BIND_TYPES = Map.of(
            "0", new String[]{"alipay_uid", "支付宝"}, "1", new String[]{"wx_openid", "微信"}, "3", new String[]{"douyin_openid", "抖音"});

    private Accounts() {
    }

    static void register(Backend b) {
        // SMS: a code per mobile, remembered with its type; each check wants the type of its screen.
        b.route("send/getSendSM", p -> {
            String mobile = p.getOrDefault("mobile", "");
            String type = p.getOrDefault("type", "");
            if (mobile.length() != 11) {
                return Backend.error(400, "手机号格式不正确");
            }
            if (!SMS_TYPES.contains(type)) {
                return Backend.error(400, "短信类型错误");
            }
            if (type.equals("3") && b.find("users", "user_tel", mobile) != null) {
                return Backend.error(400, "该手机号已被绑定");
            }
            b.sendSms(mobile, type);
            b.db.getAsJsonObject("sms_sent").addProperty(mobile, type);
            return Backend.ok("", "验证码已发送");
        });

        // Log-in by SMS: a new mobile becomes a new user; frozen (status 0) and closed (2) users are refused.
        b.route("public/login", p -> {
            String mobile = p.getOrDefault("mobile", "");
            if (mobile.length() != 11) {
                return Backend.error(400, "请输入合法的手机号");
            }
            if (!checkCode(b, mobile, p.get("code"), "1")) {
                return Backend.error(400, "验证码错误");
            }
            JsonObject user = b.find("users", "user_tel", mobile);
            if (user == null) {
                user = newUser(b, mobile, "", "", 0);
            }
            return logIn(b, user);
        });

        // Third-party log-in. The replacement plays each provider's code exchange: a code is fresh per sign-in,
        // "<account>.<nonce>", and the identity is derived from its account, so every code of one provider
        // account stands for the same identity (see account/alipayUid/Profile.douyinAccount).
        b.route("public/checkAlipayUid", p -> {
            String code = p.getOrDefault("authcode", "");
            if (code.isEmpty()) {
                return Backend.error(400, "支付宝授权失败");
            }
            String uid = alipayUid(code);
            JsonObject user = b.find("users", "alipay_uid", uid);
            if (user != null) {
                return logIn(b, user);
            }
            JsonObject data = new JsonObject();
            data.addProperty("if_bding", 0);
            data.addProperty("alipay_uid", uid);
            data.addProperty("ali_nick_name", "支付宝用户" + uid.substring(uid.length() - 4));
            data.addProperty("ali_avatar", "");
            data.addProperty("ali_sex", uid.charAt(uid.length() - 1) % 2 == 0 ? "m" : "f");
            return Backend.ok(data);
        });
        b.route("public/checkopenid", p -> {
            String openid = p.getOrDefault("openid", "");
            String unionid = p.getOrDefault("wx_unionid", "");
            if (openid.isEmpty()) {
                return Backend.error(400, "微信授权失败");
            }
            JsonObject user = unionid.isEmpty() ? null : b.find("users", "wx_unionid", unionid);
            if (user == null) {
                user = b.find("users", "wx_openid", openid);
            }
            return user != null ? logIn(b, user) : Backend.ok(notBound());
        });
        b.route("public/checkDouyinLogin", p -> {
            String code = p.getOrDefault("DouyinCode", "");
            if (code.isEmpty()) {
                return Backend.error(400, "抖音授权失败");
            }
            JsonObject account = Profile.douyinAccount(b, code);
            JsonObject user = b.find("users", "douyin_openid", account.get("douyin_openid").getAsString());
            JsonObject answer = user != null ? logIn(b, user) : Backend.ok(notBound());
            if (answer.get("data").isJsonObject()) {
                JsonObject data = answer.getAsJsonObject("data");
                for (Map.Entry<String, JsonElement> field : Profile.douyinFields(account).entrySet()) {
                    if (!data.has(field.getKey())) {
                        data.add(field.getKey(), field.getValue());
                    }
                }
            }
            return answer;
        });

        // Binding a third-party account to a mobile (SMS type 2); the mobile's user is made if new.
        b.route("public/bindAccount", p -> {
            String mobile = p.getOrDefault("mobile", "");
            String[] kind = BIND_TYPES.get(p.getOrDefault("type", ""));
            if (kind == null) {
                return Backend.error(400, "绑定类型错误");
            }
            String field = kind[0];
            String identity = p.getOrDefault(field.equals("wx_openid") ? "openid" : field, "");
            if (mobile.length() != 11) {
                return Backend.error(400, "请输入合法的手机号");
            }
            JsonObject account = field.equals("douyin_openid") ? b.find("douyin_accounts", "douyin_openid", identity) : null;
            if (identity.isEmpty() || field.equals("douyin_openid")
                    && (account == null || !account.get("douyin_access_token").getAsString().equals(p.get("douyin_access_token")))) {
                return Backend.error(400, kind[1] + "授权已失效，请重新授权");
            }
            if (!checkCode(b, mobile, p.get("code"), "2")) {
                return Backend.error(400, "验证码错误");
            }
            JsonObject other = b.find("users", field, identity);
            if (other != null && !other.get("user_tel").getAsString().equals(mobile)) {
                return Backend.error(400, "该" + kind[1] + "账号已绑定其他手机号");
            }
            JsonObject user = b.find("users", "user_tel", mobile);
            if (user != null && !user.get(field).getAsString().isEmpty() && !user.get(field).getAsString().equals(identity)) {
                return Backend.error(400, "该手机号已绑定其他" + kind[1] + "账号");
            }
            if (user == null) {
                String nick = p.getOrDefault(field.equals("alipay_uid") ? "ali_nick_name" : field.equals("wx_openid") ? "nickname" : "nick_name", "");
                String logo = p.getOrDefault(field.equals("alipay_uid") ? "ali_avatar" : "avatar", "");
                String sex = p.getOrDefault("ali_sex", "");
                user = newUser(b, mobile, nick, logo, sex.equals("m") ? 1 : sex.equals("f") ? 2 : 0);
            }
            JsonObject refused = refused(b, user);
            if (refused != null) {
                return refused;
            }
            user.addProperty(field, identity);
            if (field.equals("wx_openid")) {
                user.addProperty("wx_unionid", p.getOrDefault("wx_unionid", ""));
            }
            return Backend.ok(loginData(user), "绑定成功");
        });

        // The user's profile.
        b.route("public/getUserInfo", p -> {
            JsonObject user = b.find("users", "id", p.getOrDefault("uid", ""));
            if (user == null) {
                return Backend.error(10002, "用户不存在");
            }
            JsonObject data = new JsonObject();
            for (String key : new String[]{"id", "nick_name", "logo", "user_tel", "email", "alipay_account", "alipay_realname",
                    "sign", "auth_status", "user_withdraw", "if_caiji", "sex"}) {
                data.add(key, user.get(key));
            }
            data.addProperty("kefu", setting(b, "kefu"));
            data.addProperty("certified_status", Profile.certifiedStatus(b, user.get("id").getAsString()));
            JsonArray platforms = new JsonArray();
            for (JsonElement platform : Profile.platforms(b, user.get("id").getAsString())) {
                if (!platform.getAsJsonObject().get("account").getAsString().isEmpty()) {
                    platforms.add(platform);
                }
            }
            data.add("platform", platforms);
            return Backend.ok(data);
        });
        b.route("public/saveUserInfo", p -> {
            JsonObject user = b.find("users", "id", p.getOrDefault("uid", ""));
            if (user == null) {
                return Backend.error(10002, "用户不存在");
            }
            String nick = p.getOrDefault("nick_name", "").trim();
            String sex = p.getOrDefault("sex", "");
            if (nick.isEmpty()) {
                return Backend.error(400, "请输入昵称");
            }
            if (!sex.equals("1") && !sex.equals("2")) {
                return Backend.error(400, "请选择性别");
            }
            user.addProperty("nick_name", nick);
            user.addProperty("sex", Integer.parseInt(sex));
            user.addProperty("sign", p.getOrDefault("sign", ""));
            if (!p.getOrDefault("logo", "").isEmpty()) {
                user.addProperty("logo", p.get("logo"));
            }
            return Backend.ok("", "保存成功");
        });
        b.route("public/updateTel", p -> {
            JsonObject user = b.find("users", "id", p.get("uid"));
            if (user == null) {
                return Backend.error(10002, "用户不存在");
            }
            if (!checkCode(b, p.getOrDefault("mobile", ""), p.get("code"), "3")) {
                return Backend.error(400, "验证码错误");
            }
            if (b.find("users", "user_tel", p.get("mobile")) != null) {
                return Backend.error(400, "该手机号已被绑定");
            }
            user.addProperty("user_tel", p.get("mobile"));
            return Backend.ok("", "修改成功");
        });

        // Server pages (1 agreement, 2 privacy, 4 about us) and the latest app release.
        b.route("public/systemContent", p -> {
            JsonElement page = b.db.getAsJsonObject("system_content").get(p.getOrDefault("c_type", ""));
            return page == null ? Backend.error(400, "内容不存在") : Backend.ok(page);
        });
        b.route("public/CheckVersion", p -> {
            JsonObject android = b.db.getAsJsonObject("release").deepCopy();
            android.addProperty("version_number", System.getProperty("daihuobao.latest_version", "1.0.0"));
            JsonObject data = new JsonObject();
            data.add("android", android);
            return Backend.ok(data);
        });

        // WeChat's sns server (its own answers, no envelope): the code's account names the WeChat user who signed in.
        b.route("sns/oauth2/access_token", p -> {
            String code = p.getOrDefault("code", "");
            // This stub checks only appid, code and grant_type, and appid only for being
            // non-empty. WeChat's endpoint also requires the app secret and rejects codes it did
            // not issue, but here any non-empty code is accepted.
            if (p.getOrDefault("appid", "").isEmpty() || code.isEmpty() || !"authorization_code".equals(p.get("grant_type"))) {
                return wxError(40029, "invalid code");
            }
            // The token is a SHA-256 of the code, so repeating a code gives the same token again.
            // WeChat accepts a code only once and only for a short time, but nothing here marks a
            // code as used.
            String token = "wxat_" + digest("wx-token", code, 40);
            JsonObject identity = new JsonObject();
            // The openid and unionid come from the code's account part. For example, codes
            // "alice.1" and "alice.2" both hash "alice", so every code of one provider account
            // signs in as the same WeChat user.
            identity.addProperty("openid", "o" + digest("wx-openid", account(code), 27));
            identity.addProperty("unionid", "u" + digest("wx-unionid", account(code), 27));
            // Tokens stay in wx_tokens with no expiry. The expires_in of 7200 seconds is announced
            // but never enforced here, unlike WeChat, whose tokens lapse.
            b.db.getAsJsonObject("wx_tokens").add(token, identity);
            JsonObject answer = identity.deepCopy();
            answer.addProperty("access_token", token);
            answer.addProperty("expires_in", 7200);
            answer.addProperty("refresh_token", "wxrt_" + digest("wx-refresh", code, 40));
            answer.addProperty("scope", "snsapi_userinfo");
            return answer;
        });
        b.route("sns/userinfo", p -> {
            JsonElement identity = b.db.getAsJsonObject("wx_tokens").get(p.getOrDefault("access_token", ""));
            if (identity == null || !identity.getAsJsonObject().get("openid").getAsString().equals(p.get("openid"))) {
                return wxError(40001, "invalid credential, access_token is invalid or not latest");
            }
            JsonObject answer = identity.getAsJsonObject().deepCopy();
            String openid = answer.get("openid").getAsString();
            // WeChat returns the user's real profile. This stub instead gives a fixed nickname
            // ending in the openid's last 4 characters, sex 0 (unknown), and an empty avatar and
            // place.
            answer.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 4));
            answer.addProperty("sex", 0);
            answer.addProperty("province", "");
            answer.addProperty("city", "");
            answer.addProperty("country", "CN");
            answer.addProperty("headimgurl", "");
            answer.add("privilege", new JsonArray());
            return answer;
        });
    }

    /** Whether the code is the last one sent to the mobile with this SMS type; a right code is used up. */
    static boolean checkCode(Backend b, String mobile, String code, String type) {
        JsonObject sent = b.db.getAsJsonObject("sms_sent");
        if (sent.get(mobile) == null || !sent.get(mobile).getAsString().equals(type) || !b.checkSms(mobile, code)) {
            return false;
        }
        sent.remove(mobile);
        return true;
    }

    /** A value of the "settings" object (kefu, tixian_rate, tixian_min). */
    static String setting(Backend b, String key) {
        return b.db.getAsJsonObject("settings").get(key).getAsString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The first hex digits of SHA-256(kind:code): the stand-in providers' identities for a code. */
    static String digest(String kind, String code, int length) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest((kind + ":" + code).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.substring(0, length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The provider account a sign-in code stands for: the part before its first ".", or the whole code. */
    static String account(String code) {
        int dot = code.indexOf('.');
        return dot < 0 ? code : code.substring(0, dot);
    }

    /** Alipay's user id for an auth code: "2088" and 12 digits, as Alipay's are. */
    static String alipayUid(String code) {
        // Alipay's uid would come from exchanging the auth code with Alipay, but here it is
        // computed locally. Twelve hex digits of the account's hash (at most 2^48−1, about 2.8e14)
        // are taken modulo 10^12 and zero-padded to 12 digits. Every code of one account therefore
        // maps to one uid.
        return "2088" + String.format("%012d", Long.parseLong(digest("alipay", account(code), 12), 16) % 1_000_000_000_000L);
    }

    private static JsonObject newUser(Backend b, String mobile, String nick, String logo, int sex) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(b.nextId("users")));
        user.addProperty("user_tel", mobile);
        user.addProperty("nick_name", nick.isEmpty() ? "带货宝" + mobile.substring(7) : nick);
        user.addProperty("logo", logo);
        user.addProperty("sex", sex);
        user.addProperty("sign", "");
        user.addProperty("status", 1);
        user.addProperty("auth_status", 0);
        user.addProperty("email", "");
        user.addProperty("if_caiji", 0);
        user.addProperty("user_withdraw", "0.00");
        for (String key : new String[]{"alipay_account", "alipay_realname", "alipay_uid", "wx_openid", "wx_unionid", "douyin_openid"}) {
            user.addProperty(key, "");
        }
        user.addProperty("create_time", now());
        b.list("users").add(user);
        return user;
    }

    /** The log-in answer, or the refusal of a frozen (10001) or closed (10002) user with the service phone. */
    private static JsonObject logIn(Backend b, JsonObject user) {
        JsonObject refused = refused(b, user);
        return refused != null ? refused : Backend.ok(loginData(user), "登录成功");
    }

    private static JsonObject refused(Backend b, JsonObject user) {
        int status = user.get("status").getAsInt();
        return status == 0 ? Backend.error(10001, setting(b, "kefu")) : status == 2 ? Backend.error(10002, setting(b, "kefu")) : null;
    }

    private static JsonObject loginData(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : LOGIN_FIELDS) {
            data.add(key, user.get(key));
        }
        data.addProperty("if_bding", 1);
        return data;
    }

    private static JsonObject notBound() {
        JsonObject data = new JsonObject();
        data.addProperty("if_bding", 0);
        return data;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", msg);
        return answer;
    }
}
