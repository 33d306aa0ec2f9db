/*
 * Loads the bundled news_template.html asset once into a shared in-memory string, reading it on
 * the IO dispatcher and leaving the string unchanged if reading fails.
 */
package app.template

import android.text.TextUtils
import com.telrenia.android.localnews.NewsApplication
import java.io.IOException
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TemplateUtils {
    /**
     * Stays null or empty until loadHtmlTemplate succeeds; callers read it directly.
     */
    var templateHtml: String? = null

    suspend fun loadHtmlTemplate() {
        try {
            // Once a non-empty template is cached, later calls return without touching the assets.
            if (TextUtils.isEmpty(templateHtml)) {
                // The asset is opened on the caller's dispatcher; only the read runs on IO.
                val inputStream = NewsApplication.INSTANCE.assets.open("news_template.html")
                withContext(Dispatchers.IO) {
                    try {
                        val available = inputStream.available()
                        // The buffer is sized from available() and filled by one read call.
                        val buffer = ByteArray(available)
                        inputStream.read(buffer)
                        templateHtml = String(buffer, StandardCharsets.UTF_8)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Closed whether decoding succeeded or threw.
                        inputStream.close()
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
