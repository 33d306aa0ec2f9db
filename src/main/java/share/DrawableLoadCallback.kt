/*
 * Posts each loaded drawable, including null, to the activity's mainHandler, and runs the wrapped
 * callback from there instead of inline.
 */
package share

import android.graphics.drawable.Drawable
import com.telrenia.android.localnews.ui.share.ShareAppActivity

internal class DrawableLoadCallback(
    private val activity: ShareAppActivity,
    private val callback: (Drawable) -> Unit
) : (Drawable?) -> Unit {

    override fun invoke(drawable: Drawable?) {
        activity.mainHandler.post(
            Runnable {
                @Suppress("UNCHECKED_CAST")
                (callback as (Drawable?) -> Unit)(drawable)
            }
        )
    }
}
