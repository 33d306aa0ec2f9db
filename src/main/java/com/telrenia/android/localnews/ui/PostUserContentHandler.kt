/*
 * Handles a post-user-content event by queueing work on the main content view. Tab 0 posts a
 * single runnable. Any other tab marks hasPostedUgc, dismisses the share popup and posts a task
 * runnable with argument 0.
 */
package com.telrenia.android.localnews.ui

import app.base.PostUserContentRunnable
import app.base.TaskRunnable
import com.telrenia.android.localnews.kr.databinding.ActivityMainBinding
import app.dialog.TurnOnMessagePushDialog
import com.telrenia.android.localnews.core.eventbus.PostUserContentEvent

internal class PostUserContentHandler(private val activity: MainActivity) :
    Function1<PostUserContentEvent, Unit> {

    override fun invoke(postUserContentEvent: PostUserContentEvent) {
        if (postUserContentEvent.tab == 0) {
            (activity.binding as ActivityMainBinding).contentView.post(
                PostUserContentRunnable(activity, postUserContentEvent)
            )
        } else {
            MainActivity.hasPostedUgc = true
            activity.sharePopup?.dismiss()
            (activity.binding as ActivityMainBinding).contentView.post(
                TaskRunnable(activity, postUserContentEvent, 0)
            )
        }
        // Runs for every event, whatever the tab, right after the runnable is queued.
        TurnOnMessagePushDialog.show(activity.supportFragmentManager, "Ugc")
    }
}
