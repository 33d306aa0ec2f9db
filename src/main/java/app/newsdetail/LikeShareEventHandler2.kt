/*
 * Applies a like/share event to the detail fragment by copying the event's counts onto the
 * fragment's own news and onto any recommended item in the adapter list with the same news id.
 * Matching list items are changed in place and then notified with the commentUpdate payload, so
 * only a partial rebind of those rows is requested and the list itself is not replaced.
 */
package app.newsdetail

import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

class LikeShareEventHandler2(private val fragment: BaseNewsDetailFragment<*>) :
    Function1<LikeShareEvent, Unit> {
    override fun invoke(p1: LikeShareEvent) {
        // This step is skipped when the event came from this view. Only counts are copied here:
        // likeCount is stored into showLikeCount, and isLiked is left as it is.
        if (!p1.isFromViewSelf) {
            fragment.news?.run {
                shareCount = p1.news.shareCount
                showLikeCount = p1.news.likeCount
                readCount = p1.news.readCount
            }
        }
        // Runs even for events raised by this view. Both recommendation item types get the same
        // four fields, and other paragraph kinds are left untouched.
        fragment.adapter?.currentList?.forEachIndexed { index, paragraphModel ->
            when (paragraphModel) {

                is ParagraphModel.RecommendCommonNews -> {
                    if (p1.news.newsId == paragraphModel.news.newsId) {
                        paragraphModel.news.run {
                            shareCount = p1.news.shareCount
                            isLiked = p1.news.isLiked
                            likeCount = p1.news.likeCount
                            readCount = p1.news.readCount
                        }
                        fragment.adapter?.notifyItemChanged(index, "commentUpdate")
                    }
                }

                is ParagraphModel.RecommendHotCommentNews -> {
                    if (p1.news.newsId == paragraphModel.news.newsId) {
                        paragraphModel.news.run {
                            shareCount = p1.news.shareCount
                            isLiked = p1.news.isLiked
                            likeCount = p1.news.likeCount
                            readCount = p1.news.readCount
                        }
                        fragment.adapter?.notifyItemChanged(index, "commentUpdate")
                    }
                }

                else -> {
                }
            }
        }
    }
}
