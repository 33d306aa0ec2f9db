/*
 * Emits the size of the image_manager_disk_cache directory under the app cache dir and creates
 * that directory if it is missing.
 */
package app.home

import app.home.AccountViewModel
import android.util.Log
import com.telrenia.android.localnews.NewsApplication
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

suspend fun AccountViewModel.newsCacheGlideCollector(collector: FlowCollector<Long>) {
    val cacheDir = NewsApplication.getContext().cacheDir
    var file: File? = null
    if (cacheDir != null) {
        val dest = File(cacheDir, "image_manager_disk_cache")
        if (dest.isDirectory || dest.mkdirs()) {
            file = dest
        }
    } else if (Log.isLoggable("Glide", Log.ERROR)) {
        Log.e("Glide", "default disk cache dir is null")
    }
    // The size is 0 when the cache dir is null or the directory can't be created.
    val size = file?.let { getFileSize(it) } ?: 0L
    collector.emit(size)
}
