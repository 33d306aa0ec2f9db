// Part of the news backend stand-in (see NewsServer): the signed-in user's own settings (nickname,
// app language), the FCM token the pushes go to and the active-user report.
package newsbackend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class AccountRoutes {

    /** Envelope code of a nickname the backend refuses (empty, too long or another user's). */
    static final int CODE_NICKNAME_REJECTED = -5014;
    static final int NICKNAME_MAX_LENGTH = 20;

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
    }

    /** The app language of the device parameters the app sends in the "base" header, or "". */
    static String appLang(NewsServer.Call call) {
        String base = call.header("base");
        if (base == null || base.isEmpty()) {
            return "";
        }
        try {
            JsonObject params = JsonParser.parseString(base).getAsJsonObject();
            return params.has("app_lang") ? params.get("app_lang").getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
