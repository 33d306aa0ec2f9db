/*
 * Places one related-news block, built from a batch of at least two news, after the article's last
 * paragraph in the adapter's list and mirrors it into recommendParagraphs, then asks the fragment
 * to load continue-reading news. Too short a batch or a missing adapter skips the insert but still
 * starts that load.
 */
package app.newsdetail

import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

/** Inserts related news model. */
class RelatedNewsInserter(private val fragment: BaseNewsDetailFragment<*>) :
    Function1<Any?, Unit> {
    private fun tryInsertTopNewsModel(model: Any?) {
        val list = model as List<News>?
        if (!list.isNullOrEmpty() && list.size >= 2) {
            val adapter = fragment.adapter

            if (adapter != null) {
                val oldList = adapter.currentList.toMutableList()
                // Either NewsLastParagraph or NewsComplianceDisplayLastParagraph counts as the end
                // of the article; without one, neither the insert nor loadContinueReadNews
                // happens.
                val lastParagraphs = ArrayList<Any>()

                oldList.forEach {
                    if (it is ParagraphModel.NewsLastParagraph || it is ParagraphModel.NewsComplianceDisplayLastParagraph) {
                        lastParagraphs.add(it)
                    }
                }

                // Only insert once the article's last paragraph is in the list.
                if (lastParagraphs.isNotEmpty()) {
                    try {
                        val relatedNewsItem = ParagraphModel.RelatedNewsItem(list)
                        val anyLAst = oldList.lastOrNull()

                        // A trailing AdItemRecommendNews stays last: [Body, Last, AdRec] becomes
                        // [Body, Last, Related, AdRec].
                        if (anyLAst is ParagraphModel.AdItemRecommendNews) {
                            if (oldList.size > 0) {
                                oldList.add(
                                    oldList.size - 1,
                                    relatedNewsItem,
                                )

                                // recommendParagraphs gets the same second-to-last slot only when
                                // it holds more than one item.
                                if (fragment.recommendParagraphs.size > 1) {
                                    fragment.recommendParagraphs.add(
                                        fragment.recommendParagraphs.size - 1,
                                        relatedNewsItem,
                                    )
                                }
                            }
                        }

                        // Otherwise the block is appended at the end, and to recommendParagraphs
                        // only if that list is not empty.
                        if (anyLAst !is ParagraphModel.AdItemRecommendNews) {
                            if (oldList.size > 0) {
                                oldList.add(oldList.size, relatedNewsItem)

                                if (fragment.recommendParagraphs.size > 0) {
                                    fragment.recommendParagraphs.add(
                                        fragment.recommendParagraphs.size,
                                        relatedNewsItem,
                                    )
                                }
                            }
                        }

                        adapter.submitList(oldList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    fragment.loadContinueReadNews()
                }
            } else {
                fragment.loadContinueReadNews()
            }
        } else {
            fragment.loadContinueReadNews()
        }
    }

    override fun invoke(p1: Any?) {
        tryInsertTopNewsModel(p1)
    }
}
