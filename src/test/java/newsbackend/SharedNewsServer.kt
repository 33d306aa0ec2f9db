package newsbackend

import app.api.ApiHolder
import app.api.LocalNewsApi
import app.auth.AuthInterceptor
import app.auth.PutRequestInterceptor
import app.auth.SignInterceptor
import app.http.ProviderResult

/**
 * One backend stand-in for the whole test run, with the app's client (and the ad SDK's mediation
 * client, if the app has not started it yet) pointed at it.
 *
 * ApiHolder builds its Retrofit service once, from the base URL of the moment, and Robolectric
 * keeps that object for every later test class of the same sandbox; an application start-up in an
 * earlier test may already have built it against the real host, and an object's initialiser runs
 * once per class. [use] therefore starts the server once and hands ApiHolder a service built as
 * ApiHolder builds its own (same interceptors) against it.
 */
object SharedNewsServer {
    val server: NewsServer by lazy {
        NewsServer(SeedData.load()).also { it.start(0) }
    }

    fun use(): NewsServer {
        val started = server
        // Another test class may have pointed the property at its own server since.
        System.setProperty(ProviderResult.BASE_URL_PROPERTY, started.baseUrl())
        // The ad SDK's mediation client reads its server once, when the app first starts it.
        System.setProperty("ads.api.baseUrl", started.baseUrl())
        ApiHolder.api = object : ProviderResult<LocalNewsApi>() {
            override var api = create(LocalNewsApi::class.java, PutRequestInterceptor(), SignInterceptor(), AuthInterceptor())
        }.api
        return started
    }
}
