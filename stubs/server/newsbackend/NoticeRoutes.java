// Part of the news backend stand-in (see NewsServer): the interaction notices ("reminds") of the
// Notice tab. The interaction routes hand each reply, mention and like on another user's comment to
// the Inbox, which keeps one remind for the comment's (or reply's) author unless the author turned
// that kind off (/api/interact/noticeConf) or muted that comment (setCommentRemind) or news
// (setContentRemind); the writes answer an empty data object. Types: 1 mentioned in a reply, 2 replied to, 3 comment liked (comment
// notices, is_content 0); 4 post commented, 5 post liked (content notices, is_content 1).
package newsbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

final class NoticeRoutes {

    static final int PAGE_SIZE = 20;
    /** The noticeConf keys, by remind type 1..5. */
    static final String[] CONF_KEYS = {"refer_notice", "reply_notice", "like_notice", "comment_notice", "like_content_notice"};

    /** One remind as stored for its receiver. */
    static final class Remind {
        final long id;
        final int type;
        final int objType;
        final long newsId;
        final long commentId;
        final long replyId;
        final String newsTitle;
        final String newsImg;
        final String fromUserName;
        final long createTime = System.currentTimeMillis();

        Remind(long id, int type, int objType, long newsId, long commentId, long replyId, String newsTitle, String newsImg,
               String fromUserName) {
            this.id = id;
            this.type = type;
            this.objType = objType;
            this.newsId = newsId;
            this.commentId = commentId;
            this.replyId = replyId;
            this.newsTitle = newsTitle;
            this.newsImg = newsImg;
            this.fromUserName = fromUserName;
        }

        boolean content() {
            return type >= 4;
        }
    }

    /** The reminds, notice settings and muted comments/news of every user. */
    static final class Inbox {
        private final AtomicLong sequence = new AtomicLong(700001);
        private final Map<Long, List<Remind>> byUser = new ConcurrentHashMap<>();
        private final Map<Long, Map<String, Integer>> conf = new ConcurrentHashMap<>();
        private final Map<Long, Set<String>> muted = new ConcurrentHashMap<>();

        /** Keeps a remind for {@code toUser} unless it is the sender's own, turned off or muted. */
        void remind(long toUser, long fromUser, int type, int objType, long newsId, long commentId, long replyId,
                    String newsTitle, String newsImg, String fromUserName) {
            if (toUser == fromUser || !enabled(toUser, type)
                    || muted(toUser).contains("c" + commentId) || muted(toUser).contains("n" + newsId)) {
                return;
            }
            byUser.computeIfAbsent(toUser, k -> new CopyOnWriteArrayList<>()).add(0,
                    new Remind(sequence.getAndIncrement(), type, objType, newsId, commentId, replyId, newsTitle, newsImg, fromUserName));
        }

        boolean enabled(long user, int type) {
            return conf.getOrDefault(user, Map.of()).getOrDefault(CONF_KEYS[type - 1], 1) == 1;
        }

        Set<String> muted(long user) {
            return muted.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        }

        List<Remind> of(long user) {
            return new ArrayList<>(byUser.getOrDefault(user, List.of()));
        }
    }

    private NoticeRoutes() {
    }

    static void register(NewsServer server) {
        Inbox inbox = server.inbox;

        // NoticeReq {sequence, is_content} -> NoticeResp {list, next_sequence, max_sequence}: newest
        // first, the page after `sequence` (0: the first page); next_sequence 0 after the last page.
        server.route("/api/interact/queryRemind", call -> {
            Sessions.User user = call.requireSession().user;
            boolean content = call.num("is_content", 0) == 1;
            long before = call.num("sequence", 0);
            List<Remind> all = inbox.of(user.id).stream().filter(r -> r.content() == content).collect(Collectors.toList());
            List<Remind> after = all.stream().filter(r -> before == 0 || r.id < before).collect(Collectors.toList());
            List<Remind> page = after.subList(0, Math.min(PAGE_SIZE, after.size()));
            Set<String> muted = inbox.muted(user.id);
            List<Object> list = page.stream().map(r -> NewsServer.obj("id", r.id, "news_id", r.newsId, "comment_id", r.commentId,
                    "reply_id", r.replyId, "news_img", r.newsImg, "news_title", r.newsTitle, "from_user_name", r.fromUserName,
                    "from_user_head_url", "", "from_user_account_type", 0, "type", r.type, "obj_type", r.objType,
                    "create_time", r.createTime,
                    "notice_flag", muted.contains("c" + r.commentId) || muted.contains("n" + r.newsId) ? 0 : 1))
                    .collect(Collectors.toList());
            return NewsServer.obj("list", list,
                    "next_sequence", after.size() > page.size() ? page.get(page.size() - 1).id : 0,
                    "max_sequence", all.isEmpty() ? 0 : all.get(0).id);
        });

        // NoticeReq {sequence}: how many reminds came after `sequence`, and the newest one's.
        server.route("/api/interact/checkRemind", call -> {
            Sessions.User user = call.requireSession().user;
            long seen = call.num("sequence", 0);
            List<Remind> all = inbox.of(user.id);
            return NewsServer.obj("unread_count", all.stream().filter(r -> r.id > seen).count(),
                    "max_sequence", all.isEmpty() ? 0 : all.get(0).id);
        });

        // {remind_id, delete_all}: deletes the remind, or with delete_all 1 every remind of its kind.
        server.route("/api/interact/deleteRemind", call -> {
            Sessions.User user = call.requireSession().user;
            long id = call.requireNum("remind_id");
            List<Remind> mine = inbox.byUser.getOrDefault(user.id, new CopyOnWriteArrayList<>());
            Remind target = mine.stream().filter(r -> r.id == id).findFirst()
                    .orElseThrow(() -> new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no remind " + id));
            if (call.num("delete_all", 0) == 1) {
                mine.removeIf(r -> r.content() == target.content());
            } else {
                mine.remove(target);
            }
            return NewsServer.obj();
        });

        // NoticeConfigReq: which kinds of remind the user gets from now on (1 on, 0 off).
        server.route("/api/interact/noticeConf", call -> {
            Sessions.User user = call.requireSession().user;
            Map<String, Integer> c = new ConcurrentHashMap<>();
            for (String key : CONF_KEYS) {
                c.put(key, (int) call.num(key, 1));
            }
            inbox.conf.put(user.id, c);
            return NewsServer.obj();
        });

        // {obj_type, news_id, comment_id, reply_id, notice_flag}: mutes (0) or unmutes (1) a comment's reminds.
        server.route("/api/interact/setCommentRemind", call -> {
            mute(inbox, call, "c" + call.requireNum("comment_id"));
            return NewsServer.obj();
        });

        // {obj_type, news_id, notice_flag}: mutes (0) or unmutes (1) the reminds on a news or post.
        server.route("/api/interact/setContentRemind", call -> {
            mute(inbox, call, "n" + call.requireNum("news_id"));
            return NewsServer.obj();
        });
    }

    private static void mute(Inbox inbox, NewsServer.Call call, String key) throws NewsServer.ApiError {
        Sessions.User user = call.requireSession().user;
        if (call.requireNum("notice_flag") == 0) {
            inbox.muted(user.id).add(key);
        } else {
            inbox.muted(user.id).remove(key);
        }
    }
}
