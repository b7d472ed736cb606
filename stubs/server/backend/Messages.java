/* The backend replacement's messages (notices). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class Messages {

    /** Notices per page of index/noticeList; the app pages by "index" and stops at an empty page. */
    private static final int PAGE_SIZE = 10;

    private Messages() {
    }

    static void register(Backend b) {
        // The user's notices, newest first, one page of them ("index" from 1).
        b.route("index/noticeList", p -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement row : b.list("notices")) {
                if (row.getAsJsonObject().get("uid").getAsString().equals(p.get("uid"))) {
                    mine.add(row.getAsJsonObject());
                }
            }
            mine.sort(Comparator.comparing((JsonObject n) -> n.get("create_time").getAsString())
                    .thenComparingInt(n -> n.get("id").getAsInt()).reversed());
            int page = Math.max(1, parseInt(p.get("index")));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                data.add(mine.get(i));
            }
            return Backend.ok(data);
        });

        // One notice; reading it marks it read.
        b.route("index/noticeDetail", p -> {
            JsonObject notice = b.find("notices", "id", p.get("id"));
            if (notice == null) {
                return Backend.error(400, "消息不存在");
            }
            notice.addProperty("status", 1);
            return Backend.ok(notice);
        });

        // Delete one notice, or all of the user's.
        b.route("index/noticeDelete", p -> {
            JsonObject notice = b.find("notices", "id", p.get("id"));
            if (notice == null) {
                return Backend.error(400, "消息不存在");
            }
            b.list("notices").remove(notice);
            return Backend.ok("", "删除成功");
        });
        b.route("index/noticeDelAll", p -> {
            if (p.getOrDefault("uid", "").isEmpty()) {
                return Backend.error(400, "请先登录");
            }
            for (Iterator<JsonElement> it = b.list("notices").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("uid").getAsString().equals(p.get("uid"))) {
                    it.remove();
                }
            }
            return Backend.ok("", "删除成功");
        });
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 1;
        }
    }
}
