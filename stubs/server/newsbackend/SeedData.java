// Part of the news backend stand-in (see NewsServer): the seed data set it serves, read from
// news-seed.json next to it on the classpath. Counters (reads, shares) change as reports come in.
package newsbackend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SeedData {

    public static final class Category {
        int id;
        String name;
    }

    public static final class City {
        @SerializedName("city_id") String cityId;
        String name;
        String state;
        String iso;
        double lat;
        double lon;
    }

    public static final class Media {
        @SerializedName("media_id") int mediaId;
        String name;
        @SerializedName("category_id") int categoryId;
        @SerializedName("icon_url") String iconUrl;
        @SerializedName("home_url") String homeUrl;
        String about;
    }

    public static final class Article {
        @SerializedName("news_id") long newsId;
        String title;
        String content;
        /** The article's short (AI) summary, shown above it; empty when it has none. */
        String summary = "";
        @SerializedName("img_url") String imgUrl;
        @SerializedName("link_url") String linkUrl;
        /** The spoken article's audio; empty when it is not a voice news. */
        @SerializedName("voice_url") String voiceUrl = "";
        @SerializedName("publish_time") long publishTime;
        @SerializedName("category_id") int categoryId;
        @SerializedName("city_id") String cityId;
        @SerializedName("media_id") int mediaId;
        List<String> tags = new ArrayList<>();
        boolean hot;
        boolean fragment;
        transient int readCount;
        transient int shareCount;
    }

    List<Category> categories = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<Media> media = new ArrayList<>();
    List<Article> news = new ArrayList<>();

    public static SeedData load() throws IOException {
        try (InputStream in = SeedData.class.getResourceAsStream("news-seed.json")) {
            if (in == null) {
                throw new IOException("news-seed.json not on the classpath");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            SeedData data = new Gson().fromJson(reader, SeedData.class);
            data.news.sort(Comparator.comparingLong((Article a) -> a.publishTime).reversed());
            return data;
        }
    }

    Article article(long newsId) {
        for (Article a : news) {
            if (a.newsId == newsId) {
                return a;
            }
        }
        return null;
    }

    Media media(int mediaId) {
        for (Media m : media) {
            if (m.mediaId == mediaId) {
                return m;
            }
        }
        return null;
    }

    City city(String cityId) {
        for (City c : cities) {
            if (c.cityId.equals(cityId)) {
                return c;
            }
        }
        return null;
    }

    /** The city whose id or name (before any ", state") matches; null when none does. */
    City findCity(String cityId, String cityName) {
        if (cityId != null && !cityId.isEmpty()) {
            City c = city(cityId);
            if (c != null) {
                return c;
            }
        }
        if (cityName != null && !cityName.isEmpty()) {
            String name = cityName.split(",")[0].trim();
            for (City c : cities) {
                if (c.name.equalsIgnoreCase(name)) {
                    return c;
                }
            }
        }
        return null;
    }
}
