package ui.offline

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.MediaHeaderBinding
import com.telrenia.android.localnews.model.NewsMedia

/**
 * Header row of a media's detail list (icon, name, home url, about and contact, follow button).
 * The adapter fills the texts; bind shows the follow state, which is all a partial rebind changes.
 */
class MediaHeaderViewHolder(
    val context: Context,
    val binding: MediaHeaderBinding,
    @JvmField val clickListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    val requestManager = GlideApp.with(context)

    fun bind(newsMedia: NewsMedia) {
        // Only follow == 1 counts as following; any other value shows the Follow label.
        val followed = newsMedia.follow == 1
        binding.llyFollow.isSelected = followed
        binding.ivFollow.visibility = if (followed) View.GONE else View.VISIBLE
        binding.tvFollow.text = context.getString(
            if (followed) R.string.App_Following else R.string.App_Common_Follow
        )
    }
}
