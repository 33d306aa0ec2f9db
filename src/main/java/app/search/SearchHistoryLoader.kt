/*
 * Coroutine body that loads the cached search history from MMKV into viewModel.tags. One key holds
 * the entry count, and each entry is a JSON string parsed with Gson under the list key with its
 * position appended. If reading throws, the error is reported to Crashlytics with the user and the
 * last raw value, and every cached entry and the count are removed. tags is set on both paths,
 * with whatever entries were parsed before a failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.search

import android.text.TextUtils
import app.api.UserCenter
import db.GsonHolder
import app.newsrepo.mmkv.StringValueList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.tencent.mmkv.MMKV
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SearchHistoryLoader(
    private val viewModel: SearchViewModel,
    completion: Continuation<in SearchHistoryLoader>
) : SuspendLambda(2, completion as Continuation<Any?>),
    (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val viewModel = viewModel
        val tags = viewModel.tags
        var userValue = ""

        val arrayList = ArrayList<String>()
        var i = 0
        var tempValue = ""
        try {
            // An exception while reading the count gives 0, so the loop below reads nothing.
            val iDecodeInt = try {
                MMKV.defaultMMKV().decodeInt("key_cache_search_history_list_array_index")
            } catch (e: Exception) {
                e.toString()
                0
            }

            var i2 = 0
            while (true) {
                if (i2 >= iDecodeInt) {
                    break
                }
                // Keys are positional: with a count of 3, the keys ending in 0, 1 and 2 are read.
                val str = "key_cache_search_history_list${i2}"
                tempValue = try {
                    MMKV.defaultMMKV().decodeString(str) ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }

                // Empty values are skipped, so a missing entry adds nothing to the list.
                if (!TextUtils.isEmpty(tempValue)) {
                    arrayList.add(
                        GsonHolder.getGson().fromJson(
                            tempValue,
                            StringValueList().getType()
                        )
                    )
                }
                i2++
            }
        } catch (throwable: Throwable) {
            // Reading the cached history failed: report it and clear the cached entries
            try {
                val crashlytics = FirebaseCrashlytics.getInstance()
                val user: User?
                if (UserCenter.currentUser != null) {
                    user = UserCenter.currentUser
                } else {
                    val authJson = try {
                        MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    val authModel = try {
                        GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                    } catch (e: Exception) {
                        e.toString()
                        null
                    }
                    UserCenter.currentUser = authModel?.user
                    user = UserCenter.currentUser
                }
                if (user != null) {
                    val userText: String? = user.toString()
                    if (userText != null) {
                        userValue = userText
                    }
                }
                // userValue stays an empty string when no user is found.
                crashlytics.setCustomKey("User", userValue)

                // tempValue still holds the raw string of the last entry read, the one being
                // parsed when the failure came if it came from parsing.
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "Data",
                    "MMKV getArray key key_cache_search_history_list, tempValue $tempValue, class ${
                        String::class
                    }"
                )
                FirebaseCrashlytics.getInstance().recordException(throwable)
                val mmkvDefault = MMKV.defaultMMKV()
                // The count is reread and i starts at 0, so positions 0 up to count minus 1 are
                // removed, then the count key, leaving the next load empty.
                var i3 = try {
                    MMKV.defaultMMKV().decodeInt("key_cache_search_history_list_array_index")
                } catch (e: Exception) {
                    e.toString()
                    0
                }

                while (i < i3) {
                    mmkvDefault.removeValueForKey("key_cache_search_history_list$i")
                    i++
                }
                mmkvDefault.removeValueForKey("key_cache_search_history_list_array_index")
            } catch (e2: Exception) {
                e2.toString()
            }
        }
        // Runs after both the normal and the failure path.
        tags.setValue(arrayList)
        return Unit
    }

    /**
     * Returns a fresh instance bound to the same viewModel; the obj argument is not used.
     */
    override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SearchHistoryLoader(viewModel, completion as Continuation<SearchHistoryLoader>) as Continuation<Unit>
    }

    /**
     * Runs the body at once on a new instance and returns Unit instead of the body's result;
     * invokeSuspend has no suspension point.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        val loader = create(p1, p2) as SearchHistoryLoader
        loader.invokeSuspend(Result.success(Unit))
        return Unit
    }
}
