/*
 * No-argument callback that only calls the activity's scrollWhenKeyboardHidden.
 */
package com.telrenia.android.localnews.ui.post

class PostRefreshAction(private val activity: PostActivity) : Function0<Unit> {
    override fun invoke() {
        activity.scrollWhenKeyboardHidden()
    }
}
