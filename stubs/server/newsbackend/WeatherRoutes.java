package newsbackend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Weather routes. The backend proxies a weather provider, which can't be had here; this stands in
 * for it with a simple deterministic model of the posted position and the current time (a
 * latitude and season driven temperature with a daily cycle, conditions chosen per place and day,
 * sunrise 06:00 and sunset 18:00 local), in the shapes the app reads
 * (com.telrenia.android.localnews.weather.data): temperatures in Fahrenheit, times in epoch
 * seconds, the place's UTC offset in seconds from its longitude.
 */
final class WeatherRoutes {

    /** Conditions the model picks from (WeatherType descriptions), with their "main" group. */
    private static final String[][] CONDITIONS = {
            {"clear", "Clear"}, {"mostly_clear", "Clear"}, {"partly_cloudy", "Clouds"},
            {"mostly_cloudy", "Clouds"}, {"cloudy", "Clouds"}, {"rain_light", "Rain"},
            {"rain", "Rain"}, {"fog", "Fog"}, {"tstorm", "Thunderstorm"}, {"snow", "Snow"},
    };

    private WeatherRoutes() {
    }

    static void register(NewsServer server) {
        // WeatherReq {cityCode, lat, lon, id, version}: current reading, 24 hours, 7 days.
        server.route("/api/weather/v2/detail", call -> {
            Place p = place(call);
            long now = System.currentTimeMillis() / 1000;
            long hourStart = now - Math.floorMod(now, 3600);
            List<Map<String, Object>> today = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                today.add(info(p, hourStart + i * 3600L, false));
            }
            long dayStart = now - Math.floorMod(now + p.offset, 86400) + 12 * 3600L;
            List<Map<String, Object>> next = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                next.add(info(p, dayStart + i * 86400L, true));
            }
            return NewsServer.obj("detail", NewsServer.obj("id", p.id, "version", now / 3600,
                    "timezone", p.offset, "current", info(p, now, false), "todayList", today, "nextList", next));
        });

        // WeatherReq: an alert while today's condition is a thunderstorm or snow, else none.
        server.route("/api/weather/alerts", call -> {
            Place p = place(call);
            long now = System.currentTimeMillis() / 1000;
            String[] c = condition(p, now);
            List<Map<String, Object>> alerts = new ArrayList<>();
            if (c[0].equals("tstorm") || c[0].equals("snow")) {
                String desc = String.format(Locale.US, "%s warning for %s today", c[1], p.name);
                alerts.add(NewsServer.obj("desc", desc, "md5", md5(p.id + "|" + day(p, now) + "|" + desc)));
            }
            return NewsServer.obj("id", p.id, "version", now / 3600, "alerts", alerts);
        });

        // One background set per condition, by day and by night.
        server.route("/api/weather/bgImgList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] c : CONDITIONS) {
                for (int night = 0; night <= 1; night++) {
                    String url = "https://img.service.example/weather/" + c[0] + (night == 1 ? "_night" : "_day") + ".jpg";
                    list.add(NewsServer.obj("weatherCodeList", List.of(c[0]), "isNight", night, "urlList", List.of(url)));
                }
            }
            return NewsServer.obj("list", list);
        });
    }

    private static final class Place {
        String id;
        String name;
        double lat;
        double lon;
        int offset;
    }

    private static Place place(NewsServer.Call call) throws NewsServer.ApiError {
        if (!call.body.has("lat") || !call.body.has("lon")) {
            throw new NewsServer.ApiError(NewsServer.CODE_BAD_PARAMS, "lat/lon missing");
        }
        Place p = new Place();
        p.lat = call.body.get("lat").getAsDouble();
        p.lon = call.body.get("lon").getAsDouble();
        p.name = call.str("cityCode", "");
        p.id = String.format(Locale.US, "w%.1f,%.1f", p.lat, p.lon);
        p.offset = (int) Math.round(p.lon / 15) * 3600;
        return p;
    }

    /** Local day number of the epoch second t at p. */
    private static long day(Place p, long t) {
        return Math.floorDiv(t + p.offset, 86400);
    }

    private static String[] condition(Place p, long t) {
        long h = (long) (p.lat * 10) * 31 + (long) (p.lon * 10) * 17 + day(p, t) * 13;
        String[] c = CONDITIONS[(int) Math.floorMod(h, CONDITIONS.length)];
        // Snow only where it is cold enough, rain instead.
        if (c[0].equals("snow") && dailyMean(p, t) > 38) {
            return CONDITIONS[6];
        }
        return c;
    }

    /** Daily mean temperature (°F): colder away from the equator and in the local winter. */
    private static double dailyMean(Place p, long t) {
        double dayOfYear = Math.floorMod(day(p, t), 365);
        double season = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.0) * Math.signum(p.lat);
        return 80 - 0.45 * Math.abs(p.lat) + season * Math.abs(p.lat) * 0.35;
    }

    /** Temperature (°F) at t: the daily mean with a ±8° cycle peaking at 15:00 local. */
    private static double temp(Place p, long t) {
        double hour = Math.floorMod(t + p.offset, 86400) / 3600.0;
        return dailyMean(p, t) + 8 * Math.cos(2 * Math.PI * (hour - 15) / 24.0);
    }

    /** One WeatherInfo; a daily entry carries the day's low and high. */
    private static Map<String, Object> info(Place p, long t, boolean daily) {
        String[] c = condition(p, t);
        double mean = dailyMean(p, t);
        double temp = daily ? mean : temp(p, t);
        long midnight = t - Math.floorMod(t + p.offset, 86400);
        boolean wet = c[1].equals("Rain") || c[1].equals("Thunderstorm") || c[1].equals("Snow");
        double humidity = wet ? 88 : c[1].equals("Fog") ? 95 : 55;
        return NewsServer.obj(
                "weather", NewsServer.obj("id", Math.floorMod(c[0].hashCode(), 1000), "main", c[1], "description", c[0]),
                "main", NewsServer.obj("temp", round1(temp), "temp_min", round1(mean - 8), "temp_max", round1(mean + 8),
                        "humidity", humidity, "dew_point", round1(temp - (100 - humidity) / 2.78),
                        "pressure", wet ? 1004 : 1016),
                "visibility", c[1].equals("Fog") ? 800 : wet ? 6000 : 10000,
                "uvi", c[1].equals("Clear") ? 7 : 3,
                "pop", wet ? 0.8 : c[1].equals("Clouds") ? 0.2 : 0.0,
                "wind", NewsServer.obj("speed", wet ? 14 : 6, "deg", Math.floorMod((long) (p.lon * 7 + day(p, t) * 45), 360)),
                "sys", NewsServer.obj("sunrise", midnight + 6 * 3600L, "sunset", midnight + 18 * 3600L),
                "components", NewsServer.obj("pm2_5", wet ? 6 : 14),
                "dt", t);
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
