// Part of the news backend stand-in (see NewsServer): the signed-in user's own settings (nickname,
// app language, user type), the FCM token the pushes go to, the active-user report, the install
// channel and feedback (kept as received), and the version check: the app's own version (from the
// "base" header) is current unless the system property stubs.backend.latestVersion names a newer one.
package newsbackend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class AccountRoutes {

    /** Envelope code of a nickname the backend refuses (empty, too long or another user's). */
    static final int CODE_NICKNAME_REJECTED = -5014;
    static final int NICKNAME_MAX_LENGTH = 20;
    static final String LATEST_VERSION_PROPERTY = "stubs.backend.latestVersion";

    private AccountRoutes() {
    }

    static void register(NewsServer server) {
        Sessions sessions = server.sessions;

        // {nickname} and/or {app_lang}: each key present is set on the user; the reply's data is an empty object.
        server.route("/api/user/updateUserInfo", call -> {
            Sessions.User user = call.requireSession().user;
            if (call.body.has("nickname")) {
                String name = call.str("nickname", "").trim();
                if (name.isEmpty() || name.length() > NICKNAME_MAX_LENGTH || sessions.nameTaken(name, user)) {
                    throw new NewsServer.ApiError(CODE_NICKNAME_REJECTED, "nickname rejected");
                }
                user.name = name;
            }
            if (call.body.has("app_lang")) {
                user.appLang = call.str("app_lang", "");
            }
            return NewsServer.obj();
        });

        // FcmTokenReq {token}: the token this user's pushes go to.
        server.route("/api/user/fcmToken", call -> {
            Sessions.User user = call.requireSession().user;
            String token = call.str("token", "");
            if (token.isEmpty()) {
                throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "token missing");
            }
            user.fcmToken = token;
            return NewsServer.obj();
        });

        server.route("/api/user/active", call -> {
            call.requireSession().user.activeTime = System.currentTimeMillis();
            return NewsServer.obj();
        });

        // {user_type} -> UserInfoRsp {user, visible_config}.
        server.route("/api/user/updateUserType", call -> {
            Sessions.User user = call.requireSession().user;
            user.userType = (int) call.requireNum("user_type");
            return NewsServer.obj("user", SessionRoutes.user(server, user), "visible_config", NewsServer.obj());
        });

        // {campaign_id, campaign, channel} (install channel) and {content} (app feedback): kept as received.
        for (String path : new String[] {"/api/user/updateUserChannel", "/api/sys/feedback"}) {
            server.route(path, call -> {
                server.keep(call);
                return NewsServer.obj();
            });
        }

        // No body -> VersionResp {update, info}: update 1 with the newer version's notice when
        // stubs.backend.latestVersion is newer than the app's version_name, else 0 with the app's own.
        // A newer version comes with update_method 2 (the update dialog) and, for remind_type 2 (the
        // store), the store link of the app's package_name.
        server.route("/api/sys/checkVersion", call -> {
            call.requireSession();
            String own = base(call, "version_name");
            String latest = System.getProperty(LATEST_VERSION_PROPERTY, own);
            boolean newer = compare(latest, own) > 0;
            return NewsServer.obj("update", newer ? 1 : 0, "info", NewsServer.obj("remind_type", 2, "force_update", 0,
                    "update_method", newer ? 2 : 0, "download_url", newer ? "market://details?id=" + base(call, "package_name") : "",
                    "redirect_url", "", "title", newer ? "Version " + latest + " is available" : "",
                    "content", "", "client_version", newer ? latest : own, "new_package_name", "", "splash_class_name", ""));
        });

        // UpgradeNoticeInfo has no fields: an empty notice.
        server.route("/api/sys/checkUpgradeNotice", call -> {
            call.requireSession();
            return NewsServer.obj();
        });
    }

    /** The app language of the device parameters the app sends in the "base" header, or "". */
    static String appLang(NewsServer.Call call) {
        return base(call, "app_lang");
    }

    /** One of the device parameters the app sends in the "base" header, or "". */
    static String base(NewsServer.Call call, String key) {
        String base = call.header("base");
        if (base == null || base.isEmpty()) {
            return "";
        }
        try {
            JsonObject params = JsonParser.parseString(base).getAsJsonObject();
            return params.has(key) ? params.get(key).getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Compares dotted version names number by number ("1.10.0" is after "1.9.2"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
