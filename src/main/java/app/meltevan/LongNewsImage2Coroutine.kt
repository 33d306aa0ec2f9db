/*
 * Loads a news image as a rounded bitmap, 60 by 38 dp with a 4 dp radius converted to pixels,
 * through NewsMelteVanHelper.loadNewsBitmap, and accepts a nullable news item.
 */
package app.meltevan

import android.content.Context
import android.graphics.Bitmap

import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.coroutineScope

import app.util.DisplayUtils

class LongNewsImage2Coroutine {
    // 加载新闻图片
    suspend fun longNewsImage2(newsBean: News?, context: Context): Bitmap? = coroutineScope {
        // A null news item yields null at once, with no size conversion or loading.
        if (newsBean == null) return@coroutineScope null
        val imageWidth = DisplayUtils.dpToPx(60f)
        val imageHeight = DisplayUtils.dpToPx(38f)
        val cornerRadius = DisplayUtils.dpToPx(4f).toFloat()
        NewsMelteVanHelper.loadNewsBitmap(
            context,
            newsBean,
            imageWidth,
            imageHeight,
            cornerRadius
        )
    }
}
