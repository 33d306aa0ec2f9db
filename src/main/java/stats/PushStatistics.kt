package stats

/** Counts the news pushes shown since the process started. */
object PushStatistics {
    var shownCount = 0
        private set

    fun onPushShown() {
        shownCount++
    }
}
