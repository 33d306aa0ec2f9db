/*
 * Function object that finishes the given share activity when invoked.
 */
package com.telrenia.android.localnews.ui.share

class ShareFinishAction(
    private val activity: ShareAppActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }

}
