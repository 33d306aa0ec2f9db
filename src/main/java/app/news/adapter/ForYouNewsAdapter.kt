/*
 * Shows a list of News as top-news cards, taking its items from the public newsList.
 * onCreateViewHolder inflates one layout and checks its children, and onBindViewHolder fills each
 * card in one of two modes. An entry with newsId 0 becomes a fixed header card for top news; every
 * other entry shows its cover, a video or audio badge and its title. Clicks and image-load
 * failures reach the two callbacks through the holder, and onViewRecycled clears the pending image
 * loads.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.ItemForyouTopNewsBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.GlideApp
import app.util3.loadNewsImage
import adapter.holder.ActionViewHolder4
import adapter.holder.HeaderHomeClickListener
import adapter.holder.NewsClickListener

class ForYouNewsAdapter(
    private val onClickListener: (View, Any, ClickEvent) -> Unit,
    private val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; every bind reads newsList[position] directly, so each change needs a
     * matching notify call.
     */
    val newsList = arrayListOf<News>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever builds ActionViewHolder4, so this cast holds.
        holder as ActionViewHolder4
        val news = newsList[position]
        // newsId 0 marks the header entry: a fixed title, a one-line minimum, the btnTopShow block
        // shown, the player badge hidden and a fixed icon.
        if (news.newsId == 0L) {
            holder.binding.tvTitle.text =
                holder.binding.tvTitle.context.getString(R.string.App_Top_News)
            holder.binding.tvTitle.minLines = 1
            holder.binding.btnTopShow.visibility = View.VISIBLE
            holder.binding.ivPlayer.visibility = View.GONE
            holder.binding.ivNews.setImageResource(R.drawable.ic_hot_push)
            holder.binding.root.setOnClickListener(HeaderHomeClickListener(holder, news, 0))
        } else {
            // Every view state set in the header branch is reset here, because a recycled holder
            // may last have shown the header.
            holder.binding.btnTopShow.visibility = View.GONE
            holder.binding.tvTitle.minLines = 3
            if (news.hasCover()) {
                news.isVoiceNews()
                // Loads the cover into ivNews and ivNewsTop, and hands failures to
                // holder.onFailLoadImage.
                holder.binding.apply { loadNewsImage(ivNews, ivNewsTop, null, news, holder.onFailLoadImage) }
            } else {
                // With no cover a placeholder is shown; for voice news the branch below replaces
                // it with the audio background.
                holder.binding.ivNews.setImageResource(R.drawable.small_news_loading_foryou_top)
            }
            // Video is checked before voice, so an item that is both shows the video badge.
            if (news.isVideoNews()) {
                holder.binding.ivPlayer.setImageResource(R.drawable.icon_video)
                holder.binding.ivPlayer.visibility = View.VISIBLE
            } else if (news.isVoiceNews()) {
                holder.binding.ivPlayer.visibility = View.VISIBLE
                if (!news.hasCover())
                    holder.binding.ivNews.setImageResource(R.drawable.hear_background)
                holder.binding.ivPlayer.setImageResource(R.drawable.ic_audio_frequency_list)
            } else {
                holder.binding.ivPlayer.visibility = View.GONE
            }
            holder.binding.tvTitle.text = news.title
            // Regular items use NewsClickListener, while the header uses HeaderHomeClickListener.
            holder.binding.root.setOnClickListener(NewsClickListener(holder, news))
        }
    }

    /**
     * Children are checked in the order btn_top_show, iv_news, iv_news_top, iv_player, tv_title.
     * missingId advances before each lookup, so the exception names the first one that is absent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_foryou_top_news, parent, false)
        // Id reported when a required child view is missing from the inflated layout
        var missingId = R.id.btn_top_show
        val btnTopShow = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.btn_top_show)
        if (btnTopShow != null) {
            // The layout root must be a LinearLayout, or this cast throws.
            val root = view as LinearLayout
            missingId = R.id.iv_news
            val ivNews = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_news)
            if (ivNews != null) {
                missingId = R.id.iv_news_top
                val ivNewsTop =
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_news_top)
                if (ivNewsTop != null) {
                    missingId = R.id.iv_player
                    val ivPlayer =
                        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_player)
                    if (ivPlayer != null) {
                        missingId = R.id.tv_title
                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                        if (tvTitle != null) {
                            return ActionViewHolder4(
                                ItemForyouTopNewsBinding.bind(root), onClickListener, onFailLoadImage
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Clears both image targets so a recycled view does not later receive an image requested for
     * its old item; any failure is only printed.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as ActionViewHolder4
        super.onViewRecycled(holder)
        try {
            holder.binding.ivNews.let {
                GlideApp.with(NewsApplication.instance())
                    .clear(it)
            }
            holder.binding.ivNewsTop.let {
                GlideApp.with(NewsApplication.instance())
                    .clear(it)
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun getItemCount(): Int = newsList.size

}
