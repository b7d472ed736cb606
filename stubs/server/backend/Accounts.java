/* The backend replacement's accounts: SMS codes, the user's mobile. */
package backend;

import com.google.gson.JsonObject;

final class Accounts {

    private Accounts() {
    }

    static void register(Backend b) {
        b.route("send/getSendSM", p -> {
            String mobile = p.getOrDefault("mobile", "");
            if (mobile.length() != 11) {
                return Backend.error(400, "手机号格式不正确");
            }
            b.sendSms(mobile, p.get("type"));
            return Backend.ok("", "验证码已发送");
        });
        b.route("public/updateTel", p -> {
            JsonObject user = b.find("users", "id", p.get("uid"));
            if (user == null) {
                return Backend.error(10002, "用户不存在");
            }
            if (!b.checkSms(p.get("mobile"), p.get("code"))) {
                return Backend.error(400, "验证码错误");
            }
            if (b.find("users", "user_tel", p.get("mobile")) != null) {
                return Backend.error(400, "该手机号已被绑定");
            }
            user.addProperty("user_tel", p.get("mobile"));
            return Backend.ok("", "修改成功");
        });
    }
}
