/*
 * Binds the first paragraph of a news detail page: the header, the paragraph text with its expand
 * row, and a media area holding either a Glide-loaded cover or a video web view moved in from
 * outside. bindParagraph switches these views by the paragraph's status string and stores whether
 * the full content is shown. bindNews reads that flag and sets up the media area until videoLoaded
 * turns true; after that it only re-runs autoPlayVideo. CoverImageTarget draws the cover and
 * records original-image failures, and VideoProgressListener hides the cover once the page is
 * ready.
 */
package app.news2

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import app.util3.scaleBitmapToScreenWidth
import app.util3.dpToPx
import app.util3.failedNewsIds
import app.util3.getImagePlaceholder
import app.util3.getScreenSize
import app.util3.trackImageLoadTiming
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.widget.webview.video.NewsWebView
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.NewsFirstParagraphBinding

/**
 * The web view is supplied by the owner and reparented into this holder's media container.
 * container is only handed back through attachedView.
 */
@SuppressLint("SetTextI18n")
public class NewsDetailViewHolder(
    val context: FragmentActivity,
    val binding: NewsFirstParagraphBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
    private val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
    private val container: View?,
    var webView: NewsWebView?
) : RecyclerView.ViewHolder(binding.root) {
    /** The view NewsDetailAdapter puts in the voice container (the voice player of the page), or null. */
    val attachedView: View? get() = container
    val clickListener get() = onClickLister
    /** The adapter keeps this to release the header's ad when the page goes away. */
    val trackedItem get() = collapseCallback
    /** Whether the full content is shown; bindParagraph takes it as isShow. */
    var expanded by this::fullContentShown
    /** False lets the next bind move the web view in and load the video again. */
    var webViewLoaded by this::videoLoaded

    /**
     * Delegates to bindParagraph, so every status is handled here, not just change_follow.
     */
    fun updateFollowState(paragraph: ParagraphModel.FirstParagraph, isShow: Boolean) = bindParagraph(paragraph, isShow)

    fun showWebView(news: News) = bindNews(news)
    /**
     * Written by bindParagraph or through expanded. bindNews reads it to decide whether browser
     * mode 2 may hide the cover.
     */
    private var fullContentShown = false

    /**
     * Collapses the first paragraph view and releases its holder.
     */
    private val collapseCallback: () -> Unit = {
        val firstParagraph = binding.header
        firstParagraph.flag = false
        firstParagraph.nativeAdHolder?.destroy()
        firstParagraph.nativeAdHolder = null
    }

    /**
     * Updates the first paragraph views according to the paragraph status.
     */
    fun bindParagraph(paragraph: ParagraphModel.FirstParagraph, isShow: Boolean) {
        // Stored before the switch, so statuses that change no views still update what a later
        // bindNews sees.
        this.fullContentShown = isShow
        // A status not listed below leaves the views as they are.
        when (paragraph.status) {
            "full_is_loaded" -> {
                binding.actionMore.isVisible = false
                binding.newsContent.text = paragraph.paragraph
                // Removing the line limit lets the whole loaded text show.
                binding.newsContent.maxLines = Int.MAX_VALUE
                binding.header.fillMediaSourceInfo(paragraph.news)
            }

            "loading_full" -> {
                // While the full text loads, the expand row stays visible and swaps its arrow icon
                // for the lottie animation.
                binding.actionMore.isVisible = true
                binding.expandName.text =
                    context.getString(R.string.App_Full_Content_Loading)
                binding.lottieView.isVisible = true
                binding.expandIcon.isVisible = false
            }

            "change_follow" -> {
                binding.header.updateFollowState(paragraph.news)
            }

            "status_compliance" -> {
                binding.actionMore.isVisible = false
                // Example: a 10-character paragraph keeps its first 7 characters plus "...", so it
                // stays 10 characters long. Text of 3 characters or fewer is shown unchanged.
                if (paragraph.paragraph.length > 3) {
                    binding.newsContent.text =
                        paragraph.paragraph.subSequence(0, paragraph.paragraph.length - 3)
                            .toString() + "..."
                } else {
                    binding.newsContent.text = paragraph.paragraph
                }
            }

            "read_source" -> {
                // Only the expand row is hidden; the text is left as it was.
                binding.actionMore.isVisible = false
            }
        }
    }

    /**
     * Creates the loading placeholder sized to the cover image and resizes the media container to match.
     */
    private fun createPlaceholderDrawable(
        context: Context?,
        width: Int,
        height: Int,
    ): LayerDrawable? {
        if (context == null) {
            return null
        }

        // A null result makes loadCoverImage fall back to the big_news_loading placeholder. This
        // is the case for the 0x0 size that bindNews passes for video covers.
        if (width == 0 || height == 0) {
            return null
        }

        val resId = R.drawable.icon_picture_loading
        // If the icon cannot be loaded, the method returns null even though the container has
        // already been resized.
        val icon: Drawable? = ContextCompat.getDrawable(context, resId)
        // availableWidth is the screen width minus 16dp on each side.
        val availableWidth = getScreenSize(context).x - 16.dpToPx() * 2f
        // Keeps the cover's aspect ratio at that width. Example: a 1200x800 cover on a 1080px
        // screen where 16dp is 48px gives availableWidth 984 and height 800 / 1200 × 984 = 656.
        val calculatedHeight = (height.toFloat() / width * availableWidth).toInt()
        // Side effect: the media container takes the computed height before the image arrives, so
        // the layout does not jump when it loads.
        binding.flyMediaContainer.layoutParams.apply {
            this.height = calculatedHeight
        }

        val background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.c1_1))
            cornerRadius = 4.dpToPx().toFloat()
        }

        // Center the icon on top of the background
        return icon?.let {
            // With availableWidth 984 and 80dp equal to 240px, the left and right insets are (984
            // − 240) / 2 = 372. The top and bottom insets are worked out the same way from the
            // height.
            val left = (availableWidth - 80.dpToPx()) / 2f
            val top = (calculatedHeight - 80.dpToPx()) / 2f
            LayerDrawable(arrayOf(background, it)).apply {
                setLayerInset(1, left.toInt(), top.toInt(), left.toInt(), top.toInt())
            }
        }
    }

    /**
     * Binds the news cover image or video and starts video playback.
     */
    fun bindNews(news: News) {
        // videoLoaded only becomes true on the non-YouTube video path. Image news and YouTube news
        // therefore run this setup on every bind.
        if (!videoLoaded) {
            // Non-YouTube video shows the cover layer in front with a loading view. Its 0x0 size
            // gives either the shared placeholder or big_news_loading.
            if (news.isVideoNews && !news.videoId.contains("youtube", ignoreCase = true)) {
                binding.layoutImage.isVisible = true
                binding.layoutImage.bringToFront()
                binding.loading.isVisible = true
                loadCoverImage(binding.newsImage, 0, 0, news, onFailLoadImage)
            } else {
                if (!news.hasCover()) {
                    binding.flyMediaContainer.isVisible = false
                } else {
                    // Browser mode 2 hides cover images unless the full content is shown
                    val isHideImage = try {
                        MMKV.defaultMMKV()
                            .decodeInt("browser_mode_key_jp", 0) == 2
                    } catch (e: Exception) {
                        e.toString()
                        false
                    }
                    // Reading the mode defaults to 0, and an exception counts as not hiding. A
                    // hidden cover appears on a later bind once bindParagraph has stored isShow as
                    // true.
                    if (isHideImage && !fullContentShown) {
                        binding.flyMediaContainer.isVisible = false
                    } else {
                        binding.flyMediaContainer.isVisible = true
                        val size = news.getCoverImageSize() ?: Point(0, 0)
                        loadCoverImage(
                            binding.newsImage,
                            size.x,
                            size.y,
                            news,
                            onFailLoadImage
                        )
                    }
                }

                // The loading view is hidden for image covers and YouTube news alike.
                binding.loading.isVisible = false
            }
            // YouTube news only shows the play button here; no web view is attached for it.
            if (news.isVideoNews) {
                if (!news.videoId.contains("youtube", ignoreCase = true)) {
                    binding.playYoutubeVideo.isVisible = false
                    val url = news.videoId
                    if (!videoLoaded) {
                        // The listener is attached before loadUrl, so the ready callback for this
                        // url can hide the cover and start playback.
                        webView?.setProgressListener(VideoProgressListener(this, url))
                        webView.toString()
                        try {
                            // A view can have only one parent, so the web view is detached first
                            // and then added at full size. A null web view or a failed add is
                            // caught and printed, and setup continues.
                            webView?.parent?.let {
                                (it as ViewGroup).removeView(webView)
                            }
                            binding.flyMediaContainer.addView(
                                webView!!,
                                FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Set before loadUrl, so later binds take the replay branch whether or not
                        // the page loads.
                        videoLoaded = true
                        webView?.loadUrl(url)
                        // The cover layer is kept above the newly added web view until
                        // VideoProgressListener hides it.
                        binding.layoutImage.bringToFront()
                    }
                    // Playback is requested right away and again when the listener reports the
                    // page is ready.
                    autoPlayVideo(url)
                } else {
                    binding.playYoutubeVideo.isVisible = true
                }
            }
        } else {
            // Setup is already done; only the play script runs again.
            autoPlayVideo(news.videoId)
        }
    }
    private var videoLoaded = false

    /**
     * Loads the news cover image.
     * @param imageView target image view
     * @param width cover image width
     * @param height cover image height
     * @param onLoadImageFailed called when the image fails to load
     */
    private fun loadCoverImage(
        imageView: ShapeableImageView?,
        width: Int,
        height: Int,
        news: News?,
        onLoadImageFailed: ((View, Any, ClickEvent) -> Unit)?,
    ) {
        if (imageView == null) {
            return
        }
        news ?: return
        try {
            // A blank orgImgUrl hides the view and loads nothing, even if imgUrl has a value.
            if (TextUtils.isEmpty(news.orgImgUrl)) {
                imageView.isVisible = false
            } else {
                imageView.isVisible = true
                // Use the original image unless it failed to load before
                val isOriginalPic =
                    news.orgImgUrl.isNotEmpty() && !failedNewsIds.contains(news.newsId)
                val imgUrl = if (isOriginalPic) news.orgImgUrl else news.imgUrl
                val startTime = System.currentTimeMillis()

                // The request is tied to the application rather than this activity, so Glide does
                // not stop it with the screen's lifecycle.
                val builder = Glide.with(NewsApplication.INSTANCE)
                    .asBitmap().load(imgUrl)

                val coverImageSize = news.coverImageSize
                // A cover with no known size uses the shared placeholder. A known size gets the
                // sized layer drawable. If either gives null, big_news_loading is used.
                val size = if (coverImageSize == null) {
                    getImagePlaceholder(imageView.context)
                } else {
                    createPlaceholderDrawable(imageView.context, width, height)
                }
                if (size == null) {
                    builder.placeholder(R.drawable.big_news_loading)
                } else {
                    builder.placeholder(size)
                }
                // ALL caches both the downloaded source and the decoded result on disk.
                builder.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        CoverImageTarget(
                            news,
                            imageView,
                            isOriginalPic,
                            startTime,
                            onLoadImageFailed,
                            coverImageSize
                        )
                    )
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Glide target for the cover view. Non-video covers and placeholders are wrapped in a
     * RippleDrawable with the translucent20 ripple color; video covers are set plain.
     */
    class CoverImageTarget(
        private val news: News,
        private val targetView: ShapeableImageView,
        private var isOriginal: Boolean,
        private val startTime: Long,
        private val onLoadImageFailed: ((View, Any, ClickEvent) -> Unit)?,
        private val coverImageSize: Point?
    ) : CustomTarget<Bitmap>() {

        override fun onLoadStarted(placeholder: Drawable?) {
            try {
                if (news.isVideoNews) {
                    targetView.setImageDrawable(placeholder)
                } else {
                    targetView.setImageDrawable(
                        RippleDrawable(
                            ColorStateList.valueOf(
                                ContextCompat.getColor(targetView.context, R.color.translucent20)
                            ),
                            placeholder,
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Puts the placeholder back when Glide clears the request, so the view no longer holds a
         * bitmap Glide may reuse.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            try {
                targetView.setImageDrawable(placeholder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?,
        ) {
            // The load is recorded as a success before drawing, so an exception while scaling
            // still counts as loaded.
            trackImageLoadTiming(startTime, false, 0L, type = "detail", isCover = true)
            try {
                val drawable = resource.let {
                    resource.toString()
                    // A cover with a known size is scaled by scaleBitmap; otherwise the shared
                    // scaleBitmapToScreenWidth is used.
                    if (coverImageSize != null) {
                        NewsDetailViewHolder.scaleBitmap(targetView, resource)
                    } else {
                        scaleBitmapToScreenWidth(targetView, resource)
                    }
                }

                if (news.isVideoNews) {
                    targetView.setImageDrawable(drawable)
                } else {
                    // For non-video news, a null drawable leaves the placeholder showing.
                    drawable?.let {
                        targetView.setImageDrawable(
                            RippleDrawable(
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(targetView.context, R.color.translucent20)
                                ),
                                it,
                                null
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // Only a failed original url is recorded. A failed fallback load leaves failedNewsIds
            // unchanged.
            if (isOriginal) {
                failedNewsIds += news.newsId
            }
            trackImageLoadTiming(
                startTime,
                true,
                news.id,
                type = "detail",
                isCover = true
            )
            // The owner receives the cover view and the news with LOAD_CACHE_IMAGE.
            onLoadImageFailed?.invoke(targetView, news, ClickEvent.LOAD_CACHE_IMAGE)
        }
    }

    /**
     * Starts playback in the web view: clicks the YouTube play button for YouTube urls,
     * otherwise sets autoplay on the first video element.
     * @param url video url
     */
    fun autoPlayVideo(url: String) {
        // This check is case-sensitive, while bindNews matches youtube ignoring case. The first
        // script clicks the first element with both player classes; the second sets autoplay on
        // the first video tag. Only exceptions from loadUrl itself are caught.
        if (url.contains("youtube", ignoreCase = false)) {
            try {
                webView?.loadUrl("javascript:(function() { document.getElementsByClassName('ytp-large-play-button ytp-button')[0].click() })()")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                webView?.loadUrl("javascript:(function() { var videoList = document.getElementsByTagName('video');videoList[0].setAttribute('autoplay', true) })()")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * Scales a bitmap to the screen width minus the side paddings.
         * @param view The image view whose context gives the screen width
         * @param bitmap The bitmap that will be drawn to the image.
         */
        @JvmStatic
        fun scaleBitmap(
            view: ImageView,
            bitmap: Bitmap,
        ): BitmapDrawable? {
            // Example: a 600x400 bitmap has scale 0.667. On a 1080px screen where 16dp is 48px,
            // the width is 984 and the height 656, so the result is 984x656.
            val scale: Float = bitmap.height.toFloat() / bitmap.width.toFloat()
            val width: Float = view.context.let { getScreenSize(it).x - 16.dpToPx() * 2f }
            val height: Int = (scale * width).toInt()
            // Returns null only when both the width and the height come out as zero.
            return if (width == 0f && height == 0) {
                null
            } else {
                // filter false scales without bilinear filtering.
                val resizedBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    width.toInt(),
                    height,
                    false
                )
                BitmapDrawable(
                    NewsApplication.INSTANCE.resources, resizedBitmap
                )
            }
        }
    }
}
