/*
 * Binds one news, post or discussion entry into the item layout and picks how its image is shown
 * from the object type. Taps on the row and on the source icon go to the caller's onClickLister. A
 * row tap also marks the entry read and recolors the title through updateTitleColor.
 */
package app.feed

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.comment2.AvatarTransform
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import app.util3.bindNewsImage
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum

class NewsItemViewHolder(
    val context: FragmentActivity,
    val binding: ItemNewsBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
    val onFailLoadImage: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.getRoot()) {

    init {
        GlideApp.with(NewsApplication.INSTANCE)
    }

    fun bindNews(new: News, isBold: Boolean) {
        binding.newsTitle.setText(new.getShowTitle())
        binding.publishTime.setText(new.getPublish(context))
        updateTitleColor(new, isBold)
        binding.sourceIcon.setData(new, context, binding.mediaName)

        val objType = new.objType
        // New entries use the bindNewsImage helper, which receives onFailLoadImage. Posts show
        // their first image, and discussions hide the image area. Any other type leaves the image
        // visibility as it was.
        if (objType == ObjTypeEnum.New.type) {
            bindNewsImage(new, binding, onFailLoadImage)
        } else if (objType == ObjTypeEnum.Post.type) {
            val image = new.getFirstImg()
            if (!TextUtils.isEmpty(image)) {
                binding.newsImageView.setVisibility(View.VISIBLE)
                GlideApp.with(context).load(image).transform(AvatarTransform(binding.newsImage.getContext()))
                    .into(binding.newsImage)
            } else {
                binding.newsImageView.setVisibility(View.GONE)
            }
        } else if (objType == ObjTypeEnum.Discuss.type) {
            binding.newsImageView.setVisibility(View.GONE)
        }
        // The click is forwarded first, then isRead is set to 1 and the title is recolored, so the
        // row shows the read color without a rebind.
        binding.getRoot().setOnDebouncedClick {
            onClickLister(it, new, ClickEvent.CLICK_NEW)
            new.isRead = 1
            updateTitleColor(new, isBold)
        }
        binding.sourceIcon.setOnDebouncedClick {
            onClickLister(it, new, ClickEvent.CLICK_SOURCE)
        }
    }

    /**
     * Cancels Glide work on both image views through the application-level request manager; any
     * exception is printed and swallowed.
     */
    fun clearImages() {
        try {
            GlideApp.with(NewsApplication.INSTANCE).clear(binding.newsImage)
            GlideApp.with(NewsApplication.INSTANCE).clear(binding.sourceIcon)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Also rewrites the publish time. The color changes only when isBold is true: t3 when isRead
     * is 1, t1 otherwise, so a non-bold title keeps its color.
     */
    fun updateTitleColor(new: News, isBold: Boolean) {
        binding.publishTime.setText(new.getPublish(context))
        if (isBold) {
            if (new.isRead == 1) {
                binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t3))
            } else {
                binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t1))
            }
        }
    }

    companion object {
        val VIEW_TYPE: Int = 0
    }
}
