package app.util3

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News
import app.ui.base.ClickEvent
import y7.h_2

internal class NewsImageLoadListener(
    private val showCache: Boolean,
    private val news: News,
    private val onLoaded: (View, Any, ClickEvent) -> Unit,
    private val imageView: ShapeableImageView,
    private val loadStartTime: Long
) : h_2<Drawable> {

    /**
     * Only the load timing is recorded here, and false is returned.
     */
    override fun b(resource: Drawable): Boolean {
        trackImageLoadTiming(loadStartTime, false, 0L, "common", true)
        return false
    }

    /**
     * A failed id is remembered only when showing cache, but onLoaded always gets the view with
     * the cache-image event.
     */
    override fun g(e: GlideException?): Boolean {
        if (showCache) {
            failedNewsIds.add(news.newsId)
        }
        onLoaded(imageView, news, ClickEvent.LOAD_CACHE_IMAGE_SPEC)
        return true
    }
}
