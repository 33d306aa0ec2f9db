/*
 * Runs the activity's finish preparation, then passes the back press on.
 */
package com.telrenia.android.localnews.ui.post

internal class BackPressedFinishCoroutine(private val activity: PostActivity) {

    suspend fun run() {
        activity.prepareFinish()
        activity.backPressedBridge()
    }
}
