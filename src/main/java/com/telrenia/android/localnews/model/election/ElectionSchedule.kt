/*
 * Describes one schedule entry whose start and end are Unix seconds, deriving display text and
 * checks against the current clock. sameDay decides both whether getScheduleDay prints a single
 * day or a range and whether showSchedule applies its time window.
 */
package com.telrenia.android.localnews.model.election

import app.util3.DateUtils
import com.google.gson.annotations.SerializedName

data class ElectionSchedule(
    @SerializedName("special_id") val id: Int,
    val title: String,
    val desc: String,
    @SerializedName("begin_time") val startTime: Long,
    @SerializedName("end_time") val endTime: Long,
    @SerializedName("has_news")
    val hasNew: Int
) {
    // startTime and endTime are in seconds
    private fun sameDay(): Boolean {
        // Integer hours: a span of 89,999 s gives 24 and counts as one day, while 90,000 s gives
        // 25 and does not. abs makes the order of start and end irrelevant.
        return Math.abs(endTime - startTime) / 3600 <= 24
    }

    fun getScheduleDay(): String {
        return if (sameDay()) {
            "${DateUtils.formatDayOfMonth(startTime * 1000)}"
        } else {
            "${DateUtils.formatDayOfMonth(startTime * 1000)}-${
                DateUtils.formatDayOfMonth(
                    endTime * 1000
                )
            }"
        }
    }

    /**
     * Multi-day entries always show; single-day ones show only while now lies between start and
     * end inclusive.
     */
    fun showSchedule(): Boolean {
        if (sameDay()) {
            val timeMills = System.currentTimeMillis()
            val start = startTime * 1000
            val end = endTime * 1000
            if (timeMills > end || start > timeMills) {
                return false
            }
        }
        return true
    }

    fun isFuture() : Boolean {
        return System.currentTimeMillis() < startTime * 1000
    }

    fun isProcess() : Boolean {
        val getTrueTimeMills = startTime * 1000
        val endTimeMills = endTime * 1000
        val currentTimeMills = System.currentTimeMillis()
        return currentTimeMills in getTrueTimeMills..endTimeMills
    }

    /**
     * Compares content only; id and hasNew are ignored.
     */
    fun getContentSame(electionModel: ElectionSchedule): Boolean {
        return title == electionModel.title
                && desc == electionModel.desc
                && startTime == electionModel.startTime
                && endTime == electionModel.endTime
    }
}
