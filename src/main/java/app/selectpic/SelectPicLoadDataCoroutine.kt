/*
 * Reloads the activity's pictures and then refreshes its display, in that order.
 */
package app.selectpic

import com.telrenia.android.localnews.ui.selectpic.SelectPicActivity

class SelectPicLoadDataCoroutine(private val activity: SelectPicActivity) {
    suspend fun run() {
        activity.loadPics(activity)
        activity.refreshPics()
    }
}
