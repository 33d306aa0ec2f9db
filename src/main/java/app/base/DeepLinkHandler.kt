/*
 * Opens a deep-linked news item only while a stored MMKV flag is unset. The first call sets the
 * flag and then opens the news, which may be null. Later calls do nothing.
 */
package app.base

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV

/**
 * Deeplink 处理
 */
internal class DeepLinkHandler(
    private val activity: MainActivity
) : (News?) -> Unit {
    override fun invoke(news: News?) {
        // A failed read counts as false, so the news is still opened.
        val isFirst = try {
            MMKV.defaultMMKV().decodeBool("deep_link_livedata", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        if (!isFirst) {
            try {
                // If this write fails, a later call will find the flag unset and open the news
                // again.
                MMKV.defaultMMKV().encode("deep_link_livedata", true)
            } catch (e: Exception) {
                e.toString()
            }
            activity.openNewsFromDeepLink(
                news, 100016, ""
            )
        }
    }
}
