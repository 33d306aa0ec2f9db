/*
 * Shows a user's comments as rows with an avatar, a time label, the linked news title and image,
 * and the comment text. Tapping the row reports ContentType.CONTENT, and tapping the news area
 * reports ContentType.NEWS. Both go through the constructor callback with the item view and the
 * UserContent.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp
import app.util.FormatUtils
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.UserContent
import com.telrenia.android.localnews.kr.databinding.ItemUserContentBinding

class UserContentAdapter(val onClickListener: (View, UserContent, ContentType) -> Unit) :
    RecyclerView.Adapter<UserContentAdapter.UserContentViewHolder>() {

    /**
     * Backing data read by position. Callers fill it and notify the adapter.
     */
    val userContents = ArrayList<UserContent>()

    override fun onBindViewHolder(holder: UserContentViewHolder, position: Int) {
        val userContent = userContents[position]
        val binding = holder.binding
        val context = binding.root.context
        binding.avatarView.setHeader(userContent.userHeadUrl, userContent.userName)
        // Two separate debounced targets let the callback tell a tap on the comment apart from a
        // tap on the news area.
        binding.root.setOnDebouncedClick {
            holder.onClickLister.invoke(holder.itemView, userContent, ContentType.CONTENT)
        }
        binding.vNewsClick.setOnDebouncedClick {
            holder.onClickLister.invoke(holder.itemView, userContent, ContentType.NEWS)
        }
        // The user name plus a tab is passed as the format argument of App_Mycontent_Comment.
        binding.tvLiked.text = context.getString(
            R.string.App_Mycontent_Comment,
            userContent.userName + "\t"
        )
        // createTime is multiplied by 1000 before formatting, so a stored 60 becomes 60000.
        binding.tvTime.text =
            FormatUtils.formatTimeAgo(context, userContent.createTime * 1000)

        // Holders are recycled, so both branches set the visibility and background. With no image
        // the title takes the fully rounded background, and with an image it takes the
        // right-rounded one next to the picture.
        if (userContent.newsImgUrl.isNullOrEmpty()) {
            binding.ivNews.visibility = View.GONE
            binding.tvNewsTitle.setBackgroundResource(R.drawable.bg_radius6_c2)
        } else {
            binding.ivNews.visibility = View.VISIBLE
            binding.tvNewsTitle.setBackgroundResource(R.drawable.bg_right_radius6_c2)
            // The loading drawable serves both while the image loads and when loading fails.
            GlideApp.with(binding.ivNews)
                .load(userContent.newsImgUrl)
                .placeholder(R.drawable.big_news_loading)
                .error(R.drawable.big_news_loading)
                .into(binding.ivNews)
        }
        binding.tvNewsTitle.text = userContent.newsTitle


        // Visibility is reset on each bind, and null content shows as empty text so a recycled row
        // keeps no old comment.
        binding.tvContent.visibility = View.VISIBLE
        binding.tvContent.text = userContent.content ?: ""
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): UserContentViewHolder {
        return UserContentViewHolder(
            ItemUserContentBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClickListener
        )
    }

    override fun getItemCount(): Int {
        return userContents.size
    }

    class UserContentViewHolder(
        val binding: ItemUserContentBinding,
        val onClickLister: (View, UserContent, ContentType) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Tells the click callback which area of the row was tapped.
     */
    enum class ContentType {
        CONTENT,
        NEWS
    }

}
