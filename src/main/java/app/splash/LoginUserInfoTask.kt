/*
 * Finishes login from an auth model. It syncs the user, fills missing preference categories from
 * an MMKV-cached id array and saves the model. It then sets the weather unit, launches the weather
 * load and posts true to isLoading. Finally it fetches user power and passes it to
 * UserPowerSyncTask. The cache read and cleanup use the same count-plus-slots layout as the follow
 * list in LoadUserTask, keyed on local_preference_ids_cache.
 */
package app.splash

import android.text.TextUtils
import app.api.ApiHolder
import app.api.UserCenter
import com.telrenia.android.localnews.core.eventbus.PreferenceEvent
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV
import app.eventbus.EventBus
import app.eventbus.EventBus as EventBusCore
import db.GsonHolder
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.splash.WeatherViewModel

class LoginUserInfoTask(private val viewModel: WeatherViewModel) : suspend (AuthModel) -> Unit {

    override suspend fun invoke(authModel: AuthModel) {

        UserCenter.syncUserInfo(authModel.user)

        // Only a null or empty preference list triggers the cache merge and the PreferenceEvent; a
        // user who already has categories skips both.
        if (authModel.user.preferenceCategories.isNullOrEmpty()) {
            val values = ArrayList<Int>()
            try {
                var tempValue = ""
                try {
                    // The count key holds the number of slots; slot i lives under
                    // local_preference_ids_cache followed by i, and each slot is parsed as one
                    // Int.
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("local_preference_ids_cache_array_index")
                    } catch (e: Exception) {
                        e.toString()
                        0
                    }
                    for (i in 0 until size) {
                        val key = "local_preference_ids_cache$i"
                        tempValue = try {
                            MMKV.defaultMMKV().decodeString(key) ?: ""
                        } catch (e: Exception) {
                            e.toString()
                            ""
                        }
                        if (!TextUtils.isEmpty(tempValue)) {
                            val gson = GsonHolder.getGson()
                            // For a count of 2 with slots holding 5 and 9, values becomes [5, 9].
                            values.add(gson.fromJson<Int>(tempValue, IntegerListTypeToken().type))
                        }
                    }
                } catch (e: Throwable) {
                    // 读取失败时上报并清除缓存的数组
                    FirebaseCrashlytics.getInstance().setCustomKey("User", currentUser()?.toString() ?: "")
                    // The last raw slot value is reported and then all slots and the count are
                    // removed; ids parsed before the error stay in values.
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key local_preference_ids_cache, tempValue $tempValue, class ${Int::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val mmkv = MMKV.defaultMMKV()
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("local_preference_ids_cache_array_index")
                    } catch (e: Exception) {
                        e.toString()
                        0
                    }
                    for (i in 0 until size) {
                        mmkv.removeValueForKey("local_preference_ids_cache$i")
                    }
                    mmkv.removeValueForKey("local_preference_ids_cache_array_index")
                }
            } catch (e: Exception) {
                e.toString()
            }

            // Merged ids stay in authModel, which is saved after this block. The cached keys,
            // including the plain local_preference_ids_cache key, are then removed so a later
            // login does not add them again.
            if (values.isNotEmpty()) {
                if (authModel.user.preferenceCategories == null) authModel.user.preferenceCategories = arrayListOf()
                authModel.user.preferenceCategories?.addAll(values)
                try {
                    MMKV.defaultMMKV().removeValueForKey("local_preference_ids_cache")
                    val mmkv = MMKV.defaultMMKV()
                    // This count read has no try of its own; if it fails, the surrounding catch
                    // skips the remaining removals.
                    val size = mmkv.decodeInt("local_preference_ids_cache_array_index")
                    for (i in 0 until size) mmkv.removeValueForKey("local_preference_ids_cache$i")
                    mmkv.removeValueForKey("local_preference_ids_cache_array_index")
                } catch (e: Exception) {
                    e.toString()
                }
            }
            // Posted whenever the preference list was empty, even if no cached ids were found, and
            // only when the event bus instance exists.
            val event = PreferenceEvent(true)
            val eventBus = EventBus.getInstance() as EventBusCore?
            if (eventBus != null) {
                val name = PreferenceEvent::class.java.name
                eventBus.channel(true).post(name, event)
            }
        }

        // 保存用户信息
        UserCenter.saveAuthModel(authModel)

        // Starts at 1 because the two constant strings differ; a stored value under
        // weather_unit_typeKR replaces it, and a read failure keeps 1.
        var unit: Int = if ("KR" != "US") 1 else 0

        try {
            unit = MMKV.defaultMMKV().decodeInt("weather_unit_typeKR", unit)
        } catch (e: Exception) {
            e.toString()
        }
        WeatherConst.changeUnit(unit)

        // launch does not wait for the weather load, so isLoading is posted right after.
        viewModel.viewModelScope.launch { WeatherLoader(viewModel).load() }

        viewModel.isLoading.postValue(true)

        // 直接同步权益信息
        ApiHolder.collectResult(
            ApiHolder.requestFlow { fetchUserPower() },
        ) { UserPowerSyncTask(authModel)(it) }
    }

    /**
     * Reads storage only while UserCenter.user is null; here it supplies the user string for the
     * Crashlytics report.
     */
    private fun currentUser(): User? {
        if (UserCenter.user == null) {
            UserCenter.user = readAuthModel()?.user
        }
        return UserCenter.user
    }

    /**
     * Returns null on any read or parse error instead of throwing.
     */
    private fun readAuthModel(): AuthModel? {
        return try {
            val authModelJson = try {
                MMKV.defaultMMKV().decodeString("key_auth_model")
            } catch (e: Exception) {
                e.toString()
                null
            } ?: ""
            GsonHolder.getGson().fromJson(authModelJson, AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
    }
}
