package newsbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A user's topics (keywords): reading news reports its keywords (/api/user/newsPreferences
 * {keywords_list: [{keywords, count}], category_list}); each keyword read at least once becomes one
 * of the user's topics, first reported first. /api/user/getUserPreferences answers {list} of them,
 * /api/user/delUserPreferences {keywords_list: [keyword]} drops the given ones.
 */
final class TopicRoutes {

    private TopicRoutes() {
    }

    static void register(NewsServer server) {
        Map<Sessions.User, Set<String>> byUser = Collections.synchronizedMap(new WeakHashMap<>());

        server.route("/api/user/newsPreferences", call -> {
            Set<String> topics = byUser.computeIfAbsent(call.requireSession().user, u -> new LinkedHashSet<>());
            synchronized (topics) {
                for (JsonElement e : array(call.body, "keywords_list")) {
                    JsonObject report = e.getAsJsonObject();
                    String keyword = report.has("keywords") ? report.get("keywords").getAsString().trim() : "";
                    int count = report.has("count") ? report.get("count").getAsInt() : 0;
                    if (!keyword.isEmpty() && count > 0) {
                        topics.add(keyword);
                    }
                }
            }
            return null;
        });

        server.route("/api/user/getUserPreferences", call -> {
            Set<String> topics = byUser.computeIfAbsent(call.requireSession().user, u -> new LinkedHashSet<>());
            synchronized (topics) {
                return NewsServer.obj("list", new ArrayList<>(topics));
            }
        });

        server.route("/api/user/delUserPreferences", call -> {
            Set<String> topics = byUser.computeIfAbsent(call.requireSession().user, u -> new LinkedHashSet<>());
            synchronized (topics) {
                for (JsonElement e : array(call.body, "keywords_list")) {
                    topics.remove(e.getAsString());
                }
            }
            return null;
        });
    }

    private static Iterable<JsonElement> array(JsonObject body, String key) throws NewsServer.ApiError {
        JsonElement list = body.get(key);
        if (list == null || !list.isJsonArray()) {
            throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, key + " missing");
        }
        return list.getAsJsonArray();
    }
}
