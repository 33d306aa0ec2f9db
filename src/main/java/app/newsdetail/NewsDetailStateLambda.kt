/*
 * Sets the detail activity's share flag: 1 enables it, other values disable it, and null leaves it
 * unchanged.
 */
package app.newsdetail

import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import kotlin.jvm.internal.Lambda

internal class NewsDetailStateLambda(val activity: NewsDetailActivity) : Lambda<Unit>(1), (Int?) -> Unit {

    override fun invoke(shareable: Int?) {
        if (shareable != null) {
            NewsDetailActivity.setShareEnabled(activity, shareable == 1)
        }
    }
}
