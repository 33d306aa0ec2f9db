/*
 * Draws one rounded bar in a fixed colour into a transparent 80dp by 4dp bitmap, starting at pixel
 * offset left and spanning barWidth pixels.
 */
package app.meltevan

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import kotlinx.coroutines.CoroutineScope
import app.util.DisplayUtils

internal suspend fun CoroutineScope.dayWeatherBarBitmap(
    left: Float,
    barWidth: Float
): Bitmap {
    val oriRadiu = DisplayUtils.dp2px(7f).toFloat()
    val bitmap = Bitmap.createBitmap(
        DisplayUtils.dp2px(80f), DisplayUtils.dp2px(4f), Bitmap.Config.ARGB_8888
    )
    val canvas = android.graphics.Canvas(bitmap)
    val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    paint.color = Color.parseColor("#F4C315")
    // The bar fills the full 4dp height, and left and barWidth are bitmap pixels, so any part past
    // the 80dp width is cut off.
    val rectF = RectF(left, 0f, left + barWidth, DisplayUtils.dp2px(4f).toFloat())
    canvas.drawRoundRect(rectF, oriRadiu, oriRadiu, paint)
    return bitmap
}
