/*
 * Hands each loaded drawable, possibly null, together with the callback, activity and news item to
 * a ShareImageLoadRunnable posted on the activity's mainHandler, so that work runs from the
 * handler rather than inline.
 */
package share

import android.graphics.drawable.Drawable
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity

internal class ShareImageLoadCallback(
    private val activity: ShareAppActivity,
    private val callback: (Drawable) -> Unit,
    private val news: News
) : (Drawable?) -> Unit {

    override fun invoke(drawable: Drawable?) {
        activity.mainHandler.post(
            ShareImageLoadRunnable(
                drawable,
                callback,
                activity,
                news
            )
        )
    }
}
