// Part of the news backend stand-in (see NewsServer): comments and replies on news, comment and news
// likes, the hot-news list, share links and the feedback calls on news (report, fake news, not
// interested). Comments live in memory per news id; what users reported is kept in order so a
// caller can read it back (NewsServer.received(path)); news a user marked not interested leave the user's hot list.
// Replies, mentions and comment likes leave a remind in the author's Notice inbox (NoticeRoutes).
package newsbackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

final class InteractRoutes {

    static final int COMMENT_PAGE_SIZE = 20;
    static final int HOT_PAGE_SIZE = 10;
    static final int MAX_COMMENT_LENGTH = 1000;

    /** One comment or reply as stored. */
    static final class Note {
        final long id;
        final long newsId;
        final long commentId;
        final long referId;
        final long userId;
        final String userName;
        final String content;
        final int showLocation;
        final long createTime = System.currentTimeMillis();
        final Set<Long> likedBy = ConcurrentHashMap.newKeySet();
        final List<Note> replies = Collections.synchronizedList(new ArrayList<>());

        Note(long id, long newsId, long commentId, long referId, long userId, String userName, String content, int showLocation) {
            this.id = id;
            this.newsId = newsId;
            this.commentId = commentId;
            this.referId = referId;
            this.userId = userId;
            this.userName = userName;
            this.content = content;
            this.showLocation = showLocation;
        }
    }

    private InteractRoutes() {
    }

    static void register(NewsServer server) {
        SeedData data = server.data;
        AtomicLong nextId = new AtomicLong(500001);
        Map<Long, List<Note>> comments = new ConcurrentHashMap<>();
        Map<Long, Set<Long>> newsLikes = new ConcurrentHashMap<>();
        Map<String, Note> byClientId = new ConcurrentHashMap<>();
        Map<Long, Set<Long>> uninterested = new ConcurrentHashMap<>();

        // {obj_type, news_id, content, show_location, is_anonymous, client_id} -> {comment}; a
        // client_id sent again answers the comment it made the first time.
        server.route("/api/interact/comment", call -> {
            Sessions.User user = call.requireSession().user;
            long newsId = known(data, call);
            String content = text(call);
            String clientId = call.str("client_id", "");
            synchronized (byClientId) {
                Note seen = clientId.isEmpty() ? null : byClientId.get(clientId);
                if (seen != null) {
                    return NewsServer.obj("comment", comment(seen, user));
                }
                Note note = new Note(nextId.getAndIncrement(), newsId, 0, 0, user.id, name(user, call),
                        content, (int) call.num("show_location", 0));
                comments.computeIfAbsent(newsId, k -> Collections.synchronizedList(new ArrayList<>())).add(0, note);
                if (!clientId.isEmpty()) {
                    byClientId.put(clientId, note);
                }
                return NewsServer.obj("comment", comment(note, user));
            }
        });

        // {obj_type, news_id, page_no} -> PageResponse<Comment>, newest first.
        server.route("/api/interact/commentList", call -> {
            Sessions.User user = call.requireSession().user;
            long newsId = known(data, call);
            List<Note> all = snapshot(comments.get(newsId));
            int page = (int) Math.max(1, call.num("page_no", 1));
            int from = Math.min(all.size(), (page - 1) * COMMENT_PAGE_SIZE);
            int to = Math.min(all.size(), from + COMMENT_PAGE_SIZE);
            List<Object> list = all.subList(from, to).stream().map(n -> comment(n, user)).collect(Collectors.toList());
            return NewsServer.obj("token", "", "list", list, "next_page_no", to < all.size() ? page + 1 : page,
                    "max_create_time", 0, "name", "", "count", all.size(), "special_id", "");
        });

        // {obj_type, news_id, comment_id, refer_id, content, ...} -> {reply}.
        server.route("/api/interact/reply", call -> {
            Sessions.User user = call.requireSession().user;
            Note parent = find(comments, known(data, call), call.requireNum("comment_id"));
            Note reply = new Note(nextId.getAndIncrement(), parent.newsId, parent.id, call.num("refer_id", 0), user.id,
                    name(user, call), text(call), (int) call.num("show_location", 0));
            parent.replies.add(reply);
            remind(server, parent.userId, user, 2, reply);
            for (Note x : snapshot(parent.replies)) {
                if (reply.referId != 0 && x.id == reply.referId) {
                    remind(server, x.userId, user, 1, reply);
                }
            }
            return NewsServer.obj("reply", reply(reply, user, comments));
        });

        // {obj_type, news_id, comment_id, page_no} -> {comment, list, next_page_no}, oldest first.
        server.route("/api/interact/replyList", call -> {
            Sessions.User user = call.requireSession().user;
            Note parent = find(comments, known(data, call), call.requireNum("comment_id"));
            List<Note> all = snapshot(parent.replies);
            int page = (int) Math.max(1, call.num("page_no", 1));
            int from = Math.min(all.size(), (page - 1) * COMMENT_PAGE_SIZE);
            int to = Math.min(all.size(), from + COMMENT_PAGE_SIZE);
            List<Object> list = all.subList(from, to).stream().map(n -> reply(n, user, comments)).collect(Collectors.toList());
            return NewsServer.obj("comment", comment(parent, user), "list", list, "next_page_no", to < all.size() ? page + 1 : page);
        });

        // {news_id, comment_id, cancel} -> the comment with its new like count.
        server.route("/api/interact/commentLike", call -> {
            Sessions.User user = call.requireSession().user;
            Note note = find(comments, known(data, call), call.requireNum("comment_id"));
            like(note.likedBy, user, call);
            if (call.num("cancel", 0) != 1) {
                remind(server, note.userId, user, 3, note);
            }
            return comment(note, user);
        });

        // {obj_type, news_id, cancel}: likes or unlikes the news; each call is kept with the news's
        // like count after it.
        server.route("/api/interact/newsLike", call -> {
            Sessions.User user = call.requireSession().user;
            long newsId = known(data, call);
            like(newsLikes.computeIfAbsent(newsId, k -> ConcurrentHashMap.newKeySet()), user, call);
            Map<String, String> seen = new java.util.LinkedHashMap<>();
            seen.put("news_id", String.valueOf(newsId));
            seen.put("user_id", String.valueOf(user.id));
            seen.put("likes", String.valueOf(newsLikes.get(newsId).size()));
            server.received("/api/interact/newsLike", seen);
            return null;
        });

        // {token, scene} -> TopNewsResp {list, token}: the hot news, newest first, the ones the user
        // marked not interested left out; the token is the offset of the next page, empty after the last.
        server.route("/api/news/v2/getHotNews", call -> {
            Sessions.User user = call.requireSession().user;
            Set<Long> skip = uninterested.getOrDefault(user.id, Collections.emptySet());
            List<SeedData.Article> hot = data.news.stream().filter(a -> a.hot && !skip.contains(a.newsId)).collect(Collectors.toList());
            String token = call.str("token", "");
            int from;
            try {
                from = Math.min(hot.size(), token.isEmpty() ? 0 : Integer.parseInt(token));
            } catch (NumberFormatException e) {
                throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "bad token");
            }
            int to = Math.min(hot.size(), from + HOT_PAGE_SIZE);
            List<Object> list = hot.subList(from, to).stream().map(a -> NewsRoutes.item(server, a)).collect(Collectors.toList());
            return NewsServer.obj("list", list, "token", to < hot.size() ? String.valueOf(to) : "");
        });

        // GetShareUrlReq {type, news_id, channel} -> {share_url}.
        server.route("/api/news/getShareUrl", call -> {
            call.requireSession();
            long newsId = known(data, call);
            String channel = call.str("channel", "");
            return NewsServer.obj("share_url", "https://www.sampleapp.example/share/" + newsId + "?type=" + call.num("type", 0)
                    + (channel.isEmpty() ? "" : "&channel=" + channel));
        });

        // The feedback calls: each needs a known news id and is kept as received.
        for (String path : new String[] {"/api/news/feedback", "/api/news/reportUntruth", "/api/ugc/content/feedback",
                "/api/election/usa/content/feedback", "/api/news/uninterested"}) {
            server.route(path, call -> {
                Sessions.User user = call.requireSession().user;
                long newsId = call.requireNum("news_id");
                Map<String, String> fields = new java.util.LinkedHashMap<>();
                call.body.entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                fields.put("user_id", String.valueOf(user.id));
                server.received(path, fields);
                if (path.equals("/api/news/uninterested")) {
                    uninterested.computeIfAbsent(user.id, k -> ConcurrentHashMap.newKeySet()).add(newsId);
                }
                return null;
            });
        }
    }

    private static void like(Set<Long> likedBy, Sessions.User user, NewsServer.Call call) throws NewsServer.ApiError {
        if (call.num("cancel", 0) == 1) {
            likedBy.remove(user.id);
        } else {
            likedBy.add(user.id);
        }
    }

    /** Hands a reply, mention (type 1, 2) or like (3) on {@code to}'s comment to the Notice inbox. */
    private static void remind(NewsServer server, long to, Sessions.User from, int type, Note note) {
        SeedData.Article a = server.data.article(note.newsId);
        server.inbox.remind(to, from.id, type, 0, note.newsId, note.commentId == 0 ? note.id : note.commentId,
                note.commentId == 0 ? 0 : note.id, a.title, a.imgUrl, "U" + from.id);
    }

    private static long known(SeedData data, NewsServer.Call call) throws NewsServer.ApiError {
        long newsId = call.requireNum("news_id");
        if (data.article(newsId) == null) {
            throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no news " + newsId);
        }
        return newsId;
    }

    private static String text(NewsServer.Call call) throws NewsServer.ApiError {
        String content = call.str("content", "").trim();
        if (content.isEmpty() || content.length() > MAX_COMMENT_LENGTH) {
            throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "content must be 1.." + MAX_COMMENT_LENGTH + " characters");
        }
        return content;
    }

    private static String name(Sessions.User user, NewsServer.Call call) throws NewsServer.ApiError {
        return call.num("is_anonymous", 0) == 1 ? "" : "U" + user.id;
    }

    private static Note find(Map<Long, List<Note>> comments, long newsId, long commentId) throws NewsServer.ApiError {
        for (Note n : snapshot(comments.get(newsId))) {
            if (n.id == commentId) {
                return n;
            }
        }
        throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no comment " + commentId);
    }

    private static List<Note> snapshot(List<Note> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static Map<String, Object> comment(Note n, Sessions.User viewer) {
        List<Note> replies = snapshot(n.replies);
        List<Object> firstReplies = new ArrayList<>();
        for (Note r : replies.subList(0, Math.min(2, replies.size()))) {
            firstReplies.add(reply(r, viewer, null));
        }
        return NewsServer.obj("comment_id", n.id, "news_id", n.newsId, "content", n.content, "create_time", n.createTime,
                "user_head_url", "", "user_account_type", 0, "is_self", n.userId == viewer.id ? 1 : 0, "user_name", n.userName,
                "like_count", n.likedBy.size(), "reply_count", replies.size(), "show_location", n.showLocation, "city", "",
                "reply_list", firstReplies, "like", n.likedBy.contains(viewer.id) ? 1 : 0, "is_hot", 0);
    }

    private static Map<String, Object> reply(Note r, Sessions.User viewer, Map<Long, List<Note>> comments) {
        Note refer = null;
        if (r.referId != 0 && comments != null) {
            try {
                Note parent = find(comments, r.newsId, r.commentId);
                for (Note x : snapshot(parent.replies)) {
                    if (x.id == r.referId) {
                        refer = x;
                    }
                }
            } catch (NewsServer.ApiError ignored) {
                // the parent is gone: no refer fields
            }
        }
        return NewsServer.obj("reply_id", r.id, "news_id", r.newsId, "comment_id", r.commentId, "refer_id", r.referId,
                "refer_user_name", refer == null ? "" : refer.userName, "refer_content", refer == null ? "" : refer.content,
                "content", r.content, "is_self", r.userId == viewer.id ? 1 : 0, "user_name", r.userName, "user_head_url", "",
                "user_account_type", 0, "like_count", r.likedBy.size(), "show_location", r.showLocation, "city", "",
                "create_time", r.createTime, "like", r.likedBy.contains(viewer.id) ? 1 : 0);
    }
}
