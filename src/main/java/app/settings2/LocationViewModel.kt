/*
 * Keeps LiveData for the city lists and loading state, and hands popular-city loading and refresh
 * to request objects. Keyword search is served as Paging pages from CitySearchPagingSource and
 * cached in viewModelScope, so collectors share the pages across configuration changes.
 */
package app.settings2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiHolder
import app.location.CityLocator
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.req.CitySeachReq

class LocationViewModel : ViewModel() {
  val cities = MutableLiveData<ArrayList<City>>()
  val searchResults = MutableLiveData<ArrayList<City>>()
  val loading = MutableLiveData<Boolean>()

  /** Shows the default popular cities. */
  fun loadPopularCities() = PopularCityListRequest(this)()

  /** The stored country changed: the popular cities are shown again for it. */
  fun refreshCities() = PopularCitySwitchJob(this)()

  /** Pages of the cities matching [keyword], 20 a page. */
  fun loadSearch(keyword: String): Flow<PagingData<City>> =
    Pager(PagingConfig(pageSize = 20)) { CitySearchPagingSource(keyword) }.flow.cachedIn(viewModelScope)

  /** Sends a missing-city report; the outcome arrives in [loading]. */
  fun submitReport(content: String) {
    // Runs in viewModelScope, so the report is cancelled if the ViewModel is cleared first.
    viewModelScope.launch { ReportSubmitter(content, this@LocationViewModel)() }
  }

  /**
   * Pages are keyed by a 1-based page number, and the stored coordinates go with each query.
   */
  class CitySearchPagingSource(private val key: String) : PagingSource<Int, City>() {
    override suspend fun load(
      params: LoadParams<Int>
    ): LoadResult<Int, City> {
      try {
        val page = params.key ?: 1
        val pageSize = params.loadSize
        val keyStr = "$key"
        // The coordinate pair's first value is used as longitude and its second as latitude.
        val longitude = CityLocator.store.getCityCoordinates().first.toDouble()
        val latitude = CityLocator.store.getCityCoordinates().second.toDouble()
        val citySearchResponse =
          ApiHolder.request {
            searchCity(
              CitySeachReq(
                keyStr, page, pageSize, latitude, longitude
              )
            )
          }
        val data = citySearchResponse.data?.data
        // Without a nextPage from the server, next equals page, which ends paging below.
        val next = citySearchResponse.data?.data?.nextPage
            ?: page
        val responseList = if (citySearchResponse.error == null && data != null) {
          // A list that is not an ArrayList throws here and becomes LoadResult.Error.
          data.list as ArrayList<City>
        } else {
          arrayListOf()
        }
        // Page 3 with results and next 4 gives prevKey 2 and nextKey 4, while page 1 never has a
        // prevKey.
        return LoadResult.Page(
          data = responseList,
          prevKey = if (page - 1 > 0) page - 1 else null,
          nextKey = if (next == page || responseList.isEmpty()) null else page + 1
        ).apply {
          // The last page ends with an empty placeholder city at the current coordinates.
          if (nextKey == null) {
            // Added after nextKey is set, so an empty result is still treated as the last page.
            responseList.add(
              City(
                "",
                "",
                latitude,
                longitude,
                "",
                ""
              )
            )
          }
        }
      } catch (e: Exception) {
        return LoadResult.Error(e)
      }
    }

    /**
     * With no refresh key, a refresh reloads from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, City>): Int? = null
  }
}
