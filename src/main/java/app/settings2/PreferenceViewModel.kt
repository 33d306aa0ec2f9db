/*
 * Holds the category screen's state and saves follow changes in two steps. First,
 * updatePreferenceCategories rewrites the followed ids inside the auth model JSON under
 * key_auth_model, resets UserCenter's caches and posts saveResult. Second, syncCategory reads
 * those ids back and sends them to the server on its own IO scope. On success the stored user is
 * replaced with the server's and key_save_preference_success is set true; on failure that flag is
 * set false.
 */
package app.settings2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiHolder
import app.api.UserCenter
import app.util3.NewsCoroutines.exceptionHandler
import app.eventbus.EventBusHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest as RequestErrorConfig
import app.newsmedia.MediaFollowRefreshTask
import app.newsrepo.mmkv.MMKVNewsRepository
import com.telrenia.android.localnews.core.eventbus.PreferenceEvent
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.req.PreferenceReq
import com.telrenia.android.localnews.network.rsp.NewsCategory
import com.telrenia.android.localnews.ui.home.ResultNewsList
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class PreferenceViewModel : ViewModel() {
    val repository = MMKVNewsRepository()
    /**
     * Filled by loadPreferences and requestCategories, both through postValue.
     */
    val categories = MutableLiveData<List<NewsCategory>>()
    /**
     * Posted true on every updatePreferenceCategories call, even when no stored user could be
     * decoded.
     */
    val saveResult = MutableLiveData<Boolean>()
    /**
     * Given to syncCategory, which posts false on a failed request and true on success. Nothing is
     * posted when no categories are stored.
     */
    val syncResult = MutableLiveData<Boolean>()

    /**
     * Reads UserCenter's followed ids on each call; a null category or a missing list counts as
     * not followed.
     */
    fun isFollowed(category: NewsCategory?): Boolean {
        if (category == null) return false
        val favorites = UserCenter.getPreferenceCategories()
        return favorites?.contains(category.id) ?: false
    }

    fun updatePreferenceCategories(newCategories: List<Int>) {
        // A parse exception yields null. A null user skips the local rewrite but not the
        // saveResult post or the sync.
        val currentUser = try {
            GsonHolder.gson.fromJson(
                MMKV.defaultMMKV().decodeString("key_auth_model") ?: "",
                AuthModel::class.java
            )
        } catch (e: Exception) { null }
        if (currentUser != null) {
            // Creates the list when absent so the clear-and-add below has a target.
            if (currentUser.user.preferenceCategories == null) currentUser.user.preferenceCategories = arrayListOf()
            val favorites = currentUser.user.preferenceCategories
            if (favorites != null) {
                // Clearing first makes the stored list equal newCategories exactly, e.g. [3, 7]
                // replaced with [5] leaves [5].
                favorites.clear()
                favorites.addAll(newCategories)
                // Save updated user info to MMKV
                try {
                    val json = GsonHolder.gson.toJson(currentUser)
                    MMKV.defaultMMKV().encode("key_auth_model", json)
                } catch (e: Exception) {
                    e.toString()
                }
                UserCenter.clearUserCache()
                // Drop the cached config and rebuild it
                UserCenter.currentConfig = null
                UserCenter.getVisibleConfig()
            }
        }
        
        // Set local save result immediately
        saveResult.postValue(true)
        
        // Start background sync
        syncCategory(syncResult)
    }

    /** Sub-list of the category screen; reset to empty after a synced follow change. */
    val subList = MutableLiveData<ResultNewsList>()

    /** Reloads the cached category list into categories. */
    suspend fun loadPreferences() {
        categories.postValue(repository.getNewsMediaCategoryList(false))
    }

    fun initSubList(list: ResultNewsList) {
        subList.postValue(list)
    }

    companion object {
        fun syncCategory(result: MutableLiveData<Boolean>? = null) {
            // A fresh scope on each call, not tied to the view model, so clearing the view model
            // does not cancel the sync.
            val scope = CoroutineScope(Dispatchers.IO + exceptionHandler)
            scope.launch {
                val user = try {
                    GsonHolder.gson.fromJson(
                        MMKV.defaultMMKV().decodeString("key_auth_model") ?: "",
                        AuthModel::class.java
                    )
                } catch (e: Exception) { null }
                // Stops silently when no user or category list is stored; result then gets no
                // value.
                val preferenceCategories = user?.user?.preferenceCategories ?: return@launch
                val service = ApiHolder
                service.collectResult(
                    service.requestFlow { updatePreference(PreferenceReq(preferenceCategories)) },
                    RequestErrorConfig(true, object : ErrorPredicate {
                        override fun test(e: Throwable): Boolean = e is CancellationException
                    }),
                    {
                        try {
                            MMKV.defaultMMKV().encode("key_save_preference_success", false)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        result?.postValue(false)
                    },
                    {
                        // Second callback: the server's user replaces the whole stored user, not
                        // only its categories.
                        UserCenter.syncUserInfo(it.user)
                        try {
                            MMKV.defaultMMKV().encode("key_save_preference_success", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        // Update local user info to MMKV
                        val updatedUser = try {
                            GsonHolder.gson.fromJson(
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: "",
                                AuthModel::class.java
                            )
                        } catch (e: Exception) { null }
                        if (updatedUser != null) {
                            updatedUser.user = it.user
                            try {
                                val json = GsonHolder.gson.toJson(updatedUser)
                                MMKV.defaultMMKV().encode("key_auth_model", json)
                            } catch (e: Exception) {
                                e.toString()
                            }
                            UserCenter.clearUserCache()
                        }
                        // The event is posted only when the holder still has a bus; result gets
                        // true either way.
                        EventBusHolder.instance.get()?.let { bus ->
                            bus.getBus(true).post(PreferenceEvent::class.java.name, PreferenceEvent(true))
                        }
                        result?.postValue(true)
                        // RefreshUserEvent is posted only once this refresh reports onFinished.
                        MediaFollowRefreshTask.refresh(
                            object : MediaFollowRefreshTask.Callback {
                                override fun onFinished() {
                                    EventBusHolder.instance.get()?.let { bus ->
                                        bus.getBus(false).post(
                                            RefreshUserEvent::class.java.name, RefreshUserEvent()
                                        )
                                    }
                                }
                            },
                            true
                        )
                    }
                )
            }
        }
    }
}
