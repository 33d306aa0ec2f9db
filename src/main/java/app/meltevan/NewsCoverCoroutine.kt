/*
 * Loads a news item's cover through Glide, trying orgImgUrl first and imgUrl second, and returns
 * null when neither gives a bitmap. The image is scaled to cover width by height, centre-cropped
 * and drawn with rounded corners into a new bitmap. Glide's submit().get() blocks until the load
 * ends, so the caller must run this off the main thread.
 */
package app.meltevan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.Glide
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max

private suspend fun CoroutineScope.newsCover(news: News, context: Context, width: Int, height: Int, cornerRadius: Float): Bitmap? {
    var bitmap = if (news.orgImgUrl.isNotEmpty()) {
        kotlin.runCatching {
            Glide.with(context).asBitmap().load(news.orgImgUrl).submit(width, height).get()
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
    } else null
    if (bitmap == null && news.imgUrl.isNotEmpty()) {
        bitmap = kotlin.runCatching {
            Glide.with(context).asBitmap().load(news.imgUrl).submit(width, height).get()
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
    }
    val bitmap1 = bitmap ?: return null
    val scaleX = width * 1f / bitmap1.width
    val scaleY = height * 1f / bitmap1.height
    // Taking the larger scale makes the image cover the target in both directions. For a 200x100
    // target and a 400x400 image, scaleX is 0.5 and scaleY is 0.25, so the image is scaled to
    // 200x200.
    val scale: Float = max(scaleX, scaleY)
    val zoomedBitmap = Bitmap.createScaledBitmap(
        bitmap1,
        (bitmap1.width * scale).toInt(),
        (bitmap1.height * scale).toInt(),
        false
    )
    // The crop window is centred along the axis that overflows. In the 200x200 example, scaleX is
    // not below scaleY, so top is (200-100)/2 = 50 and the window is (0,50,200,150).
    val oriRect: Rect = if (scaleX < scaleY) {
        val left: Int = (zoomedBitmap.width - width) / 2
        Rect(left, 0, left + width, 0 + height)
    } else {
        val top: Int = (zoomedBitmap.height - height) / 2
        Rect(0, top, 0 + width, top + height)
    }
    val dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(dstBitmap)
    val paint = android.graphics.Paint()
    // CLAMP repeats edge pixels. This covers the case where truncating with toInt() leaves the
    // scaled image a pixel short of the window.
    val bitmapShader = BitmapShader(zoomedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    paint.shader = bitmapShader
    // Translating by the window's top-left puts the cropped area at the output's origin, while the
    // shader keeps sampling in the scaled image's coordinates.
    canvas.translate(-oriRect.left.toFloat(), -oriRect.top.toFloat())
    canvas.drawRoundRect(
        RectF(oriRect),
        cornerRadius,
        cornerRadius,
        paint
    )
    return dstBitmap
}
