package newsbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subscriptions: /api/pay/queryPayGoods answers the subscription products on offer (a monthly and a
 * yearly one); /api/pay/getUserPower answers the session user's entitlement. The store stand-in
 * never completes a purchase, so no user is VIP.
 */
final class PayRoutes {

    private PayRoutes() {
    }

    static void register(NewsServer server) {
        server.route("/api/pay/queryPayGoods", call -> {
            List<Object> list = new ArrayList<>();
            list.add(product("vip_monthly", "Monthly", "%s per month, no ads", "4.99", "3.99", "-20%", 1, 7));
            list.add(product("vip_yearly", "Yearly", "%s per year, no ads", "47.88", "29.99", "-37%", 12, 0));
            return NewsServer.obj("list", list);
        });

        server.route("/api/pay/getUserPower", call -> {
            call.requireSession();
            return NewsServer.obj("user_power", NewsServer.obj("subscription_status", 0, "is_vip", 0,
                    "vip_expire_time", 0, "vip_left_second", 0, "tried", 0, "life_time_flag", 0));
        });
    }

    private static Map<String, Object> product(String id, String name, String description, String before,
            String after, String discount, int months, int trialDays) {
        return NewsServer.obj("product_id", id, "name", name, "description", description, "currency", "USD",
                "discount", discount, "before_price", before, "after_price", after, "power_type", 1,
                "product_type", 2, "trial_day", trialDays, "month_type", months);
    }
}
