/*
 * Reads the bundled asset named category as UTF-8 text and returns it whole, or null when it is
 * empty or cannot be read.
 */
package app.util3

import com.telrenia.android.localnews.NewsApplication
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

object CategoryAssetReader {
    @JvmStatic
    fun readCategoryFile(): String? {
        var reader: BufferedReader? = null
        try {
            val manager = NewsApplication.appHelper.getInstance().applicationContext.assets
            reader = BufferedReader(
                InputStreamReader(
                    manager.open("category"), Charset.forName("UTF-8")
                )
            )
            val langStringBuilder = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                langStringBuilder.append(line)
                langStringBuilder.append("\n")
            }
            // An asset with no lines gives null rather than an empty string; a single empty line
            // gives "".
            if (langStringBuilder.isEmpty()) {
                return null
            }
            return langStringBuilder.substring(0, langStringBuilder.length - 1)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Closing the buffered reader also closes the wrapped asset stream.
            if (reader != null) {
                try {
                    reader.close()
                } catch (ioException: IOException) {
                    ioException.printStackTrace()
                }
            }
        }
    }
}
