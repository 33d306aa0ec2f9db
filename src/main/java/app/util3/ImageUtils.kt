package app.util3

import android.content.Context
import android.graphics.Bitmap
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

    fun loadHotPushBitmap(context: Context): Bitmap? =
        try {
            Glide.with(context).asBitmap().load(R.drawable.ic_hot_push).submit().get()
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
}
