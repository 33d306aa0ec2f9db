/*
 * Request body sending a list of integer preferences under preference_list.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class PreferenceReq(
    @SerializedName("preference_list") val list: List<Int>
) {


}
