/*
 * Shows a user's notices in a RecyclerView backed by a plain mutable list that mixes notice rows,
 * dividers and a recommend-news prompt. As in the other adapters, the layout resource id is the
 * view type. The list is meant to change through setItems, removeItem and replaceItem, each of
 * which sends the matching notify call. Clicks reach onItemClick through the holders; the prompt
 * reports a null notice with RECOMMEND_NEWS_NOTICE.
 */
package app.news.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.news2.PermissionNoticeViewHolder
import com.telrenia.android.localnews.GlideApp
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.ItemNoticeBinding
import com.telrenia.android.localnews.kr.databinding.ItemNoticeDividerBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsNoticeBinding
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.Notice
import com.telrenia.android.localnews.model.NoticeModel
import notice.MoreClickListener
import notice.NewsClickListener
import notice.NoticeHolder
import notice.NoticeImageListener
import notice.PlaceholderHolder
import notice.ReadClickListener
import java.util.Objects

/**
 * context is passed into every NoticeHolder, and that holder context supplies colours and strings
 * during binding.
 */
class NoticeAdapter(private val context: Context, private val onItemClick: (View, Notice?, ViewType) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ViewType {
        NOTICE, NEWS, MORE, RECOMMEND_NEWS_NOTICE
    }

    /**
     * The list is public and mutable, and positions are read straight from it, so it has to match
     * what was last notified to the RecyclerView.
     */
    val items = ArrayList<NoticeModel>()

    /**
     * Replaces every entry and redraws the whole list without per-row animation; passing an empty
     * list clears the screen.
     */
    fun setItems(items: List<NoticeModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * index must be in range or removeAt throws. Later rows shift down by one: removing index 2 of
     * 5 moves the old rows 3 and 4 to positions 2 and 3.
     */
    fun removeItem(index: Int) {
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * The entry is swapped in place and only that row is rebound, so the list size and the other
     * positions stay the same.
     */
    fun replaceItem(item: NoticeModel, index: Int) {
        items[index] = item
        notifyItemChanged(index)
    }

    /**
     * This when has no else branch, so every NoticeModel subtype needs its own layout mapping
     * here.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is NoticeModel.NoticeItem -> R.layout.item_notice
            is NoticeModel.NoticeDividerItem -> R.layout.item_notice_divider
            is NoticeModel.RecommendNewsNotice -> R.layout.item_news_notice
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The prompt holder's callback ignores its own second and third arguments and reports
            // only the view, with a null notice.
            R.layout.item_news_notice -> {
                PermissionNoticeViewHolder(
                    ItemNewsNoticeBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    { view, _, _ ->
                        onItemClick(view, null, ViewType.RECOMMEND_NEWS_NOTICE)
                    },
                    ""
                )
            }
            R.layout.item_notice_divider -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notice_divider, parent, false)
                // requireNonNull throws a NullPointerException with the message rootView if the
                // inflated view is null.
                Objects.requireNonNull(view, "rootView")
                PlaceholderHolder(
                    ItemNoticeDividerBinding.bind(view)
                )
            }
            else -> {
                // All ten required children are looked up before binding, so a missing id is
                // reported by its resource name.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notice, parent, false)
                val ivHeader = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_header)
                    ?: throw missingView(view, R.id.iv_header)
                val ivNews = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_news)
                    ?: throw missingView(view, R.id.iv_news)
                val ivNotify = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_notify)
                    ?: throw missingView(view, R.id.iv_notify)
                val noticeLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.notice_layout)
                    ?: throw missingView(view, R.id.notice_layout)
                val rlMore = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_more)
                    ?: throw missingView(view, R.id.rl_more)
                val textAvatar = ViewBindings.findChildViewById<TextView>(view, R.id.text_avatar)
                    ?: throw missingView(view, R.id.text_avatar)
                val tvFromUser = ViewBindings.findChildViewById<TextView>(view, R.id.tv_from_user)
                    ?: throw missingView(view, R.id.tv_from_user)
                val tvNews = ViewBindings.findChildViewById<TextView>(view, R.id.tv_news)
                    ?: throw missingView(view, R.id.tv_news)
                val tvTime = ViewBindings.findChildViewById<TextView>(view, R.id.tv_time)
                    ?: throw missingView(view, R.id.tv_time)
                val vNewsClick = ViewBindings.findChildViewById<View>(view, R.id.v_news_click)
                    ?: throw missingView(view, R.id.v_news_click)
                NoticeHolder(
                    context,
                    ItemNoticeBinding.bind(view),
                    onItemClick
                )
            }
        }
    }

    // Same failure a generated binding reports when a required child view is absent
    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Only notice rows and the prompt are bound, and dividers need nothing. The holder is cast
     * without a check, so getItemViewType must have chosen the matching layout for this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is NoticeModel.NoticeItem) {
            holder as NoticeHolder
            val notice = item.notice
            // Both branches set the background because holders are reused: read notices get a
            // transparent background and unread ones get c5_7.
            if (notice.alreadyRead()) {
                holder.binding.noticeLayout.setBackgroundColor(Color.TRANSPARENT)
            } else {
                holder.binding.noticeLayout.setBackgroundColor(
                    ContextCompat.getColor(holder.context, R.color.c5_7)
                )
            }
            // ivNotify is visible only when isOpenNotify() returns false, and it is set on every
            // bind.
            holder.binding.ivNotify.isVisible = !notice.isOpenNotify()
            // Header backgrounds cycle through five drawables by position
            val headerBgIndex = when (position % 5) {
                0 -> R.drawable.bg_header_1
                1 -> R.drawable.bg_header_2
                2 -> R.drawable.bg_header_3
                3 -> R.drawable.bg_header_4
                else -> R.drawable.bg_header_5
            }

            // The cycled drawable is used only as the error image for a failed load. For example,
            // position 7 gives 7 % 5 = 2, which picks bg_header_3. An empty URL skips loading and
            // shows the logo.
            if (notice.fromUserHeaderUrl.isEmpty()) {
                holder.binding.ivHeader.setImageResource(R.drawable.ic_logo)
            } else {
                // The header image loads through the application context, with NoticeImageListener
                // attached to the request.
                GlideApp.with(NewsApplication.appHelper.context)
                    .load(notice.fromUserHeaderUrl)
                    .placeholder(R.drawable.menu_icon_bg)
                    .error(headerBgIndex)
                    .listener(NoticeImageListener(notice, holder))
                    .into(holder.binding.ivHeader)
            }
            // The three listeners are set on every bind, so a reused row acts on the notice it
            // shows now and not on an earlier one.
            holder.binding.root.setOnDebouncedClick(ReadClickListener(holder, notice))

            holder.binding.vNewsClick.setOnDebouncedClick(NewsClickListener(holder, notice))
            holder.binding.rlMore.setOnDebouncedClick(MoreClickListener(holder, notice))
            // Types 1 to 5 each pick a sentence; any other type falls back to the same text as
            // type 1.
            val fromStringId = when (notice.type) {
                1 -> R.string.App_Comment_Refer
                2 -> R.string.App_Comment_Replied
                3 -> R.string.App_Comment_Like
                4 -> R.string.App_Comment_My_Post
                5 -> R.string.App_Like_My_Post
                else -> R.string.App_Comment_Refer
            }
            // The user name followed by a tab fills the format argument of the chosen string.
            holder.binding.tvFromUser.text = holder.context.getString(fromStringId, notice.fromUserName + "\t")
            holder.binding.tvTime.text = notice.getCreateTime(holder.context)

            // Both branches set the image visibility and the title background, so a recycled row
            // never keeps the other state.
            if (notice.newsImg.isNullOrEmpty()) {
                holder.binding.ivNews.visibility = View.GONE
                holder.binding.tvNews.setBackgroundResource(R.drawable.bg_radius6_c2)
            } else {
                holder.binding.ivNews.visibility = View.VISIBLE
                holder.binding.tvNews.setBackgroundResource(R.drawable.bg_right_radius6_c2)

                // The news image uses the holder's own requestManager, unlike the header image,
                // which goes through the application-context Glide instance.
                holder.requestManager.load(notice.newsImg)
                    .error(R.drawable.big_news_loading)
                    .into(holder.binding.ivNews)
            }
            holder.binding.tvNews.text = notice.newsTitle
        } else if (item is NoticeModel.RecommendNewsNotice) {
            (holder as PermissionNoticeViewHolder).setupClickListeners()
        }
    }

    /**
     * Only notice rows get this cleanup. Their header request is cleared through the same
     * application-context Glide instance that started it, and any exception is only printed.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is NoticeHolder) {
            try {
                GlideApp.with(NewsApplication.appHelper.context).clear(holder.binding.ivHeader)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
