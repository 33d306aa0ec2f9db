/*
 * Replaces the location list's content with one static page built from the given cities, through
 * the adapter's suspending submitData.
 */
package com.telrenia.android.localnews.ui.settings

import androidx.paging.PagingData
import com.telrenia.android.localnews.model.City

/**
 * Location cities save coroutine
 */
class LocationCitiesSaveCoroutine(private val activity: LocationActivity, private val cities: ArrayList<City>) {
    /**
     * Execute
     */
    suspend fun execute() {
        activity.locationAdapter.submitData(PagingData.from(cities))
    }
}
