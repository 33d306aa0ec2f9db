/*
 * Holds a possibly null list of election schedules from the server.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.election.ElectionSchedule

data class ElectionScheduleResp(val list: List<ElectionSchedule>?)
