/*
 * The backend replacement's profile parts: anchor certification, the questionnaire, platform accounts, fixed
 * fees, feedback, and the user's Douyin account with its daily statistics (the replacement plays Douyin's
 * code exchange and data API).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Map;
import java.util.Random;

final class Profile {

    /** The certification form's fields, each with the message when it is empty (as the app checks them). */
    private static final String[][] CERT_FIELDS = {{"platform_uid", "平台UID不能为空"}, {"user_tel", "手机号不能为空"},
            {"city", "城市不能为空"}, {"province", "省份不能为空"}, {"platform_name", "请选择直播平台"},
            {"platform_id", "直播平台ID不能为空"}, {"real_name", "真实姓名不能为空"}, {"fans_num", "请选择粉丝数"}, {"nick_name", null}};
    /** Douyin's daily series (ChartData's keys) and the figures of each. */
    private static final String[][] DOUYIN_SERIES = {{"fans", "new_fans", "total_fans"}, {"like", "new_like"},
            {"item", "new_issue", "new_play", "total_issue"}, {"profile", "profile_uv"}, {"comment", "new_comment"}, {"share", "new_share"}};
    /** ChartData's date_type: the number of days. */
    private static final Map<String, Integer> PERIODS = Map.of("1", 7, "2", 15, "3", 30);

    private Profile() {
    }

    static void register(Backend b) {
        // Anchor certification: one per user; a submission (SMS type 8) waits for review (status 2).
        b.route("new/v1.user/GetCertiFied", p -> {
            if (b.find("users", "id", p.getOrDefault("uid", "")) == null) {
                return Backend.error(10002, "用户不存在");
            }
            JsonObject cert = b.find("certifications", "uid", p.get("uid"));
            JsonObject data = new JsonObject();
            for (String[] field : CERT_FIELDS) {
                data.addProperty(field[0], cert == null ? "" : cert.get(field[0]).getAsString());
            }
            data.addProperty("sex", cert == null ? 0 : cert.get("sex").getAsInt());
            data.addProperty("certified_status", cert == null ? 0 : cert.get("certified_status").getAsInt());
            return Backend.ok(data);
        });
        b.route("new/v1.user/SaveCertiFied", p -> {
            if (b.find("users", "id", p.getOrDefault("uid", "")) == null) {
                return Backend.error(10002, "用户不存在");
            }
            for (String[] field : CERT_FIELDS) {
                if (field[1] != null && p.getOrDefault(field[0], "").trim().isEmpty()) {
                    return Backend.error(400, field[1]);
                }
            }
            if (b.find("platforms", "name", p.get("platform_name")) == null) {
                return Backend.error(400, "请选择直播平台");
            }
            JsonObject cert = b.find("certifications", "uid", p.get("uid"));
            if (cert != null && cert.get("certified_status").getAsInt() == 2) {
                return Backend.error(400, "认证信息审核中，请勿重复提交");
            }
            if (!Accounts.checkCode(b, p.get("user_tel"), p.get("code"), "8")) {
                return Backend.error(400, "验证码错误");
            }
            if (cert == null) {
                cert = new JsonObject();
                cert.addProperty("id", String.valueOf(b.nextId("certifications")));
                cert.addProperty("uid", p.get("uid"));
                b.list("certifications").add(cert);
            }
            for (String[] field : CERT_FIELDS) {
                cert.addProperty(field[0], p.getOrDefault(field[0], "").trim());
            }
            String sex = p.getOrDefault("sex", "");
            cert.addProperty("sex", sex.equals("男") || sex.equals("1") ? 1 : sex.equals("女") || sex.equals("2") ? 2 : 0);
            cert.addProperty("certified_status", 2);
            cert.addProperty("check_cause", "");
            cert.addProperty("create_time", Accounts.now());
            return Backend.ok("", "提交成功，请等待审核");
        });

        // The questionnaire: getQuestionnaire succeeds only once the user has answered.
        b.route("public/getQuestionnaire", p -> b.find("questionnaires", "uid", p.getOrDefault("uid", "")) != null
                ? Backend.ok("", "已填写调查问卷") : Backend.error(400, "尚未填写调查问卷"));
        b.route("public/setQuestionnaire", p -> {
            if (b.find("users", "id", p.getOrDefault("uid", "")) == null) {
                return Backend.error(10002, "用户不存在");
            }
            JsonObject answers;
            try {
                answers = new JsonParser().parse(p.getOrDefault("questionnaire", "")).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                return Backend.error(400, "问卷格式错误");
            }
            for (int question = 1; question <= 4; question++) {
                if (!answered(answers.get(String.valueOf(question)))) {
                    return Backend.error(400, "第" + question + "题尚未作答");
                }
            }
            JsonObject row = b.find("questionnaires", "uid", p.get("uid"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", String.valueOf(b.nextId("questionnaires")));
                row.addProperty("uid", p.get("uid"));
                b.list("questionnaires").add(row);
            }
            row.add("answers", answers);
            row.addProperty("other", p.getOrDefault("other", ""));
            row.addProperty("create_time", Accounts.now());
            return Backend.ok("", "提交成功，感谢您的参与");
        });

        // Platform accounts: every platform with the user's account on it; a new account waits for review.
        b.route("public/userPlatform", p -> Backend.ok(platforms(b, p.getOrDefault("uid", ""))));
        b.route("public/setPlatform", p -> {
            if (b.find("users", "id", p.getOrDefault("uid", "")) == null) {
                return Backend.error(10002, "用户不存在");
            }
            JsonObject platform = b.find("platforms", "id", p.getOrDefault("id", ""));
            if (platform == null) {
                return Backend.error(400, "平台不存在");
            }
            String account = p.getOrDefault("account", "").trim();
            if (account.length() < 2) {
                return Backend.error(400, "请输入您的" + platform.get("name").getAsString() + "帐号");
            }
            JsonObject row = userPlatform(b, p.get("uid"), p.get("id"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", String.valueOf(b.nextId("user_platforms")));
                row.addProperty("uid", p.get("uid"));
                row.addProperty("platform_id", p.get("id"));
                b.list("user_platforms").add(row);
            }
            row.addProperty("account", account);
            row.addProperty("status", 3);
            row.addProperty("msg", "帐号审核中，请耐心等待");
            return Backend.ok("", "提交成功，请等待审核");
        });

        // Fixed fees (1 short video, 2 mixed live, 3 dedicated live): "" clears a fee.
        b.route("publics/userFlatfee", p -> {
            JsonArray fees = new JsonArray();
            for (JsonElement row : b.list("flatfees")) {
                if (row.getAsJsonObject().get("uid").getAsString().equals(p.getOrDefault("uid", ""))) {
                    JsonObject fee = new JsonObject();
                    fee.add("type", row.getAsJsonObject().get("type"));
                    fee.add("flat_fee", row.getAsJsonObject().get("flat_fee"));
                    fees.add(fee);
                }
            }
            return Backend.ok(fees);
        });
        b.route("publics/setFlatfee", p -> {
            if (b.find("users", "id", p.getOrDefault("uid", "")) == null) {
                return Backend.error(10002, "用户不存在");
            }
            JsonArray content;
            try {
                content = new JsonParser().parse(p.getOrDefault("content", "")).getAsJsonArray();
                for (JsonElement item : content) {
                    int type = item.getAsJsonObject().get("type").getAsInt();
                    String amount = item.getAsJsonObject().get("amount").getAsString().trim();
                    if (type < 1 || type > 3 || !amount.isEmpty() && (new BigDecimal(amount).signum() < 0
                            || new BigDecimal(amount).compareTo(new BigDecimal(80000000)) > 0)) {
                        return Backend.error(400, "固定费金额不正确");
                    }
                }
            } catch (RuntimeException e) {
                return Backend.error(400, "固定费金额不正确");
            }
            for (JsonElement item : content) {
                String type = item.getAsJsonObject().get("type").getAsString();
                String amount = item.getAsJsonObject().get("amount").getAsString().trim();
                JsonObject row = null;
                for (JsonElement fee : b.list("flatfees")) {
                    JsonObject f = fee.getAsJsonObject();
                    if (f.get("uid").getAsString().equals(p.get("uid")) && f.get("type").getAsString().equals(type)) {
                        row = f;
                    }
                }
                if (amount.isEmpty()) {
                    if (row != null) {
                        b.list("flatfees").remove(row);
                    }
                    continue;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", String.valueOf(b.nextId("flatfees")));
                    row.addProperty("uid", p.get("uid"));
                    row.addProperty("type", Integer.parseInt(type));
                    b.list("flatfees").add(row);
                }
                row.addProperty("flat_fee", new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
            return Backend.ok("", "保存成功");
        });

        // Feedback: the types, and a feedback with its image URLs.
        b.route("public/feedbackType", p -> {
            JsonArray types = new JsonArray();
            for (JsonElement row : b.list("feedback_types")) {
                JsonObject type = new JsonObject();
                type.add("typename", row.getAsJsonObject().get("typename"));
                types.add(type);
            }
            return Backend.ok(types);
        });
        b.route("public/feedBack", p -> {
            if (b.find("users", "id", p.getOrDefault("uid", "")) == null) {
                return Backend.error(10002, "用户不存在");
            }
            if (b.find("feedback_types", "typename", p.getOrDefault("type", "")) == null) {
                return Backend.error(400, "请选择反馈类型");
            }
            String content = p.getOrDefault("content", "").trim();
            if (content.isEmpty()) {
                return Backend.error(400, "请输入意见或问题反馈描述");
            }
            if (content.length() > 200) {
                return Backend.error(400, "反馈内容不能超过200字");
            }
            JsonArray pics = new JsonArray();
            for (String pic : p.getOrDefault("pic", "").split(",")) {
                if (!pic.trim().isEmpty()) {
                    pics.add(pic.trim());
                }
            }
            if (pics.size() > 9) {
                return Backend.error(400, "最多只能上传9张图片");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(b.nextId("feedbacks")));
            row.addProperty("uid", p.get("uid"));
            row.addProperty("type", p.get("type"));
            row.addProperty("content", content);
            row.add("pic", pics);
            row.addProperty("create_time", Accounts.now());
            b.list("feedbacks").add(row);
            return Backend.ok("", "提交成功，感谢您的反馈");
        });

        // Douyin statistics: the code exchange (no uid is sent: the account keeps its openid and token) and the
        // daily figures of the last 7, 15 or 30 days, oldest first, ending yesterday.
        b.route("new/v1.Quote.douyin/checkDouyinLogin", p -> p.getOrDefault("DouyinCode", "").isEmpty()
                ? Backend.error(400, "抖音授权失败") : Backend.ok(douyinFields(douyinAccount(b, p.get("DouyinCode")))));
        b.route("new/v1.Quote.douyin/ChartData", p -> {
            JsonObject account = b.find("douyin_accounts", "douyin_openid", p.getOrDefault("douyin_openid", ""));
            if (account == null || !account.get("douyin_access_token").getAsString().equals(p.get("douyin_access_token"))) {
                return Backend.error(401, "抖音授权已失效，请重新授权");
            }
            Integer period = PERIODS.get(p.getOrDefault("date_type", ""));
            if (period == null) {
                return Backend.error(400, "统计周期不正确");
            }
            JsonArray days = account.getAsJsonArray("days");
            JsonObject data = new JsonObject();
            for (String[] series : DOUYIN_SERIES) {
                JsonArray values = new JsonArray();
                for (int i = Math.max(0, days.size() - period); i < days.size(); i++) {
                    JsonObject value = new JsonObject();
                    value.addProperty("date", LocalDate.now().minusDays(days.size() - i).toString());
                    for (int k = 1; k < series.length; k++) {
                        value.add(series[k], days.get(i).getAsJsonObject().get(series[k]));
                    }
                    values.add(value);
                }
                data.add(series[0], values);
            }
            return Backend.ok(data);
        });
    }

    /** The anchor certification status: 0 none, 1 certified, 2 under review, 3 refused. */
    static int certifiedStatus(Backend b, String uid) {
        JsonObject cert = b.find("certifications", "uid", uid);
        return cert == null ? 0 : cert.get("certified_status").getAsInt();
    }

    /** Every platform with the user's account on it (account "" and status 0 where there is none). */
    static JsonArray platforms(Backend b, String uid) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : b.list("platforms")) {
            JsonObject platform = element.getAsJsonObject().deepCopy();
            JsonObject row = userPlatform(b, uid, platform.get("id").getAsString());
            platform.addProperty("account", row == null ? "" : row.get("account").getAsString());
            platform.addProperty("status", row == null ? 0 : row.get("status").getAsInt());
            platform.addProperty("msg", row == null ? "" : row.get("msg").getAsString());
            answer.add(platform);
        }
        return answer;
    }

    /**
     * The Douyin account a code stands for (Douyin's code exchange): the openid is derived from the code's account
     * (Accounts.account) and the code's access token becomes the account's. A new account comes with Douyin's 30-day history of it.
     */
    static JsonObject douyinAccount(Backend b, String code) {
        String openid = Accounts.digest("dy-openid", Accounts.account(code), 32);
        JsonObject account = b.find("douyin_accounts", "douyin_openid", openid);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", String.valueOf(b.nextId("douyin_accounts")));
            account.addProperty("douyin_openid", openid);
            // The nickname is built from the openid and the avatar is left empty, whereas Douyin's
            // user info gives the account's own nickname and avatar URL.
            account.addProperty("nick_name", "抖音用户" + openid.substring(0, 6));
            account.addProperty("avatar", "");
            account.add("days", history(openid));
            b.list("douyin_accounts").add(account);
        }
        // The token is derived from the code alone and carries no expiry time, whereas Douyin's
        // access tokens expire and must be refreshed.
        account.addProperty("douyin_access_token", "act." + Accounts.digest("dy-token", code, 40));
        return account;
    }

    /** What the app keeps of a Douyin account (LoginSuccessBean's Douyin fields). */
    static JsonObject douyinFields(JsonObject account) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"douyin_openid", "douyin_access_token", "avatar", "nick_name"}) {
            data.add(key, account.get(key));
        }
        data.addProperty("douyin_encrypt_mobile", "");
        return data;
    }

    private static JsonObject userPlatform(Backend b, String uid, String platformId) {
        for (JsonElement row : b.list("user_platforms")) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("uid").getAsString().equals(uid) && r.get("platform_id").getAsString().equals(platformId)) {
                return r;
            }
        }
        return null;
    }

    /** Whether a question's answer slots hold a choice. */
    private static boolean answered(JsonElement slots) {
        if (slots != null && slots.isJsonArray()) {
            for (JsonElement slot : slots.getAsJsonArray()) {
                if (!slot.isJsonNull()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 30 days of a small account's figures, the same for the same openid. */
    private static JsonArray history(String openid) {
        // The figures are pseudo-random, seeded by the openid's hash, so they describe no real
        // account, whereas Douyin's data API reports the account's actual daily figures.
        Random random = new Random(openid.hashCode());
        long fans = 100 + random.nextInt(5000);
        long works = 5 + random.nextInt(50);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 30; i++) {
            JsonObject day = new JsonObject();
            int newFans = random.nextInt(40);
            int newWorks = random.nextInt(3) == 0 ? 1 : 0;
            fans += newFans;
            works += newWorks;
            day.addProperty("new_fans", newFans);
            day.addProperty("total_fans", fans);
            day.addProperty("new_like", random.nextInt(300));
            day.addProperty("new_issue", newWorks);
            day.addProperty("new_play", random.nextInt(2000));
            day.addProperty("total_issue", works);
            day.addProperty("profile_uv", random.nextInt(80));
            day.addProperty("new_comment", random.nextInt(30));
            day.addProperty("new_share", random.nextInt(15));
            days.add(day);
        }
        return days;
    }
}
