package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.news.diff.NewsMediaDiffCallback
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ItemSearchMediaBinding
import com.telrenia.android.localnews.model.NewsMedia

/**
 * The medias of the chosen Discovery category: a row opens the media (onItemClick), its follow
 * button flips the shown state at once and reports the media with whether it was followed before
 * the tap (onFollowClick).
 */
class DiscoveryMediaAdapter(
    private val onItemClick: (View, NewsMedia) -> Unit,
    private val onFollowClick: (View, NewsMedia, Boolean) -> Unit
) : ListAdapter<NewsMedia, DiscoveryMediaAdapter.MediaViewHolder>(NewsMediaDiffCallback()) {

    class MediaViewHolder(
        val binding: ItemSearchMediaBinding,
        val onItemClick: (View, NewsMedia) -> Unit,
        val onFollowClick: (View, NewsMedia, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun setFollowed(followed: Boolean) {
            binding.tvFollow.isSelected = followed
            binding.tvFollow.setText(if (followed) R.string.App_Following else R.string.App_Common_Follow)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MediaViewHolder(
        ItemSearchMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItemClick, onFollowClick
    )

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val media = getItem(position) ?: return
        holder.binding.tvMedia.text = media.mediaName
        GlideApp.with(holder.binding.root).load(media.iconUrl).centerCrop()
            .placeholder(R.drawable.menu_icon_bg).into(holder.binding.ivMediaIcon)
        holder.setFollowed(media.follow == 1)
        holder.binding.root.setOnDebouncedClick(MediaClickLambda(holder, media))
        holder.binding.tvFollow.setOnDebouncedClick(FollowClickLambda(media, holder, media.follow == 1))
    }
}
