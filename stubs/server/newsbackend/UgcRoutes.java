// Part of the news backend stand-in (see NewsServer): user posts (UGC, obj_type 1) and election
// discussion posts (obj_type 2), their hashtags ("subjects") and the user's own post list. Posts live
// in memory (Posts); a client_id sent again answers the post it made the first time. Subjects start
// as the seed news tags; a post may name new ones (subject_id 0), which are created. Only the author
// may delete a post. Post search, the election discussion list, and the upload of post pictures:
// /api/file/token hands out a target on this server (UPLOAD_PATH) that takes a PUT of the file.
package newsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

final class UgcRoutes {

    static final int PAGE_SIZE = 20;
    static final int MIN_CONTENT = 1;
    static final int MAX_CONTENT = 4000;
    /** Where /api/file/token sends the pictures of posts: this server (see NewsServer.upload). */
    static final String UPLOAD_PATH = "/upload/";

    /** One post as stored. */
    static final class Post {
        final long newsId;
        final int objType;
        final long userId;
        final String content;
        final String adminCityName;
        final String cityName;
        final String cityId;
        final String supportPart;
        final List<Long> subjectIds;
        final JsonArray images;
        final long publishTime = System.currentTimeMillis();

        Post(long newsId, int objType, long userId, String content, String adminCityName, String cityName, String cityId,
             String supportPart, List<Long> subjectIds, JsonArray images) {
            this.newsId = newsId;
            this.objType = objType;
            this.userId = userId;
            this.content = content;
            this.adminCityName = adminCityName;
            this.cityName = cityName;
            this.cityId = cityId;
            this.supportPart = supportPart;
            this.subjectIds = subjectIds;
            this.images = images;
        }
    }

    /** Every post, newest first, and the subjects by id. */
    static final class Posts {
        final AtomicLong nextId = new AtomicLong(800001);
        final List<Post> all = new CopyOnWriteArrayList<>();
        final Map<String, Post> byClientId = new ConcurrentHashMap<>();
        final Map<Long, String> subjects = new LinkedHashMap<>();
        final AtomicLong nextSubject = new AtomicLong(1);
        /** Uploaded files reported done (/api/file/success): file key -> URL. */
        final Map<String, String> files = new ConcurrentHashMap<>();

        Post find(long newsId, int objType) throws NewsServer.ApiError {
            for (Post p : all) {
                if (p.newsId == newsId && p.objType == objType) {
                    return p;
                }
            }
            throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no post " + newsId);
        }
    }

    private UgcRoutes() {
    }

    static void register(NewsServer server) {
        Posts posts = server.posts;
        synchronized (posts.subjects) {
            server.data.news.forEach(a -> a.tags.forEach(t -> {
                if (!posts.subjects.containsValue(t)) {
                    posts.subjects.put(posts.nextSubject.getAndIncrement(), t);
                }
            }));
        }

        // UgcPostContentReq {content, admin_city_name, city_name, city_id, lat, lon, client_id,
        // subject_id_list, img_list} -> {content_info}.
        server.route("/api/ugc/postContent", call -> NewsServer.obj("content_info", news(server, publish(server, call, 1))));
        // ElectionPostContentReq {content, admin_city_name, city_name, city_id, support_part, lat, lon,
        // client_id} -> {content_info}.
        server.route("/api/election/postContent", call -> NewsServer.obj("content_info", news(server, publish(server, call, 2))));

        // {news_id} -> {content_info}.
        server.route("/api/ugc/getDetail", call -> {
            call.requireSession();
            return NewsServer.obj("content_info", news(server, posts.find(call.requireNum("news_id"), 1)));
        });
        server.route("/api/election/getDetail", call -> {
            call.requireSession();
            return NewsServer.obj("content_info", news(server, posts.find(call.requireNum("news_id"), 2)));
        });

        // {news_id}: the author deletes the post.
        server.route("/api/ugc/delContent", call -> delete(server, call, 1));
        server.route("/api/election/delContent", call -> delete(server, call, 2));

        // {page_no} -> PageResponse<News>: the caller's own posts of both kinds, newest first.
        server.route("/api/interact/userContentList", call -> {
            Sessions.User user = call.requireSession().user;
            return page(server, call, posts.all.stream().filter(p -> p.userId == user.id).collect(Collectors.toList()));
        });

        // {token, subject_id} -> PageResponse<News>: the posts under a hashtag, newest first.
        server.route("/api/ugc/queryBySubject", call -> {
            call.requireSession();
            long subjectId = call.requireNum("subject_id");
            return page(server, call, posts.all.stream().filter(p -> p.subjectIds.contains(subjectId)).collect(Collectors.toList()));
        });

        // {token, keyword, refresh_mode} -> PageResponse<News>: the posts whose text or hashtags hold
        // the keyword (case-insensitive), newest first, paged by token.
        server.route("/api/ugc/searchContent", call -> {
            call.requireSession();
            String key = call.str("keyword", "").trim().toLowerCase();
            return NewsServer.pageByToken(call.str("token", ""), posts.all.stream().filter(p -> p.objType == 1
                    && (p.content.toLowerCase().contains(key) || p.subjectIds.stream().anyMatch(id -> subject(posts, id).contains(key))))
                    .collect(Collectors.toList()), PAGE_SIZE, p -> news(server, p));
        });

        // {token, support_part, refresh_mode} -> PageResponse<News>: the election discussion posts
        // (of one side when support_part is given), newest first, paged by token.
        server.route("/api/election/searchList", call -> {
            call.requireSession();
            String part = call.str("support_part", "");
            return NewsServer.pageByToken(call.str("token", ""), posts.all.stream()
                    .filter(p -> p.objType == 2 && (part.isEmpty() || p.supportPart.equals(part))).collect(Collectors.toList()),
                    PAGE_SIZE, p -> news(server, p));
        });

        // GcsFileTokenReq {apply_token, list: [{file_key, name, file_type}]} -> GcsFileTokenResp
        // {bucket, expire, domain, list: [{file_key, exist, path}], token}: files uploaded before
        // (reported by /api/file/success) exist with their URL; the others get a path under
        // domain to PUT to with "Authorization: Bearer <token>" (a new token when apply_token is 1).
        server.route("/api/file/token", call -> {
            Sessions.User user = call.requireSession().user;
            JsonElement list = call.body.get("list");
            List<Object> out = new ArrayList<>();
            for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                String key = e.getAsJsonObject().get("file_key").getAsString();
                String done = posts.files.get(key);
                out.add(NewsServer.obj("file_key", key, "exist", done == null ? 0 : 1, "path", done == null ? "u" + user.id + "/" + key : done));
            }
            String token = "";
            if (call.num("apply_token", 0) == 1) {
                token = java.util.UUID.randomUUID().toString();
                server.uploadTokens.add(token);
            }
            return NewsServer.obj("bucket", UPLOAD_PATH.replace("/", ""), "expire", System.currentTimeMillis() / 1000 + 3600,
                    "domain", server.baseUrl() + UPLOAD_PATH.substring(1, UPLOAD_PATH.length() - 1), "list", out, "token", token);
        });

        // GcsFileSuccessReq {list: [{file_key, path}]}: each path must be a file PUT to the upload
        // target; its URL then stands for the file key.
        server.route("/api/file/success", call -> {
            call.requireSession();
            JsonElement list = call.body.get("list");
            for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                String url = e.getAsJsonObject().get("path").getAsString();
                if (!server.uploads.containsKey(java.net.URI.create(url).getPath())) {
                    throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "not uploaded: " + url);
                }
                posts.files.put(e.getAsJsonObject().get("file_key").getAsString(), url);
            }
            return NewsServer.obj();
        });

        // {page_no} -> PageResponse<SubjectResp>: hashtags, the most used first.
        server.route("/api/ugc/subject", call -> {
            call.requireSession();
            return subjects(posts, call, "");
        });
        // {page_no, keyword} -> PageResponse<SubjectResp>: hashtags whose name holds the keyword.
        server.route("/api/ugc/querySubject", call -> {
            call.requireSession();
            return subjects(posts, call, call.str("keyword", "").trim().toLowerCase());
        });
    }

    private static Post publish(NewsServer server, NewsServer.Call call, int objType) throws NewsServer.ApiError {
        Sessions.User user = call.requireSession().user;
        Posts posts = server.posts;
        String content = call.str("content", "").trim();
        if (content.length() < MIN_CONTENT || content.length() > MAX_CONTENT) {
            throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "content must be 1.." + MAX_CONTENT + " characters");
        }
        String cityId = call.str("city_id", "");
        if (cityId.isEmpty()) {
            throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "city_id missing");
        }
        String clientId = call.str("client_id", "");
        synchronized (posts) {
            Post seen = clientId.isEmpty() ? null : posts.byClientId.get(clientId);
            if (seen != null) {
                return seen;
            }
            List<Long> subjectIds = new ArrayList<>();
            JsonElement list = call.body.get("subject_id_list");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject s = e.getAsJsonObject();
                    long id = s.has("subject_id") ? s.get("subject_id").getAsLong() : 0;
                    String name = s.has("subject_name") ? s.get("subject_name").getAsString().trim() : "";
                    synchronized (posts.subjects) {
                        if (id == 0 && !name.isEmpty()) {
                            id = posts.subjects.entrySet().stream().filter(x -> x.getValue().equalsIgnoreCase(name))
                                    .map(Map.Entry::getKey).findFirst().orElse(0L);
                            if (id == 0) {
                                id = posts.nextSubject.getAndIncrement();
                                posts.subjects.put(id, name);
                            }
                        }
                        if (!posts.subjects.containsKey(id)) {
                            throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no subject " + id);
                        }
                    }
                    subjectIds.add(id);
                }
            }
            JsonElement images = call.body.get("img_list");
            Post post = new Post(posts.nextId.getAndIncrement(), objType, user.id, content, call.str("admin_city_name", ""),
                    call.str("city_name", ""), cityId, call.str("support_part", ""), subjectIds,
                    images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray());
            posts.all.add(0, post);
            if (!clientId.isEmpty()) {
                posts.byClientId.put(clientId, post);
            }
            return post;
        }
    }

    private static String subject(Posts posts, long id) {
        synchronized (posts.subjects) {
            return posts.subjects.getOrDefault(id, "").toLowerCase();
        }
    }

    private static Object delete(NewsServer server, NewsServer.Call call, int objType) throws NewsServer.ApiError {
        Sessions.User user = call.requireSession().user;
        Post post = server.posts.find(call.requireNum("news_id"), objType);
        if (post.userId != user.id) {
            throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "not the author");
        }
        server.posts.all.remove(post);
        return NewsServer.obj();
    }

    private static Map<String, Object> page(NewsServer server, NewsServer.Call call, List<Post> list) throws NewsServer.ApiError {
        return NewsServer.page(call, list, PAGE_SIZE, p -> news(server, p));
    }

    private static Map<String, Object> subjects(Posts posts, NewsServer.Call call, String keyword) throws NewsServer.ApiError {
        List<Map.Entry<Long, String>> all;
        synchronized (posts.subjects) {
            all = new ArrayList<>(posts.subjects.entrySet());
        }
        Map<Long, Long> uses = posts.all.stream().flatMap(p -> p.subjectIds.stream())
                .collect(Collectors.groupingBy(id -> id, Collectors.counting()));
        List<Object> list = all.stream().filter(e -> e.getValue().toLowerCase().contains(keyword))
                .sorted(Comparator.comparingLong((Map.Entry<Long, String> e) -> -uses.getOrDefault(e.getKey(), 0L)).thenComparingLong(Map.Entry::getKey))
                .map(e -> (Object) NewsServer.obj("subject_id", e.getKey(), "subject_name", e.getValue()))
                .collect(Collectors.toList());
        return NewsServer.page(call, list, PAGE_SIZE, x -> x);
    }

    /** The post as a feed item (News) with its user_content (UGC) or election_content (discussion). */
    static Map<String, Object> news(NewsServer server, Post p) {
        List<Object> subjects = new ArrayList<>();
        synchronized (server.posts.subjects) {
            p.subjectIds.forEach(id -> subjects.add(NewsServer.obj("subject_id", id, "subject_name", server.posts.subjects.get(id))));
        }
        Map<String, Object> content = NewsServer.obj("news_id", p.newsId, "publish_time", p.publishTime, "content", p.content,
                "type", 0, "content_total_length", p.content.length(), "user_id", p.userId, "author", server.sessions.user(p.userId).shownName(),
                "head_url", "", "read_count", 0, "like_count", 0, "share_count", 0, "comment_count", 0,
                "area1", "", "area2", p.adminCityName, "area3", p.cityName, "city_id", p.cityId, "status", 1);
        if (p.objType == 1) {
            content.put("subject_id_list", subjects);
            content.put("img_list", server.gson.fromJson(p.images, List.class));
        } else {
            content.put("support_part", p.supportPart);
            content.put("top_flag", 0);
            content.put("refinement", 0);
        }
        return NewsServer.obj("news_id", p.newsId, "title", "", "content", p.content, "publish_time", p.publishTime,
                "content_total_length", p.content.length(), "obj_type", p.objType, "content_type", 0,
                p.objType == 1 ? "user_content" : "election_content", content);
    }
}
