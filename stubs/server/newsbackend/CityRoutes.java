package newsbackend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * City routes: the service cities nearest to a position, from the seed cities' coordinates; city
 * search by name; missing-city reports.
 */
final class CityRoutes {

    private CityRoutes() {
    }

    static void register(NewsServer server) {
        SeedData data = server.data;

        // {lat, lon, take, ...names}: the nearest city, and the `take` nearest as the list.
        NewsServer.Route nearest = call -> {
            if (!call.body.has("lat") || !call.body.has("lon")) {
                throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "lat/lon missing");
            }
            double lat = call.body.get("lat").getAsDouble();
            double lon = call.body.get("lon").getAsDouble();
            List<SeedData.City> near = new ArrayList<>(data.cities);
            near.sort(Comparator.comparingDouble(c -> (c.lat - lat) * (c.lat - lat) + (c.lon - lon) * (c.lon - lon)));
            near = near.subList(0, Math.min(near.size(), (int) Math.max(1, call.num("take", 4))));
            List<Map<String, Object>> list = new ArrayList<>();
            for (SeedData.City c : near) {
                list.add(cityJson(c));
            }
            return NewsServer.obj("next_page_no", null, "list", list, "city", list.isEmpty() ? null : list.get(0));
        };
        server.route("/api/city/location", nearest);
        server.route("/api/city/locationList", nearest);

        // CitySeachReq {city, page_no, page_size, lat, lon}: the cities whose name or state holds the
        // text, nearest to the position first, paged by number; city is the first of the page.
        server.route("/api/city/search", call -> {
            call.requireSession();
            String key = call.str("city", "").trim().toLowerCase();
            double lat = call.body.has("lat") ? call.body.get("lat").getAsDouble() : 0;
            double lon = call.body.has("lon") ? call.body.get("lon").getAsDouble() : 0;
            List<SeedData.City> hits = new ArrayList<>();
            for (SeedData.City c : data.cities) {
                if ((c.name + " " + c.state).toLowerCase().contains(key)) {
                    hits.add(c);
                }
            }
            hits.sort(Comparator.comparingDouble(c -> (c.lat - lat) * (c.lat - lat) + (c.lon - lon) * (c.lon - lon)));
            Map<String, Object> page = NewsServer.page(call, hits, (int) call.num("page_size", 20), CityRoutes::cityJson);
            List<?> list = (List<?>) page.get("list");
            return NewsServer.obj("next_page_no", page.get("next_page_no"), "list", list, "city", list.isEmpty() ? null : list.get(0));
        });

        // {content}: a missing-city report, kept as received.
        server.route("/api/city/feedback", call -> {
            server.keep(call);
            return null;
        });

        // UpdateCityReq {country, city ("name,state"), city_show, lat, lon, city_id}: the user's
        // service city, looked up by id, else by name.
        server.route("/api/user/updateCity", call -> {
            Sessions.User user = call.requireSession().user;
            SeedData.City city = data.findCity(call.str("city_id", ""), call.str("city", ""));
            if (city == null) {
                throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "unknown city");
            }
            user.cityId = city.cityId;
            return NewsServer.obj("user", SessionRoutes.user(server, user));
        });
    }

    /** A city in the app's City shape. */
    static Map<String, Object> cityJson(SeedData.City c) {
        return NewsServer.obj("country", c.iso, "iso", c.iso, "lat", c.lat, "lon", c.lon,
                "name", c.name, "admin_name", c.state, "name_ascii", c.name, "admin_name_ascii", c.state,
                "admin_code", "", "postal_code", "", "id", c.cityId, "timezone", "");
    }
}
