/*
 * Binds one News item into a large list row. bind fills in the time, location, title and images,
 * then calls bindDetails for the type icon, like/share view, read color and comment count, and
 * finally attaches touch and click listeners. Items that have more than one cover and are not
 * media news get a row of two or three tiles built by loadCoverImages; every other item goes
 * through loadNewsImage with the two single image views. Cover-row placeholders are built once and
 * kept in AdConfigUtil, where all holders share them.
 */
package adapter.holder

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.AdConfigUtil
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import app.util3.dpToPx
import app.util3.getScreenSize
import app.util3.loadNewsImage
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.LargeNewsBinding

open class NewsItemViewHolder(private val context: Context, private val itemBinding: LargeNewsBinding,
                         val onClickLister: (View, Any, ClickEvent) -> Unit,
                         private val onFailLoadImage: (View, Any, ClickEvent) -> Unit) :
    RecyclerView.ViewHolder(itemBinding.root) {
    /**
     * Second binding over the same root as itemBinding; most code uses this one, while the comment
     * view goes through itemBinding.
     */
    var binding = LargeNewsBinding.bind(itemBinding.root)

    /**
     * cityName and locationId default to empty; a null or empty cityName hides the location line
     * without calling getDisplayArea.
     */
    open fun bind(news: News, cityName: String? = "", locationId: String? = "") {
        binding.publishTime.text = news.getPublish(context)
        var cityDislayArea = if (TextUtils.isEmpty(cityName)) {
            ""
        } else {
            news.getDisplayArea(cityName ?: "", locationId ?: "")
        }
        // An empty area hides the city text, the location icon and the dot together, so no stray
        // separator is left.
        if (TextUtils.isEmpty(cityDislayArea)) {
            binding.cityName.visibility = View.GONE
            binding.icLocation.visibility = View.GONE
            binding.dot.visibility = View.GONE
        } else {
            binding.cityName.visibility = View.VISIBLE
            binding.icLocation.visibility = View.VISIBLE
            binding.dot.visibility = View.VISIBLE
            binding.cityName.text = cityDislayArea

        }
        val newsImage: ShapeableImageView? = binding.newsImage
        val newsImage2: ShapeableImageView = binding.newsImage2
        val newsTitle = binding.newsTitle
        // Parsed again on every bind; a null parse result becomes an empty list, which gives
        // coverSize 0.
        news.coverList = news.getCoverListFromJson() ?: arrayListOf()
        var newsImage1: ShapeableImageView? = newsImage
        var coverSize = news.coverList.size
        // Reset to the single-image layout first, because a recycled holder may still be showing a
        // cover row.
        binding.newsImage.visibility = View.VISIBLE
        binding.coverImages.visibility = View.GONE
        // Example: 2 covers give two tiles, while 3 or more give three tiles showing covers 0 to
        // 2; media news always uses the single image.
        if (coverSize > 1 && !news.isMediaNews()) {
            binding.newsImage.visibility = View.GONE
            binding.coverImages.visibility = View.VISIBLE
            if (coverSize == 2) {
                loadCoverImages(false, news)
            } else {
                loadCoverImages(true, news)
            }
            // Null skips the single-image load below, so only the cover row receives images.
            newsImage1 = null
        }
        newsImage1?.let {
            loadNewsImage(it,
                newsImage2, null, news, onFailLoadImage
            )
        }

        newsTitle.text = news.title
        newsTitle.tag = news.id

        bindDetails(news)
        binding.root.setOnTouchListener(ListTouchListener(this@NewsItemViewHolder))
        binding.root.setOnClickListener(ListNewsClickListener(news, this@NewsItemViewHolder))
    }

    /**
     * Cancels Glide loads on the two single image views through the application instance; any
     * exception is printed and ignored.
     */
    fun clearImages() {
        try {
            GlideApp.with(NewsApplication.appHelper.getInstance()).clear(binding.newsImage)
            GlideApp.with(NewsApplication.appHelper.getInstance()).clear(binding.newsImage2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun bindDetails(news: News) {
        // Video is checked before voice, so an item flagged as both shows the video icon.
        if (news.isVideoNews) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.icon_video)
        } else if (news.isVoiceNews) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.ic_audio_frequency_list)
        } else {
            binding.ivType.visibility = View.GONE
        }

        binding.likeShareView.bind(news)

        val newsTitle = binding.newsTitle
        // Only isRead == 1 counts as read and gets t3; any other value uses t1.
        if (news.isRead == 1) {
            newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t3))
        } else {
            newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t1))
        }

        //update comment num
        itemBinding.commentView.bind(news) {
            // A tap on the comment view reports the tapped view and this news with
            // CLICK_NEW_LIST_COMMENT.
            onClickLister.invoke(it, news, ClickEvent.CLICK_NEW_LIST_COMMENT)
        }
    }

    /**
     * Builds the tiles from scratch and places them in coverImages; isLongCover chooses three
     * tiles instead of two.
     */
    private fun loadCoverImages(isLongCover: Boolean, news: News) {
        /** Screen width minus a 16dp left margin and a 16dp right margin */
        val maxLayoutWidth = context.getScreenSize().x - 16.dpToPx() * 2
        // Tile height keeps a width-to-height ratio of 1.7826 based on the full row width.
        // Example: a 1080px screen at 3x density gives a width of 984px and a height of about
        // 552px.
        val h = maxLayoutWidth / 1.7826f
        // Each inner tile edge has a 1dp margin, so three tiles lose 4dp across two boundaries and
        // two tiles lose 2dp across one. Example: a width of 984px at 3x gives 324px tiles for
        // three and 489px tiles for two.
        val itemW = if (isLongCover) {
            (maxLayoutWidth - 4.dpToPx()) / 3
        } else {
            (maxLayoutWidth - 2.dpToPx()) / 2
        }
        // Cached placeholder: a coloured background with the loading icon centered in a 50dp square
        var placeholder: LayerDrawable?
        if (isLongCover) {
            // Cached across holders; once it is set, the insets from the first build are reused
            // for every later row.
            placeholder = AdConfigUtil.multiCoverPlaceholder
            if (placeholder == null) {
                val loading = ContextCompat.getDrawable(context, R.drawable.icon_picture_loading_small)
                val background = GradientDrawable()
                background.setColor(ContextCompat.getColor(context, R.color.c1_1))
                // Without the loading icon nothing is built or cached, so the load uses a null
                // placeholder and the build is tried again on the next call.
                if (loading != null) {
                    // Centers the 50dp icon on the tile. Example: a 324x552px tile at 3x gives a
                    // horizontal inset of (324-150)/2 = 87 and a vertical inset of (552-150)/2 =
                    // 201.
                    val insetVertical = ((h.toInt() - 50.dpToPx()) / 2f).toInt()
                    val insetHorizontal = ((itemW.toInt() - 50.dpToPx()) / 2f).toInt()
                    placeholder = LayerDrawable(arrayOf<Drawable>(background, loading))
                    placeholder.setLayerInset(1, insetHorizontal, insetVertical, insetHorizontal, insetVertical)
                    AdConfigUtil.multiCoverPlaceholder = placeholder
                }
            }
        } else {
            // Same construction as the three-tile case, kept in a separate cache because two-tile
            // placeholders are wider.
            placeholder = AdConfigUtil.doubleCoverPlaceholder
            if (placeholder == null) {
                val loading = ContextCompat.getDrawable(context, R.drawable.icon_picture_loading_small)
                val background = GradientDrawable()
                background.setColor(ContextCompat.getColor(context, R.color.c1_1))
                if (loading != null) {
                    val insetVertical = ((h.toInt() - 50.dpToPx()) / 2f).toInt()
                    val insetHorizontal = ((itemW.toInt() - 50.dpToPx()) / 2f).toInt()
                    placeholder = LayerDrawable(arrayOf<Drawable>(background, loading))
                    placeholder.setLayerInset(1, insetHorizontal, insetVertical, insetHorizontal, insetVertical)
                    AdConfigUtil.doubleCoverPlaceholder = placeholder
                }
            }
        }
        // img3 loads the cover at index + 1, which is 1 for two tiles and 2 for three.
        var index = 0
        val img1 =
            ShapeableImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(itemW.toInt(), h.toInt()).apply {
                    setMargins(0, 0, 1.dpToPx().toInt(), 0)
                }
                shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                    .setTopLeftCornerSize(4.dpToPx())
                    .setBottomLeftCornerSize(4.dpToPx())
                    .build()
            }
        Glide.with(NewsApplication.appHelper.getInstance()).load(news.getCoverByIndex(0))
            .placeholder(placeholder).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).centerCrop().into(img1)
        if (isLongCover) index = 1
        // The middle tile exists only in the three-tile layout; it loads cover 1 and keeps square
        // corners.
        val img2: ShapeableImageView? = if (isLongCover) {
            ShapeableImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(itemW.toInt(), h.toInt()).apply {
                    setMargins(1.dpToPx().toInt(), 0, 1.dpToPx().toInt(), 0)
                }
            }
        } else null

        val img3 = ShapeableImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(itemW.toInt(), h.toInt()).apply {
                setMargins(1.dpToPx().toInt(), 0, 0, 0)
            }
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .setTopRightCornerSize(4.dpToPx())
                .setBottomRightCornerSize(4.dpToPx())
                .build()
        }
        img2?.let {
            Glide.with(NewsApplication.appHelper.getInstance()).load(news.getCoverByIndex(1))
                .placeholder(placeholder).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).centerCrop()
                .into(img2)
        }
        Glide.with(NewsApplication.appHelper.getInstance()).load(news.getCoverByIndex(index + 1))
            .placeholder(placeholder).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).centerCrop()
            .into(img3)
        // Clears tiles left from an earlier bind before adding the new ones in left-to-right
        // order.
        binding.coverImages.removeAllViews()
        binding.coverImages.addView(img1)
        img2?.let { binding.coverImages.addView(it) }
        binding.coverImages.addView(img3)
    }

    companion object {
        const val VIEW_TYPE = 0
    }

}
