/*
 * Lists a user's content entries. Each shows the author, a liked line, the time since creation,
 * the linked news with an optional image, and an optional text body. The whole row and the news
 * area both call the same callback, and a ContentClickType tells the two apart.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp
import app.util.FormatUtils
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.ItemUserContentBinding
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.UserContent

class UserContentAdapter2(val onClickListener: (View, UserContent, ContentClickType) -> Unit) : RecyclerView.Adapter<UserContentAdapter2.UserContentViewHolder>() {
    /**
     * Callers fill this list directly and must notify the adapter after changing it.
     */
    val userContents = ArrayList<UserContent>()
    class UserContentViewHolder(val binding: ItemUserContentBinding, val onClickLister: (View, UserContent, ContentClickType) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onBindViewHolder(holder: UserContentViewHolder, position: Int) {
        val content = userContents[position]
        val context = holder.binding.root.context
        holder.binding.avatarView.setHeader(content.userHeadUrl, content.userName)
        holder.binding.root.setOnDebouncedClick(UserContentClickLambda(holder, content))
        holder.binding.vNewsClick.setOnDebouncedClick(UserNewsClickLambda(holder, content))
        holder.binding.tvLiked.text = context.getString(R.string.App_Mycontent_Liked, content.userName + "\t")
        // createTime is multiplied by 1000, so it is treated as seconds and passed on as
        // milliseconds.
        holder.binding.tvTime.text = FormatUtils.formatTimeAgo(context, content.createTime * 1000)
        // Without an image, the title gets a background rounded on all corners. With an image, it
        // gets one rounded on the right only, beside the image.
        if (content.newsImgUrl.isNullOrEmpty()) {
            holder.binding.ivNews.visibility = View.GONE
            holder.binding.tvNewsTitle.setBackgroundResource(R.drawable.bg_radius6_c2)
        } else {
            holder.binding.ivNews.visibility = View.VISIBLE
            holder.binding.tvNewsTitle.setBackgroundResource(R.drawable.bg_right_radius6_c2)
            GlideApp.with(holder.binding.ivNews).load(content.newsImgUrl).placeholder(R.drawable.big_news_loading).error(R.drawable.big_news_loading).into(holder.binding.ivNews)
        }
        holder.binding.tvNewsTitle.text = content.newsTitle
        if (content.content.isNullOrEmpty()) {
            holder.binding.tvContent.visibility = View.GONE
            // The text is cleared as well as hidden, so a reused holder keeps no earlier body.
            holder.binding.tvContent.text = ""
        } else {
            holder.binding.tvContent.visibility = View.VISIBLE
            holder.binding.tvContent.text = content.content
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserContentViewHolder {
        return UserContentViewHolder(ItemUserContentBinding.inflate(LayoutInflater.from(parent.context), parent, false), onClickListener)
    }

    override fun getItemCount(): Int {
        return userContents.size
    }

    enum class ContentClickType { CONTENT, NEWS }
}
