package newsbackend

import app.api.ApiHolder
import app.api.LocalNewsApi
import app.auth.AuthInterceptor
import app.auth.PutRequestInterceptor
import app.auth.SignInterceptor
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.eventbus.EventBusRef
import app.http.ProviderResult

/**
 * One backend stand-in for the whole test class (each class runs in a JVM of its own), with the
 * app's client (and the ad SDK's mediation client, if the app has not started it yet) pointed at it.
 *
 * ApiHolder builds its Retrofit service once, from the base URL of the moment, and Robolectric
 * keeps that object for every later test of the same sandbox; an application start-up in an
 * earlier test may already have built it against the real host, and an object's initialiser runs
 * once per class. [use] therefore starts the server once and hands ApiHolder a service built as
 * ApiHolder builds its own (same interceptors) against it.
 *
 * Robolectric never destroys the screens a test leaves open, and the app's one EventBus outlives
 * the test: an earlier test's For You page would still hear this test's events (a LocationEvent
 * reloads it from the backend, which signs a new session in and overwrites the current user and
 * city). [use] therefore also hands the app a fresh EventBus.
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
        EventBusRef::class.java.getDeclaredField("lazyBus").apply { isAccessible = true }
            .set(EventBusHolder.instance, lazy { EventBus() })
        return started
    }
}
