/*
 * The backend replacement's income: the user's income and withdrawal records ("flows") with the balance
 * (the user's user_withdraw), and withdrawals, which lower the balance and wait to be paid out.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Income {

    private static final int PAGE_SIZE = 10;

    private Income() {
    }

    static void register(Backend b) {
        // The records, newest first, 10 a page (index from 1); every page carries the balance and the rules.
        b.route("public/flowList", p -> {
            JsonObject user = b.find("users", "id", p.getOrDefault("uid", ""));
            if (user == null) {
                return Backend.error(10002, "用户不存在");
            }
            int page;
            try {
                page = Math.max(1, Integer.parseInt(p.getOrDefault("index", "1")));
            } catch (NumberFormatException e) {
                page = 1;
            }
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement row : b.list("flows")) {
                JsonObject r = row.getAsJsonObject();
                if (r.get("uid").getAsString().equals(user.get("id").getAsString())) {
                    rows.add(r);
                    if (r.get("type").getAsInt() == 1) {
                        total = total.add(new BigDecimal(r.get("amount_val").getAsString()));
                    }
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> r.get("create_time").getAsString())
                    .thenComparing(r -> r.get("id").getAsInt()).reversed());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
                list.add(rows.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("user_withdraw", user.get("user_withdraw"));
            data.addProperty("total_amount", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
            data.addProperty("tixian_rate", Accounts.setting(b, "tixian_rate"));
            data.addProperty("tixian_min", Accounts.setting(b, "tixian_min"));
            data.add("list", list);
            return Backend.ok(data);
        });

        // A withdrawal (pay_type 1 Alipay, 2 WeChat): checked against the minimum and the balance; the fee
        // (tixian_rate percent) comes off the amount paid out. An Alipay account is remembered for next time.
        b.route("public/withdraw", p -> {
            JsonObject user = b.find("users", "id", p.getOrDefault("uid", ""));
            if (user == null) {
                return Backend.error(10002, "用户不存在");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(p.getOrDefault("amount", "").trim()).setScale(2, RoundingMode.DOWN);
            } catch (NumberFormatException e) {
                return Backend.error(400, "请输入提现金额");
            }
            BigDecimal balance = new BigDecimal(user.get("user_withdraw").getAsString());
            String min = Accounts.setting(b, "tixian_min");
            String payType = p.getOrDefault("pay_type", "");
            boolean alipay = payType.equals("1");
            if (amount.signum() <= 0) {
                return Backend.error(400, "提现额必须大于0元");
            }
            if (amount.compareTo(new BigDecimal(min)) < 0) {
                return Backend.error(400, "最低提现额为" + min + "元");
            }
            if (amount.compareTo(balance) > 0) {
                return Backend.error(400, "余额不足");
            }
            if (!alipay && !payType.equals("2")) {
                return Backend.error(400, "请选择提现方式");
            }
            if (alipay && p.getOrDefault("account_num", "").trim().isEmpty()) {
                return Backend.error(400, "请输入支付宝账号/手机号码");
            }
            if (alipay && p.getOrDefault("real_name", "").trim().isEmpty()) {
                return Backend.error(400, "请输入您的真实姓名");
            }
            if (!alipay && p.getOrDefault("openid", "").isEmpty()) {
                return Backend.error(400, "微信授权失败，请重新授权");
            }
            BigDecimal fee = amount.multiply(new BigDecimal(Accounts.setting(b, "tixian_rate")))
                    .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            String now = Accounts.now();
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(b.nextId("flows")));
            row.addProperty("uid", user.get("id").getAsString());
            row.addProperty("type", alipay ? 3 : 2);
            row.addProperty("title", alipay ? "提现到支付宝" : "提现到微信");
            row.addProperty("remark", "手续费¥" + fee.toPlainString());
            row.addProperty("amount", "-" + amount.toPlainString());
            row.addProperty("amount_val", amount.subtract(fee).toPlainString());
            row.addProperty("create_time", now);
            row.addProperty("daytime", now.substring(0, 16));
            row.addProperty("c_type", 2);
            row.addProperty("check_status", 1);
            row.addProperty("check_cause", "");
            row.addProperty("account_num", p.getOrDefault("account_num", "").trim());
            row.addProperty("real_name", p.getOrDefault("real_name", "").trim());
            row.addProperty("openid", p.getOrDefault("openid", ""));
            b.list("flows").add(row);
            user.addProperty("user_withdraw", balance.subtract(amount).toPlainString());
            if (alipay) {
                user.addProperty("alipay_account", row.get("account_num").getAsString());
                user.addProperty("alipay_realname", row.get("real_name").getAsString());
            }
            return Backend.ok("", "提现申请已提交，请等待到账");
        });
    }
}
