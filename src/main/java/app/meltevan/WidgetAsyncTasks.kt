package app.meltevan

import android.content.Context
import android.graphics.Bitmap
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.weather.data.WeatherDetail
import kotlinx.coroutines.CoroutineScope

// The loads the news widgets start in parallel (async blocks) before filling their views.

class AwaitWeatherCoroutine : suspend (CoroutineScope) -> WeatherDetail? {
    override suspend fun invoke(scope: CoroutineScope): WeatherDetail? = NewsMelteVanHelper.awaitWeather()
}

class AwaitImage1Coroutine(private val context: Context, private val news: News) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = with(NewsMelteVanHelper) { news.awaitImage1(context) }
}

class AwaitImage2Coroutine(private val news: News?, private val context: Context) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = with(NewsMelteVanHelper) { news.awaitImage2(context) }
}

class AwaitImage3Coroutine(private val news: News?, private val context: Context) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = with(NewsMelteVanHelper) { news.awaitImage3(context) }
}

class AwaitImage4Coroutine(private val news: News?, private val context: Context) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = with(NewsMelteVanHelper) { news.awaitImage4(context) }
}

/** The cover of the long news widget's first story. */
suspend fun loadLongNewsImage1(context: Context, news: News): Bitmap? =
    LongNewsImage1Coroutine().longNewsImage1(context, news)

/** The cover of the long news widget's second story, null without one. */
suspend fun loadLongNewsImage2(news: News?, context: Context): Bitmap? =
    LongNewsImage2Coroutine().longNewsImage2(news, context)
