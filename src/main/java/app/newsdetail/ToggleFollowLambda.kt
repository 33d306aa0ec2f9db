/*
 * Flips the shown news's followed flag between 0 and 1 whenever a non-null result arrives, whether
 * true or false, then refreshes the adapter.
 */
package app.newsdetail

import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

class ToggleFollowLambda(private val fragment: BaseNewsDetailFragment<*>) :
    Function1<Boolean?, Unit> {
    override fun invoke(t: Boolean?) {
        if (t == null) return
        val news = fragment.news ?: return
        if (news.followed == 0) news.followed = 1 else news.followed = 0
        fragment.adapter?.updateFollowStatus(news)
    }
}
