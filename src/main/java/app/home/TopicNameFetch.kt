/*
 * Fetches the name of a special topic named by a stored deeplink. DeepLinkParamsBuilder reads the
 * deeplink saved in MMKV and adds the topic parameters only when it holds a positive specialId.
 * run() sends those parameters through fetchSpecialNews and posts the response name to
 * viewModel.topicName only when the response list is non-empty. Request failures go to an empty
 * handler, and anything thrown while starting or collecting is printed.
 */
package app.home

import android.text.TextUtils
import app.api.ApiHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest
import com.telrenia.android.localnews.model.deeplink.DeepLinkData
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class TopicNameFetch(
    private val viewModel: NewsViewModel,
) {
    fun run(scope: CoroutineScope) {
        scope.launch {
            try {
                val requester = ApiHolder
                val topicFlow = requester.requestFlow { fetchSpecialNews(DeepLinkParamsBuilder.build()) }
                val config = ProviderRequest(true, TopicCancellationHandler())
                // The empty lambda drops request failures, so topicName keeps its earlier value.
                requester.collectResult(topicFlow, config, { }) { response ->
                    if (!response.list.isNullOrEmpty()) {
                        viewModel.topicName.postValue(response.name)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}

private class TopicCancellationHandler : ErrorPredicate {
    override fun test(e: Throwable): Boolean {
        return e is CancellationException
    }
}

private object DeepLinkParamsBuilder {
    fun build(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["token"] = ""
        // A failed MMKV read yields null, and the parse below then sees the null as an empty
        // input.
        val deeplinkJson = try {
            MMKV.defaultMMKV().decodeString("deeplink_intent_data")
        } catch (e: Exception) {
            e.toString()
            null
        }
        // A parse failure yields null, and a null deeplink returns only the token parameter.
        val deeplink = try {
            GsonHolder.get().fromJson(deeplinkJson ?: "", DeepLinkData::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        if (deeplink != null) {
            // The cast assumes the map value is a String or null.
            val specialIdText = deeplink.parameterMap["specialId"] as String?
            if (!TextUtils.isEmpty(specialIdText)) {
                // Non-numeric specialId text counts as 0.
                val specialId = specialIdText?.toIntOrNull() ?: 0
                // Text "12" adds special_id 12 and the three deeplink keys. Text "-3" parses to -3
                // and adds nothing.
                if (specialId > 0) {
                    params["special_id"] = specialId
                    params["deep_link"] = deeplink.deepLink
                    params["is_deeplink"] = 1
                    params["channel"] = deeplink.apiType()
                }
            }
        }
        return params
    }
}
