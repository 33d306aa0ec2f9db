/*
 * Puts a cover image into a screenshot layout, using the loaded drawable if there is one or a
 * placeholder chosen by the news type. It then marks loading as done and posts a follow-up
 * callback to the activity's main handler. The shared BooleanRef lets the caller see that the
 * cover is in place.
 */
package share

import android.graphics.drawable.Drawable
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import com.telrenia.android.localnews.kr.databinding.BlackScreenshotBinding
import kotlin.jvm.internal.Ref

class ImageLoadRunnable(
    private val drawable: Drawable?,
    private val holder: BlackScreenshotBinding,
    private val news: News,
    private val loadState: Ref.BooleanRef,
    private val activity: ShareAppActivity,
    private val callback: Runnable
) : Runnable {

    override fun run() {
        if (drawable != null) {
            holder.ivNewsCover.setImageDrawable(drawable)
        } else {
            // Post and Discuss each have their own placeholder, and every other objType falls back
            // to the loading image.
            val resId = when {
                news.objType == ObjTypeEnum.Post.type -> R.drawable.small_news_user_content
                news.objType == ObjTypeEnum.Discuss.type -> R.drawable.small_election_share
                else -> R.drawable.big_news_loading
            }
            holder.ivNewsCover.setImageResource(resId)
        }
        // This is set before the callback is posted, so the callback sees true.
        loadState.element = true

        activity.mainHandler.post(callback)
    }

}
