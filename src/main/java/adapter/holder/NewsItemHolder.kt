/*
 * Binds one News item into a compact list row: publish time, an optional area label, title, a type
 * badge, preview text, read-state colours, like/share view and comment view. bindNews fills the
 * header parts and sets the click and touch listeners on the row, then calls bindDetails for the
 * rest. bindNews is open, so subclasses can override it and still reuse bindDetails. Clicks on the
 * comment view go out through clickListener tagged CLICK_NEW_LIST_COMMENT.
 */
package adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.CompactNewsBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import java.util.regex.Matcher
import java.util.regex.Pattern

open class NewsItemHolder constructor(
    val context: Context,
    val itemBinding: CompactNewsBinding,
    val clickListener: (View, Any, ClickEvent) -> Unit,
    val failLoadImageListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(itemBinding.root) {

    companion object {
        const val VIEW_TYPE: Int = 0
    }

    /**
     * This second binding wraps the same root view as itemBinding, so both reach the same child
     * views. bindDetails uses both bindings.
     */
    var binding: CompactNewsBinding = CompactNewsBinding.bind(itemBinding.root)

    /**
     * provinceId and cityId default to empty strings. A null or empty provinceId skips the area
     * lookup.
     */
    open fun bindNews(news: News, provinceId: String? = "", cityId: String? = "") {
        binding.tvPublishTime.setText(news.getPublish(context))
        // For example, a null provinceId gives an empty area, so the city name, location icon and
        // dot all become GONE. A null cityId is passed on as an empty string.
        val area = if (!TextUtils.isEmpty(provinceId)) {
            news.getDisplayArea(provinceId ?: "", cityId ?: "")
        } else {
            ""
        }
        if (TextUtils.isEmpty(area)) {
            binding.cityName.visibility = View.GONE
            binding.icLocation.visibility = View.GONE
            binding.dot.visibility = View.GONE
        } else {
            binding.cityName.visibility = View.VISIBLE
            binding.icLocation.visibility = View.VISIBLE
            binding.dot.visibility = View.VISIBLE
            binding.cityName.setText(area)
        }
        binding.newsTitle.setText(news.showTitle)
        binding.newsTitle.setTag(news.id)
        bindDetails(news)
        binding.root.setOnClickListener(NewsSwitchClickListener(news, this, 0))
        binding.root.setOnTouchListener(ForyouTouchListener(this))
    }

    /**
     * A read item (isRead == 1) gets its title and preview text in t3, otherwise t1. Only video
     * and voice items show the type badge.
     */
    fun bindDetails(news: News) {
        binding.likeShareView.bind(news)
        if (news.isVideoNews) {
            binding.llType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.icon_video)
            binding.tvType.setText(context.getString(R.string.App_Video))
        } else if (news.isVoiceNews) {
            binding.llType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.ic_audio_frequency_list)
            binding.tvType.setText(context.getString(R.string.App_Audio))
        } else {
            binding.llType.visibility = View.GONE
        }
        // Only New items can show preview text, while Post and Discuss hide it. Any other type
        // leaves tvContent as the previous bind set it, because recycled rows keep their view
        // state.
        when (news.objType) {
            ObjTypeEnum.New.type -> {
                var content = news.content
                var newContent = ""
                if (content != null) {
                    // Strip line breaks from the preview text
                    val p: Pattern = Pattern.compile("\r\n|\r|\n|\n\r")
                    val m: Matcher = p.matcher(content)
                    // When no line break matches, newContent stays empty and the original content
                    // is kept. For example, "a\nb" becomes "ab" and "abc" is shown unchanged. A
                    // content of only "\n" strips to empty, so the original "\n" is kept and
                    // tvContent stays visible.
                    if (m.find()) {
                        newContent = m.replaceAll("")
                    }
                    if (newContent.isNotEmpty()) {
                        content = newContent
                    }
                } else {
                    content = newContent
                }
                if (content.isNotEmpty()) {
                    binding.tvContent.setText(content)
                    binding.tvContent.visibility = View.VISIBLE
                    if (news.isRead == 1) {
                        binding.tvContent.setTextColor(ContextCompat.getColor(context, R.color.t3))
                    } else {
                        binding.tvContent.setTextColor(ContextCompat.getColor(context, R.color.t1))
                    }
                } else {
                    binding.tvContent.visibility = View.GONE
                }
            }
            ObjTypeEnum.Post.type -> {
                binding.tvContent.visibility = View.GONE
            }
            ObjTypeEnum.Discuss.type -> {
                binding.tvContent.visibility = View.GONE
            }
        }
        if (news.isRead == 1) {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t3))
        } else {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t1))
        }
        // This is wired on every bind, so the comment click always reports the news object that is
        // currently bound.
        itemBinding.commentView.bind(news) { view ->
            clickListener(view, news, ClickEvent.CLICK_NEW_LIST_COMMENT)
        }
    }
}
