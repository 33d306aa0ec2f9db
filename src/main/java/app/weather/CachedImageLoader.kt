/*
 * Handles the LOAD_CACHE_IMAGE event from the weather screen's news rows. It acts only when the
 * item is a News and the view is a ShapeableImageView, and it loads the fallback image in the
 * activity's lifecycleScope. Any other event or argument type is ignored.
 */
package app.weather

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.functions.Function3
import app.ui.base.ClickEvent
import app.util3.loadFailImage
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity

internal class CachedImageLoader(private val activity: WeatherDetailActivity) : (View, Any, ClickEvent) -> Unit {

    override fun invoke(p1: View, p2: Any, p3: ClickEvent) {
        when {
            p3 == ClickEvent.LOAD_CACHE_IMAGE && p2 is News && p1 is ShapeableImageView -> {
                loadFailImage(p2, p1, activity.lifecycleScope)
            }
        }
    }
}
