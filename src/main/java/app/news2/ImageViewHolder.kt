/*
 * RecyclerView holder for one news image. It carries the load bookkeeping that ImageLoadTarget
 * reads and writes (shown flag, index, id) and the scaled bitmap that target produced.
 * recycleBitmap acts only once, until currentState is reset. It recycles the bitmap if it is still
 * live and clears the image view. clickAction calls it by default.
 */
package app.news2

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.NewsImageBinding
import app.ui.base.ClickEvent

class ImageViewHolder(
    var context: Context,
    val binding: NewsImageBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    var imageShown = false
    var imageIndex = 0
    var imageTag = ""
    var imageId = -1L

    var currentState = -1
    val readyState = 1
    var bitmap: Bitmap? = null
    var clickAction: () -> Unit = { recycleBitmap() }

    fun recycleBitmap() {
        if (currentState != readyState) {
            currentState = readyState
            bitmap?.let {
                if (it.isRecycled.not()) {
                    it.toString()
                    bitmap?.recycle()
                }
            }
            binding.newsImage.setImageBitmap(null)
        }
    }
}
