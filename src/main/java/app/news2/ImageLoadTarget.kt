/*
 * Glide target that draws a loaded bitmap into an ImageViewHolder's image view. The image is sized
 * to the screen width less 16dp on each side, with the bitmap's aspect ratio kept. On the first
 * successful load for a holder it reports the load timing and sets imageShown, so later loads skip
 * reporting. The scaled copy is stored on the holder and shown inside a RippleDrawable with a
 * translucent mask colour. The placeholder gets the same ripple wrapper when loading starts, and a
 * failure shows the error drawable.
 */
package app.news2

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import androidx.core.content.ContextCompat
import app.util3.dpToPx
import app.util3.getScreenSize
import app.util3.trackImageLoadTiming
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity

class ImageLoadTarget(val holder: ImageViewHolder, val newsId: Long) :
    CustomTarget<Bitmap>() {

    /**
     * Clearing does nothing, so the view keeps whatever drawable it last had.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit

    override fun onLoadFailed(errorDrawable: Drawable?) {
        holder.binding.newsImage.setImageDrawable(errorDrawable)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        try {
            if (!holder.imageShown) {
                ImageViewerActivity.reportLoadTime(
                    newsId,
                    holder.imageIndex,
                    holder.imageId
                )
                trackImageLoadTiming(newsId, false, 0L, "common", false)
                holder.imageShown = true
            }
            // Height over width, e.g. an 800x600 bitmap gives 0.75; on a 1080px-wide screen where
            // 16dp is 42px, the target is 996px wide and 747px high.
            val ratio = bitmap.height.toFloat() / bitmap.width
            val params = holder.binding.newsImage.layoutParams
            val maxWith =
                holder.binding.newsImage.context.getScreenSize().x - 16.dpToPx() * 2F
            val maxHeight = (ratio * maxWith).toInt()
            // Resizing is skipped only when both values are zero; a zero or negative size on one
            // side makes createScaledBitmap throw, which the catch below absorbs.
            if (maxWith != 0F || maxHeight != 0) {
                params.height = maxHeight
                params.width = maxWith.toInt()
                holder.binding.newsImage.layoutParams = params
                bitmap.toString()
                // Filter false means nearest-neighbour scaling; this scaled copy, not the Glide
                // resource, is what the holder keeps and later recycles.
                val bm = Bitmap.createScaledBitmap(bitmap, params.width, params.height, false)
                holder.bitmap = bm
                val drawable = RippleDrawable(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            holder.binding.newsImage.context,
                            R.color.translucent20
                        )
                    ),
                    BitmapDrawable(NewsApplication.getInstance().resources, bm),
                    null
                )
                holder.binding.newsImage.setImageDrawable(drawable)
                bm.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        val oldTag = holder.imageTag
        try {
            // The placeholder may be null, leaving a ripple with no content.
            val drawable = RippleDrawable(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        holder.binding.newsImage.context,
                        R.color.translucent20
                    )
                ),
                placeholder,
                null
            )
            holder.binding.newsImage.setImageDrawable(drawable)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
