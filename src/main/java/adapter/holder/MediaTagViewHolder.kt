/*
 * Binds one tab of a tag strip. The selected position gets a filled background. A media header
 * item shows its icon and name, and any other item shows the app logo and the top news label.
 * Clicks go through TabClickListener with the item and its position.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.kr.databinding.ItemForyouTopTabBinding

class MediaTagViewHolder(val binding: ItemForyouTopTabBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        media: MediaDetailModel,
        position: Int,
        selectedPosition: Int,
        onClickListener: (View, Any, Int) -> Unit
    ) {
        // Styling depends on position alone, so a row shows a new selection only after it is bound
        // again.
        if (position == selectedPosition) {
            binding.root.setBackgroundResource(R.drawable.bg_tag_black_selected)
            binding.tvName.setTextColor(binding.tvName.context.getColor(R.color.weather_txt))
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_tag_c3_stroke)
            binding.tvName.setTextColor(binding.tvName.context.getColor(R.color.t1))

        }
        if (media is MediaDetailModel.MediaHeaderItem) {
            GlideApp.with(NewsApplication.INSTANCE)
                .load(media.newsMedia.iconUrl)
                .placeholder(R.drawable.small_news_loading)
                .into(binding.ivIcon)
            binding.tvName.text = media.newsMedia.mediaName
        } else {
            // Clearing first stops a pending icon load from an earlier header item on this
            // recycled row from replacing the logo.
            GlideApp.with(NewsApplication.INSTANCE).clear(binding.ivIcon)
            binding.ivIcon.setImageResource(R.drawable.ic_logo)
            binding.tvName.text = binding.root.context.getString(R.string.App_Top_News)
        }

        binding.root.setOnClickListener(TabClickListener(onClickListener, media, position))
    }
}
