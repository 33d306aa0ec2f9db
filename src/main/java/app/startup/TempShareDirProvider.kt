package app.startup

import com.telrenia.android.localnews.NewsApplication
import java.io.File
import bp.c_2

class TempShareDirProvider(private val context: NewsApplication) {
    /**
     * The path is the cache directory plus temp_share_image, joined with the platform separator.
     */
    suspend fun run() =
        c_2.m(File("${context.cacheDir.absolutePath}${File.separator}temp_share_image"))
}
