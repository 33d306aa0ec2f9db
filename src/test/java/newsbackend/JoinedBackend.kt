package newsbackend

import app.http.ProviderResult

/**
 * One backend stand-in for the whole test run. The app's ApiHolder is an object that reads the
 * base URL once, when it is first touched, and Robolectric keeps it across test classes, so every
 * test that goes through ApiHolder must talk to this one server (started on first use, never
 * stopped; the test JVM exits at the end of the run).
 */
object JoinedBackend {
    val server: NewsServer by lazy {
        NewsServer(SeedData.load()).also {
            it.start(0)
            System.setProperty(ProviderResult.BASE_URL_PROPERTY, it.baseUrl())
        }
    }

    fun start(): NewsServer = server
}
