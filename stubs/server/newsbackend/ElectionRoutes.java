// Part of the news backend stand-in (see NewsServer): the US election pages. The schedule and the
// candidates come from election-seed.json; each schedule and candidate names the news tags it is
// about, and its news are the seed news carrying one of them, newest first, paged by token (the
// offset of the next page, empty after the last). Follows are kept per user. The schedules are
// also the special topics of /api/news/v2/getSpecialNews.
package newsbackend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class ElectionRoutes {

    static final int PAGE_SIZE = 10;

    static final class Schedule {
        @SerializedName("special_id") int id;
        String title;
        String desc;
        @SerializedName("begin_time") long beginTime;
        @SerializedName("end_time") long endTime;
        List<String> tags = new ArrayList<>();
    }

    static final class Person {
        @SerializedName("people_id") int id;
        String name;
        @SerializedName("head_image") String headImage;
        int camp;
        int status;
        List<String> tags = new ArrayList<>();
        int age;
        String birthplace;
        String residence;
        @SerializedName("election_experience") String electionExperience;
        @SerializedName("offices_held") String officesHeld;
        String education;
        @SerializedName("political_stand") String politicalStand;
        String intro;
        String source;
        @SerializedName("source_url") String sourceUrl;
        String title;
        long declared;
    }

    static final class Seed {
        List<Schedule> schedules = new ArrayList<>();
        List<Person> people = new ArrayList<>();
    }

    private ElectionRoutes() {
    }

    static Seed load() {
        try (InputStream in = ElectionRoutes.class.getResourceAsStream("election-seed.json")) {
            if (in == null) {
                throw new IOException("election-seed.json not on the classpath");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(NewsServer server) {
        Seed seed = load();
        Map<Long, Set<Integer>> follows = new ConcurrentHashMap<>();

        // No body -> {list}: the schedules in time order; has_news says whether any news is about one.
        server.route("/api/election/usa/schedule/list", call -> {
            call.requireSession();
            List<Object> list = seed.schedules.stream().sorted(Comparator.comparingLong(s -> s.beginTime))
                    .map(s -> (Object) NewsServer.obj("special_id", s.id, "title", s.title, "desc", s.desc,
                            "begin_time", s.beginTime, "end_time", s.endTime,
                            "has_news", tagged(server, s.tags).isEmpty() ? 0 : 1))
                    .collect(Collectors.toList());
            return NewsServer.obj("list", list);
        });

        // {topic_id, token}: the news of one schedule, or of every schedule when topic_id is absent.
        server.route("/api/election/usa/schedule/news", call -> {
            call.requireSession();
            long topic = call.num("topic_id", 0);
            List<Schedule> of = seed.schedules.stream().filter(s -> topic == 0 || s.id == topic).collect(Collectors.toList());
            if (of.isEmpty()) {
                throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no schedule " + topic);
            }
            return page(server, call, tagged(server, of.stream().flatMap(s -> s.tags.stream()).collect(Collectors.toSet())));
        });

        // {special_id, token} or no body -> PageResponse<News>: the news of a special topic (a
        // schedule; the earliest when none is named), with its title and id.
        server.route("/api/news/v2/getSpecialNews", call -> {
            call.requireSession();
            long id = call.num("special_id", 0);
            Schedule s = seed.schedules.stream().filter(x -> id == 0 || x.id == id).min(Comparator.comparingLong(x -> x.beginTime))
                    .orElseThrow(() -> new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no special " + id));
            Map<String, Object> page = page(server, call, tagged(server, s.tags));
            page.put("name", s.title);
            page.put("special_id", String.valueOf(s.id));
            return page;
        });

        // No body -> {list}: the candidates, with whether the caller follows each.
        server.route("/api/election/usa/people/list", call -> {
            Sessions.User user = call.requireSession().user;
            Set<Integer> mine = follows.getOrDefault(user.id, Set.of());
            return NewsServer.obj("list", seed.people.stream().map(p -> (Object) person(p, mine)).collect(Collectors.toList()));
        });

        // {people_id} -> {info}: the list entry with the candidate's details.
        server.route("/api/election/usa/people/detail", call -> {
            Sessions.User user = call.requireSession().user;
            Person p = person(seed, call.requireNum("people_id"));
            Map<String, Object> info = person(p, follows.getOrDefault(user.id, Set.of()));
            info.putAll(NewsServer.obj("age", p.age, "birthplace", p.birthplace, "residence", p.residence,
                    "election_experience", p.electionExperience, "offices_held", p.officesHeld, "education", p.education,
                    "political_stand", p.politicalStand, "intro", p.intro, "source", p.source, "source_url", p.sourceUrl,
                    "title", p.title, "declared", p.declared));
            return NewsServer.obj("info", info);
        });

        // {people_id, token}: one candidate's news, or every candidate's when people_id is absent.
        server.route("/api/election/usa/people/news", call -> {
            call.requireSession();
            long id = call.num("people_id", 0);
            List<Person> of = id == 0 ? seed.people : List.of(person(seed, id));
            return page(server, call, tagged(server, of.stream().flatMap(p -> p.tags.stream()).collect(Collectors.toSet())));
        });

        // {people_id}: follows or unfollows the candidate.
        server.route("/api/election/usa/people/follow", call -> {
            Sessions.User user = call.requireSession().user;
            follows.computeIfAbsent(user.id, k -> ConcurrentHashMap.newKeySet()).add(person(seed, call.requireNum("people_id")).id);
            return NewsServer.obj();
        });
        server.route("/api/election/usa/people/unFollow", call -> {
            Sessions.User user = call.requireSession().user;
            follows.computeIfAbsent(user.id, k -> ConcurrentHashMap.newKeySet()).remove(person(seed, call.requireNum("people_id")).id);
            return NewsServer.obj();
        });
    }

    private static Person person(Seed seed, long id) throws NewsServer.ApiError {
        for (Person p : seed.people) {
            if (p.id == id) {
                return p;
            }
        }
        throw new NewsServer.ApiError(NewsServer.CODE_NOT_FOUND, "no candidate " + id);
    }

    private static Map<String, Object> person(Person p, Set<Integer> followed) {
        return NewsServer.obj("people_id", p.id, "name", p.name, "head_image", p.headImage, "camp", p.camp,
                "status", p.status, "is_follow", followed.contains(p.id) ? 1 : 0);
    }

    private static List<SeedData.Article> tagged(NewsServer server, Collection<String> tags) {
        return server.data.news.stream().filter(a -> a.tags.stream().anyMatch(tags::contains))
                .sorted(Comparator.comparingLong((SeedData.Article a) -> -a.publishTime)).collect(Collectors.toList());
    }

    private static Map<String, Object> page(NewsServer server, NewsServer.Call call, List<SeedData.Article> list) throws NewsServer.ApiError {
        return NewsRoutes.pageByToken(server, list, call.str("token", ""), PAGE_SIZE);
    }
}
