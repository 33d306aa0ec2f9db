/*
 * Runnable that fills ivNews in the share image binding, marks the shared flag as loaded and then
 * queues the follow-up callback on the activity's mainHandler.
 */
package com.telrenia.android.localnews.ui.share

import android.graphics.drawable.Drawable
import com.telrenia.android.localnews.kr.databinding.ShareImageBinding
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import kotlin.jvm.internal.Ref.BooleanRef

class ShareNewsIconUpdater(
    private val drawable: Drawable?,
    private val binding: ShareImageBinding,
    private val news: News,
    private val state: BooleanRef,
    private val activity: ShareAppActivity,
    private val callback: Runnable
) : Runnable {

    override fun run() {
        if (drawable != null) {
            binding.ivNews.setImageDrawable(drawable)
        } else {
            // Without a drawable, the placeholder depends on objType. A Post gets
            // small_news_user_content, a Discuss gets small_election_share, and any other type
            // falls back to big_news_loading.
            binding.ivNews.setImageResource(
                when (news.objType) {
                    ObjTypeEnum.Post.type -> R.drawable.small_news_user_content
                    ObjTypeEnum.Discuss.type -> R.drawable.small_election_share
                    else -> R.drawable.big_news_loading
                }
            )
        }
        // Mark the news image as loaded before continuing
        state.element = true
        // The callback is posted through mainHandler rather than called directly, so it runs after
        // this run() has returned.
        activity.mainHandler.post(callback)
    }

}
