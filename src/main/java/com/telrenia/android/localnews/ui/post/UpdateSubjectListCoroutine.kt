/*
 * Replaces every item in the activity's election tag adapter with the subject list from the
 * triple's second element, then refreshes the whole list.
 */
package com.telrenia.android.localnews.ui.post

import com.telrenia.android.localnews.network.rsp.SubjectResp

class UpdateSubjectListCoroutine(private val activity: PostActivity, private val resultPair: Triple<Boolean, List<SubjectResp>, Int>) {
    fun run() {
        val adapter = activity.electionTagAdapter
        val list = resultPair.second
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
