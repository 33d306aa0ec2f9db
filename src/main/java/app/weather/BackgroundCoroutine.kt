/*
 * Starts a bitmap load for the weather screen background and hands the result to a
 * BackgroundTarget that draws it.
 */
package app.weather

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity

internal fun WeatherDetailActivity.loadWeatherBackground(url: String): BackgroundTarget {
    val context = NewsApplication.getApplication()
    // Glide is given the application context, so the request follows the application lifecycle
    // rather than this activity.
    val resource = Glide.with(context)
        .asBitmap()
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
    val target = BackgroundTarget(this)
    resource.into(target)
    // The target is returned so the caller can keep it or clear the request later.
    return target
}
