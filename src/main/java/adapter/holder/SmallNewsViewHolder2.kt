/*
 * Binds a small news row whose layout depends on the object type. Plain news shows an image when
 * it has a cover, or else its text content with line breaks removed. Posts show their first image,
 * and discussions show no image. bind resets the shared views, fills them per type, then calls
 * bindCounts for the like/comment counters, type icon and read colour. clearImages cancels Glide
 * work on both image views.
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
import app.util.FormatUtils
import app.util3.loadNewsImage
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.kr.databinding.ItemNewsSmallBinding
import java.util.regex.Pattern

/**
 * Declared open, so subclasses can override bind while reusing bindCounts and clearImages.
 */
open class SmallNewsViewHolder2(
    val context: Context,
    parentBinding: ItemNewsSmallBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
    val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
) : RecyclerView.ViewHolder(parentBinding.root) {

    companion object {
        /**
         * Count value treated as "nothing to show" by bindCounts.
         */
        @JvmField
        val defaultValue = 0
    }

    var binding: ItemNewsSmallBinding = ItemNewsSmallBinding.bind(parentBinding.root)

    /**
     * Each call first hides the text block and shows the image. A row recycled from a text-only
     * item therefore starts from the image layout. For an objType matching none of the branches
     * below, the image stays visible and no load is started here.
     */
    open fun bind(news: News, keyWord: String = "", rpTags: String = "") {
        binding.llSmallContent.visibility = View.GONE
        binding.viewSmall.visibility = View.VISIBLE
        val binding = binding
        val shapeableImageView = binding.newsImageSmall
        val shapeableImageView1 = binding.newsImageSmallCover
        val textView = binding.newsTitleSmall
        shapeableImageView.visibility = View.VISIBLE
        textView.text = news.showTitle
        textView.tag = news.id
        when (news.objType) {
            ObjTypeEnum.New.type -> {
                loadNewsImage(shapeableImageView, shapeableImageView1, null, news, onFailLoadImage)
                // Without a cover the image is hidden and the text block shown in its place.
                if (news.hasCover()) {
                    shapeableImageView.visibility = View.VISIBLE
                    loadNewsImage(shapeableImageView, binding.newsImageSmallCover, null, news, onFailLoadImage)
                } else {
                    shapeableImageView.visibility = View.GONE
                    binding.llSmallContent.visibility = View.VISIBLE
                    // Show the text content without line breaks
                    var content = news.content
                    var noLineBreaks = ""
                    if (content != null) {
                        // All CR and LF characters are removed. For example, "a\r\nb\nc" becomes
                        // "abc". If no break is found, or removing them leaves an empty string,
                        // the original content is kept. Null content becomes "".
                        val m = Pattern.compile("\r\n|\r|\n|\n\r").matcher(content)
                        if (m.find()) {
                            noLineBreaks = m.replaceAll("")
                        }
                        if (noLineBreaks.isNotEmpty()) {
                            content = noLineBreaks
                        }
                    } else {
                        content = noLineBreaks
                    }
                    binding.tvSmallContent.text = content
                }
            }
            ObjTypeEnum.Post.type -> {
                val firstImg = news.getFirstImg()
                // TextUtils.isEmpty treats null and "" alike, so both hide the image.
                if (!TextUtils.isEmpty(firstImg)) {
                    binding.newsImageSmall.visibility = View.VISIBLE
                    GlideApp.with(this@SmallNewsViewHolder2.context)
                        .load(firstImg)
                        .transform(AvatarTransform(binding.newsImageSmall.context))
                        .into(binding.newsImageSmall)
                } else {
                    binding.newsImageSmall.visibility = View.GONE
                }
            }
            ObjTypeEnum.Discuss.type -> {
                binding.newsImageSmall.visibility = View.GONE
            }
        }
        binding.tvSmallMediaName.text = news.showMediaName
        bindCounts(news)

        binding.root.setOnClickListener(
            MultiClickListener(
                news,
                this,
                0
            )
        )
    }

    /**
     * Clears any pending or shown Glide image on both image views. Exceptions are printed rather
     * than thrown, so callers need no handling.
     */
    fun clearImages() {
        try {
            val newsBinding = binding
            GlideApp.with(NewsApplication.appHelper.get()).clear(newsBinding.newsImageSmall)
            GlideApp.with(NewsApplication.appHelper.get()).clear(newsBinding.newsImageSmallCover)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both counts at 0 hide the icons and texts. Otherwise both icons show and a zero count's text
     * is INVISIBLE, keeping its space. For example, like 0 and comment 12 show both icons, an
     * invisible like text and the formatted 12.
     */
    fun bindCounts(news: News) {
        val like = news.showLikeCount
        val comment = news.showCommentCount
        if (like == defaultValue && comment == defaultValue) {
            binding.tvSmallLike.visibility = View.GONE
            binding.ivSmallLike.visibility = View.GONE
            binding.tvSmallComment.visibility = View.GONE
            binding.ivSmallComment.visibility = View.GONE
        } else {
            binding.ivSmallLike.visibility = View.VISIBLE
            binding.ivSmallComment.visibility = View.VISIBLE
            if (like != defaultValue) {
                binding.tvSmallLike.visibility = View.VISIBLE
                binding.tvSmallLike.text = FormatUtils.formatCount(like)
            } else {
                binding.tvSmallLike.visibility = View.INVISIBLE
            }

            if (comment != defaultValue) {
                binding.tvSmallComment.visibility = View.VISIBLE
                binding.tvSmallComment.text = FormatUtils.formatCount(comment)
            } else {
                binding.tvSmallComment.visibility = View.INVISIBLE
            }
        }

        // Video takes precedence over voice; neither hides the type icon.
        if (news.isVideoNews) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.icon_video)
        } else if (news.isVoiceNews) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.ic_audio_frequency_list)
        } else {
            binding.ivType.visibility = View.GONE
        }

        // 是否阅读过
        if (news.isRead == 1) {
            binding.newsTitleSmall.setTextColor(ContextCompat.getColor(context, R.color.t3))
        } else {
            binding.newsTitleSmall.setTextColor(ContextCompat.getColor(context, R.color.t1))
        }
    }

}
