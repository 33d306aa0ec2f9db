/*
 * Turns the result of a News request into a notification, choosing its style from the item's push
 * group; a failed request shows nothing.
 */
package app.push3

import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import com.telrenia.android.localnews.model.News
import push.ResultCallback

class NewsPushCallback(private val task: PushNotifyTask) : ResultCallback<News> {

    override fun onFailure() {}

    override fun onSuccess(result: News) {
        val isInForeground = ActivityTracker.isForegroundStarted
        // Groups 4 and 9 go to pushMostDiscussed; every other group goes to showNewsNotification.
        if (result.pushGroup == 4 || result.pushGroup == 9) {
            task.pushMostDiscussed(result)
        } else {
            PushNotifyTask.showNewsNotification(task, result)
        }
    }
}
