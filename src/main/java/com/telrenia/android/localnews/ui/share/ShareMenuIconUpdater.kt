/*
 * Runnable that shows a menu icon in the share image's ivIcon, using menu_icon_bg when no drawable
 * is given, marks the shared flag and then queues the follow-up callback.
 */
package com.telrenia.android.localnews.ui.share

import android.graphics.drawable.Drawable
import com.telrenia.android.localnews.kr.databinding.ShareImageBinding
import com.telrenia.android.localnews.kr.R
import kotlin.jvm.internal.Ref.BooleanRef

class ShareMenuIconUpdater(
    private val state: BooleanRef,
    private val drawable: Drawable?,
    private val binding: ShareImageBinding,
    private val activity: ShareAppActivity,
    private val callback: Runnable
) : Runnable {

    override fun run() {
        // The flag is set before the image is applied and before the callback is queued, so the
        // callback always sees this step as done.
        state.element = true
        val iconDrawable = drawable
        if (iconDrawable != null) {
            binding.ivIcon.setImageDrawable(iconDrawable)
        } else {
            binding.ivIcon.setImageResource(R.drawable.menu_icon_bg)
        }
        activity.mainHandler.post(callback)
    }

}
