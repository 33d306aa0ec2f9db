/*
 * Loads a news image as a rounded bitmap for a long-news widget slot, converting a 60 by 38 dp
 * size and a 4 dp corner radius to pixels and leaving decoding to
 * NewsMelteVanHelper.loadNewsBitmap.
 */
package app.meltevan

import android.content.Context
import android.graphics.Bitmap

import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.coroutineScope

import app.util.DisplayUtils

class LongNewsImage1Coroutine {
    // 加载新闻图片
    suspend fun longNewsImage1(context: Context, newsBean: News): Bitmap? = coroutineScope {
        val imageWidth = DisplayUtils.dpToPx(60f)
        val imageHeight = DisplayUtils.dpToPx(38f)
        // The radius is converted to Float for loadNewsBitmap.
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
