/*
 * Receives the paired user-info and user-power responses, folds them into the AuthModel and passes
 * it to UserCenter. It then sets the weather unit and starts the weather load and the update
 * check. If the server user has no preference categories, ids cached in MMKV are merged in. Those
 * ids are stored as numbered keys plus a count key, and the cache is cleared after use. If parsing
 * fails, the error is reported to Crashlytics and the cache is wiped. Either half of the pair may
 * be null and is then skipped, but every later step still runs.
 */
package app.splash

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.network.rsp.UserInfoRsp
import com.telrenia.android.localnews.network.rsp.UserPowerResp
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV
import app.api.UserCenter
import db.GsonHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.update.UpdateChecker
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.splash.WeatherViewModel

class UserInfoCollector(private val viewModel: WeatherViewModel, private val authModel: AuthModel): FlowCollector<Pair<UserInfoRsp?, UserPowerResp?>> {
    override suspend fun emit(value: Pair<UserInfoRsp?, UserPowerResp?>) {
        val resp = value
        viewModel.isLoading.postValue(true)
        val userInfoRsp: UserInfoRsp? = resp.first
        userInfoRsp?.let {
            // syncUserInfo runs before the local preferences are merged in below.
            UserCenter.syncUserInfo(userInfoRsp.user)

            val remoteUser = it.user
            // Server has no preferences: merge the ids cached locally
            if (remoteUser.preferenceCategories.isNullOrEmpty()) {
                val localPreference = arrayListOf<Int>()
                var tempValue = ""
                try {
                    // The count key gives the number of numbered entries, and a failed read gives
                    // 0, which skips the loop. For example, a count of 3 reads
                    // local_preference_ids_cache0, 1 and 2.
                    val size = try { MMKV.defaultMMKV().decodeInt("local_preference_ids_cache_array_index") } catch (e: Exception) { e.toString();0 }
                    for (index in 0 until size) {
                        val tempKey = "local_preference_ids_cache$index"
                        tempValue = try { MMKV.defaultMMKV().decodeString(tempKey) ?: "" } catch (e: Exception) { e.toString();"" }
                        // Missing or empty entries are skipped silently.
                        if (!TextUtils.isEmpty(tempValue)) {
                            val gson: Gson = GsonHolder.getGson()
                            // Each entry is parsed as JSON through IntegerTypeToken. tempValue
                            // keeps the last string read so the catch can report it.
                            localPreference.add(gson.fromJson(tempValue, IntegerTypeToken().type))
                        }
                    }
                } catch (exception: Throwable) {
                    try {
                        // If no user is current, the "User" key falls back to the user in the auth
                        // model saved under key_auth_model, which also becomes
                        // UserCenter.currentUser.
                        FirebaseCrashlytics.getInstance().setCustomKey("User", (if (UserCenter.currentUser != null) {
                            UserCenter.currentUser
                        } else {
                            val savedModel: AuthModel? = try {
                                var jsonContent: String? = null
                                try {
                                    jsonContent = MMKV.defaultMMKV().decodeString("key_auth_model")
                                } catch (e: Exception) {
                                    e.toString()
                                }
                                GsonHolder.getGson().fromJson(jsonContent ?: "", AuthModel::class.java)
                            } catch (e: Exception) {
                                e.toString()
                                null
                            }
                            val savedUser: User? = savedModel?.user
                            UserCenter.currentUser = savedUser
                            UserCenter.currentUser
                        })?.toString().orEmpty())
                        FirebaseCrashlytics.getInstance().setCustomKey("Data", "MMKV getArray key local_preference_ids_cache, tempValue $tempValue, class ${Int::class.javaObjectType.kotlin}")
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        val clearMMKV = MMKV.defaultMMKV()
                        var tempSize = 0
                        try { tempSize = MMKV.defaultMMKV().decodeInt("local_preference_ids_cache_array_index") } catch (e: Exception) { e.toString() }
                        // Removes every numbered entry and then the count key, so the next run
                        // finds no cache to parse.
                        for (i in 0 until tempSize) {
                            val tempKey = "local_preference_ids_cache$i"
                            clearMMKV.removeValueForKey(tempKey)
                        }
                        clearMMKV.removeValueForKey("local_preference_ids_cache_array_index")
                    } catch (e: Exception) {
                        e.toString()
                    }
                }


                val preferenceTemp = localPreference
                // Merging happens only when something was parsed, and the list is created first if
                // it is null.
                if (preferenceTemp.isNotEmpty()) {
                    if (remoteUser.preferenceCategories == null) {
                        remoteUser.preferenceCategories = ArrayList()
                    }
                    remoteUser.preferenceCategories?.addAll(preferenceTemp)

                    try{
                        val cacheMMKV = MMKV.defaultMMKV()
                        // The cache is cleared after a merge as well, so the same ids are not
                        // merged again on a later run.
                        val cachedSize = cacheMMKV.decodeInt("local_preference_ids_cache_array_index")
                        for (i in 0 until cachedSize) {
                            cacheMMKV.removeValueForKey("local_preference_ids_cache$i")
                        }
                        cacheMMKV.removeValueForKey("local_preference_ids_cache_array_index")
                    }catch (e: Exception){
                        e.toString()
                    }
                }
            }
            // user and config are taken only when user info is present; otherwise authModel keeps
            // its earlier values.
            authModel.user = it.user
            authModel.config = it.config
        }
        val userPowerResp: UserPowerResp? = resp.second
        userPowerResp?.let {
            // The power object from the response is stamped with the current time in milliseconds.
            authModel.userPower = it.userPower.apply {
                this.syncTime = System.currentTimeMillis()
            }
        }
        // This runs even when both halves of the pair are null.
        UserCenter.updateAuthModel(authModel)

        val locale: String = "KR"
        // With locale fixed at "KR", the default unit is 1. A value saved under
        // weather_unit_typeKR overrides it, and a failed read keeps 1.
        var unitType = if (locale != "US") 1 else 0
        try {
            unitType = MMKV.defaultMMKV().decodeInt("weather_unit_type$locale", unitType)
        } catch (e: Exception) {
            e.toString()
        }
        WeatherConst.changeUnit(unitType)
        // The weather load runs in viewModelScope, so it is cancelled with the view model, and
        // emit does not wait for it.
        viewModel.viewModelScope.launch { WeatherLoader(viewModel).load() }
        UpdateChecker.checkForUpData()
    }
}
