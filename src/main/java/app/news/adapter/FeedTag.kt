/*
 * Sealed set of tag kinds, each carrying a plain string, a string plus a news, a category, an area
 * keyword or a subject; EmptyTag carries nothing.
 */
package app.news.adapter

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.rsp.AreaKeyWord
import com.telrenia.android.localnews.network.rsp.SubjectResp

sealed class FeedTag {
    data class NormalTag(val tag: String) : FeedTag()
    data class MediaTag(val tag: String, val news: News) : FeedTag()
    /**
     * follow is the only mutable field, so changing it also changes this tag's data-class equals
     * and hashCode.
     */
    data class CategoryTag(val tag: String, val categoryId: Int, var follow: Int) : FeedTag()
    data class AreaTag(val keyWord: AreaKeyWord) : FeedTag()
    data class SubjectTag(val subject: SubjectResp) : FeedTag()
    object EmptyTag : FeedTag()
}
