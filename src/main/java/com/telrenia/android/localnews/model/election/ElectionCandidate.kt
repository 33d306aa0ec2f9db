/*
 * Wraps a Gson-parsed candidate, turning integer codes into boolean checks and into color and
 * label resource ids chosen by camp. num sits outside the constructor, so data class equals,
 * hashCode and copy ignore it.
 */
package com.telrenia.android.localnews.model.election

import com.telrenia.android.localnews.kr.R
import com.google.gson.annotations.SerializedName

data class ElectionCandidate(
    @SerializedName("people_id") val id: Int,
    val name: String,
    @SerializedName("head_image") val headImage: String,
    val camp: Int,//1:共和，2:民主,3:中立
    val status: Int,
    @SerializedName("is_follow")
    var isFollow: Int
) {

    /** 1-based position in the candidate list as last fetched. */
    var num: Int = 0

    fun isOut() = status == 1
    fun isFollowed() = isFollow == 1
    fun isRePublic() = camp == 1
    fun isDemocrat() = camp == 2
    fun isNeutral() = camp == 3

    /**
     * Only camps 1 and 2 get their own color; 3 and any unknown code fall to the default.
     */
    fun getBorderColor(): Int {
        return when (camp) {
            1 -> R.color.election_red
            2 -> R.color.election_blue
            else -> R.color.i1_3
        }
    }

    fun getFation(): Int {
        return when (camp) {
            1 -> R.string.App_Republican_Candidate
            2 -> R.string.App_Democratic_Candidate
            else -> R.string.App_Centrist_Party_Candidate
        }
    }
}
