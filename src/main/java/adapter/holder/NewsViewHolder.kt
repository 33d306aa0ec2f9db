/*
 * Binds one news row: title, media name, publish time, read colour, source views and an image that
 * depends on the type. It then sets a click listener built from the news and this holder.
 * bindReadState can also be called on its own to refresh the time and title colour after the
 * item's read state changes.
 */
package adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.comment2.AvatarTransform
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import app.util3.bindNewsImage
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding

class NewsViewHolder(
    val context: Context,
    val binding: ItemNewsBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
    val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
) :
    RecyclerView.ViewHolder(binding.root) {
    private val glide = GlideApp.with(NewsApplication.INSTANCE)

    fun bind(new: News) {
        binding.newsTitle.text = new.showTitle
        binding.mediaName.text = new.showMediaName
        binding.publishTime.text = new.getPublish(context)

        // This is the same path used for a standalone refresh, so the publish time is set twice
        // during bind.
        bindReadState(new)

        binding.sourceIcon.setData(new, null, null)
        binding.sourceView.bind(new, false)

        // An objType that matches none of the three branches leaves newsImageView as the previous
        // binding left it.
        when (new.objType) {
            ObjTypeEnum.New.type -> {
                // Regular news image loading and its failure reporting go through bindNewsImage
                // with onFailLoadImage.
                bindNewsImage(new, binding, onFailLoadImage)
            }

            ObjTypeEnum.Post.type -> {
                val firstImg = new.getFirstImg()
                // A post shows its first image through AvatarTransform; an empty or null URL hides
                // the image area.
                if (!TextUtils.isEmpty(firstImg)) {
                    binding.newsImageView.visibility = View.VISIBLE
                    GlideApp.with(context)
                        .load(firstImg)
                        .transform(AvatarTransform(binding.newsImage.context))
                        .into(binding.newsImage)
                } else {
                    binding.newsImageView.visibility = View.GONE
                }
            }

            ObjTypeEnum.Discuss.type -> {
                binding.newsImageView.visibility = View.GONE
            }
        }

        binding.root.setOnClickListener(NewClickListener(new, this))
    }

    fun bindReadState(new: News) {
        binding.publishTime.text = new.getPublish(context)

        // 已读未读
        binding.newsTitle.apply {
            // Only isRead == 1 counts as read and gets t3; any other value gets t1.
            if (new.isRead == 1) {
                setTextColor(
                    ContextCompat.getColor(
                        this@NewsViewHolder.context,
                        R.color.t3
                    )
                )
            } else {
                setTextColor(
                    ContextCompat.getColor(
                        this@NewsViewHolder.context,
                        R.color.t1
                    )
                )
            }
        }
    }
}
