/*
 * Gson-mapped subject entry whose equality and hash depend only on subjectId.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

class SubjectResp(
    @SerializedName("subject_id")
    val subjectId: Long,
    @SerializedName("subject_name")
    val subjectName: String,
) {
    /**
     * The same id with different names compares equal, so a set keeps only the first entry added.
     */
    override fun equals(other: Any?): Boolean {
        return other is SubjectResp && subjectId == other.subjectId
    }

    override fun hashCode(): Int {
        return subjectId.hashCode()
    }
}
