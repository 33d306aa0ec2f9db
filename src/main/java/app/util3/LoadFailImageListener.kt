/*
 * Glide listener that reports how long a cover load took, measured from the time given at
 * construction and keyed by news.id with type "common".
 */
package app.util3

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.model.News

class LoadFailImageListener(private val time: Long,
                            private val news: News) : com.bumptech.glide.request.RequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        // Passing news.id lets trackImageLoadTiming add and then clear any elapsed time stored for
        // this news by an earlier failed attempt.
        trackImageLoadTiming(time, false, news.id, "common", true)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
        trackImageLoadEnd(time, news.id, "common", true)
        // Returning true marks the failure as handled, so Glide does not set an error drawable on
        // the target.
        return true
    }

}
