/*
 * Follows or unfollows a media source over the API and, once a response arrives, brings local
 * state in line with it. markMediaFollow launches on the IO dispatcher with the shared exception
 * handler and picks the request from the current state; collectResult hands the response to
 * followMediaContinuation. That step updates the current user's follow count, the local media
 * record, followedLiveData and a sticky FollowEvent in that order, and for follows also raises a
 * MediaSourceEvent.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.api.UserCenter
import app.eventbus.EventBusHolder
import app.network.ApiCaller
import app.news.repository.NewsRepository
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.FollowEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.network.event.MediaSourceEvent
import com.telrenia.android.localnews.network.req.FollowMediaReq
import com.telrenia.android.localnews.network.rsp.FollowMediaResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FollowViewModel : ViewModel() {

    val repository = NewsRepository(
        NewsDb.getInstance(NewsApplication.getContext())
    )

    /**
     * Posted true after every completed follow or unfollow, so it signals completion rather than
     * the follow state.
     */
    val followedLiveData = MutableLiveData<Boolean>()

    //业务：通用的关注，通知更新LiveData
    fun markMediaFollow(mediaId: Int, action: Int, from: Int) {
        viewModelScope.launch(
            Dispatchers.IO + NewsCoroutines.exceptionHandler
        ) {
            //0表示没有关注 点击关注
            if (action == 0) {
                // The continuation gets the target state, so action 0 becomes 1:
                // markMediaFollow(5, 0, from) ends in FollowEvent(5, true, from).
                ApiCaller.collectResult(
                    ApiHolder,
                    ApiCaller.requestFlow(ApiHolder)
                    {
                        followMedia(FollowMediaReq(mediaId))
                    }
                ) { resp: FollowMediaResp ->
                    followMediaContinuation(resp, mediaId, 1, from)
                }
            } else {
                ApiCaller.collectResult(
                    ApiHolder,
                    ApiCaller.requestFlow(ApiHolder)
                    {
                        unfollowMedia(FollowMediaReq(mediaId))
                    }

                ) { resp: FollowMediaResp ->
                    followMediaContinuation(resp, mediaId, 0, from)
                }
            }
        }
    }


    private suspend fun followMediaContinuation(
        it: FollowMediaResp,
        mediaId: Int,
        action: Int,
        from: Int
    ) {
        val count = it.followCount
        // Skipped when there is no current user; otherwise the server's count replaces the local
        // one.
        UserCenter.getCurrentUser()?.let { user ->
            user.followCount = count
            UserCenter.updateUser(user)
        }
        repository.followMedia(mediaId, action)
        followedLiveData.postValue(true)
        // Skipped without error if no event bus is available.
        EventBusHolder.get()?.stickyHolder(false)
            ?.postEvent(FollowEvent::class.java.name, FollowEvent(mediaId, action == 1, from))
        onEventFollowEvent(action, mediaId)
    }

    private suspend
    fun onEventFollowEvent(action: Int, mediaId: Int) {
        if (action != 0x1) {
            return
        }
        repository.getMedia(mediaId)?.let { media ->
            MediaSourceEvent.onMediaSourceEvent(listOf(media.mediaName))
        }
    }
}
