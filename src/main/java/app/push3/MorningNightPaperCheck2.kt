/*
 * Tests only the late windows: hot news runs when canPushHotNewsLate passes, then the morning
 * paper runs when canPushMorningPaperLate passes, separately.
 */
package app.push3

import com.telrenia.android.localnews.core.push.task.PushNotifyTask

class MorningNightPaperCheck2(private val task: PushNotifyTask) {
    suspend fun checkMorningNightPaper() {
        if (task.pushStatistics.canPushHotNewsLate()) {
            task.pushStatistics.hotNewPush()
        }
        if (task.pushStatistics.canPushMorningPaperLate()) {
            task.pushStatistics.morningPaperPush()
        }
    }
}
