// Part of the news backend stand-in (see NewsServer): the user's collected news (favourites) and
// followed media, the media catalogue (categories, the media list by sequence), the news of the
// followed media and media suggestions. Each follow takes the next follow sequence, so
// /api/user/followListBySequence hands out the follows made after the sequence the app last saw.
package newsbackend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

final class FollowRoutes {

    private FollowRoutes() {
    }

    static void register(NewsServer server) {
        SeedData data = server.data;
        AtomicLong followSequence = new AtomicLong(1);

        // CommonNewsIdReq {news_id, obj_type} -> FavorNewsStatusResp {is_collection}.
        server.route("/api/user/checkCollection", call -> {
            Sessions.User user = call.requireSession().user;
            return NewsServer.obj("is_collection", user.collected.containsKey(call.requireNum("news_id")) ? 1 : 0);
        });

        // CommonNewsIdReq {news_id, obj_type} -> FavorNewsResp {collection_count}: the user's count after it.
        server.route("/api/user/collection", call -> {
            Sessions.User user = call.requireSession().user;
            long newsId = call.requireNum("news_id");
            int objType = (int) call.num("obj_type", 0);
            if (item(server, newsId, objType) == null) {
                throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no news " + newsId);
            }
            user.collected.putIfAbsent(newsId, objType);
            return NewsServer.obj("collection_count", user.collected.size());
        });
        server.route("/api/user/unCollection", call -> {
            Sessions.User user = call.requireSession().user;
            user.collected.remove(call.requireNum("news_id"));
            return NewsServer.obj("collection_count", user.collected.size());
        });

        // PageReq {page_no, page_size} -> PageResponse<News>: the collected news, last collected first.
        server.route("/api/user/collectionList", call -> {
            Sessions.User user = call.requireSession().user;
            List<Object> list = new ArrayList<>();
            synchronized (user.collected) {
                user.collected.forEach((id, type) -> list.add(0, item(server, id, type)));
            }
            list.removeIf(x -> x == null);
            return NewsServer.page(call, list, (int) call.num("page_size", NewsRoutes.DEFAULT_PAGE_SIZE), x -> x);
        });

        // FollowMediaReq {media_id} -> FollowMediaResp {follow_count}: the user's count after it.
        server.route("/api/user/follow", call -> {
            Sessions.User user = call.requireSession().user;
            SeedData.Media m = media(data, call);
            user.follows.computeIfAbsent(m.mediaId, k -> followSequence.getAndIncrement());
            return NewsServer.obj("follow_count", user.follows.size());
        });
        server.route("/api/user/unFollow", call -> {
            Sessions.User user = call.requireSession().user;
            user.follows.remove(media(data, call).mediaId);
            return NewsServer.obj("follow_count", user.follows.size());
        });

        // SequenceFollowReq {sequence, page_size} -> {continue_flag, next_sequence, list}: the
        // media followed after `sequence`, in follow order.
        server.route("/api/user/followListBySequence", call -> {
            Sessions.User user = call.requireSession().user;
            long after = call.num("sequence", 0);
            List<Map.Entry<Integer, Long>> newer = user.follows.entrySet().stream().filter(e -> e.getValue() > after)
                    .sorted(Map.Entry.comparingByValue()).collect(Collectors.toList());
            List<Map.Entry<Integer, Long>> page = newer.subList(0, Math.min(newer.size(), (int) Math.max(1, call.num("page_size", 20))));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : page) {
                Map<String, Object> m = NewsRoutes.media(data.media(e.getKey()));
                m.put("sequence", e.getValue());
                m.put("follow_status", 1);
                list.add(m);
            }
            return NewsServer.obj("continue_flag", newer.size() > page.size() ? 1 : 0,
                    "next_sequence", page.isEmpty() ? after : page.get(page.size() - 1).getValue(), "list", list);
        });

        // No body -> NewsCategoriesResponse {top_list, list}: each seed category is a top category
        // holding itself.
        server.route("/api/news/mediaCategory", call -> {
            call.requireSession();
            List<Object> top = new ArrayList<>();
            List<Object> list = new ArrayList<>();
            for (SeedData.Category c : data.categories) {
                List<Object> names = List.of(NewsServer.obj("lang", "default", "name", c.name));
                top.add(NewsServer.obj("category_top_id", c.id, "names", names, "order_num", c.id));
                list.add(NewsServer.obj("category_id", c.id, "category_top_id", c.id, "names", names, "order_num", c.id));
            }
            return NewsServer.obj("top_list", top, "list", list);
        });

        // SequenceReq {sequence, page_size} -> MediaSequenceResp: the media whose sequence (their
        // id) is after `sequence`, in id order; no filters.
        server.route("/api/news/mediaListBySequence", call -> {
            call.requireSession();
            long after = call.num("sequence", 0);
            List<SeedData.Media> newer = data.media.stream().filter(m -> m.mediaId > after)
                    .sorted(Comparator.comparingInt(m -> m.mediaId)).collect(Collectors.toList());
            List<SeedData.Media> page = newer.subList(0, Math.min(newer.size(), (int) Math.max(1, call.num("page_size", 20))));
            List<Object> list = new ArrayList<>();
            for (SeedData.Media m : page) {
                Map<String, Object> json = NewsRoutes.media(m);
                json.put("sequence", m.mediaId);
                list.add(json);
            }
            return NewsServer.obj("continue_flag", newer.size() > page.size() ? 1 : 0, "package_type", 0, "language_filter", 0,
                    "list", list);
        });

        // PageReq {page_no, page_size} -> PageResponse<News>: the news of the followed media, newest first.
        server.route("/api/news/followNews", call -> {
            Sessions.User user = call.requireSession().user;
            List<SeedData.Article> list = NewsRoutes.filter(data, a -> user.follows.containsKey(a.mediaId));
            return NewsServer.page(call, list, (int) call.num("page_size", NewsRoutes.DEFAULT_PAGE_SIZE), a -> NewsRoutes.item(server, a));
        });

        // RecommendMediaReq {news_media}: a media the user suggests, kept as received.
        server.route("/api/sys/recommendNewsMedia", call -> {
            if (call.str("news_media", "").trim().isEmpty()) {
                throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "news_media missing");
            }
            server.keep(call);
            return NewsServer.obj();
        });
    }

    private static SeedData.Media media(SeedData data, NewsServer.Call call) throws NewsServer.ApiError {
        SeedData.Media m = data.media((int) call.requireNum("media_id"));
        if (m == null) {
            throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no media " + call.num("media_id", 0));
        }
        return m;
    }

    /** The feed item of a seed news, or of a post (obj_type 1, 2); null when there is none. */
    static Map<String, Object> item(NewsServer server, long newsId, int objType) {
        if (objType == 1 || objType == 2) {
            try {
                return UgcRoutes.news(server, server.posts.find(newsId, objType));
            } catch (NewsServer.ApiError e) {
                return null;
            }
        }
        SeedData.Article a = server.data.article(newsId);
        return a == null ? null : NewsRoutes.item(server, a);
    }
}
