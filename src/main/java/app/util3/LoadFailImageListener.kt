package app.util3

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.model.News

/**
 * Both callbacks pass news.id, so time stored by an earlier failed attempt is merged into this
 * report and its key cleared.
 */
class LoadFailImageListener(private val time: Long,
                            private val news: News) : y7.h_2<Drawable> {

    override fun b(resource: Drawable): Boolean {
        trackImageLoadTiming(time, false, news.id, "common", true)
        return true
    }

    override fun g(e: GlideException?): Boolean {
        trackImageLoadEnd(time, news.id, "common", true)
        return true
    }

}
