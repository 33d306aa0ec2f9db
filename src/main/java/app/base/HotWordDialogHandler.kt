package app.base

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Lambda
import java.util.Objects

/**
 * Shows hot news dialog based on state.
 */
internal class HotWordDialogHandler(private val activity: MainActivity) : Lambda<Unit>(1),
    (Triple<News?, Boolean?, Boolean?>?) -> Unit {
    // The news last bound: the flag that binding posts brings the same news back, and binding it
    // again would post the flag again without end.
    private var boundNews: News? = null

    /**
     * A null triple is ignored. Once list_show_hot_word_dialog is true nothing else happens, and a
     * failed read counts as false.
     */
    override fun invoke(triple: Triple<News?, Boolean?, Boolean?>?) {
        if (triple == null) {
            return
        }
        val booleanValue: Boolean = try {
            MMKV.defaultMMKV().decodeBool("list_show_hot_word_dialog", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        invokeRest(triple, booleanValue)
    }

    private fun invokeRest(
        triple: Triple<News?, Boolean?, Boolean?>,
        bool: Boolean
    ) {
        val c_: MainActivity = activity
        if (bool) {
            return
        }
        val news_12 = triple.first
        val bool4 = triple.second
        Objects.toString(news_12)
        if (news_12 != null && news_12 !== boundNews) {
            val hotWordPopup = c_.hotWordPopup
            if (hotWordPopup != null) {
                boundNews = news_12
                hotWordPopup.setNews(news_12, "Home", LiveDataBooleanPoster(activity))
            }
        }
        // second == false requests hot word news. A null value neither requests news nor allows
        // showing.
        if (bool4 != null && !bool4) {
            c_.viewModel.fetchNonDeepLinkHotWordNews()
        }
        // Showing also needs an existing hotWordPopup; the news is bound to it above.
        if (c_.hotWordPopup == null) {
            return
        }
        Objects.toString(news_12)
        if (news_12 != null && bool4 != null && bool4) {
            if (!c_.isResumedFromGuide) {
                // hotWordPopup is marked ready and stops pending. One left without news (the
                // empty fallback is not bound) is passed over, as is one a deep link's pop-up
                // replaced (LoadDeepLinkCoroutine), so the dialogs behind it show.
                val b_hotwordPopup2 = c_.hotWordPopup
                if (b_hotwordPopup2 != null) {
                    b_hotwordPopup2.isDismissed = false
                    if (b_hotwordPopup2.news == null) b_hotwordPopup2.isStatusBarChanged = true
                    b_hotwordPopup2.newsSet = false
                }
                c_.dialogQueue.showNext()
            }
            // Set even when showing was skipped, so later calls with the same flags do not queue
            // again until isResumedFromGuide is reset.
            c_.isResumedFromGuide = true
        }
    }
}
