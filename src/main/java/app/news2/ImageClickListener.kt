/*
 * Handles a tap on the detail cover image and then reports a big-image click with the news item.
 * If the cover drawable is layered, each bitmap layer is first stored with the image viewer under
 * a key built from the holder's context.
 */
package app.news2

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity

class ImageClickListener(
    private val news: News,
    private val holder: NewsDetailViewHolder,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Video news returns without reporting unless its videoId equals "youtube", ignoring case.
        if (news.isVideoNews &&
            !news.videoId.equals("youtube", true)
        ) {
            return
        }
        val coverDrawable = holder.binding.newsImage.drawable
        // A cover that is not a LayerDrawable stores nothing but still reports the click.
        if (coverDrawable is LayerDrawable) {
            var i = 0
            val layerCount = coverDrawable.numberOfLayers
            while (i < layerCount) {
                val layer = coverDrawable.getDrawable(i)
                if (layer is BitmapDrawable) {
                    ImageViewerActivity.putBitmap(
                        holder.context.toString() + "_0",
                        layer.bitmap
                    )

                }
                i++
            }
        }
        holder.onClickLister.invoke(
            view,
            news,
            ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE
        )
    }

}
