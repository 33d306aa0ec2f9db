/*
 * Glide listener for a news image. A successful load records its timing and returns false so that
 * Glide still sets the image. A failed load remembers the news id when showCache is set, then
 * hands the view and news to onLoaded with LOAD_CACHE_IMAGE_SPEC. It returns true so that Glide
 * skips its own failure handling on the target.
 */
package app.util3

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News
import app.ui.base.ClickEvent
import com.bumptech.glide.request.RequestListener

internal class NewsImageLoadListener(
    private val showCache: Boolean,
    private val news: News,
    private val onLoaded: (View, Any, ClickEvent) -> Unit,
    private val imageView: ShapeableImageView,
    private val loadStartTime: Long
) : RequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        trackImageLoadTiming(loadStartTime, false, 0L, "common", true)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
        if (showCache) {
            failedNewsIds.add(news.newsId)
        }
        onLoaded(imageView, news, ClickEvent.LOAD_CACHE_IMAGE_SPEC)
        return true
    }
}
