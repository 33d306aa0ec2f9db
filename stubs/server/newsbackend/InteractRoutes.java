// Part of the news backend stand-in (see NewsServer): comments and replies on news (their authors
// may delete them), comment, reply and news likes, the user's own comment and like lists, the
// hot-news list, share links and the feedback calls on news (report, fake news, not interested, AI
// summary). Comments live in memory per news id; what users reported is kept in order so a caller
// can read it back (NewsServer.received(path)); news a user marked not interested leave the user's
// hot list, and a comment or reply a user reported is no longer shown to that user. Replies,
// mentions and comment and reply likes leave a remind in the author's Notice inbox (NoticeRoutes).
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
    static final String SHARE_LINK = "https://www.sampleapp.example/share/2010016/dlink";
    /** The key (and IV) the app opens share-link args with (AdConfigUtil.decryptAes). */
    static final String SHARE_ARGS_KEY = "ziGtsWCK3lPC_gq6";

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
        volatile boolean deleted;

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

    /** One like of a user: a comment (type 1), a reply (2) or a news (3, note null). */
    static final class Liked {
        static final AtomicLong IDS = new AtomicLong(1);
        final long id = IDS.getAndIncrement();
        final int type;
        final long newsId;
        final Note note;
        final long time = System.currentTimeMillis();

        Liked(int type, long newsId, Note note) {
            this.type = type;
            this.newsId = newsId;
            this.note = note;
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
        Map<Long, List<Liked>> liked = new ConcurrentHashMap<>();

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
            List<Note> all = shown(comments.get(newsId), user);
            return NewsServer.page(call, all, COMMENT_PAGE_SIZE, n -> comment(n, user));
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
            Map<String, Object> page = NewsServer.page(call, shown(parent.replies, user), COMMENT_PAGE_SIZE, n -> reply(n, user, comments));
            return NewsServer.obj("comment", comment(parent, user), "list", page.get("list"), "next_page_no", page.get("next_page_no"));
        });

        // {news_id, comment_id, cancel} -> the comment with its new like count.
        server.route("/api/interact/commentLike", call -> {
            Sessions.User user = call.requireSession().user;
            Note note = find(comments, known(data, call), call.requireNum("comment_id"));
            like(note.likedBy, user, call, liked, new Liked(1, note.newsId, note));
            if (call.num("cancel", 0) != 1) {
                remind(server, note.userId, user, 3, note);
            }
            return comment(note, user);
        });

        // {obj_type, news_id, comment_id, reply_id, cancel} -> the reply with its new like count.
        server.route("/api/interact/replyLike", call -> {
            Sessions.User user = call.requireSession().user;
            Note reply = findReply(find(comments, known(data, call), call.requireNum("comment_id")), call.requireNum("reply_id"));
            like(reply.likedBy, user, call, liked, new Liked(2, reply.newsId, reply));
            if (call.num("cancel", 0) != 1) {
                remind(server, reply.userId, user, 3, reply);
            }
            return reply(reply, user, comments);
        });

        // {obj_type, news_id, comment_id, reply_id}: the author deletes a comment (reply_id 0) with
        // its replies, or a reply.
        server.route("/api/interact/deleteComment", call -> {
            Sessions.User user = call.requireSession().user;
            long newsId = known(data, call);
            Note parent = find(comments, newsId, call.requireNum("comment_id"));
            long replyId = call.num("reply_id", 0);
            Note note = replyId == 0 ? parent : findReply(parent, replyId);
            if (note.userId != user.id) {
                throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "not the author");
            }
            note.deleted = true;
            (replyId == 0 ? comments.get(newsId) : parent.replies).remove(note);
            return NewsServer.obj();
        });

        // {obj_type, news_id, comment_id, reply_id, client_id, reason}: kept as received; the
        // reported comment (reply_id 0) or reply is no longer shown to the reporter.
        server.route("/api/interact/report", call -> {
            Sessions.User user = call.requireSession().user;
            Note parent = find(comments, known(data, call), call.requireNum("comment_id"));
            long replyId = call.num("reply_id", 0);
            user.reported.add((replyId == 0 ? parent : findReply(parent, replyId)).id);
            server.keep(call);
            return NewsServer.obj();
        });

        // {page_no} -> PageResponse<UserContent>: the caller's comments (type 1) and replies (2), newest first.
        server.route("/api/interact/userCommentList", call -> {
            Sessions.User user = call.requireSession().user;
            List<Note> mine = new ArrayList<>();
            for (List<Note> list : comments.values()) {
                for (Note n : snapshot(list)) {
                    mine.add(n);
                    mine.addAll(snapshot(n.replies));
                }
            }
            mine.removeIf(n -> n.userId != user.id);
            mine.sort((a, b) -> Long.compare(b.id, a.id));
            return NewsServer.page(call, mine, COMMENT_PAGE_SIZE, n -> userContent(data, n.id, n.commentId == 0 ? 1 : 2, n.newsId, n,
                    n.userName, n.createTime));
        });

        // {page_no} -> PageResponse<UserContent>: what the caller liked, last liked first: comments
        // (type 1), replies (2) and news (3).
        server.route("/api/interact/userLikeList", call -> {
            Sessions.User user = call.requireSession().user;
            List<Liked> mine = new ArrayList<>(liked.getOrDefault(user.id, List.of()));
            mine.removeIf(l -> l.note != null && l.note.deleted);
            return NewsServer.page(call, mine, COMMENT_PAGE_SIZE, l -> userContent(data, l.id, l.type, l.newsId, l.note,
                    l.note != null ? l.note.userName : mediaName(data, l.newsId), l.time));
        });

        // {obj_type, news_id, cancel}: likes or unlikes the news; each call is kept with the news's
        // like count after it.
        server.route("/api/interact/newsLike", call -> {
            Sessions.User user = call.requireSession().user;
            long newsId = known(data, call);
            like(newsLikes.computeIfAbsent(newsId, k -> ConcurrentHashMap.newKeySet()), user, call, liked, new Liked(3, newsId, null));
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
            Map<String, Object> page = NewsServer.pageByToken(call.str("token", ""), hot, HOT_PAGE_SIZE, a -> NewsRoutes.item(server, a));
            return NewsServer.obj("list", page.get("list"), "token", page.get("token"));
        });

        // GetShareUrlReq {type (obj_type + 1), news_id, channel} -> {share_url}: a link the app's
        // share filter (/share/2010016) takes, whose args (news_id, obj_type, sealed as the app's
        // splash unseals them) open the article; for a deferred deep link it also carries the
        // app's /dlink form, whose parm1 (the news id) /api/news/v2/deepLinkNews resolves.
        server.route("/api/news/getShareUrl", call -> {
            call.requireSession();
            long newsId = call.requireNum("news_id");
            long objType = Math.max(0, call.num("type", 1) - 1);
            if (FollowRoutes.item(server, newsId, (int) objType) == null) {
                throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no news " + newsId);
            }
            String channel = call.str("channel", "");
            String args = "{\"news_id\":\"" + newsId + "\",\"obj_type\":" + objType + "}";
            return NewsServer.obj("share_url", SHARE_LINK + "?page=news&parm1=" + newsId + "&obj_type=" + objType
                    + (channel.isEmpty() ? "" : "&channel=" + encode(channel)) + "&args=" + encode(seal(args)));
        });

        // The feedback calls: each needs a known news id and is kept as received.
        for (String path : new String[] {"/api/news/feedback", "/api/news/reportUntruth", "/api/ugc/content/feedback",
                "/api/election/usa/content/feedback", "/api/news/uninterested", "/api/news/aiFeedback"}) {
            server.route(path, call -> {
                Sessions.User user = call.requireSession().user;
                long newsId = call.requireNum("news_id");
                server.keep(call);
                if (path.equals("/api/news/uninterested")) {
                    uninterested.computeIfAbsent(user.id, k -> ConcurrentHashMap.newKeySet()).add(newsId);
                }
                return null;
            });
        }
    }

    /** Likes (cancel 0) or unlikes (cancel 1) for the user, and keeps the user's like list to match. */
    private static void like(Set<Long> likedBy, Sessions.User user, NewsServer.Call call, Map<Long, List<Liked>> liked, Liked what)
            throws NewsServer.ApiError {
        List<Liked> mine = liked.computeIfAbsent(user.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        if (call.num("cancel", 0) == 1) {
            likedBy.remove(user.id);
            mine.removeIf(l -> l.type == what.type && l.newsId == what.newsId && l.note == what.note);
        } else if (likedBy.add(user.id)) {
            mine.add(0, what);
        }
    }

    /** A UserContent row: a comment or reply (note) on a news, or the news itself; create_time in seconds. */
    private static Map<String, Object> userContent(SeedData data, long id, int type, long newsId, Note note, String userName, long time) {
        SeedData.Article a = data.article(newsId);
        return NewsServer.obj("id", id, "news_id", newsId, "news_title", a.title, "news_img_url", a.imgUrl,
                "comment_id", note == null ? 0 : note.commentId == 0 ? note.id : note.commentId,
                "reply_id", note == null || note.commentId == 0 ? 0 : note.id, "content", note == null ? null : note.content,
                "user_name", userName, "user_head_url", "", "user_account_type", 0, "type", type, "obj_type", 0,
                "create_time", time / 1000);
    }

    private static String encode(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Seals share-link args the way the app's AdConfigUtil.decode opens them (AES/CBC, Base64). */
    private static String seal(String json) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = SHARE_ARGS_KEY.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(key));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String mediaName(SeedData data, long newsId) {
        SeedData.Media m = data.media(data.article(newsId).mediaId);
        return m == null ? "" : m.name;
    }

    /** Hands a reply, mention (type 1, 2) or like (3) on {@code to}'s comment to the Notice inbox. */
    private static void remind(NewsServer server, long to, Sessions.User from, int type, Note note) {
        SeedData.Article a = server.data.article(note.newsId);
        server.inbox.remind(to, from.id, type, 0, note.newsId, note.commentId == 0 ? note.id : note.commentId,
                note.commentId == 0 ? 0 : note.id, a.title, a.imgUrl, from.shownName());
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
        return call.num("is_anonymous", 0) == 1 ? "" : user.shownName();
    }

    private static Note find(Map<Long, List<Note>> comments, long newsId, long commentId) throws NewsServer.ApiError {
        for (Note n : snapshot(comments.get(newsId))) {
            if (n.id == commentId) {
                return n;
            }
        }
        throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no comment " + commentId);
    }

    private static Note findReply(Note parent, long replyId) throws NewsServer.ApiError {
        for (Note r : snapshot(parent.replies)) {
            if (r.id == replyId) {
                return r;
            }
        }
        throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no reply " + replyId);
    }

    /** The notes of the list the viewer did not report. */
    private static List<Note> shown(List<Note> list, Sessions.User viewer) {
        List<Note> out = snapshot(list);
        out.removeIf(n -> viewer.reported.contains(n.id));
        return out;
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
        List<Note> replies = shown(n.replies, viewer);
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
