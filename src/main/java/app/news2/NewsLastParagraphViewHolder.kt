/*
 * Holds the last-paragraph views of a news detail page. Other code reads its state and helpers
 * through it: the click callback, a category lookup repository, and flags for full-content display
 * and expansion.
 */
package app.news2

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdHelper
import com.telrenia.android.localnews.kr.databinding.NewsLastParagraphBinding
import app.newsrepo.mmkv.MMKVNewsRepository
import app.ui.base.ClickEvent
import app.util3.setTextSizeAndSpacing
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.LikeShareView

class NewsLastParagraphViewHolder(
    val context: FragmentActivity,
    val binding: NewsLastParagraphBinding,
    val onClickLister: (View, Any?, ClickEvent) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val activity: FragmentActivity = context

    /**
     * Read once at construction from the ad-free unlock state. Later unlock changes are not
     * reflected unless the field is set again.
     */
    var showFullContent = AdHelper.isFreeAdUnlocked()

    var expanded = true
    val paragraphHelper = MMKVNewsRepository()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun showContentText(newsContent: String, maxLine: Int) {
        binding.moreContent.text = newsContent
        binding.moreContent.setTextSizeAndSpacing(maxLine, 17, 3)
    }

    fun updateLikeShare(news: News, onLikeChanged: LikeShareView.OnLikeChangedListener?) {
        binding.likeShareView.bind(news, listener = onLikeChanged)
        // The action line inside the like/share widget is hidden again each time the widget is
        // rebound.
        binding.likeShareView.detailBinding?.actionLine?.visibility = View.GONE
    }
}
