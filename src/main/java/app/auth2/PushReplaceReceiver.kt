/*
 * Handles a replace action on a push notification. On the IO scope it reads the push id and group
 * from the intent extras and maps the group to a Function label. It logs a Sum_Push_Click event
 * tagged as a normal style from "replace", then asks PushNotifyTask to replace that push. A null
 * intent is ignored.
 */
package app.auth2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import kotlinx.coroutines.launch

class PushReplaceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        NewsCoroutines.ioScope.launch {
            // Missing extras default to -1; group -1 falls to News_normal and id -1 is passed on
            // unchanged.
            val pushId = intent.getIntExtra("intent_key_push_id", -1)
            val pushGroup = intent.getIntExtra("intent_key_push_group", -1)
            // Groups 3 and 9 share the same label; any unlisted group, such as 5, is logged as
            // News_normal.
            var function = when (pushGroup) {
                1 -> {
                    "News_headline"
                }
                2 -> {
                    "News_local"
                }
                3 -> {
                    "News_coustom"
                }
                4 -> {
                    "News_mostdiscussed"
                }
                9 -> {
                    "News_coustom"
                }
                8 -> {
                    "News_Elections"
                }
                else -> {
                    "News_normal"
                }
            }

            UpEventUtils.logEventParams(
                "Sum_Push_Click",
                "Function",
                function,
                "Style",
                "Normal",
                "From",
                "replace"
            )
            // Runs after the click is logged, in the same coroutine.
            PushNotifyTask.instance.replacePush(pushId)
        }

    }
}
