/*
 * Holds a function that asks the given LocalNewsApi for its newest news.
 */
package app.notify

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.NewestReq2

val NewestRequestFlow = { api: LocalNewsApi ->
    api.fetchNewestNewsV2(NewestReq2(""))
}
