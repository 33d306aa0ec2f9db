// Part of the news backend stand-in (see NewsServer): users and the session tokens issued to them.
package newsbackend;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Sessions {

    /** A user of the backend: anonymous (account type 0) or signed in with a third party (2, 3). */
    public static final class User {
        final long id;
        int accountType;
        String accountId = "";
        final long joinTime = System.currentTimeMillis();
        long lastTime = joinTime;
        String cityId = "";
        /** Nickname, app language (from the device parameters or set by the user), FCM token. */
        String name = "";
        String appLang = "";
        String fcmToken = "";
        /** The user type the app reports (where the user came from). */
        int userType;
        long activeTime;
        /** News ids the user opened, in order, and how often each category was opened. */
        final Set<Long> opened = Collections.synchronizedSet(new LinkedHashSet<>());
        final Map<Integer, Integer> categoryOpens = new ConcurrentHashMap<>();
        /** The category ids the user picked as preferences, in the order posted. */
        volatile java.util.List<Integer> preferences = new java.util.ArrayList<>();
        /** News the user collected (news id -> obj_type), first collected first; media followed (id -> follow sequence). */
        final Map<Long, Integer> collected = Collections.synchronizedMap(new java.util.LinkedHashMap<>());
        final Map<Integer, Long> follows = new ConcurrentHashMap<>();

        /** Comments and replies the user reported: left out of what the user is shown. */
        final Set<Long> reported = ConcurrentHashMap.newKeySet();

        User(long id) {
            this.id = id;
        }

        /** The name others see: the nickname, else "U" and the id. */
        String shownName() {
            return name.isEmpty() ? "U" + id : name;
        }
    }

    /** One issued token and the user it stands for. */
    public static final class Session {
        final String token;
        final User user;

        Session(String token, User user) {
            this.token = token;
            this.user = user;
        }
    }

    private final AtomicLong nextUserId = new AtomicLong(10001);
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> byToken = new ConcurrentHashMap<>();
    private final Map<Long, User> users = new ConcurrentHashMap<>();

    Session byToken(String token) {
        return token == null || token.isEmpty() ? null : byToken.get(token);
    }

    User newUser() {
        User u = new User(nextUserId.getAndIncrement());
        users.put(u.id, u);
        return u;
    }

    User user(long id) {
        return users.get(id);
    }

    /** The user signed in with this third-party account, if there is one. */
    User byAccount(int accountType, String accountId) {
        for (User u : users.values()) {
            if (u.accountType == accountType && u.accountId.equals(accountId)) {
                return u;
            }
        }
        return null;
    }

    /** Whether another user goes by this nickname (ignoring case). */
    boolean nameTaken(String name, User self) {
        for (User u : users.values()) {
            if (u != self && u.name.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    Session issue(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        Session s = new Session(sb.toString(), user);
        byToken.put(s.token, s);
        user.lastTime = System.currentTimeMillis();
        return s;
    }

    /** Ends every session of the user. */
    void revokeAll(User user) {
        byToken.values().removeIf(s -> s.user == user);
    }
}
