/*
 * Reloads the activity's pictures without refreshing the display afterwards.
 */
package app.selectpic

import com.telrenia.android.localnews.ui.selectpic.SelectPicActivity

class SelectPicLoadImageContinuation(private val activity: SelectPicActivity) {
    suspend fun run() {
        activity.loadPics(activity)
    }
}
