/*
 * Deletes the temp_share_image folder and its contents under the app cache directory; run returns
 * the Boolean result of deleteRecursively.
 */
package app.startup

import com.telrenia.android.localnews.NewsApplication
import java.io.File

class TempShareDirProvider(private val context: NewsApplication) {
    suspend fun run() =
        File("${context.cacheDir.absolutePath}${File.separator}temp_share_image").deleteRecursively()
}
