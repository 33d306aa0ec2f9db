package app.util3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import com.bumptech.glide.Glide
import com.telrenia.android.localnews.kr.R

/**
 * Blocking bitmap loads for notifications: call off the main thread. A failed load gives null.
 */
object ImageUtils {

    /** Where the last saved image went, relative to the storage root ("Android/data/..."); shown in the save toast. */
    var mSaveAppInnerPath: String = ""

    fun loadUrlBitmap(context: Context, url: String?, width: Int, height: Int): Bitmap? =
        try {
            Glide.with(context).asBitmap().load(url).submit(width, height).get()
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }

    /**
     * Writes the image at [uri] to [target], scaled down (by powers of two) to fit [maxWidth] x
     * [maxHeight] and encoded by the target's extension (PNG, WebP, else JPEG); JPEG and WebP lose
     * quality in steps of 10 (down to 10) until the file is at most [maxBytes]. Blocking: call off
     * the main thread. Throws when the image cannot be read.
     */
    fun compressImage(context: Context, uri: Uri, maxWidth: Int, maxHeight: Int, maxBytes: Int, target: File) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (bounds.outWidth / sample > maxWidth || bounds.outHeight / sample > maxHeight) {
            sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IllegalArgumentException("cannot decode $uri")
        val format = when (target.extension.lowercase()) {
            "png" -> Bitmap.CompressFormat.PNG
            "webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        val out = ByteArrayOutputStream()
        var quality = 90
        do {
            out.reset()
            bitmap.compress(format, quality, out)
            quality -= 10
        } while (format != Bitmap.CompressFormat.PNG && out.size() > maxBytes && quality >= 10)
        bitmap.recycle()
        target.writeBytes(out.toByteArray())
    }

    fun loadHotPushBitmap(context: Context): Bitmap? =
        try {
            Glide.with(context).asBitmap().load(R.drawable.ic_hot_push).submit().get()
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
}
