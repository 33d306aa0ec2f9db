/*
 * Holds a replaceable list of NewsGroup values in one object.
 */
package com.telrenia.android.localnews.model

import com.telrenia.android.localnews.network.rsp.NewsGroup

data class PreferenceNewsLiveData(
    var groups: List<NewsGroup>
)
