/*
 * Binds one election discussion post into a list row: content text, publish time, supporter
 * faction tag, display area and comment bar. bind is meant to run each time a row is shown. Its
 * branches set visibility both ways and replace listeners, so a recycled row is fully reset. Row
 * taps open the post detail, or go to the list callback inside the personal-content screen.
 * Faction taps and comment taps always go to the callback with their own ClickEvent.
 */
package app.election.ui

import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ElectionDiscussBinding
import app.newsdetail.NewsDetailNavigator
import app.ui.base.ClickEvent
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.election.ElectionDiscussFactionActivity
import com.telrenia.android.localnews.ui.mycontent.MyContentActivity

class ElectionNewsViewHolder constructor(
    val binding: ElectionDiscussBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
    val showMetadata: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(news: News) {
        // When realElectionContent is null, the content text and the click and touch handlers are
        // cleared and nothing else is bound.
        val realElectionContent = news.realElectionContent ?: run {
            binding.contentText.setOriginalText(SpannableString(""))
            binding.root.setOnClickListener(null)
            binding.faction.setOnClickListener(null)
            binding.root.setOnTouchListener(null)
            return
        }

        // metaView gets the inverse of showMetadata, while commentView below gets it unchanged.
        binding.metaView.bind(news, !showMetadata)

        binding.contentText.isExpanded = true
        binding.contentText.setOriginalText(SpannableString(realElectionContent.content))

        binding.publishTime.text = realElectionContent.getPublish(binding.root.context)
        // getSupport yields a string resource id or null. With an id, the tag gets that text plus
        // background and text colors from the content. With null, the whole tag is hidden.
        realElectionContent.getSupport()?.let {
            binding.faction.isVisible = true
            binding.supportText.text = binding.root.context.getString(it)
            binding.faction.setBackgroundColor(binding.root.context.getColor(realElectionContent.getSupportColor()))
            binding.supportText.setTextColor(binding.root.context.getColor(realElectionContent.getSupportTextColor()))
        } ?: kotlin.run {
            binding.faction.isGone = true
        }

        // An empty or null area hides the city name, location icon and separator dot together, so
        // no lone icon or dot is left showing.
        if (TextUtils.isEmpty(realElectionContent.getDisplayArea())) {
            binding.cityName.isGone = true
            binding.icLocation.isGone = true
            binding.dot.isGone = true
        } else {
            binding.cityName.isVisible = true
            binding.icLocation.isVisible = true
            binding.dot.isVisible = true
            binding.cityName.text = realElectionContent.getDisplayArea()
        }
        // Comment taps pass the tapped view and this news to the list callback.
        binding.commentView.bind(news, showMetadata) {
            onClickLister.invoke(it, news, ClickEvent.CLICK_NEW_LIST_COMMENT)
        }

        // In MyContentActivity a row tap goes to the callback as CLICK_NEW. In any other
        // FragmentActivity it opens the post detail directly with a fixed postId. In any other
        // context the tap does nothing.
        binding.root.setOnDebouncedClick {
            if (binding.root.context is MyContentActivity) {
                onClickLister.invoke(binding.root, news, ClickEvent.CLICK_NEW)
            } else if (binding.root.context is FragmentActivity) {
                NewsDetailNavigator.openPost(
                    binding.root.context as FragmentActivity,
                    news.id,
                    newsId = news.newsId,
                    postId = "election_schedule"
                )
            }
        }

        // On the faction discussion screen itself, faction taps are not wired. Elsewhere they send
        // the support enum to the callback.
        if (binding.root.context !is ElectionDiscussFactionActivity) {
            binding.faction.setOnDebouncedClick {
                onClickLister.invoke(it, realElectionContent.getSupportEnum(), ClickEvent.CLICK_ELECTION_DISCUSS_FACTION)
            }
        }
        // A touch listener is attached on every full bind; the early-return branch above removes
        // it again.
        binding.root.setOnTouchListener(ElectionNewsTouchListener(this))
    }
}
