/*
 * Applies a loaded publisher logo to the screenshot layout, or a bundled drawable when the load
 * gave null. It then posts the shared finish runnable so the readiness check can run.
 */
package share

import android.graphics.drawable.Drawable
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import com.telrenia.android.localnews.kr.databinding.BlackScreenshotBinding
import kotlin.jvm.internal.Ref

class DrawableApplier(
    val publisherLoaded: Ref.BooleanRef,
    val drawablePublisher: Drawable?,
    val binding: BlackScreenshotBinding,
    val activity: ShareAppActivity,
    val finishRunnable: Runnable
) : Runnable {
    override fun run() {
        // Set even when loading failed, so a missing logo never blocks the export.
        publisherLoaded.element = true
        if (drawablePublisher != null) {
            binding.ivNewsSource.setImageDrawable(drawablePublisher)
        } else {
            binding.ivNewsSource.setImageResource(R.drawable.menu_icon_bg)
        }
        activity.mainHandler.post(finishRunnable)
    }
}
