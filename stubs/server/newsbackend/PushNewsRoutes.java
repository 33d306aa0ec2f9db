// Part of the news backend stand-in (see NewsServer): news handed out for use away from the feeds:
// the offline download list, the news the app pushes (notifications and the resident bar) and the
// news of the home-screen widgets.
package newsbackend;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PushNewsRoutes {

    /** PushReq type of the resident notification bar; other types are pushed notifications. */
    static final int TYPE_RESIDENT = 1;
    static final int PUSH_PAGE_SIZE = 5;
    /** push_group of a plain news push (3 and 9 are custom pushes, 4 the most-discussed card). */
    static final int PUSH_GROUP_NEWS = 1;
    static final int WIDGET_PAGE_SIZE = 6;

    private PushNewsRoutes() {
    }

    static void register(NewsServer server) {
        SeedData data = server.data;
        // News already sent to each user as a pushed notification (user id -> news ids).
        Map<Long, Set<Long>> pushed = new ConcurrentHashMap<>();

        // DownloadReq {page_size}: the newest news the user has not read yet, at most page_size.
        server.route("/api/news/download", call -> {
            Sessions.User user = call.requireSession().user;
            int size = (int) call.num("page_size", NewsRoutes.DEFAULT_PAGE_SIZE);
            if (size <= 0) {
                throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "page_size must be positive");
            }
            List<SeedData.Article> list = NewsRoutes.filter(data, a -> !user.opened.contains(a.newsId));
            return NewsRoutes.pageByToken(server, list, "", size);
        });

        // PushReq {type, token}: unread news of the user's city first, then headlines, then the
        // rest, newest first, paged by token, each in the plain news push group. A pushed notification (type other than 1) never
        // repeats a story the user was already pushed.
        server.route("/api/news/v3/forPush", call -> {
            Sessions.User user = call.requireSession().user;
            boolean resident = call.num("type", 0) == TYPE_RESIDENT;
            Set<Long> sent = pushed.computeIfAbsent(user.id, k -> ConcurrentHashMap.newKeySet());
            List<SeedData.Article> list = NewsRoutes.filter(data,
                    a -> !user.opened.contains(a.newsId) && (resident || !sent.contains(a.newsId)));
            list.sort(Comparator.comparingInt((SeedData.Article a) -> a.cityId.equals(user.cityId) ? 0 : 1)
                    .thenComparingInt(a -> a.hot ? 0 : 1)
                    .thenComparingLong(a -> -a.publishTime));
            Map<String, Object> page = NewsRoutes.pageByToken(server, list, resident ? call.str("token", "") : "", PUSH_PAGE_SIZE);
            for (Object item : (List<?>) page.get("list")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> news = (Map<String, Object>) item;
                news.put("push_group", PUSH_GROUP_NEWS);
                if (!resident) {
                    sent.add((Long) news.get("news_id"));
                }
            }
            return page;
        });

        // ForWidgetReq {token, city}: news with an image for the widgets, the given city's first
        // (city as the app shows it, "name,state"), then headlines, newest first; paged by token.
        // TopNewsResp {list, token}.
        server.route("/api/news/v2/forWidget", call -> {
            call.requireSession();
            SeedData.City city = data.findCity("", call.str("city", ""));
            String cityId = city == null ? "" : city.cityId;
            List<SeedData.Article> list = NewsRoutes.filter(data, a -> a.imgUrl != null && !a.imgUrl.isEmpty());
            list.sort(Comparator.comparingInt((SeedData.Article a) -> a.cityId.equals(cityId) ? 0 : 1)
                    .thenComparingInt(a -> a.hot ? 0 : 1)
                    .thenComparingLong(a -> -a.publishTime));
            Map<String, Object> page = NewsRoutes.pageByToken(server, list, call.str("token", ""), WIDGET_PAGE_SIZE);
            return NewsServer.obj("list", page.get("list"), "token", page.get("token"));
        });
    }
}
