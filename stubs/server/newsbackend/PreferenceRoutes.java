package newsbackend;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

/**
 * News preferences: PreferenceReq {preference_list} of category ids -> {user} with the list the
 * user now follows (known categories only, in the order given, without repeats).
 */
final class PreferenceRoutes {

    private PreferenceRoutes() {
    }

    static void register(NewsServer server) {
        SeedData data = server.data;

        server.route("/api/user/updatePreference", call -> {
            Sessions.User user = call.requireSession().user;
            JsonElement posted = call.body.get("preference_list");
            if (posted == null || !posted.isJsonArray()) {
                throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "preference_list missing");
            }
            List<Integer> list = new ArrayList<>();
            for (JsonElement e : posted.getAsJsonArray()) {
                int id = e.getAsInt();
                boolean known = data.categories.stream().anyMatch(c -> c.id == id);
                if (known && !list.contains(id)) {
                    list.add(id);
                }
            }
            user.preferences = list;
            return NewsServer.obj("user", SessionRoutes.user(server, user));
        });
    }
}
