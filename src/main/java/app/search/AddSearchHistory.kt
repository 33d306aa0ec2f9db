/*
 * Merges a keyword into the search history kept in MMKV and publishes the result to tags. Stored
 * entries are read by index up to a stored count. If reading fails, the error goes to Crashlytics
 * with the user and the last raw value. Every indexed entry and the count are then deleted before
 * the new list is saved.
 */
package app.search

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.api.UserCenter
import db.GsonHolder
import app.util3.MmkvStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.model.AuthModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

fun SearchViewModel.addSearchHistory(keyword: String) {
    viewModelScope.launch {
        var history = ArrayList<String>()
        try {
            // Kept outside the loop so the crash report below can include the last raw value read.
            var tempValue = ""
            try {
                val size = try {
                    MMKV.defaultMMKV().decodeInt("key_cache_search_history_list_array_index")
                } catch (e: Exception) {
                    0
                }
                for (i in 0 until size) {
                    tempValue = try {
                        MMKV.defaultMMKV().decodeString("key_cache_search_history_list$i") ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                    // Empty or missing slots are skipped, so gaps in the indices add no blank
                    // entries.
                    if (!TextUtils.isEmpty(tempValue)) {
                        history.add(
                            GsonHolder.getGson()
                                .fromJson(tempValue, object : TypeToken<String>() {}.type)
                        )
                    }
                }
            } catch (e: Throwable) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                var currentUser = UserCenter.user
                // The user is restored from the stored auth model only to label the report, and is
                // also written back to UserCenter.user; a parse failure leaves it null and the key
                // is set to an empty string.
                if (currentUser == null) {
                    // No cached user yet: restore it from the stored auth model
                    val authJson = try {
                        MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                    val authModel = try {
                        GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    UserCenter.user = authModel?.user
                    currentUser = UserCenter.user
                }
                crashlytics.setCustomKey("User", currentUser?.toString() ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "Data",
                    "MMKV getArray key key_cache_search_history_list, tempValue $tempValue, class ${String::class}"
                )
                FirebaseCrashlytics.getInstance().recordException(e)

                // Drop the stored entries that could not be read
                val mmkv = MMKV.defaultMMKV()
                // The count is read again because the earlier value belongs to the failed block.
                val size = try {
                    MMKV.defaultMMKV().decodeInt("key_cache_search_history_list_array_index")
                } catch (e: Exception) {
                    0
                }
                for (i in 0 until size) {
                    mmkv.removeValueForKey("key_cache_search_history_list$i")
                }
                mmkv.removeValueForKey("key_cache_search_history_list_array_index")
            }
        } catch (e: Exception) {
        }

        // Entries read before a failure are kept, since history is not reset. The keyword goes
        // first, then older entries minus duplicates of it, capped at ten: with [a, k, b] and
        // keyword k the result is [k, a, b].
        if (keyword.length > 0) {
            val newHistory = ArrayList<String>()
            newHistory.add(keyword)
            for (item in history) {
                if (newHistory.size >= 10) {
                    break
                }
                if (item != keyword) {
                    newHistory.add(item)
                }
            }
            MmkvStore.putList("key_cache_search_history_list", newHistory)
            history = newHistory
        }
        // Runs for an empty keyword too, so the stored list is still shown.
        tags.value = history
    }
}
