/*
 * Keeps the signed-in user, the VisibleConfig and the UserPower in memory, all backed by one
 * auth-model JSON entry in MMKV. Each getter returns its cache or, when the cache is empty, parses
 * the stored model and caches the matching part. Writes go through updateAuthModel for a whole new
 * model or updateUser for just the user. Both write storage first and then clear and reload the
 * caches, so readers see the stored state. checkAndUploadInfo compares the user with the current
 * city and language, and sends an updateCity request in the background when they differ.
 */
package app.api

import analytics.event.Analytics
import analytics.event.UserIdSyncTask
import analytics.executor.AnalyticsExecutor
import analytics.util.AnalyticsUtils
import android.text.TextUtils
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import db.getGson
import app.language.LanguageManager
import app.location.CityLocator
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.startup.ProcessSettings
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.PreferenceEvent
import com.telrenia.android.localnews.core.eventbus.UserCountryChangeEvent
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.event.CityLocationEvent
import com.telrenia.android.localnews.network.req.UpdateCityReq
import com.telrenia.android.localnews.network.rsp.PreferenceCategory
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.network.rsp.VisibleConfig
import com.telrenia.android.localnews.network.rsp.pay.UserPower
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

object UserCenter {

  /**
   * Single cache behind user, cachedUser and setCurrentUser. Null means not loaded, so
   * getCurrentUser parses storage on its next call.
   */
  @JvmField
  var currentUser: User? = null

  /**
   * The cached user, null until a caller loads it from the auth model and sets it.
   */
  var user: User?
    get() = currentUser
    set(value) {
      currentUser = value
    }

  fun setCurrentUser(user: User?) {
    currentUser = user
  }

  /** The cached user again, under the name some callers use. */
  var cachedUser: User?
    get() = currentUser
    set(value) {
      currentUser = value
    }

  /** Stores a user the server sent back, through updateUser. */
  fun syncUserInfo(user: User) = updateUser(user)

  /** Reloads the cached user from the stored auth model. */
  fun refreshUser() = clearUserCache()

  /**
   * Filled lazily by getUserPower, and cleared and reloaded by updateAuthModel. updateUser leaves
   * it as it is.
   */
  private var currentUserPower: UserPower? = null

  /**
   * Filled lazily by getVisibleConfig, and reset and reloaded by updateAuthModel.
   */
  var currentConfig: VisibleConfig? = null

  /**
   * checkAndUploadInfo runs first because it edits the incoming user in place, so the language and
   * location it corrects become part of what updateAuthModel stores. The event is posted only
   * after the model is saved, and is dropped when no event bus exists yet.
   */
  fun saveAuthModel(model: AuthModel?) {
    checkAndUploadInfo(model?.user)
    updateAuthModel(model)
    val event = PreferenceEvent(true)
    val eventBus = EventBusHolder.instance.value as EventBus?
    if (eventBus != null) {
      val name = PreferenceEvent::class.java.name
      eventBus.getChannel(true).post(name, event)
    }
  }

  fun checkAndUploadInfo(loginUser: User?) {
    // Nothing is compared when there is no incoming user, or no user is cached or stored yet, as
    // with empty storage.
    if (loginUser == null || getCurrentUser() === null) return
    var needUpdate = false
    //  applanguage
    val curAppLanguage = LanguageManager.appLanguage
    if (curAppLanguage != loginUser.appLanguage) {
      loginUser.appLanguage = curAppLanguage
      needUpdate = true
    }

    // user city
    val curCity = CityLocator.getCurrentCity()
    val curCountry: String = curCity.iso
    // save iso to user model
    if (curCountry.isNotEmpty() && curCountry != loginUser.lastCountry) {
      loginUser.lastCountry = curCountry
      needUpdate = true
    }
    val currentServiceCityId = curCity.serviceCityId
    var locationUpdate = false
    if (currentServiceCityId.isNotEmpty() && currentServiceCityId != loginUser.serviceCityId) {
      // save service id to user model
      loginUser.serviceCityId = currentServiceCityId
      needUpdate = true
      locationUpdate = true
    }
    // The stored city has spaces after commas removed before the compare. A stored "Springfield,
    // IL" becomes "Springfield,IL" and matches a current Springfield in IL, so nothing changes.
    val newsAreas: String = curCity.cityNameAscii + "," + curCity.stateNameAscii
    val errorLocation = loginUser.city
    if (newsAreas != errorLocation.replace(",\\s+".toRegex(), ",")) {
      loginUser.city = newsAreas
      needUpdate = true
      locationUpdate = true
    }
    // Display names are compared only after the service city or ASCII name changed, so a
    // difference in display name alone triggers nothing.
    if (locationUpdate) {
      val newsAreasShow =
        curCity.cityName + "," +
                curCity.stateName
      val cityShow = loginUser.cityShow.replace(",\\s+".toRegex(), ",")
      if (newsAreasShow != cityShow) {
        loginUser.setUserCityShow(
          newsAreasShow)
        needUpdate = true
      }
    }
    // Any single difference, even just the app language, leads to the request below.
    if (!needUpdate) return

    loginUser.lat = curCity.lat.toString()
    loginUser.lon = curCity.lng.toString()
    // The request takes its names from CityLocator, not from the values compared above. The
    // display name has spaces after commas stripped.
    val error = CityLocator.getCityAsciiNameWithState()
    val newsAreasShowV2 = CityLocator.getCityNameWithState()
    val errorShow = newsAreasShowV2.replace(",\\s+".toRegex(), ",")

    // Runs fire-and-forget in a fresh IO scope. Failures go to the global handler, and the user
    // fields changed above stay changed either way.
    CoroutineScope(Dispatchers.IO + NewsCoroutines.globalExceptionHandler).launch {
      ApiHolder.request { api ->
        val updateCityReq = UpdateCityReq(
          curCountry,
          error,
          errorShow,
          curCity.lat.toString(),
          curCity.lng.toString(),
          currentServiceCityId
        )
        api.updateCity(updateCityReq)
      }
    }
  }

  /**
   * Returns the cached config or parses it from the stored auth model. If no model comes back, the
   * field stays null and the next call reads storage again.
   */
  fun getVisibleConfig(): VisibleConfig? {
    if (null != currentConfig) {
      return currentConfig
    }
    // Any storage or parse error is swallowed and treated as no stored model.
    val authModel = try {
      var json = ""
      try {
        val stored = MMKV.defaultMMKV().decodeString("key_auth_model")
        if (stored != null) {
          json = stored
        }
      } catch (e: Exception) {
      }
      getGson().fromJson(json, AuthModel::class.java)
    } catch (e: Exception) {
      null
    }
    currentConfig = authModel?.config
    return currentConfig
  }

  /**
   * Loads the UserPower part the same lazy way as getVisibleConfig.
   */
  fun getUserPower(): UserPower? {
    if (null != currentUserPower) {
      return currentUserPower
    }
    val authModel = try {
      var json = ""
      try {
        val stored = MMKV.defaultMMKV().decodeString("key_auth_model")
        if (stored != null) {
          json = stored
        }
      } catch (e: Exception) {
      }
      getGson().fromJson(json, AuthModel::class.java)
    } catch (e: Exception) {
      null
    }
    currentUserPower = authModel?.userPower
    return currentUserPower
  }

  /**
   * Returns an empty list, never null, when there is no user or the user has no categories.
   */
  fun getPreferenceCategories(): List<PreferenceCategory?> {
    val user: User = getCurrentUser()  ?: return ArrayList<PreferenceCategory>()
    val categories = user.preferenceCategories
    val listCategory: List<PreferenceCategory?>?
    if (categories == null || categories.isEmpty()) {
      listCategory = ArrayList()
    } else {
      listCategory = categories
    }
    return listCategory
  }

  /**
   * Loads the user the same lazy way. A stored model without a user leaves the cache null.
   */
  @JvmStatic
  fun getCurrentUser(): User? {
    if (null != currentUser) {
      return currentUser
    }
    val authModel = try {
      var json = ""
      try {
        val stored = MMKV.defaultMMKV().decodeString("key_auth_model")
        if (stored != null) {
          json = stored
        }
      } catch (e: Exception) {
      }
      getGson().fromJson(json, AuthModel::class.java)
    } catch (e: Exception) {
      null
    }
    currentUser = authModel?.user
    return currentUser
  }

  /**
   * Forces a fresh read from storage and does it at once, so currentUser reflects what was last
   * written.
   */
  fun clearUserCache() {
    currentUser = null
    getCurrentUser()
  }

  /**
   * A null model changes nothing and returns true. Otherwise this returns true when nothing was
   * stored before or the stored model has the same user id. It returns false when a different user
   * replaces it.
   */
  fun updateAuthModel(model: AuthModel?): Boolean {
    if (null == model) return true
    val ThirdAccountId = model.user.accountThirdId
    try {
      MMKV.defaultMMKV().encode("third_auth_account_id", ThirdAccountId)
    } catch (e: Exception) {
    }
    val storedModel = try {
      var json = ""
      try {
        val stored = MMKV.defaultMMKV().decodeString("key_auth_model")
        if (stored != null) {
          json = stored
        }
      } catch (e: Exception) {
      }
      getGson().fromJson(json, AuthModel::class.java)
    } catch (e: Exception) {
      null
    }
    val deduplicationAll = storedModel == null || storedModel.user.id == model.user.id

    // keep the analytics user id in step with the signed-in user
    val analytics = Analytics.instance
    val userId = model.user.id.toString()
    val context = analytics.context
    // When the analytics id is not yet set in memory, it is restored from saved settings first, so
    // UserIdSyncTask receives the real old id. A read failure leaves the old id empty.
    if (analytics.userId == null) {
      var savedUserId = ""
      try {
        savedUserId = AnalyticsUtils.getString("ana.userId")
      } catch (e: Throwable) {
      }
      analytics.userId = savedUserId
    }
    val oldUserId = analytics.userId
    analytics.userId = userId
    // An empty new id is applied in memory but not persisted.
    if (!TextUtils.isEmpty(userId)) {
      ProcessSettings.putAnalyticsValue("ana.userId", analytics.userId)
    }
    if (!Analytics.syncDisabled) {
      AnalyticsExecutor.execute(UserIdSyncTask(analytics, context, userId, oldUserId))
    }

    // Written before the caches are cleared below, because each reload parses this stored entry.
    MmkvStore.putObject("key_auth_model", model)
    Analytics.instance.init(NewsApplication.getInstance(), LanguageManager.appLanguage)
    // The follow list is cached only for new users who have a non-empty list.
    if (model.user.isNew() && !model.followList.isNullOrEmpty()) {
      MmkvStore.putList("key_cache_new_user_follow_list", model.followList)
    }
    // Each reset is followed by its getter, so user, config and power all reload from the model
    // just written.
    clearUserCache()
    currentConfig = null
    getVisibleConfig()
    currentUserPower = null
    getUserPower()
    val current = getCurrentUser()
    // Restores the saved city from the user. A user with no city yet (a fresh install) restores
    // none; a non-numeric lat or lon throws and skips the city update, which is only logged.
    current?.takeIf { it.city.isNotEmpty() }?.apply {
      try {
        try {
          MMKV.defaultMMKV().encode("key_location_country", lastCountry)
        } catch (e: Exception) {
        }
        City(
          lastCountry,
          lastCountry,
          lat.toDouble(), lon.toDouble(),
          cityName,
          stateName,
          cityNameAscii,
          stateNameAscii,
          adminCode,
          postalCode,
          serviceCityId
        ).let { cityOnce ->
          CityLocator.saveCurrentCity(true, cityOnce, false)
          CityLocationEvent.onEvent(
            lon.toDouble(),
            lat.toDouble(),
            cityNameAscii,
            "",
            stateNameAscii
          )
        }
      } catch (e: Throwable) {
        e.printStackTrace()
      }
    }

    // The id comes from the reloaded user, so nothing is set when the model could not be read
    // back.
    getCurrentUser()?.id?.let {
      FirebaseCrashlytics.getInstance().setUserId(it.toString())
    }

    return deduplicationAll
  }

  /**
   * Replaces the user inside the stored model and writes the model back. With no stored model, the
   * key is removed, the given user is not saved, and the cache reloads to null.
   */
  @JvmStatic
  fun updateUser(user: User) {
    val authModel = try {
      var json = ""
      try {
        val stored = MMKV.defaultMMKV().decodeString("key_auth_model")
        if (stored != null) {
          json = stored
        }
      } catch (e: Exception) {
      }
      getGson().fromJson(json, AuthModel::class.java)
    } catch (e: Exception) {
      null
    }
    // True only when a stored model exists and its lastCountry differs from the new user's.
    val updateCountry = let {
      authModel?.run {
        var flag = this.user.lastCountry != user.lastCountry
        this.user = user
        flag
      } ?: false
    }

    try {
      val mmkv = MMKV.defaultMMKV()
      if (authModel == null) {
        mmkv.removeValueForKey("key_auth_model")
      } else {
        val json = getGson().toJson(authModel)
        try {
          MMKV.defaultMMKV().encode("key_auth_model", json)
        } catch (e: Exception) {
        }
      }
    } catch (e: Exception) {
    }
    // The cache reloads from the JSON just written, so it holds a newly parsed copy rather than
    // the passed-in object.
    clearUserCache()
    if (updateCountry) {
      val event = UserCountryChangeEvent()
      val eventBus = EventBusHolder.instance.value as EventBus?
      if (eventBus != null) {
        val name = UserCountryChangeEvent::class.java.name
        eventBus.getChannel(false).post(name, event)
      }
      // The default is 1 because the two literals differ. A value stored under weather_unit_typeKR
      // overrides it.
      var unitType = if ("KR" != "US") 1 else 0
      try {
        unitType = MMKV.defaultMMKV().decodeInt("weather_unit_typeKR", unitType)
      } catch (e: Exception) {
      }
      WeatherConst.changeUnit(unitType)
    }
  }

  /**
   * Edits the cached user in place and then persists it through updateUser. Does nothing when
   * there is no user.
   */
  fun setFavorCount(askCount: Int) {
    getCurrentUser()?.apply {
      favorCount = askCount
      updateUser(this)
    }
  }
}
