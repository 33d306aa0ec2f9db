/*
 * Routes clicks from weather screen news items by the ClickEvent's ordinal. One case opens the
 * news detail screen with "Weather" as the source and "foryou" as the forced type. The other opens
 * the item's media page through MediaDetailActivity's launcher. Items that are not News and all
 * other ordinals are ignored.
 */
package app.weather

import android.view.View
import kotlin.jvm.functions.Function3
import app.newsdetail.NewsDetailNavigator
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity

internal class WeatherItemClickHandler(private val activity: WeatherDetailActivity) : (View, Any, ClickEvent) -> Unit {

    override fun invoke(p1: View, p2: Any, p3: ClickEvent) {
        // The ordinal is a position in the enum's declaration, so reordering ClickEvent changes
        // which branch runs.
        when (p3.ordinal) {
            1 -> {
                (p2 as? News)?.let {
                    NewsDetailNavigator.startDetailActivity(activity, it.id, it.newsId, null, null, "Weather", forceType = "foryou")
                }
            }
            10 -> {
                (p2 as? News)?.let {
                    MediaDetailActivity.launcher.start(
                        activity,
                        it.mediaId,
                        it.mediaName,
                        it.mediaIconUrl,
                        it.mediaHomeUrl
                    )
                }
            }
        }
    }
}
