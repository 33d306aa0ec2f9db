// Part of the news backend stand-in (see NewsServer): entering (anonymous session), third-party
// login, user info and logout.
package newsbackend;

import java.util.ArrayList;
import java.util.Map;

final class SessionRoutes {

    private SessionRoutes() {
    }

    static void register(NewsServer server) {
        Sessions sessions = server.sessions;

        // InitType {type, is_logout, account_id, old_uin}: type 0 enters anonymously as a new user;
        // type 2/3 with an account id re-enters that third-party account. is_logout ends the
        // sessions of old_uin first.
        server.route("/api/enter/init", call -> {
            int type = (int) call.num("type", 0);
            if (call.num("is_logout", 0) == 1) {
                Sessions.User old = sessions.user(call.num("old_uin", 0));
                if (old != null) {
                    sessions.revokeAll(old);
                }
            }
            String accountId = call.str("account_id", "");
            Sessions.User user = null;
            if (type != 0) {
                if (accountId.isEmpty()) {
                    throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "account_id missing");
                }
                user = sessions.byAccount(type, accountId);
            }
            if (user == null) {
                user = sessions.newUser();
                user.accountType = type;
                user.accountId = accountId;
                user.appLang = AccountRoutes.appLang(call);
            }
            return authModel(server, sessions.issue(user));
        });

        // LoginReq {type, account_id, access_token}: signs the caller in with the account; an
        // account seen before is taken over, otherwise the caller's user becomes that account.
        server.route("/api/user/thirdLogin", call -> {
            Sessions.Session session = call.requireSession();
            int type = (int) call.num("type", 0);
            String accountId = call.str("account_id", "");
            if ((type != 2 && type != 3) || accountId.isEmpty() || call.str("access_token", "").isEmpty()) {
                throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "third-party account incomplete");
            }
            Sessions.User user = sessions.byAccount(type, accountId);
            if (user == null) {
                user = session.user;
                user.accountType = type;
                user.accountId = accountId;
            }
            return authModel(server, sessions.issue(user));
        });

        server.route("/api/user/info", call -> {
            Sessions.User user = call.requireSession().user;
            return NewsServer.obj("user", user(server, user), "visible_config", NewsServer.obj());
        });

        server.route("/api/user/logout", call -> {
            sessions.revokeAll(call.requireSession().user);
            return null;
        });
    }

    /** The AuthModel reply: {user, token, user_power, follow_list, visible_config}. */
    static Map<String, Object> authModel(NewsServer server, Sessions.Session session) {
        return NewsServer.obj(
                "user", user(server, session.user),
                "token", session.token,
                "user_power", null,
                "follow_list", new ArrayList<>(),
                "visible_config", NewsServer.obj());
    }

    static Map<String, Object> user(NewsServer server, Sessions.User u) {
        SeedData.City city = server.data.city(u.cityId);
        return NewsServer.obj(
                "id", u.id,
                "account_type", u.accountType,
                "account_id", u.accountId,
                "name", u.name,
                "app_lang", u.appLang,
                "city", city == null ? "" : city.name + "," + city.state,
                "city_show", city == null ? "" : city.name + "," + city.state,
                "city_id", u.cityId,
                "preference_list", new ArrayList<>(u.preferences),
                "follow_count", u.follows.size(),
                "join_time", u.joinTime / 1000,
                "last_time", u.lastTime,
                "is_new_user", u.opened.isEmpty() ? 1 : 0,
                "collection_count", u.collected.size(),
                "user_type", u.userType,
                "reply_notice", server.inbox.enabled(u.id, 2) ? 1 : 0,
                "refer_notice", server.inbox.enabled(u.id, 1) ? 1 : 0,
                "like_notice", server.inbox.enabled(u.id, 3) ? 1 : 0,
                "comment_notice", server.inbox.enabled(u.id, 4) ? 1 : 0,
                "like_content_notice", server.inbox.enabled(u.id, 5) ? 1 : 0);
    }
}
