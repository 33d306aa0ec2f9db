package newsbackend

// Pending (testsb, not yet compiled or run): move to src/test/java (same package) once the start-up
// cycle (NewsApplication, ApiHolder, NewsRepository and this job's screens) is off build/excluded-sources.txt.
import app.api.ApiHolder
import app.http.ProviderResult

/**
 * The backend stand-in for tests that run the app's own client. ApiHolder builds its client once,
 * against the base URL set when it is first used, and a test run shares it across test classes; so
 * one server serves the whole run, and [start] also re-builds ApiHolder's client (by its own
 * initialiser) in case something used it before the property was set.
 */
object AppBackend {
    val server: NewsServer by lazy {
        NewsServer(SeedData.load()).also { it.start(0) }
    }

    fun start(): NewsServer {
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, server.baseUrl())
        val fresh = ApiHolder::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        ApiHolder.api = fresh.api
        return server
    }
}
