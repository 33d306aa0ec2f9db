/*
 * Sends one election post to the server and reports the outcome through the view model's
 * publishResultLive. start() builds a request from the content, the city fields and the party
 * abbreviation, plus a fresh request id. It posts false when the result code is not OK or data is
 * missing, and true otherwise. When the response carries news, that news is saved through the view
 * model's cache DAO, read back and broadcast as a PostElectionContentEvent before true is posted.
 */
package app.post.viewmodel

import app.network.ApiCaller
import app.api.ApiHolder
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.core.eventbus.PostElectionContentEvent
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.req.ElectionPostContentReq
import election2.PoliticalParty
import java.util.UUID

internal class ElectionPostStarter(
    private val content: String,
    private val city: City,
    private val profile: PoliticalParty,
    private val startViewModel: PostViewModel
) {
    suspend fun start() {
        // A new random id is made on each call, so every start() sends a distinct request id.
        val requestId: String = UUID.randomUUID().toString()
        val response = ApiCaller.request(ApiHolder) {
            postElectionContent(
                ElectionPostContentReq(
                    content,
                    city.stateName,
                    city.cityName,
                    city.serviceCityId,
                    profile.abbreviation,
                    city.lat.toString(),
                    city.lng.toString(),
                    requestId
                )
            )
        }

        val data = response.result?.data
        if (response.result?.isCodeOk() != true || data == null) {
            startViewModel.publishResultLive.postValue(false)
            return
        }

        // A successful response without news still counts as published, but nothing is cached or
        // broadcast.
        val news = data.news ?: run {
            startViewModel.publishResultLive.postValue(true)
            return
        }

        val realElectionContent = news.realElectionContent
        // newsId becomes 0 when realElectionContent is absent.
        news.newsId = realElectionContent?.newsId ?: 0L
        startViewModel.getCacheDao().saveNews(news)

        // If no stored row matches newsId, type and newsType, no event is sent, but true is still
        // posted.
        startViewModel.getCacheDao().queryByNewsIdAndType(news.newsId, news.type, news.newsType)?.let {
            it.electionContent = it.realElectionContent
            val event = PostElectionContentEvent(it)
            // When get() returns null, the event is dropped and the flow continues.
            EventBusHolder.get()?.let { bus ->
                bus.getChannel(false).post(PostElectionContentEvent::class.java.name, event)
            }
        }
        startViewModel.publishResultLive.postValue(true)
    }
}
