/*
 * Shows one large image in a RecyclerView row and reports the load result back through two
 * callbacks. imageBean and currentPosition need to be set before loadImage, which starts a Glide
 * request into bigImage with a layered placeholder cached on the holder. A cover image that fails
 * goes to loadImageListener with the bean's url. Other failures, and every success, go to onClick
 * with currentPosition and a ClickEvent, and non-cover images also send timing reports.
 * releaseLottie tears down a Lottie view kept in lottieView.
 */
package adapter.holder

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import app.util3.dpToPx
import app.util3.getScreenSize
import app.util3.trackImageLoadEnd
import app.util3.trackImageLoadTiming
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ImageModel
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import com.telrenia.android.localnews.kr.databinding.ItemBigImageBinding

class ImageViewHolder(
    val binding: ItemBigImageBinding,
    val loadImageListener: (view: View, url: String?) -> Unit,
    val onClick: (View, Any, ClickEvent) -> Unit,
    val activity: Activity
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Row index passed as the payload of IMAGE_LOADED and IMAGE_LOAD_FAIL events; it is read when
     * Glide calls back, not when loading starts.
     */
    var currentPosition = 0
    var imageBean: ImageModel.ImageBean? = null

    /**
     * Placeholder built on the first load and reused by later loads of this holder; it stays null
     * until a load runs with a context and the loading icon resolves.
     */
    var placeholderDrawable: LayerDrawable? = null

    fun loadImage() {
        // Without a bean there is nothing to load, so no request starts and the current image
        // stays as it is.
        if (imageBean == null) {
            return
        }
        // Start time for the load timing reports made in both callbacks.
        val loadTime = System.currentTimeMillis()
        imageBean?.let { bean ->
            Glide.with(NewsApplication.INSTANCE).load(bean.imageUrl)
                .apply {
                    // The layered placeholder is built once per holder and reused afterwards
                    binding.root.context?.let { ctx ->
                        this@ImageViewHolder.placeholderDrawable ?: run {
                            val previewPlaceHolderSize = 80.dpToPx()
                            val bg =
                                ContextCompat.getDrawable(
                                    ctx,
                                    R.drawable.icon_picture_loading
                                )
                            // The placeholder centres the 80 dp loading icon in a box shaped like
                            // the image: width is the screen width less 16 dp per side, height is
                            // that width divided by 1.7826. For example, at 1080 px and 3 px per
                            // dp, width is 984, height about 552, x = (552 - 240) / 2 = 156 and y
                            // = (984 - 240) / 2 = 372.
                            val imageWidth =
                                ctx.getScreenSize().x - 16.dpToPx() * 2
                            val imageHeight =
                                imageWidth / 1.7826f
                            val x = (imageHeight - previewPlaceHolderSize) / 2
                            val y = (imageWidth - previewPlaceHolderSize) / 2
                            bg?.let {
                                GradientDrawable().apply {
                                    setColor(ContextCompat.getColor(ctx, R.color.image_place_holder))
                                }.let { bgColor ->
                                    LayerDrawable(arrayOf(bgColor, it)).apply {
                                        // Layer 1, the icon, is inset by y on left and right and
                                        // by x on top and bottom, so x, which comes from the
                                        // height, is the vertical inset.
                                        setLayerInset(1, y.toInt(), x.toInt(), y.toInt(), x.toInt())
                                    }
                                }
                            }
                        }
                    }?.let {
                        // Either the cached or the newly built drawable is stored and used; if
                        // there is no context or the icon resource is null, the plain
                        // image_loading drawable is used instead.
                        this@ImageViewHolder.placeholderDrawable = it
                        placeholder(it)
                    } ?: placeholder(R.drawable.image_loading)
                }
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A cover that fails is handed to loadImageListener with bean.url rather
                        // than imageUrl, and no failure timing or IMAGE_LOAD_FAIL event is sent
                        // for it.
                        if (bean.isCover) {
                            loadImageListener.invoke(binding.bigImage, bean.url)
                        } else {
                            trackImageLoadEnd(loadTime, 0L, "common", false)
                            onClick(
                                binding.bigImage,
                                currentPosition,
                                ClickEvent.IMAGE_LOAD_FAIL
                            )
                        }
                        // Returning true tells Glide the failure is handled, so the target's own
                        // failure handling does not run; imgLoading also stays visible.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Load times are reported only for non-cover images, but IMAGE_LOADED is
                        // sent for every image.
                        if (!bean.isCover) {
                            ImageViewerActivity.reportLoadTime(
                                loadTime,
                                bean.index,
                                bean.newsId
                            )
                            trackImageLoadTiming(loadTime, false, 0L, "common", false)
                        }
                        onClick(
                            binding.bigImage,
                            currentPosition,
                            ClickEvent.IMAGE_LOADED
                        )
                        binding.imgLoading.visibility = View.GONE
                        // Returning false lets Glide set the drawable on bigImage as usual.
                        return false
                    }
                })
                .into(binding.bigImage)
        }
    }

    /**
     * Lottie view the holder may have added to binding.layout; releaseLottie only acts when it is
     * set.
     */
    var lottieView: LottieAnimationView? = null

    fun releaseLottie() {
        lottieView?.run {
            removeAllAnimatorListeners()
            cancelAnimation()
            binding.layout.let {
                // The view is removed only while it is still a child of this row's layout, so a
                // repeated call or a view placed elsewhere is left alone.
                if (it.indexOfChild(this) != -1) {
                    it.removeView(this)
                }
            }
        }
    }
}
