/*
 * Displays a list of image models in a RecyclerView. Each `ImageBean` gets a zoomable image
 * holder, and every other model gets an ad container holder. A full bind puts an image in the
 * holder: it uses a bitmap cached by `ImageViewerActivity` when one exists, and otherwise asks the
 * holder to load the image. At `guidePosition` it also adds a looping Lottie guide, unless an MMKV
 * flag says the guide was already seen. Later partial binds with string payloads act on holders
 * already on screen: one rebuilds the native ad, one hides the loading spinner and one removes the
 * guide. Each ad holder created also records its destroy action in `adViews`.
 */
package app.news.adapter

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ImageModel
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import com.telrenia.android.localnews.widget.SafePhotoView
import com.tencent.mmkv.MMKV
import app.ads3.AdHelper
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.ItemAdStyleImageBinding
import com.telrenia.android.localnews.kr.databinding.ItemBigImageBinding
import adapter.holder.AdViewHolder
import adapter.holder.CloseClickAction as BigImageClickListener
import adapter.holder.ImageViewHolder
import app.util3.setOnDebouncedClick

/**
 * `imageModels` is a replaceable list, and the item count, view types and binds all index into it
 * by adapter position. The two callbacks are handed to every image holder, and `activity` is
 * passed through to them.
 */
class ImageViewerAdapter(
    var imageModels: ArrayList<ImageModel>,
    val onItemClick: (View, String?) -> Unit,
    val onImageLoaded: (View, Any, ClickEvent) -> Unit,
    private val guidePosition: Int,
    private val activity: Activity,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * `ImageBean` maps to type 1 and any other model maps to type 2. `onCreateViewHolder` only
     * tests for 2, so every other type value becomes an image holder.
     */
    override fun getItemViewType(position: Int): Int {
        val imageModel = imageModels[position]
        if (imageModel is ImageModel.ImageBean)
            return 1
        return 2
    }

    /**
     * Gets one entry per ad holder created, holding that holder's `destroyAction`. Entries are
     * only added in this class and never removed.
     */
    var adViews = arrayListOf<Any>()

    /**
     * Full bind. Ad holders get nothing here, because their content comes only from the
     * "update_ad" payload bind. Holders of any other unknown type are skipped too.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdViewHolder) {
            return
        }
        if (holder !is ImageViewHolder) {
            return
        }
        val imageModel = imageModels[position]
        // The list counts ads as well as images. With a single model the guide never shows, even
        // at `guidePosition` 0. With 3 models and position equal to `guidePosition`, it shows.
        val isGuidePosition = (imageModels.size != 1) && position==guidePosition

        if (imageModel is ImageModel.ImageBean) {
            holder.currentPosition = position
            holder.imageBean = imageModel
            // A recycled or rebound holder may still carry an animation from an earlier bind
            holder.releaseLottie()
            // Show the "next image" guide animation until it has been seen
            if (isGuidePosition) {
                // If reading MMKV throws, the flag stays false and the guide is shown.
                var guideViewed = false
                try {
                    guideViewed =
                        MMKV.defaultMMKV().decodeBool("guide_view_next_image", false)
                } catch (e: Exception) {
                    e.toString()
                }
                // The flag is only read in this class; setting it is left to other code.
                if (guideViewed) {
                    holder.releaseLottie()
                } else {
                    // A new animation view is built on each bind that shows the guide. It is
                    // stored in `holder.lottieView` so that `releaseLottie` and the "hide_guide"
                    // payload can remove it. It spans the full width and is centred vertically in
                    // the item layout.
                    val lottieAnimationView = LottieAnimationView(holder.binding.root.context)
                    val params = FrameLayout
                        .LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    params.gravity = Gravity.CENTER_VERTICAL
                    lottieAnimationView.layoutParams = params
                    lottieAnimationView.setAnimation(R.raw.guide_next_image)
                    lottieAnimationView.repeatCount = LottieDrawable.INFINITE
                    lottieAnimationView.playAnimation()
                    holder.lottieView = lottieAnimationView
                    holder.binding.layout.addView(lottieAnimationView)
                }
            }
            // The zoom cap is set again on each bind, because holders are reused.
            holder.binding.bigImage.maximumScale = 5.0f
            // Both branches do the same thing. A cached bitmap that is present and not recycled is
            // shown at once and reported as `IMAGE_LOADED`; otherwise the holder loads the image
            // itself.
            if (imageModel.isCover) {
                val cachedBitmap = ImageViewerActivity.getBitmap(imageModel.cacheKey)
                // A bitmap that has been recycled cannot be drawn, so it counts as a cache miss.
                if (cachedBitmap != null && !cachedBitmap.isRecycled) {
                    holder.binding.bigImage.setImageBitmap(cachedBitmap)
                    // No load runs on a cache hit, so the loaded event is raised here by hand,
                    // with the holder's current position.
                    holder.onClick.invoke(
                        holder.binding.bigImage,
                        holder.currentPosition,
                        ClickEvent.IMAGE_LOADED
                    )
                    holder.binding.imgLoading.isVisible = false
                } else {
                    holder.loadImage()
                }
            } else {
                val cachedBitmap = ImageViewerActivity.getBitmap(imageModel.cacheKey)
                if (cachedBitmap != null && !cachedBitmap.isRecycled) {
                    holder.binding.bigImage.setImageBitmap(cachedBitmap)
                    holder.onClick.invoke(
                        holder.binding.bigImage,
                        holder.currentPosition,
                        ClickEvent.IMAGE_LOADED
                    )
                    holder.binding.imgLoading.isVisible = false
                } else {
                    holder.loadImage()
                }
            }
            // The click listener wraps the whole holder, so it reads the position and bean set
            // above at click time.
            holder.binding.bigImage.setOnDebouncedClick(BigImageClickListener(holder))
        }
    }

    /**
     * The views are checked by hand before binding, so a missing view fails with a
     * `NullPointerException` that names the resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ad_style_image_viewer, parent, false)
            val layoutAd = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_ad)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.layout_ad)
                )
            val binding: ItemAdStyleImageBinding = ItemAdStyleImageBinding.bind(view)
            val adHolder = AdViewHolder(binding)
            // The ad holder's destroy action is kept in `adViews` as soon as the holder exists,
            // before any ad is shown in it.
            adViews.add(adHolder.destroyAction)
            return adHolder
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_big_image_view, parent, false)
        // `missingId` moves to the next id only after the previous view is found, so the exception
        // names the first view that is missing.
        var missingId = R.id.big_image
        val bigImage = ViewBindings.findChildViewById<SafePhotoView>(view, R.id.big_image)
        if (bigImage != null) {
            missingId = R.id.img_loading
            val imgLoading = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.img_loading)
            if (imgLoading != null) {
                // The layout root must be a `FrameLayout`, or this cast throws.
                val layout = view as FrameLayout
                val binding: ItemBigImageBinding = ItemBigImageBinding.bind(layout)
                return ImageViewHolder(binding, onItemClick, onImageLoaded, activity)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Partial bind. Only the first payload is looked at. An empty payload list falls through to
     * the two-argument bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            if (holder is AdViewHolder) {
                // The ad key is "Picture_List_" followed by the ad's index, so index 3 gives
                // "Picture_List_3". The old controller is destroyed before it is replaced. When
                // `shouldSkipAds()` is true, the holder ends up with no controller.
                if (payloads[0] is String && payloads[0] == "update_ad") {
                    val imageAd = imageModels[position]
                    if (imageAd is ImageModel.ImageAd) {
                        val sub = "Picture_List_"
                        val key = sub + imageAd.index
                        holder.adController?.destroy()
                        holder.adController = if (AdHelper.shouldSkipAds()) null else AdHelper.showNativeAdView(
                            holder.binding.layoutAd,
                            key,
                            R.layout.layout_ad_native_image,
                            1,
                            null
                        )
                    }
                }
                // Ad holders return here for any payload, so they never get a full rebind from
                // this path.
                return
            }
            if (holder !is ImageViewHolder) return
            // A non-string payload or an unknown string does nothing. It still returns, so no full
            // rebind happens.
            if (payloads[0] is String) {
                when (payloads[0]) {
                    "load_cover_done" -> {
                        holder.binding.imgLoading.isVisible = false
                    }

                    "hide_guide" -> {
                        holder.releaseLottie()
                    }
                }
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int {
        return imageModels.size
    }
}
