/*
 * Callback that stores the received news, which may be null, as the fragment's cacheNews and
 * overwrites any earlier value.
 */
package app.newsdetail

import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

class NewsAssigner(private val fragment: BaseNewsDetailFragment<ViewBinding>) : Function1<News?, Unit> {
    override fun invoke(t: News?) {
        fragment.cacheNews = t
    }
}
