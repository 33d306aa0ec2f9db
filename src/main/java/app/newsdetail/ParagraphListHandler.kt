package app.newsdetail

import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

/** Hands each paragraph list the view model publishes to the fragment's showParagraphs; null is ignored. */
class ParagraphListHandler(private val fragment: BaseNewsDetailFragment<*>) : (ArrayList<ParagraphModel>?) -> Unit {
    override fun invoke(paragraphs: ArrayList<ParagraphModel>?) {
        if (paragraphs != null) {
            fragment.showParagraphs(paragraphs)
        }
    }
}
