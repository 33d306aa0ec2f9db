/*
 * Binds a user post from a News item into a card. bindNews fills in the publish time, the
 * location, an image strip with a "+N" badge, subject chips and the text, or clears them all when
 * the post is missing. It then calls updateReadState for the footer, the text colour and the
 * action bar. Subject chips come from an inner adapter inside a flexbox list, and chip and comment
 * clicks reach onClickLister with their own ClickEvent values.
 */
package adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.Function3
import com.telrenia.android.localnews.kr.databinding.ItemSubjectBinding
import com.telrenia.android.localnews.kr.databinding.NorPostBinding
import app.ui.base.ClickEvent
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.google.android.flexbox.FlexboxLayoutManager
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.PostContent
import com.telrenia.android.localnews.widget.CoverImageView
import com.telrenia.android.localnews.network.rsp.SubjectResp
import java.util.ArrayList

/**
 * The footer receives the inverse of showDivider, while the action bar receives it unchanged.
 */
class NewsCardViewHolder(
    val context: Context,
    val binding: NorPostBinding,
    val onClickLister: Function3<View, Any, ClickEvent, Unit>,
    val onFailLoadImage: Function3<View, Any, ClickEvent, Unit>,
    val showDivider: Boolean
) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TYPE_DEFAULT = 0
        /**
         * Caps the images drawn in the strip. A post with 7 images draws 4 and shows the badge
         * "+3".
         */
        private const val SHOW_IMAGE_SIZE = 4
    }
    /**
     * Each holder gets its own adapter, so chips are not shared between cards.
     */
    private val subjectAdapter by lazy {
        SubjectAdapter()
    }
    init {
        binding.apply {
            // The layout manager is set before the adapter, and a flexbox wraps the chips onto
            // several lines.
            subjectList.layoutManager = FlexboxLayoutManager(context)
            subjectList.adapter = subjectAdapter
        }
    }

    /**
     * Shows the first SHOW_IMAGE_SIZE images of the post (thumbnails first, big images on tap);
     * the badge above counts the rest. Needs the measured strip, hence the post() at the caller.
     */
    private fun updateImageList(
        context: Context,
        imageList: CoverImageView,
        post: PostContent,
        callback: Function3<View, Any, ClickEvent, Unit>
    ) {
        // Both URL lists come from imgList in the same order, so index i in each refers to the
        // same image.
        imageList.bindImages(post.imgList.map { it.bigUrl }, post.imgList.map { it.thumbUrl }, SHOW_IMAGE_SIZE, callback)
    }

    /**
     * Binds a user post to the card.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    fun bindNews(position: Int, news: News, showSuccess: Boolean) {
        if (showSuccess) {
            // Logged on every bind with showSuccess set, so rebinding the same row logs again.
            UpEventUtils.logEvent2("Sum_PostSuccess_Show")
        }
        // When realPostContent is null, the post views are cleared and the listeners below are
        // replaced.
        news.realPostContent?.apply {
            binding.publishTime.text = getPublish(context)
            val displayArea = this.getDisplayArea()
            // isEmpty is true for both null and "". The icon, city name and dot are shown or
            // hidden together.
            if (TextUtils.isEmpty(displayArea)) {
                binding.cityName.visibility = View.GONE
                binding.icLocation.visibility = View.GONE
                binding.dot.visibility = View.GONE
            } else {
                binding.cityName.visibility = View.VISIBLE
                binding.icLocation.visibility = View.VISIBLE
                binding.dot.visibility = View.VISIBLE
                binding.cityName.text = displayArea
            }
            val size = this.imgList.size
            if (size == 0) {
                binding.cardListImgContent.visibility = View.GONE
            } else {
                binding.cardListImgContent.visibility = View.VISIBLE
                // With exactly 4 images the badge is hidden; with 5 it reads "+1".
                if (size > SHOW_IMAGE_SIZE) {
                    binding.tvMoreImg.text = "+${size - SHOW_IMAGE_SIZE}"
                    binding.tvMoreImg.visibility = View.VISIBLE
                } else {
                    binding.tvMoreImg.visibility = View.GONE
                }
                binding.imgList.post {
                    // Inside apply, this is the PostContent from this call, so the deferred call
                    // binds that post and its images.
                    updateImageList(context, binding.imgList, this, onFailLoadImage)
                }
            }
            // Clearing before addAll drops the chips of whatever post this recycled holder showed
            // before.
            subjectAdapter.subjects.clear()
            subjectAdapter.subjects.addAll(subjectIdList)
            subjectAdapter.notifyDataSetChanged()

            binding.content.text = this.content
            binding.content.tag = this.newsId
            updateReadState(news)
        } ?: run {
            // Resets every view the other branch sets, so a recycled card keeps no text, location,
            // images or chips from an earlier post.
            binding.publishTime.text = ""
            binding.cityName.visibility = View.GONE
            binding.icLocation.visibility = View.GONE
            binding.dot.visibility = View.GONE
            binding.cardListImgContent.visibility = View.GONE
            subjectAdapter.subjects.clear()
            subjectAdapter.notifyDataSetChanged()
            binding.content.text = ""
            binding.content.tag = null
            // Both branches end in updateReadState, so the footer, colour and actions are always
            // rebound.
            updateReadState(news)
        }
        // A new listener is made on each bind and holds this bind's news and position.
        binding.root.setOnClickListener(
            PostClickListener(
                showSuccess,
                news,
                this,
                position
            )
        )
        binding.root.setOnTouchListener(TopTouchListener(this))
    }

    /**
     * Changes only the footer, the text colour and the action bar, so it can be called on its own
     * without redoing the images or chips.
     */
    fun updateReadState(news: News) {
        binding.footer.bind(news, !showDivider)
        // Only the value 1 gives the read colour t3; 0 or any other value gives t1.
        if (news.isRead == 1) {
            binding.content.setTextColor(ContextCompat.getColor(context, R.color.t3))
        } else {
            binding.content.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.t1
                )
            )
        }
        // The view passed to the action bar's callback is forwarded with this news as a comment
        // click.
        binding.actions.bind(news, showDivider) {
            onClickLister.invoke(
                it,
                news,
                ClickEvent.CLICK_NEW_LIST_COMMENT
            )
        }
    }

    inner class SubjectViewHolder(val binding: ItemSubjectBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Stays null until onBindViewHolder sets it, so a click before binding does nothing.
         */
        var subject: SubjectResp? = null

        init {
            binding.apply {
                // The close icon is always hidden on these chips.
                ivClose.visibility = View.GONE
                root.setOnDebouncedClick { view ->
                    subject?.let {
                        onClickLister.invoke(view, it, ClickEvent.CLICK_USER_CONTENT_SUBJECT)
                    }
                }
            }
        }
    }

    inner class SubjectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * bindNews changes this list directly and then calls notifyDataSetChanged.
         */
        val subjects = ArrayList<SubjectResp>()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as SubjectViewHolder).apply {
                val item = subjects[position]
                subject = item
                binding.subjectName.text = item.subjectName
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val view = ItemSubjectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SubjectViewHolder(view)
        }

        override fun getItemCount(): Int {
            return subjects.size
        }

    }
}
