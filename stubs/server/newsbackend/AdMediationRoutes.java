// Part of the backend stand-in (see NewsServer): the ad mediation server. /admediation/init answers
// the placements and their ad instances (platform, ad unit, waterfall or bidding, configured
// price); /bid/custom/wrapper answers one price per bidding instance asked for. Requests must carry
// the signing headers (base, timestamp, nonce, sign); no session token is needed.
package newsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AdMediationRoutes {

    static final int CODE_UNSIGNED = 401;

    /** Ad types as the mediation config numbers them. */
    static final int TYPE_BANNER = 1, TYPE_INTERSTITIAL = 2, TYPE_REWARDED = 3, TYPE_NATIVE = 4, TYPE_APP_OPEN = 5;

    /** Platform ids (4 = AdMob, 6 = Pangle, 11 = Meta Audience Network) and the prices the bidders answer. */
    static final int PLATFORM_ADMOB = 4, PLATFORM_PANGLE = 6, PLATFORM_META = 11;

    private AdMediationRoutes() {
    }

    static void register(NewsServer server) {
        server.route("/admediation/init", call -> {
            requireSigned(call);
            List<Object> placements = new ArrayList<>();
            placements.add(placement("splash", TYPE_APP_OPEN, 1.4, 2.8));
            placements.add(placement("splash_interstitial", TYPE_INTERSTITIAL, 1.0, 2.0));
            placements.add(placement("app_open", TYPE_APP_OPEN, 1.2, 2.5));
            placements.add(placement("interstitial", TYPE_INTERSTITIAL, 3.0, 4.0));
            placements.add(placement("native", TYPE_NATIVE, 0.8, 1.5));
            placements.add(placement("banner", TYPE_BANNER, 0.3, 0.6));
            placements.add(placement("rewarded", TYPE_REWARDED, 6.0, 8.0));
            return NewsServer.obj("placements", placements);
        });

        // The v=1 query parameter is part of the path the client posts to; routes match the path only.
        server.route("/bid/custom/wrapper", call -> {
            requireSigned(call);
            List<Object> bids = new ArrayList<>();
            JsonElement instances = call.body.get("instances");
            if (instances != null && instances.isJsonArray()) {
                for (JsonElement e : (JsonArray) instances) {
                    JsonObject instance = e.getAsJsonObject();
                    if (num(instance, "bid_type") != 1) {
                        continue;
                    }
                    int instanceId = (int) num(instance, "instance_id");
                    int platformId = (int) num(instance, "platform_id");
                    bids.add(NewsServer.obj("instance_id", instanceId, "platform_id", platformId,
                            "price", bidPrice(instance), "currency", "USD",
                            "adm", "bid-" + instanceId + "-" + platformId));
                }
            }
            return NewsServer.obj("bids", bids);
        });
    }

    /**
     * One waterfall instance on AdMob at the floor price, one on Pangle a little above it, and one
     * bidding instance on Meta.
     */
    private static Map<String, Object> placement(String id, int adType, double floor, double bid) {
        List<Object> instances = new ArrayList<>();
        instances.add(NewsServer.obj("instance_id", adType * 10 + 1, "platform_id", PLATFORM_ADMOB,
                "ad_id", "admob-" + id, "bid_type", 0, "ecpm", floor));
        instances.add(NewsServer.obj("instance_id", adType * 10 + 3, "platform_id", PLATFORM_PANGLE,
                "ad_id", "pangle-" + id, "bid_type", 0, "ecpm", floor + 0.1));
        instances.add(NewsServer.obj("instance_id", adType * 10 + 2, "platform_id", PLATFORM_META,
                "ad_id", "meta-" + id, "bid_type", 1, "ecpm", bid));
        return NewsServer.obj("placement_id", id, "ad_type", adType, "strategy_mode", 0, "instances", instances);
    }

    /** A bidder answers the price configured for its instance. */
    private static double bidPrice(JsonObject instance) {
        JsonElement ecpm = instance.get("ecpm");
        return ecpm == null || ecpm.isJsonNull() ? 0 : ecpm.getAsDouble();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static void requireSigned(NewsServer.Call call) throws NewsServer.ApiError {
        for (String h : new String[] {"base", "timestamp", "nonce", "sign"}) {
            String v = call.header(h);
            if (v == null || v.isEmpty()) {
                throw new NewsServer.ApiError(CODE_UNSIGNED, "unsigned request: " + h + " missing");
            }
        }
    }
}
