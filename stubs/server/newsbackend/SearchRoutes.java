package newsbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * News search: {key_word | tag, token} -> a PageResponse by token (the offset of the next page,
 * empty after the last), newest first. A keyword matches titles and contents (case-insensitive),
 * a tag matches an article's tags exactly.
 */
final class SearchRoutes {

    static final int PAGE_SIZE = 20;

    private SearchRoutes() {
    }

    static void register(NewsServer server) {
        SeedData data = server.data;

        server.route("/api/news/v2/searchNewsInfo", call -> {
            call.requireSession();
            String tag = call.str("tag", "").trim();
            String key = call.str("key_word", "").trim().toLowerCase(Locale.ROOT);
            if (tag.isEmpty() && key.isEmpty()) {
                throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "key_word or tag missing");
            }
            List<SeedData.Article> hits = new ArrayList<>();
            for (SeedData.Article a : data.news) {
                boolean hit = tag.isEmpty()
                        ? a.title.toLowerCase(Locale.ROOT).contains(key) || a.content.toLowerCase(Locale.ROOT).contains(key)
                        : a.tags.contains(tag);
                if (hit) {
                    hits.add(a);
                }
            }
            return NewsRoutes.pageByToken(server, hits, call.str("token", ""), PAGE_SIZE);
        });

        // {key_word, page_no, page_size} -> PageResponse<NewsMedia>: the media whose name holds the
        // keyword (case-insensitive), with whether the caller follows each.
        server.route("/api/news/searchMediaInfo", call -> {
            Sessions.User user = call.requireSession().user;
            String key = call.str("key_word", "").trim().toLowerCase(Locale.ROOT);
            List<SeedData.Media> hits = new ArrayList<>();
            for (SeedData.Media m : data.media) {
                if (m.name.toLowerCase(Locale.ROOT).contains(key)) {
                    hits.add(m);
                }
            }
            return NewsServer.page(call, hits, (int) call.num("page_size", PAGE_SIZE), m -> {
                Map<String, Object> json = NewsRoutes.media(m);
                json.put("follow_status", user.follows.containsKey(m.mediaId) ? 1 : 0);
                return json;
            });
        });
    }
}
