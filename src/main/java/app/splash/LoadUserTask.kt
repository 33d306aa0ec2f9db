/*
 * Loads the user at startup in four steps. Without a stored auth model it initializes a session
 * and hands the result to LoginUserInfoTask; otherwise it zips user info with user power and
 * collects the pair through UserInfoCollector. It then reads the stored auth model again to report
 * followed media sources, using followList for new users and an MMKV-cached array for returning
 * ones. Last, it fetches the FCM token and, if a user can be resolved, requests consumed
 * categories for ConsumeCategorySaver.
 */
package app.splash

import android.text.TextUtils
import app.api.ApiHolder
import app.api.UserCenter
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.NewUserMedia
import com.telrenia.android.localnews.network.event.MediaSourceEvent
import com.telrenia.android.localnews.network.req.InitType
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.service.FCMService
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.zip
import app.request.ProviderRequest as RequestOptions
import app.util3.MmkvStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.splash.WeatherViewModel

/**
 * 加载用户
 */
class LoadUserTask(private val viewModel: WeatherViewModel) {

    suspend operator fun invoke() {

        // Step1 读取用户信息
        val authModel = readAuthModel()
        // A missing or unparseable auth model takes the session-initialization path: failures go
        // to LoadUserErrorHandler and a result goes to LoginUserInfoTask.
        if (authModel == null) {
            ApiHolder.collectResult(
                ApiHolder.requestFlow { initSession(InitType.createDef()) },
                RequestOptions(true),
                LoadUserErrorHandler(viewModel),
            ) { LoginUserInfoTask(viewModel)(it) }

        } else {
            // 拉取用户数据
            val userFlow = ApiHolder.requestFlow { fetchUserInfo() }
            // zip pairs the two responses one to one, so the collector runs only after both have
            // emitted; user may be null here, while power is used directly.
            val followCategoryFlow = ApiHolder.requestFlow { fetchUserPower() }

            // 监听用户数据
            userFlow.zip(followCategoryFlow) { user, power ->
                user?.data to power.data
            }.catch(LoginInfoLambda(viewModel))
                .collect(UserInfoCollector(viewModel, authModel))
        }

        // Step2 关注新闻源
        readAuthModel()?.run {
            // isNew picks the source of the follow list: the model's followList for new users, the
            // MMKV cache otherwise.
            if (user.isNew()) {
                // 新用户
                followList?.let { list ->
                    MediaSourceEvent.onMediaSourceEvent(list.map { it.name })
                }
            } else {
                // 旧用户
                // 从MMKV中读取关注的新闻源数据
                val followMediaList = ArrayList<NewUserMedia>()
                try {
                    var tempValue = ""
                    try {
                        val size = try {
                            // The cache stores a list as a count under the _array_index key plus
                            // one JSON string per slot; a count of 3 means keys
                            // key_cache_new_user_follow_list0 to key_cache_new_user_follow_list2.
                            // A failed count read is treated as 0 entries.
                            MMKV.defaultMMKV().decodeInt("key_cache_new_user_follow_list_array_index")
                        } catch (e: Exception) {
                            e.toString()
                            0
                        }
                        for (i in 0 until size) {
                            val key = "key_cache_new_user_follow_list$i"
                            tempValue = try {
                                MMKV.defaultMMKV().decodeString(key) ?: ""
                            } catch (e: Exception) {
                                e.toString()
                                ""
                            }
                            // Empty or missing slots are skipped rather than parsed.
                            if (!TextUtils.isEmpty(tempValue)) {
                                val gson = GsonHolder.getGson()
                                followMediaList.add(gson.fromJson<NewUserMedia>(tempValue, NewUserMediaTypeToken().type))
                            }
                        }
                    } catch (e: Throwable) {
                        // 读取失败时上报并清除缓存的数组
                        FirebaseCrashlytics.getInstance().setCustomKey("User", currentUser()?.toString() ?: "")
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "Data",
                            "MMKV getArray key key_cache_new_user_follow_list, tempValue $tempValue, class ${NewUserMedia::class}"
                        )
                        FirebaseCrashlytics.getInstance().recordException(e)
                        // After a parse failure, the entries already added stay in
                        // followMediaList. Every slot and the count are deleted so the broken
                        // cache is not read again.
                        val mmkv = MMKV.defaultMMKV()
                        val size = try {
                            MMKV.defaultMMKV().decodeInt("key_cache_new_user_follow_list_array_index")
                        } catch (e: Exception) {
                            e.toString()
                            0
                        }
                        for (i in 0 until size) {
                            mmkv.removeValueForKey("key_cache_new_user_follow_list$i")
                        }
                        mmkv.removeValueForKey("key_cache_new_user_follow_list_array_index")
                    }
                } catch (e: Exception) {
                    e.toString()
                }

                // Posts only when at least one entry parsed, including a partial list left by a
                // failure.
                if (followMediaList.isNotEmpty()) {
                    MediaSourceEvent.onMediaSourceEvent(followMediaList.map { it.name })
                    MmkvStore.putList("key_cache_new_user_follow_list", null)
                }
            }
        }

        // Step3
        FCMService.fetchFcmToken()

        // Step4
        if (currentUser() != null) {
            // Step 4 runs only if a user is cached in UserCenter or can be read from storage.
            ApiHolder.collectResult(
                ApiHolder.requestFlow { consumeCategory() },
                RequestOptions(true),
            ) { ConsumeCategorySaver(it).save() }
        }
    }

    /**
     * Fills UserCenter.user from storage only while it is null; after that the cached user is
     * returned without reading again.
     */
    private fun currentUser(): User? {
        if (UserCenter.user == null) {
            UserCenter.user = readAuthModel()?.user
        }
        return UserCenter.user
    }

    /**
     * Any read or JSON error yields null instead of throwing, so callers treat a corrupt model
     * like an absent one.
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
