/*
 * Renders a view into a PNG file on Dispatchers.IO and returns true only when the file was
 * written. It retries up to five times, one second apart, for a non-zero size, then draws the view
 * into an ARGB_8888 bitmap. It can letterbox that bitmap onto a black canvas of the requested
 * aspect ratio before compressing it. Any throwable is logged and yields false.
 */
package share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import android.view.View
import com.jalvator.ads.admanager.log.ThrowableLogHelper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun View.saveViewAsImage(
    resolution: Pair<Int, Int>,
    file: File
) = withContext(Dispatchers.IO) {
    val LOG_TAG = "ShareImage"
    try {
        var tryCount = 0
        // These local readers share tryCount with the loop, so their error logs name the current
        // attempt.
        fun getViewWidth(): Int {
            return try {
                width
            } catch (t: Throwable) {
                Log.e(
                    LOG_TAG,
                    "ShareImage saveViewAsImage 宽异常 tryCount=$tryCount"
                )
                0
            }
        }

        fun getViewHeight(): Int {
            return try {
                height
            } catch (t: Throwable) {
                Log.e(
                    LOG_TAG,
                    "ShareImage saveViewAsImage 高异常 tryCount=$tryCount"
                )
                0
            }
        }

        // A failed read counts as zero, which the retry loop below treats like a view that is not
        // laid out.
        var vw = try {
            width
        } catch (t: Throwable) {
            Log.e(
                LOG_TAG,
                "ShareImage saveViewAsImage 宽异常 -1"
            )
            0
        }
        var vh = try {
            height
        } catch (t: Throwable) {
            0
        }
        Log.e(
            LOG_TAG,
            "ShareImage saveViewAsImage 获取控件宽高-1 view.width=${vw}, view.height=${vh}"
        )
        // The view may not be laid out yet: retry up to 5 times, one second apart.
        if ((vw <= 0 || vh <= 0) && tryCount < 5) {
            // Each pass sleeps first, so a view that never gets a size delays the result by about
            // five seconds.
            do {
                tryCount++
                delay(1000L)
                vw = getViewWidth()
                vh = getViewHeight()
                Log.e(
                    LOG_TAG,
                    "ShareImage saveViewAsImage 获取控件宽高 tryCount=$tryCount view.width=${vw}, view.height=${vh}"
                )
            } while ((vw <= 0 || vh <= 0) && tryCount < 5)
        }
        if (vw > 0 && vh > 0) {
            var bitmap = Bitmap.createBitmap(
                vw, vh,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            this@saveViewAsImage.draw(canvas)
            // Fit the capture into the requested aspect ratio on a black background.
            if (resolution.first > 0 && resolution.second > 0) {
                val w: Int = bitmap.width
                // The output keeps the capture's width and takes its height from the aspect ratio,
                // using integer division: width 1080 with resolution (1080, 1920) gives height
                // 1920. A height that rounds to zero makes createBitmap throw, which ends in
                // false.
                val h: Int = resolution.second * w / resolution.first
                val result =
                    Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val resultCanvas = Canvas(result)
                resultCanvas.drawColor(Color.BLACK)
                val widthRatio: Float = w.toFloat() / bitmap.width
                val heightRatio = h.toFloat() / bitmap.height
                // Scale by width when the capture is relatively wider than the target, otherwise
                // by height, so the capture fits inside. Example: 1080x1500 into 1080x1920 scales
                // by 1 and is centred with 210 px bars above and below, while 1080x2400 scales by
                // 0.8 to 864x1920 with 108 px bars left and right.
                val ratio: Float = if (bitmap.width.toFloat() / bitmap.height > w.toFloat() / h) {
                    widthRatio
                } else {
                    heightRatio
                }
                val scaleWidth: Int = (bitmap.width * ratio).toInt()
                val scaleHeight: Int = (bitmap.height * ratio).toInt()
                val l = (w - scaleWidth) / 2f
                val t = (h - scaleHeight) / 2f
                val p = Paint()
                p.isAntiAlias = true
                p.isFilterBitmap = true
                resultCanvas.drawBitmap(
                    bitmap, null, RectF(
                        l, t,
                        (l + scaleWidth), (t + scaleHeight)
                    ), p
                )
                bitmap = result
            }
            // PNG is lossless, so the quality argument has no effect; use closes the stream even
            // if compress throws.
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
                it.close()
            }
            true
        } else {
            Log.e(
                LOG_TAG,
                "ShareImage saveViewAsImage 获取控件宽高失败 tryCount=$tryCount view.width=${vw}, view.height=${vh}"
            )
            false
        }
    } catch (t: Throwable) {
        Log.e(
            LOG_TAG,
            "ShareImage saveViewAsImage ERR:${ThrowableLogHelper.exception(t)}"
        )
        false
    }
}
