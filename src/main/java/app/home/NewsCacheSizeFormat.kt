/*
 * Sums two byte counts and formats the total as a readable file size with Android's Formatter.
 */
package app.home

import android.text.format.Formatter
import com.telrenia.android.localnews.NewsApplication

class NewsCacheSizeFormat {

    operator fun invoke(p1: Long, p2: Long): String {
        val context = NewsApplication.getContext()
        return Formatter.formatFileSize(context, p1 + p2)
    }
}
