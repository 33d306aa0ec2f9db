/*
 * Runs the hot-news push when either its normal or its late window check passes. The morning-paper
 * push is then checked separately under the same rule, so both can run in one call.
 */
package app.push3

import com.telrenia.android.localnews.core.push.task.PushNotifyTask

class MorningNightPaperCheck3(private val task: PushNotifyTask) {
    suspend fun checkMorningNightPaper() {
        if (task.pushStatistics.canPushHotNews() || task.pushStatistics.canPushHotNewsLate()) {
            task.pushStatistics.hotNewPush()
        }
        if (task.pushStatistics.canPushMorningPaper() || task.pushStatistics.canPushMorningPaperLate()) {
            task.pushStatistics.morningPaperPush()
        }
    }
}
