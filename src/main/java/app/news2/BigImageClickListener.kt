/*
 * Handles a tap on a large image by storing the holder's bitmap for the image viewer under a key
 * of the holder's context text and position, then reporting DETAIL_CLICK_VIEW_BIG_IMAGE.
 */
package app.news2

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity

class BigImageClickListener(
    private val holder: ImageViewHolder,
    private val position: Int
) : (View) -> Unit {
    override fun invoke(v: View) {
        ImageViewerActivity.putBitmap(
            "${holder.context}_$position",
            holder.bitmap
        )
        holder.onClickLister.invoke(
            v,
            position,
            ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE
        )
    }
}
