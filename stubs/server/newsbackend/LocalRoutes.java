// Part of the news backend stand-in (see NewsServer): the Local tab's services, deal categories
// and deals, per city, from local-seed.json. The city is the one the body names ({city, city_id},
// by id, else by name) or else the user's service city (set by /api/user/updateCity); a city with
// none answers an empty list. Lists come in their order_num order.
package newsbackend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class LocalRoutes {

    static final int PAGE_SIZE = 20;

    static final class Service {
        int id;
        String name;
        String icon;
        @SerializedName("jump_url") String jumpUrl;
        @SerializedName("order_num") int orderNum;
    }

    static final class Category {
        int type;
        String name;
        @SerializedName("order_num") int orderNum;
    }

    static final class Consume {
        @SerializedName("inlet_image") String inletImage = "";
        List<Category> list = new ArrayList<>();
    }

    static final class Coupon {
        int id;
        int type;
        String name;
        String icon;
        @SerializedName("cover_url") String coverUrl;
        @SerializedName("jump_url") String jumpUrl;
        @SerializedName("order_num") int orderNum;
        boolean recommend;
    }

    static final class Seed {
        Map<String, List<Service>> services = new HashMap<>();
        Map<String, Consume> consume = new HashMap<>();
        Map<String, List<Coupon>> coupons = new HashMap<>();
    }

    private LocalRoutes() {
    }

    static void register(NewsServer server) {
        Seed seed;
        try (InputStream in = LocalRoutes.class.getResourceAsStream("local-seed.json")) {
            if (in == null) {
                throw new IOException("local-seed.json not on the classpath");
            }
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        // CityReq {city, city_id} or no body -> {list, max_seq}; checkNewData answers the same, the
        // app compares max_seq with the one it has.
        NewsServer.Route services = call -> {
            List<Service> list = seed.services.getOrDefault(city(server, call), List.of()).stream()
                    .sorted(Comparator.comparingInt(s -> s.orderNum)).collect(Collectors.toList());
            return NewsServer.obj("list", list.stream().map(s -> NewsServer.obj("id", s.id, "name", s.name, "icon", s.icon,
                    "jump_url", s.jumpUrl, "order_num", s.orderNum)).collect(Collectors.toList()),
                    "max_seq", list.stream().mapToLong(s -> s.id).max().orElse(0));
        };
        server.route("/api/local/serviceList", services);
        server.route("/api/local/checkNewData", services);

        // ConsumeReq {city, city_id, type, page_no (from 0)} -> ConsumeResp {recommend_list, list,
        // next_page_no}: the city's deals of that category in order_num order; the recommended
        // ones on the first page.
        server.route("/api/local/consumeList", call -> {
            long type = call.requireNum("type");
            List<Coupon> list = seed.coupons.getOrDefault(city(server, call), List.of()).stream().filter(c -> c.type == type)
                    .sorted(Comparator.comparingInt(c -> c.orderNum)).collect(Collectors.toList());
            java.util.function.Function<Coupon, Object> json = c -> NewsServer.obj("id", c.id, "name", c.name, "icon", c.icon,
                    "cover_url", c.coverUrl, "jump_url", c.jumpUrl, "order_num", c.orderNum);
            Map<String, Object> page = NewsServer.page(call, list, PAGE_SIZE, json, 0);
            return NewsServer.obj("recommend_list", call.num("page_no", 0) > 0 ? List.of()
                    : list.stream().filter(c -> c.recommend).map(json).collect(Collectors.toList()),
                    "list", page.get("list"), "next_page_no", page.get("next_page_no"));
        });

        // CityReq {city, city_id} or no body -> {inlet_image, list}.
        server.route("/api/local/consumeCategory", call -> {
            Consume c = seed.consume.getOrDefault(city(server, call), new Consume());
            return NewsServer.obj("inlet_image", c.inletImage, "list", c.list.stream().sorted(Comparator.comparingInt(x -> x.orderNum))
                    .map(x -> NewsServer.obj("type", x.type, "name", x.name, "order_num", x.orderNum)).collect(Collectors.toList()));
        });
    }

    private static String city(NewsServer server, NewsServer.Call call) throws NewsServer.ApiError {
        Sessions.User user = call.requireSession().user;
        String id = call.str("city_id", "");
        String name = call.str("city", "");
        if (id.isEmpty() && name.isEmpty()) {
            return user.cityId;
        }
        SeedData.City city = server.data.findCity(id, name);
        if (city == null) {
            throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "unknown city");
        }
        return city.cityId;
    }
}
