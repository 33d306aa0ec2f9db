/*
 * RecyclerView holder for a news paragraph with like/share controls and a tag list. Its click
 * callback is invoked by LikeShareListener2 and by the tag adapter that newsTagsBind installs. The
 * holder owns its own MMKVNewsRepository, which newsTagsBind uses for category lookups.
 */
package app.news2

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.newsrepo.mmkv.MMKVNewsRepository
import app.util3.setTextSizeAndSpacing
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.LikeShareView
import com.telrenia.android.localnews.kr.databinding.NewsLastParagraphComplianceBinding
import app.ui.base.ClickEvent

class ParagraphViewHolder(
    val context: FragmentActivity,
    val binding: NewsLastParagraphComplianceBinding,
    val onClickLister: (View, Any?, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Exposed as a plain Java field and always the same object as context.
     */
    @JvmField
    val activity: FragmentActivity = context

    companion object {
        const val TYPE_DEFAULT = 0
    }

    val newsRepository = MMKVNewsRepository()

    fun bindContent(newsContent: String, contentStyle: Int) {
        binding.moreContent.text = newsContent
        binding.moreContent.setTextSizeAndSpacing(
            contentStyle,
            17,
            3
        )
    }

    fun bindLikeShare(news: News, listener: LikeShareView.OnLikeChangedListener?) {
        binding.likeShareView.bind(news, listener = listener)
        // Runs after bind so the action line stays hidden; when detailBinding is null nothing is
        // hidden.
        binding.likeShareView.detailBinding?.actionLine?.visibility = View.GONE
    }
}
