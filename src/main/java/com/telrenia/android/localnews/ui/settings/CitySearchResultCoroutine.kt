/*
 * Wraps a fixed list of cities in a single PagingData and submits it to the search activity's
 * cityAdapter; run suspends, so it needs a coroutine.
 */
package com.telrenia.android.localnews.ui.settings

import androidx.paging.PagingData
import com.telrenia.android.localnews.model.City
import java.util.ArrayList

class CitySearchResultCoroutine(
    private val activity: CitySearchActivity,
    private val list: ArrayList<City>
) {
    suspend fun run() {
        with(activity) {
            cityAdapter.submitData(
                PagingData.from(list)
            )
        }
    }
}
