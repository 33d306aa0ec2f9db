/*
 * Parameters for continuing news; the two news ids are mutable and default to zero.
 */
package com.telrenia.android.localnews.model

data class ContinueNewsParameter(val newsSaveType: String, val conditionType: String, var fromNewsId: Long = 0, var currentNewsId: Long = 0, val isFromPush: Boolean = false) {
    var cityName: String = ""
    /**
     * Only these two exact condition strings give true; any other value, empty included, gives
     * false.
     */
    fun isPostDiscuss(): Boolean {
        return conditionType == "type_post" || conditionType == "type_election_discuss"
    }
}
