/*
 * Requests hot news for scene 2 with an empty token and returns the API's response unchanged;
 * TopNewsJob calls it through the API holder.
 */
package app.home

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.TopNewsResp
import java.util.HashMap

class FetchTokenJob(private val api: LocalNewsApi) {
    suspend operator fun invoke(): BaseResponse<TopNewsResp?> {
        val hashMap: HashMap<String, Any> = HashMap()
        hashMap["token"] = ""
        hashMap["scene"] = 2
        return api.fetchHotNews(hashMap)
    }
}
