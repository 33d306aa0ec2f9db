package app.home

import app.foryou.Const
import app.foryou.RequestSource
import app.location.CityLocator
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.mmkv.MMKV
import util.LocationHelper

// The For You and Local tabs' refresh calls on the view model, each pointed at the loader that does
// the work.

/**
 * Looks the city up again from the device when location is granted (state 2 or more) and an
 * activity is shown. The lookup ends with a LocationEvent, which reloads the tabs. isClearProvince
 * first drops the stored GPS city, so the lookup is compared with the saved city only.
 */
fun NewsViewModel.loadRealLocation(isClearProvince: Boolean) {
    val activity = ActivityUtils.getTopActivity()
    locationRequested = LocationHelper.getState() >= 2 && activity != null
    if (!locationRequested) return
    if (isClearProvince) {
        try {
            MMKV.defaultMMKV().removeValueForKey("key_gps_location_city")
        } catch (e: Exception) {
            e.toString()
        }
    }
    CityLocator.locateCity(activity)
}

/**
 * True when loadRealLocation started a lookup for this request: its LocationEvent reloads the feed,
 * so the caller skips its own load. The answer is given once.
 */
@Suppress("UNUSED_PARAMETER")
fun NewsViewModel.getLatestLocation(isClearProvince: Boolean, source: RequestSource): Boolean {
    val requested = locationRequested
    locationRequested = false
    return requested
}

/** Pull to refresh: the home feed starts again from its first page; offset is the list's size. */
fun NewsViewModel.loadByPull(channel: String, offset: Int) {
    if (channel == Const.CHANNEL_BUSINESS_HOME) {
        loadHomeFeed(0)
    }
}

/** Retry after an empty feed: the channel is loaded from the start. */
fun NewsViewModel.loadRefresh(channel: String) = loadByPull(channel, 0)

/** The local feed's paging token, handed to the detail screen's continue-reading pages. */
val NewsViewModel.loadParam: String get() = region_token

val NewsViewModel.loadKey: String get() = region_token

/** Runs one local feed load (getLocalNews); mIsRefreshing stays true until it ends. */
fun NewsViewModel.refresh(code: Int?) {
    mIsRefreshing = true
    getLocalNews(code ?: 0).invokeOnCompletion { mIsRefreshing = false }
}
