package newsbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Followed cities (the Local tab's city pages): each user's followed service cities, newest
 * follow first, and the cities they stopped following (history, newest first).
 */
final class FollowCityRoutes {

    /** One followed (or formerly followed) city of a user. */
    private static final class Follow {
        final SeedData.City city;
        final long time;

        Follow(SeedData.City city, long time) {
            this.city = city;
            this.time = time;
        }
    }

    private static final class Lists {
        final Map<String, Follow> follow = new LinkedHashMap<>();
        final Map<String, Follow> history = new LinkedHashMap<>();
    }

    private FollowCityRoutes() {
    }

    static void register(NewsServer server) {
        SeedData data = server.data;
        Map<Sessions.User, Lists> byUser = Collections.synchronizedMap(new WeakHashMap<>());

        // {get_history}: {list, history_list}; history_list only when get_history is 1.
        server.route("/api/user/followCityListV2", call -> {
            Lists lists = byUser.computeIfAbsent(call.requireSession().user, u -> new Lists());
            synchronized (lists) {
                boolean history = call.num("get_history", 0) == 1;
                return NewsServer.obj("list", json(lists.follow), "history_list", history ? json(lists.history) : new ArrayList<>());
            }
        });

        // FollowCityReq {add_list, reduce_list} of {id, name, name_map}: cities are found by id,
        // else by name; an unknown city fails the whole request.
        server.route("/api/user/followCityV2", call -> {
            Lists lists = byUser.computeIfAbsent(call.requireSession().user, u -> new Lists());
            List<SeedData.City> add = cities(data, call.body, "add_list");
            List<SeedData.City> reduce = cities(data, call.body, "reduce_list");
            long now = System.currentTimeMillis();
            synchronized (lists) {
                for (SeedData.City c : add) {
                    lists.history.remove(c.cityId);
                    lists.follow.putIfAbsent(c.cityId, new Follow(c, now));
                }
                for (SeedData.City c : reduce) {
                    if (lists.follow.remove(c.cityId) != null) {
                        lists.history.put(c.cityId, new Follow(c, now));
                    }
                }
            }
            return null;
        });
    }

    private static List<SeedData.City> cities(SeedData data, JsonObject body, String key) throws NewsServer.ApiError {
        List<SeedData.City> out = new ArrayList<>();
        JsonElement list = body.get(key);
        if (list == null || !list.isJsonArray()) {
            return out;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String id = o.has("id") && !o.get("id").isJsonNull() ? o.get("id").getAsString() : "";
            String name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString() : "";
            SeedData.City c = data.findCity(id, name);
            if (c == null) {
                throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "unknown city " + id + " " + name);
            }
            out.add(c);
        }
        return out;
    }

    /** Newest first, in the app's FollowCityListItem shape. */
    private static List<Object> json(Map<String, Follow> follows) {
        List<Follow> list = new ArrayList<>(follows.values());
        list.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> out = new ArrayList<>();
        for (Follow f : list) {
            out.add(NewsServer.obj("id", f.city.cityId, "name", f.city.name, "name_map", new LinkedHashMap<>(),
                    "follow_time", f.time, "postal_code", "", "admin_code", ""));
        }
        return out;
    }
}
