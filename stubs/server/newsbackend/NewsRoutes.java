// Part of the news backend stand-in (see NewsServer): the news feeds (newest, headlines, for-you,
// category, city/local and media news), the article (full content, related news) and the open and
// count reports. Feeds page either by page_no (next_page_no equals page_no on the last page) or by
// an opaque token (empty on the last page).
package newsbackend;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class NewsRoutes {

    static final int DEFAULT_PAGE_SIZE = 20;
    /** City news come a page the size of the other feeds', so that a first page fills the window. */
    static final int CITY_PAGE_SIZE = DEFAULT_PAGE_SIZE;
    /** Feed items carry the article's opening, up to this many characters. */
    static final int SUMMARY_LENGTH = 120;

    private NewsRoutes() {
    }

    static void register(NewsServer server) {
        SeedData data = server.data;

        // NewestReq {page_no, page_size, hot_flag, max_create_time}: newest first; hot_flag 1 gives
        // the headlines; max_create_time (when set) pins the feed to what existed at the first page.
        server.route("/api/news/newestNews", call -> {
            call.requireSession();
            boolean hot = call.num("hot_flag", 0) == 1;
            long maxTime = call.num("max_create_time", 0);
            List<SeedData.Article> list = filter(data, a -> (!hot || a.hot) && (maxTime <= 0 || a.publishTime <= maxTime));
            return pageByNumber(server, list, call, "");
        });

        server.route("/api/news/v2/newestNews", call -> {
            call.requireSession();
            return pageByToken(server, filter(data, a -> true), call.str("token", ""), DEFAULT_PAGE_SIZE);
        });

        // ForyouNewsReq {city, refresh_mode, token}: news of the categories the user opened most come
        // first, then news of the user's city, then the rest, each newest first; opened news are left
        // out.
        server.route("/api/news/v2/forUser", call -> {
            Sessions.User user = call.requireSession().user;
            SeedData.City city = data.findCity(user.cityId, call.str("city", ""));
            String cityId = city == null ? "" : city.cityId;
            List<SeedData.Article> list = filter(data, a -> !user.opened.contains(a.newsId));
            list.sort(Comparator.comparingInt((SeedData.Article a) -> -user.categoryOpens.getOrDefault(a.categoryId, 0))
                    .thenComparingInt(a -> a.cityId.equals(cityId) ? 0 : 1)
                    .thenComparingLong(a -> -a.publishTime));
            return pageByToken(server, list, call.str("token", ""), DEFAULT_PAGE_SIZE);
        });

        // Category feed: PreferenceNewsReq {category_id, page_no, page_size}.
        server.route("/api/news/preferenceNews", call -> {
            call.requireSession();
            long categoryId = call.requireNum("category_id");
            String name = data.categories.stream().filter(c -> c.id == categoryId).map(c -> c.name).findFirst()
                    .orElseThrow(() -> new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no category " + categoryId));
            return pageByNumber(server, filter(data, a -> a.categoryId == categoryId), call, name);
        });

        // City news: {city_id, city, refresh_mode, token}; the city is looked up by id, else by name;
        // refresh_mode 0 starts again from the first page.
        NewsServer.Route cityNews = call -> {
            Sessions.User user = call.requireSession().user;
            SeedData.City city = data.findCity(call.str("city_id", ""), call.str("city", ""));
            if (city == null) {
                throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "unknown city");
            }
            Map<String, Object> page = pageByToken(server, filter(data, a -> a.cityId.equals(city.cityId)),
                    call.num("refresh_mode", 1) == 0 ? "" : call.str("token", ""), (int) call.num("page_size", CITY_PAGE_SIZE));
            page.put("name", city.name);
            return page;
        };
        server.route("/api/news/v2/cityNews", cityNews);
        server.route("/api/news/v3/localNews", cityNews);

        // Media page: NewsMediaPageReq {media_id, page_no, page_size} -> {media_info, list, next_page_no}.
        server.route("/api/news/newsMediaPage", call -> {
            call.requireSession();
            SeedData.Media media = data.media((int) call.requireNum("media_id"));
            if (media == null) {
                throw new NewsServer.ApiError(-5005, "media offline");
            }
            Map<String, Object> page = pageByNumber(server, filter(data, a -> a.mediaId == media.mediaId), call, media.name);
            return NewsServer.obj("media_info", media(media), "list", page.get("list"), "next_page_no", page.get("next_page_no"));
        });

        server.route("/api/news/topMewsMediaList", call -> {
            call.requireSession();
            List<Object> list = data.media.stream()
                    .sorted(Comparator.comparingLong((SeedData.Media m) -> -data.news.stream().filter(a -> a.mediaId == m.mediaId).count()))
                    .map(NewsRoutes::media).collect(Collectors.toList());
            return NewsServer.obj("token", "", "list", list, "next_page_no", 1, "max_create_time", 0, "name", "", "count", list.size(), "special_id", "");
        });

        // The article: FullNewsReq {news_id} -> {news_info} with the full content.
        server.route("/api/news/newsInfo", call -> {
            call.requireSession();
            SeedData.Article a = article(data, call);
            Map<String, Object> news = item(server, a);
            news.put("content", a.content);
            return NewsServer.obj("news_info", news);
        });

        // Related news {news_id, filter_news_list}: others sharing the most tags, then the same
        // category, newest first, at most five.
        server.route("/api/news/v2/related", call -> {
            call.requireSession();
            SeedData.Article a = article(data, call);
            Set<Long> skip = new HashSet<>();
            skip.add(a.newsId);
            JsonElement filter = call.body.get("filter_news_list");
            if (filter != null && filter.isJsonArray()) {
                filter.getAsJsonArray().forEach(e -> skip.add(e.getAsLong()));
            }
            List<SeedData.Article> list = filter(data, b -> !skip.contains(b.newsId) && (shared(a, b) > 0 || b.categoryId == a.categoryId));
            list.sort(Comparator.comparingInt((SeedData.Article b) -> -shared(a, b))
                    .thenComparingInt(b -> b.categoryId == a.categoryId ? 0 : 1)
                    .thenComparingLong(b -> -b.publishTime));
            return NewsServer.obj("list", items(server, list.subList(0, Math.min(5, list.size()))));
        });

        // NewsOpenReq {news_id, obj_type, type, category_id, tags, source}: counts a read and feeds
        // the user's for-you ranking.
        server.route("/api/news/open", call -> {
            Sessions.User user = call.requireSession().user;
            SeedData.Article a = article(data, call);
            synchronized (a) {
                a.readCount++;
            }
            if (user.opened.add(a.newsId)) {
                user.categoryOpens.merge(a.categoryId, 1, Integer::sum);
            }
            return null;
        });

        // PopRecommendNewsReq {news_id, category_id, scene, filter_news_list, obj_type}, or no body:
        // up to five news the user has not opened, the given news's (else the given) category first,
        // then headlines, newest first; the given news and filter_news_list left out.
        server.route("/api/news/v2/popupRecommend", call -> {
            Sessions.User user = call.requireSession().user;
            SeedData.Article given = data.article(call.num("news_id", 0));
            long categoryId = given != null ? given.categoryId : call.num("category_id", 0);
            Set<Long> skip = new HashSet<>(user.opened);
            skip.add(call.num("news_id", 0));
            JsonElement filter = call.body.get("filter_news_list");
            if (filter != null && filter.isJsonArray()) {
                filter.getAsJsonArray().forEach(e -> skip.add(e.getAsLong()));
            }
            List<SeedData.Article> list = filter(data, a -> !skip.contains(a.newsId));
            list.sort(Comparator.comparingInt((SeedData.Article a) -> a.categoryId == categoryId ? 0 : 1)
                    .thenComparingInt(a -> a.hot ? 0 : 1).thenComparingLong(a -> -a.publishTime));
            return pageByToken(server, list, "", 5);
        });

        // RecommendNewsReq {recommend_type, page_no, page_size, category_id, city, key_word,
        // media_id}: the news matching every condition given, newest first, paged by number.
        server.route("/api/news/recommendNews", call -> {
            call.requireSession();
            long categoryId = call.num("category_id", 0);
            long mediaId = call.num("media_id", 0);
            SeedData.City city = data.findCity("", call.str("city", ""));
            String key = call.str("key_word", "").trim().toLowerCase();
            return pageByNumber(server, filter(data, a -> (categoryId <= 0 || a.categoryId == categoryId)
                    && (mediaId <= 0 || a.mediaId == mediaId) && (city == null || a.cityId.equals(city.cityId))
                    && (a.title.toLowerCase().contains(key) || a.content.toLowerCase().contains(key))), call, "");
        });

        // {deep_link, channel, camp} -> {news_info}: the news a shared link names (its parm1 and
        // obj_type, see InteractRoutes.SHARE_LINK); -5007 when it names none.
        server.route("/api/news/v2/deepLinkNews", call -> {
            call.requireSession();
            Map<String, String> query = new java.util.HashMap<>();
            String link = call.str("deep_link", "");
            for (String kv : link.substring(link.indexOf('?') + 1).split("&")) {
                String[] p = kv.split("=", 2);
                query.put(p[0], p.length > 1 ? java.net.URLDecoder.decode(p[1], java.nio.charset.StandardCharsets.UTF_8) : "");
            }
            Map<String, Object> news = null;
            try {
                long newsId = Long.parseLong(query.getOrDefault("parm1", ""));
                news = FollowRoutes.item(server, newsId, Integer.parseInt(query.getOrDefault("obj_type", "0")));
                SeedData.Article a = data.article(newsId);
                if (news != null && a != null) {
                    news.put("content", a.content);
                }
            } catch (NumberFormatException e) {
                // no news id in the link
            }
            if (news == null) {
                throw new NewsServer.ApiError(-5007, "no news for " + link);
            }
            return NewsServer.obj("news_info", news);
        });

        // No body -> TopNewsResp {list, token}: the morning paper, the headlines of the user's city
        // first, then the other headlines, newest first, at most five.
        server.route("/api/news/v2/morningPaper", call -> {
            Sessions.User user = call.requireSession().user;
            List<SeedData.Article> list = filter(data, a -> a.hot);
            list.sort(Comparator.comparingInt((SeedData.Article a) -> a.cityId.equals(user.cityId) ? 0 : 1)
                    .thenComparingLong(a -> -a.publishTime));
            return NewsServer.obj("list", items(server, list.subList(0, Math.min(5, list.size()))), "token", "");
        });

        // {token} -> CheckLocalNewsResp {token, count}: how many news of the user's city came out
        // after the token (the publish time of the newest one counted before; empty: all), and the
        // token to send next.
        server.route("/api/news/v2/local/count", call -> {
            Sessions.User user = call.requireSession().user;
            long after = call.num("token", 0);
            List<SeedData.Article> list = filter(data, a -> a.cityId.equals(user.cityId) && a.publishTime > after);
            return NewsServer.obj("token", String.valueOf(list.stream().mapToLong(a -> a.publishTime).max().orElse(after)),
                    "count", list.size());
        });

        // NewsReportReq {read_list, share_list} of {news_id, count}: adds the counts of known news;
        // answers how many of each were taken.
        server.route("/api/news/reportCount", call -> {
            call.requireSession();
            int reads = report(data, call.body.get("read_list"), true);
            int shares = report(data, call.body.get("share_list"), false);
            return NewsServer.obj("read", reads, "share", shares);
        });
    }

    private static int report(SeedData data, JsonElement list, boolean read) {
        int taken = 0;
        if (list == null || !list.isJsonArray()) {
            return 0;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            SeedData.Article a = data.article(e.getAsJsonObject().get("news_id").getAsLong());
            JsonElement count = e.getAsJsonObject().get("count");
            int n = count == null ? 1 : count.getAsInt();
            if (a != null && n > 0) {
                synchronized (a) {
                    if (read) {
                        a.readCount += n;
                    } else {
                        a.shareCount += n;
                    }
                }
                taken++;
            }
        }
        return taken;
    }

    private static SeedData.Article article(SeedData data, NewsServer.Call call) throws NewsServer.ApiError {
        long id = call.requireNum("news_id");
        SeedData.Article a = data.article(id);
        if (a == null) {
            throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no news " + id);
        }
        return a;
    }

    private static int shared(SeedData.Article a, SeedData.Article b) {
        int n = 0;
        for (String t : b.tags) {
            if (a.tags.contains(t)) {
                n++;
            }
        }
        return n;
    }

    /** The seed news (newest first) that pass the test, in a list the caller may reorder. */
    static List<SeedData.Article> filter(SeedData data, Predicate<SeedData.Article> test) {
        return data.news.stream().filter(test).collect(Collectors.toCollection(ArrayList::new));
    }

    /** A PageResponse by page number (1-based). */
    private static Map<String, Object> pageByNumber(NewsServer server, List<SeedData.Article> list, NewsServer.Call call, String name)
            throws NewsServer.ApiError {
        Map<String, Object> page = NewsServer.page(call, list, (int) call.num("page_size", DEFAULT_PAGE_SIZE), a -> item(server, a));
        long maxTime = list.stream().mapToLong(a -> a.publishTime).max().orElse(0);
        page.put("max_create_time", call.num("max_create_time", 0) > 0 ? call.num("max_create_time", 0) : maxTime);
        page.put("name", name);
        return page;
    }

    /** A PageResponse of news by token (see NewsServer.pageByToken). */
    static Map<String, Object> pageByToken(NewsServer server, List<SeedData.Article> list, String token, int size)
            throws NewsServer.ApiError {
        return NewsServer.pageByToken(token, list, size, a -> item(server, a));
    }

    private static List<Object> items(NewsServer server, List<SeedData.Article> list) {
        List<Object> out = new ArrayList<>();
        for (SeedData.Article a : list) {
            out.add(item(server, a));
        }
        return out;
    }

    /** A feed item (News): the article with the opening of its content and its summary (if any). */
    static Map<String, Object> item(NewsServer server, SeedData.Article a) {
        SeedData.Media m = server.data.media(a.mediaId);
        SeedData.City c = server.data.city(a.cityId);
        String summary = a.content.length() <= SUMMARY_LENGTH ? a.content : a.content.substring(0, SUMMARY_LENGTH);
        synchronized (a) {
            return NewsServer.obj(
                    "news_id", a.newsId, "title", a.title, "content", summary, "summary", a.summary,
                    "img_url", a.imgUrl, "org_img_url", a.imgUrl, "link_url", a.linkUrl, "voice_url", a.voiceUrl,
                    "publish_time", a.publishTime, "category_id", a.categoryId,
                    "media_id", a.mediaId, "media_name", m == null ? "" : m.name,
                    "media_icon", m == null ? "" : m.iconUrl, "media_home_url", m == null ? "" : m.homeUrl,
                    "content_total_length", a.content.length(), "tags", String.join(",", a.tags),
                    "area_keywords", c == null ? "" : c.name, "read_count", a.readCount, "share_count", a.shareCount,
                    "hot_flag", a.hot ? 1 : 0, "obj_type", 0, "content_type", 0, "show_fragment", a.fragment ? 1 : 0);
        }
    }

    static Map<String, Object> media(SeedData.Media m) {
        return NewsServer.obj("media_id", m.mediaId, "name", m.name, "category_id", m.categoryId,
                "category_top_id", m.categoryId, "icon_url", m.iconUrl, "home_url", m.homeUrl, "about", m.about, "order_num", 0,
                "contact", "", "area1", "", "area2", "", "area3", "", "show_flag", 1, "status", 1, "language", "en");
    }
}
