/*
 * RecyclerView holder for a followed-media row; bind maps the media's follow flag onto the follow
 * button's selected state and its label.
 */
package app.media

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.kr.databinding.ItemFollowedMediaBinding
import com.telrenia.android.localnews.GlideApp

class FollowMediaViewHolder(
  val context: Context,
  val binding: ItemFollowedMediaBinding,
  val onClickListener: (View, NewsMedia, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

  val requestManager = GlideApp.with(NewsApplication.INSTANCE)

  fun bind(media: NewsMedia) {
    // Only a follow value of exactly 1 counts as followed; 0, 2 or any other value shows the
    // Follow label and clears the selection.
    val isFollowed = media.follow == 1
    binding.tvFollow.isSelected = isFollowed
    binding.tvFollow.text =
      if (isFollowed) context.getString(R.string.App_Following)
      else context.getString(R.string.App_Common_Follow)
  }

  companion object {
    const val viewType = 0
  }
}
