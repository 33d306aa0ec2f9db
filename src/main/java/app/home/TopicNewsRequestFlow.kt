/*
 * Builds the special news request. The view model's cityIdKey goes in as token, and a positive
 * specialId from a deep link stored in MMKV is added as special_id. The stored deep link is then
 * removed, so it applies to one request only.
 */
package app.home

import android.text.TextUtils
import app.api.LocalNewsApi
import db.GsonHolder
import com.telrenia.android.localnews.model.deeplink.DeepLinkData
import com.tencent.mmkv.MMKV
import java.util.HashMap

class TopicNewsRequestFlow(private val viewModel: NewsViewModel) : (LocalNewsApi) -> NewsPageFlow {

    override operator fun invoke(requestFlow: LocalNewsApi): NewsPageFlow {
        val params = HashMap<String, Any>()
        params["token"] = viewModel.cityIdKey

        //专题ID
        val str = try {
            val json = try {
                MMKV.defaultMMKV().decodeString("deeplink_intent_data") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            GsonHolder.get().fromJson(json, DeepLinkData::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        if (str != null) {
            val specialId = str.parameterMap["specialId"] as String?
            if (TextUtils.isEmpty(specialId).not()) {
                // For example, "42" gives special_id 42, while "0" or "abc" leave it out.
                val lastSpecialTopicId = specialId?.toIntOrNull() ?: 0
                if (lastSpecialTopicId > 0) {
                    params["special_id"] = lastSpecialTopicId
                }
            }
            try {
                MMKV.defaultMMKV().removeValueForKey("deeplink_intent_data")
            } catch (e: Exception) {
                e.toString()
            }
        }
        return requestFlow.fetchSpecialNews(params)
    }
}
