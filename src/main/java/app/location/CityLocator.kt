/*
 * Resolves the device's current city and keeps it in MMKV under key_current_city_bean.
 * startPositionUpdates checks location permission and asks for a fix. Three sources race for one
 * shared AtomicBoolean: a platform LocationListener, a Play services LocationCallback and a
 * 5-second timer. The timer falls back to the city stored on the current user. A location fix goes
 * to startGeocoder, which reverse-geocodes on IO, then asks the server through LocationForService
 * and reports through CityLocatorListener. The companion reads and writes the saved city, posts
 * LocationEvent and LocationChooseEvent on the event bus, and exposes many aliases over a few
 * getters.
 */
package app.location

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import app.api.UserCenter
import app.meltevan.NewsMelteVanHelper
import app.eventbus.EventBusHolder
import app.geolocator.GeolocatorManager
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import com.baseflow.geolocator.errors.PermissionUndefinedException
import com.baseflow.geolocator.permission.LocationPermission
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.LocationChooseEvent
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.event.CityLocationEvent
import com.telrenia.android.localnews.network.req.LocationReq
import com.tencent.mmkv.MMKV
import db.GsonHolder
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lint's missing-permission check is suppressed; startPositionUpdates checks the permission status
 * at runtime before it requests updates.
 */
@SuppressLint("MissingPermission")
class CityLocator {

    /**
     * The companion's locate functions build a new CityLocator per request, so this manager serves
     * a single request and stopLocationUpdates ends that request.
     */
    private val geolocator = GeolocatorManager()

    /**
     * A run can call more than one method: in the timeout path onCityFallback may be followed by
     * onError(-2) when the user's cityNameAscii is empty.
     */
    interface CityLocatorListener {
        // oldCity is the city built from the local geocoder and newCity the server's city; this is
        // called only when their names disagree.
        fun onCityLocated(oldCity: City?, newCity: City?)

        fun onCityFallback(city: City?)

        // Codes used here: -1 permission not granted, -2 timeout with no usable city on the user,
        // -3 server returned no city.
        fun onError(errorCode: Int, errorMsg: String)
    }

    /**
     * Runs in a new Main-dispatcher scope that is not tied to any lifecycle, so the callback can
     * fire after the caller is gone.
     */
    fun startGeocoder(forceRefresh: Boolean, location: Location, callback: CityLocatorListener?) {
        CoroutineScope(Dispatchers.Main).launch {
            var reverseGeocoder: LocationReq? = null
            var lookupCity: City? = null
            // getFromLocation blocks, so it runs on IO; reverseGeocoder and lookupCity are
            // captured vars written here and read after await.
            val reverseGeocoderFuture = async(Dispatchers.IO) {
                try {
                    // English locale and at most one result; only addresses[0] is used.
                    val addresses = Geocoder(NewsApplication.instance().applicationContext, Locale.ENGLISH)
                        .getFromLocation(location.latitude, location.longitude, 1)
                    // A null or empty list leaves both reverseGeocoder and lookupCity null, which
                    // the code below treats as geocoding failed.
                    if (addresses != null && addresses.isNotEmpty()) {
                        addresses[0]?.let { address ->
                            val countryCodeTemp = address.countryCode
                            val countryNameTemp = address.countryName
                            val adminAreaTemp = address.adminArea
                            val localityTemp = address.locality
                            val subLocalityTemp = address.subLocality
                            val postalCodeTemp = address.postalCode
                            reverseGeocoder = LocationReq(location.latitude, location.longitude, countryNameTemp, adminAreaTemp, localityTemp, subLocalityTemp)
                            // Country code fills both leading fields, locality and adminArea
                            // become city and state names; the ascii names, adminCode and
                            // serviceCityId are left empty, matching the argument order used for
                            // the user fallback city further down.
                            lookupCity = City(countryCodeTemp, countryCodeTemp, location.latitude, location.longitude, localityTemp, adminAreaTemp, "", "", "", postalCodeTemp, "")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.toString()
                }
                reverseGeocoder
            }

            // When geocoding failed, the server request still goes out with only coordinates and
            // empty name fields.
            if (reverseGeocoderFuture.await() == null) {
                reverseGeocoder = LocationReq(location.latitude, location.longitude, "", "", "", "")
            }

            // Cannot be null here because the branch above fills it in when the geocoder did not.
            val request = reverseGeocoder!!
            // A null result from the server leads to error -3 below.
            val remoteCity = withContext(Dispatchers.Main) {
                async { LocationForService(this, request).locationForService().await() }
            }
            // Returns the already-finished geocoder result, which stays null after a failure even
            // though reverseGeocoder was filled in above; a null here skips the name comparison
            // and takes the server-only branch.
            val reverseGeocoder1 = reverseGeocoderFuture.await()
            val remoteCity1 = remoteCity.await()

            if (remoteCity1 == null) {
                notifyError(
                    callback,
                    -3,
                    ""
                )
            } else {
                // Disagreement needs a non-empty geocoder ascii name that differs from the
                // server's cityName; with server "A" and geocoder "B", onCityLocated(lookupCity,
                // serverCity) runs and nothing is saved here, leaving the choice to the listener.
                if (remoteCity1.cityName != reverseGeocoder1?.city_name_ascii && !reverseGeocoder1?.city_name_ascii.isNullOrEmpty()) {
                    if (lookupCity != null) {
                        callback?.onCityLocated(lookupCity!!, remoteCity1)
                    } else {
                        // just use remote city
                        if (lookupCity != null) {
                            callback?.onCityFallback(lookupCity!!)
                        } else {
                            callback?.onCityFallback(remoteCity1)
                        }
                    }
                } else {
                    // Compares the server city with the saved city by both name and state.
                    val changed = isCityChanged(remoteCity1.cityName, remoteCity1.stateName)
                    if (changed) {
                        // forceRefresh is stored as the manual flag, and the city is uploaded;
                        // saving first means listeners that read getCurrentCity see the new city.
                        saveCurrentCity(forceRefresh, remoteCity1, true)
                    }
                    if (changed) {
                        // Argument order is longitude then latitude, as in updateCity.
                        CityLocationEvent.onEvent(
                            location.longitude,
                            location.latitude,
                            remoteCity1.cityName,
                            reverseGeocoder1?.city_name_ascii ?: "",
                            remoteCity1.stateName
                        )
                    }
                    // Records that the city came from the server.
                    UpEventUtils.logSubBehavior(
                        "Sum_Location_Number",
                        "Style",
                        "Server"
                    )
                    // The server city is reported whether or not it changed.
                    callback?.onCityFallback(remoteCity1)
                }
            }
        }
    }

    private fun notifyError(callback: CityLocatorListener?, errorCode: Int, errorMsg: String) {
        callback?.onError(errorCode, errorMsg)
    }

    fun startPositionUpdates(activity: Activity, forceRefresh: Boolean, callback: CityLocatorListener?) {
        val value = WeakReference(activity)
        // An undefined permission state is treated as denied.
        val locationPermission = try {
            geolocator.permissionManager.checkPermissionStatus(activity.applicationContext)
        } catch (e: PermissionUndefinedException) {
            e.printStackTrace()
            LocationPermission.denied
        }
        // Relies on the enum's declaration order: whileInUse or any later value counts as granted,
        // anything earlier ends with error -1.
        val gpsOn = locationPermission >= LocationPermission.whileInUse
        if (!gpsOn) {
            notifyError(callback, -1, "")
            return
        }
        // Only the first of the listener, the callback or the 5-second timer to flip this flag
        // proceeds; the others then see true and do nothing, so startGeocoder or the fallback runs
        // at most once.
        val oneFinish = AtomicBoolean(false)
        val stateCallback = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                if (oneFinish.compareAndSet(false, true)) {
                    geolocator.stopLocationUpdates()
                    startGeocoder(forceRefresh, location, callback)
                }
            }
        }

        // Both a platform listener and a Play services callback are passed, and either may deliver
        // the fix.
        geolocator.requestLocationUpdates(
            activity,
            false,
            stateCallback,
            object : LocationCallback {
                override fun onLocationResult(locationResult: LocationResult) {
                    if (oneFinish.compareAndSet(false, true)) {
                        geolocator.stopLocationUpdates()
                        startGeocoder(forceRefresh, locationResult.lastLocation, callback)
                    }
                }
            }
        )

        // Timeout of 5000 ms; it does nothing if a fix already won the flag.
        NewsCoroutines.ioScope.launch {
            delay(5000)
            if (oneFinish.compareAndSet(false, true)) {
                geolocator.stopLocationUpdates()
                // With no user in memory, the AuthModel JSON is read from key_auth_model and set
                // on UserCenter; an empty string makes Gson return null, leaving the user null.
                val mUser = if (null != UserCenter.getCurrentUser()) {
                    UserCenter.getCurrentUser().toString()
                    UserCenter.getCurrentUser()
                } else {
                    val authModel: AuthModel? = try {
                        var userStr = ""
                        try {
                            userStr = MMKV.defaultMMKV().decodeString(
                                "key_auth_model"
                            ) ?: ""
                        } catch (ignore: Exception) {
                            ignore.toString()
                        }
                        GsonHolder.getGson().fromJson(userStr, AuthModel::class.java)
                    } catch (ignore: Exception) {
                        ignore.toString()
                        null
                    }
                    UserCenter.setCurrentUser(authModel?.user)
                    UserCenter.getCurrentUser().toString()
                    UserCenter.getCurrentUser()
                }
                // A missing or empty user city ends with error -2.
                if (mUser?.city.isNullOrEmpty()) {
                    notifyError(callback, -2, "定位超时")
                } else {
                    // Records that the city came from the user's stored location.
                    UpEventUtils.logSubBehavior(
                        "Sum_Location_Number",
                        "Style",
                        "IP"
                    )
                    if (mUser != null) {
                        try {
                            // Any failure while building or saving this city is caught, and
                            // onCityFallback is then skipped.
                            val cityNew = City(mUser.lastCountry, mUser.lastCountry, mUser.lat.toDouble(), mUser.lon.toDouble(), mUser.cityName, mUser.stateName, mUser.cityNameAscii, mUser.stateNameAscii, mUser.adminCode, mUser.postalCode, mUser.serviceCityId)
                            // Saved as not manual and uploaded to the server.
                            saveCurrentCity(false, cityNew, true)
                            callback?.onCityFallback(cityNew)
                        } catch (ignore: Throwable) {
                            ignore.printStackTrace()
                        }
                        // Checked even after a successful fallback, so the listener can get
                        // onCityFallback followed by onError(-2).
                        if (mUser.cityNameAscii.isNullOrEmpty()) {
                            notifyError(callback, -2, "定位超时")
                        }
                    }
                }
            }
        }
    }


    /**
     * Companion holding the persisted-city API; most members below are alias names that forward to
     * a few getters and actions.
     */
    companion object {

        /** The companion itself, under the name most callers reach it by. */
        val store get() = this

        /** Further names callers reach the companion and its getters by. */
        val CityStore get() = this

        val CityProvider get() = this

        val instance get() = this

        /**
         * Without the JvmName, this getter would compile to getCityNameWithState() and clash on
         * the JVM with the companion function of that name; the same holds for cityServiceId.
         */
        @get:JvmName("cityNameWithState")
        val cityNameWithState get() = getCityNameWithState()

        @get:JvmName("cityServiceId")
        val cityServiceId get() = getCityServiceId()

        val locatedCity get() = getCityName()

        fun getCityNameWithSate() = getCityNameWithState()

        fun getLocationInfo() = getCityNameWithState()

        fun getDisplayCityName2() = getDisplayCityName()

        fun displayName() = getDisplayCityName()

        fun currentCityName() = getDisplayCityName()

        fun getCachedCity() = getDisplayCityName()

        fun getLocationName() = getDisplayCityName()

        fun currentCity() = getCityName()

        fun cityName() = getCityName()

        fun cityId() = getCityServiceId()

        fun localNewsType() = getCityServiceId()

        fun currentCode() = getCityServiceId()

        /**
         * Only posts a LocationEvent with the given code; nothing is saved.
         */
        fun setCity(errorCode: Int, errorMsg: String) = sendLocationEvent(errorCode, errorMsg)

        fun choose(city: City, manual: Boolean, uploadServer: Boolean) = updateCity(city, manual, uploadServer)

        fun requestCity(activity: Activity) = locateCity(activity)

        fun startLocating(activity: Activity) = locateCity(activity)

        /** True once a city has been saved under key_current_city_bean. */
        fun hasCity() = try {
            MMKV.defaultMMKV().containsKey("key_current_city_bean")
        } catch (ignore: Exception) {
            false
        }

        fun isLocatedSuccess() = hasCity()

        /**
         * Uses forceRefresh false, so a changed server city is saved as not manual.
         */
        fun locateCity(activity: Activity) {
            CityLocator().startPositionUpdates(
                activity,
                false,
                object : CityLocatorListener {
                    // Keeps the geocoder city under key_gps_location_city so the chooser can offer
                    // it, then posts a LocationChooseEvent; both cities must be non-null or the !!
                    // throws.
                    override fun onCityLocated(oldCity: City?, newCity: City?) {
                        try {
                            MMKV.defaultMMKV()
                            val jsonStr = GsonHolder.getGson().toJson(oldCity)
                            try {
                                MMKV.defaultMMKV().encode("key_gps_location_city", jsonStr)
                            } catch (ignore: Exception) {
                                ignore.toString()
                            }
                        } catch (ignore: Exception) {
                            ignore.toString()
                        }
                        val event = LocationChooseEvent(oldCity!!, newCity!!)
                        EventBusHolder.get()?.channel(false)?.post(
                            LocationChooseEvent::class.java.name,
                            event
                        )
                    }

                    // A resolved city clears any pending GPS city and posts a success event.
                    override fun onCityFallback(city: City?) {
                        try {
                            MMKV.defaultMMKV().removeValueForKey("key_gps_location_city")
                        } catch (ignore: Exception) {
                            ignore.toString()
                        }
                        sendLocationEvent(0, "")
                    }

                    override fun onError(errorCode: Int, errorMsg: String) {
                        sendLocationEvent(errorCode, errorMsg)
                    }
                }
            )
        }

        /**
         * Same as locateCity except that forceRefresh is true, which saves a changed server city
         * with the manual flag set.
         */
        fun locateCityWithChooser(activity: Activity) {
            CityLocator().startPositionUpdates(
                activity,
                true,
                object : CityLocatorListener {
                    override fun onCityLocated(oldCity: City?, newCity: City?) {
                        try {
                            MMKV.defaultMMKV()
                            val jsonStr = GsonHolder.getGson().toJson(oldCity)
                            try {
                                MMKV.defaultMMKV().encode("key_gps_location_city", jsonStr)
                            } catch (ignore: Exception) {
                                ignore.toString()
                            }
                        } catch (ignore: Exception) {
                            ignore.toString()
                        }
                        val event = LocationChooseEvent(oldCity!!, newCity!!)
                        EventBusHolder.get()?.channel(false)?.post(
                            LocationChooseEvent::class.java.name,
                            event
                        )
                    }

                    override fun onCityFallback(city: City?) {
                        try {
                            MMKV.defaultMMKV().removeValueForKey("key_gps_location_city")
                        } catch (ignore: Exception) {
                            ignore.toString()
                        }
                        sendLocationEvent(0, "")
                    }

                    override fun onError(errorCode: Int, errorMsg: String) {
                        sendLocationEvent(errorCode, errorMsg)
                    }
                }
            )
        }

        /**
         * Code 0 clears the widget cache and runs checkForUpMelteVan(true) on IO; a LocationEvent
         * is posted for every code, and nothing is posted when the bus holder returns null.
         */
        fun sendLocationEvent(errorCode: Int, errorMsg: String) {
            run {
                if (errorCode == 0) {
                    // 定位成功,更新Widget
                    NewsCoroutines.ioScope.launch {
                        try {
                            MMKV.defaultMMKV().removeValueForKey("key_news_desk_widget_cache_info")
                        } catch (ignore: Exception) {
                            ignore.toString()
                        }
                        NewsMelteVanHelper.checkForUpMelteVan(true)
                    }
                }
            }
            val event = LocationEvent(errorCode, errorMsg)
            EventBusHolder.get()?.channel(false)?.post(
                LocationEvent::class.java.name,
                event
            )
        }

        fun isManualLocationEnabled(): Boolean {
            return try {
                MMKV.defaultMMKV().decodeBool(
                    "key_location_use_manual",
                    false
                )
            } catch (ignore: Exception) {
                ignore.toString()
                false
            }
        }

        /**
         * Parses the stored JSON on every call with no caching; an empty string, bad JSON or MMKV
         * failure yields the fixed default city below.
         */
        fun getCurrentCity(): City {
            var city: City? = try {
                var cityStr = ""
                try {
                    cityStr = MMKV.defaultMMKV().decodeString(
                        "key_current_city_bean"
                    ) ?: ""
                } catch (ignore: Exception) {
                    ignore.toString()
                }
                GsonHolder.getGson().fromJson(cityStr, City::class.java)
            } catch (ignore: Exception) {
                ignore.toString()
                null
            }
            // 没有缓存城市时使用默认城市
            if (city == null) {
                // Default city with country code KR; its other omitted fields take the City
                // constructor defaults.
                city = City("", "KR", 37.56, 126.99, "서울특별시", "서울특별시", "Seoul", "Seoul", serviceCityId = "1410836482")
            }
            city.toString()
            return city
        }

        fun getCityName() = getCurrentCity().cityName

        fun getDisplayCityName() = getCurrentCity().displayCityName

        fun getCityServiceId() = getCurrentCity().serviceCityId

        /**
         * Joins with a comma and a space, for example "X, Y"; the ascii variant below joins with a
         * bare comma, "X,Y".
         */
        fun getCityNameWithState(): String {
            getCurrentCity().let {
                val cityName = it.cityName
                val cityState = it.stateName
                return "$cityName, $cityState"
            }
        }

        fun getCityAsciiNameWithState(): String {
            getCurrentCity().let {
                val cityName = it.cityNameAscii
                val cityState = it.stateNameAscii
                return "$cityName,$cityState"
            }
        }

        fun getCityNameAndState(): Pair<String, String> {
            return getCurrentCity().let {
                it.cityName to it.stateName
            }
        }

        /**
         * Returns longitude first, then latitude, and parses the stored city twice.
         */
        fun getCityCoordinates(): Pair<Double, Double> {
            return getCurrentCity().lng to getCurrentCity().lat
        }

        // 判断城市是否变化
        fun isCityChanged(
            dbCityName: String,
            dbStateName: String
        ): Boolean {
            return getCurrentCity().let {
                it.cityName != dbCityName || it.stateName != dbStateName
            }
        }

        /**
         * A missing timestamp decodes as 0, so the elapsed time is counted from the epoch and the
         * result is true; with a stored 1000 and now 1000 + 90000 seconds, 90000 > 86400 also
         * gives true.
         */
        fun isLocationStale(): Boolean {
            val openModifyFromLocal = try {
                MMKV.defaultMMKV().decodeBool("key_location_open_modify_from_local", false)
            } catch (ignore: Exception) {
                ignore.toString()
                false
            }
            val startTimeFirst = try {
                MMKV.defaultMMKV().decodeInt("key_boot_first_timestamp")
            } catch (ignore: Exception) {
                ignore.toString()
                0
            }
            return openModifyFromLocal || (System.currentTimeMillis() / 1000 - startTimeFirst > 24 * 60 * 60)
        }

        // 标记位置修改
        fun markLocationModified(isLocalPro: Boolean) {
            // Writes one of two separate flags depending on the source; isLocationStale reads only
            // the local one.
            if (isLocalPro) {
                try {
                    MMKV.defaultMMKV().encode("key_location_open_modify_from_local", true)
                } catch (ignore: Exception) {
                    ignore.toString()
                }
            } else {
                try {
                    MMKV.defaultMMKV().encode("key_location_open_modify_from_my", true)
                } catch (ignore: Exception) {
                    ignore.toString()
                }
            }
        }

        // 是否来自我的标记
        fun isLocationModifiedFromMy(): Boolean {
            return try {
                MMKV.defaultMMKV().decodeBool("key_location_open_modify_from_my", false)
            } catch (ignore: Exception) {
                ignore.toString()
                false
            }
        }

        // 当前城市与传入城市不同时存为历史城市
        fun saveHistoryCity(cityNameAscii: String, stateNameAscii: String) {
            val currentCity = getCurrentCity()
            // Saves only when the current city has both ascii names and differs from the given
            // ones in either of them.
            if (currentCity.cityNameAscii.isNotEmpty() && currentCity.stateNameAscii.isNotEmpty() && (currentCity.cityNameAscii != cityNameAscii || currentCity.stateNameAscii != stateNameAscii)) {
                try {
                    MMKV.defaultMMKV()
                    val jsonStr = GsonHolder.getGson().toJson(currentCity)
                    try {
                        MMKV.defaultMMKV().encode("history_select_city", jsonStr)
                    } catch (ignore: Exception) {
                        ignore.toString()
                    }
                } catch (ignore: Exception) {
                    ignore.toString()
                }
            }
        }

        // 保存定位城市
        fun saveCurrentCity(manual: Boolean, city: City, uploadServer: Boolean) {
            // Both writes come before the upload because the two name getters below read the city
            // back from storage.
            MmkvStore.putBoolean("key_location_use_manual", manual)
            MmkvStore.putObject("key_current_city_bean", city)
            if (uploadServer) {
                val firstCityName = getCityAsciiNameWithState()
                val secondCityNamePattern = getCityNameWithState()
                // Removes the space after the comma, so "X, Y" becomes "X,Y" and matches the ascii
                // form's layout.
                val secondCityName = Pattern.compile(",\\s+").matcher(secondCityNamePattern).replaceAll(",")

                // Upload runs on IO with the shared exception handler, and the country is sent as
                // KR.
                CoroutineScope(
                    Dispatchers.IO + NewsCoroutines.exceptionHandler
                ).launch {
                    CityTrackerSingleton.instance.save(UploadCity("KR", firstCityName, secondCityName, city))
                }
            }
        }

        // 选择城市或外部定位数据更新城市
        fun updateCity(city: City, manual: Boolean, uploadServer: Boolean) {
            // A change is detected by name and state only; a city with the same names but other
            // coordinates counts as unchanged.
            val cityChanged = isCityChanged(city.cityName, city.stateName)
            if (cityChanged || uploadServer) {
                // Uploads whenever it saves, even when only cityChanged was true and uploadServer
                // was false.
                saveCurrentCity(manual, city, true)
            }
            if (cityChanged) {
                CityLocationEvent.onEvent(
                    city.lng,
                    city.lat,
                    city.cityName,
                    "",
                    city.stateName
                )
            }
            // Posts success every time, including when nothing was saved.
            sendLocationEvent(0, "")
        }
    }
}
