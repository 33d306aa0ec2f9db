/*
 * Emits to the given collector the size that getFileSize reports for the temp_share_image entry
 * under the application cache directory.
 */
package app.home

import app.home.AccountViewModel
import com.telrenia.android.localnews.NewsApplication
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

inline suspend fun AccountViewModel.emitShareImageCacheSize(collector: FlowCollector<Long>) {
    val context = NewsApplication.getContext()
    collector.emit(
        getFileSize(
            File(
                "${context.cacheDir.absolutePath}" +
                        "${File.separator}temp_share_image"
            )
        )
    )
}
