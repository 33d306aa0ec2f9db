/*
 * Clears Glide's disk image cache for the application.
 */
package app.startup

import com.bumptech.glide.Glide
import com.telrenia.android.localnews.NewsApplication

class ImageCacheClearTask(private val application: NewsApplication) {
    suspend fun run() {
        // Glide requires this call off the main thread, so the caller's dispatcher matters.
        Glide.get(application).clearDiskCache()
    }
}
