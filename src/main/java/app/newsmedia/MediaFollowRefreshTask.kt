/*
 * Fetches the user's followed media page by page, collecting every page into one list, and stores
 * the paging sequence after the last page. On the first run it also posts an event with the first
 * few media. When needOver is set, it then saves the collected list to the local repository and
 * refreshes the stored user and auth data. The companion's refresh starts a run on a shared
 * two-thread dispatcher, beginning from the sequence saved in MMKV. refreshOver finishes the most
 * recently started run later.
 */
package app.newsmedia

import app.api.ApiHolder
import app.api.UserCenter
import app.eventbus.EventBus as EventBusCore
import app.eventbus.EventBusHolder
import app.news.repository.NewsRepository
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.MediaTaskOverEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.network.req.SequenceFollowReq
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

/**
 * One instance serves one refresh run, and mediaList keeps the pages across the recursive
 * loadMediaFollow calls.
 */
class MediaFollowRefreshTask(var callback: Callback?) {
    private val mediaList = ArrayList<NewsMedia>()

    interface Callback {
        fun onFinished()
    }

    /**
     * Each call requests the page at req.sequence, then recurses while the response reports more
     * pages. needOver is passed down unchanged and is only read at the last page.
     */
    private suspend fun loadMediaFollow(req: SequenceFollowReq, needOver: Boolean) {
        req.toString()
        val ret = ApiHolder.request { it.fetchFollowListBySequence(req) }
        val resp = ret.response?.data
        // A failed page ends the chain here, so media already collected are not saved and the
        // stored sequence does not advance.
        if (ret.error != null || resp == null) {
            callback?.onFinished()
            return
        }
        val list = resp.list
        if (list != null) {
            list.size
            // The next request continues from the cursor this page returned.
            req.sequence = resp.sequence
            mediaList.addAll(list)
        }
        if (resp.hasNext()) {
            // the deepest call of the chain reports the result
            loadMediaFollow(req, needOver)
        } else {
            try {
                var firstLoadSequence: Long
                try {
                    // A stored 0 or a failed read counts as no earlier run.
                    firstLoadSequence =
                        MMKV.defaultMMKV().decodeLong("media_follow_req_sequence")
                } catch (e: Exception) {
                    e.toString()
                    firstLoadSequence = 0L
                }
                // nothing stored yet: announce the first followed media
                if (firstLoadSequence == 0L) {
                    val listSize = mediaList.size
                    val limitSize = 5
                    // With 12 followed media the event carries the first 5 and a total of 12. With
                    // 3, it carries all 3 and a total of 3.
                    val firstMediaList = if (listSize > limitSize) {
                        mediaList.subList(0, limitSize)
                    } else {
                        mediaList.subList(0, listSize)
                    }
                    val event = MediaTaskOverEvent(firstMediaList, listSize)
                    val eventBus = EventBusHolder.get() as EventBusCore?
                    if (eventBus != null) {
                        val name = MediaTaskOverEvent::class.java.name
                        eventBus.channel(false).post(name, event)
                    }
                }
                // The sequence from the last page is saved so the next refresh resumes from it.
                val sequence = req.sequence
                try {
                    MMKV.defaultMMKV().encode("media_follow_req_sequence", sequence)
                } catch (e: Exception) {
                    e.toString()
                }
                // When needOver is false, the collected list stays in this instance until
                // refreshOver calls over().
                if (needOver) {
                    over()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            callback?.onFinished()
        }
    }

    companion object {
        private val dispatcher = Executors.newFixedThreadPool(2).asCoroutineDispatcher()
        /**
         * Each refresh replaces this, so refreshOver always acts on the latest run's list.
         */
        private var instance: MediaFollowRefreshTask? = null

        /**
         * needOver defaults to true, so a plain refresh also saves the follows and refreshes user
         * info.
         */
        fun refresh(callback: Callback?, needOver: Boolean = true) = runRefresh(callback, needOver)

        fun runRefresh(callback: Callback?, needOver: Boolean) {

            CoroutineScope(dispatcher + NewsCoroutines.exceptionHandler).launch {
                instance = MediaFollowRefreshTask(callback)
                instance.toString()
                instance?.apply {
                    // The run starts from the saved sequence, or from 0 when none can be read.
                    val sequenceStart = try {
                        MMKV.defaultMMKV().decodeLong("media_follow_req_sequence")
                    } catch (e: Exception) {
                        e.toString(); 0L
                    }

                    loadMediaFollow(
                        SequenceFollowReq(sequenceStart, 20),
                        needOver
                    )
                }

            }
        }

        /**
         * This finishes a run that was started with needOver false. It does nothing if no refresh
         * has run yet.
         */
        fun refreshOver() {
            CoroutineScope(dispatcher + NewsCoroutines.exceptionHandler).launch {
                instance.toString()
                instance?.over()
            }
        }
    }

    private val repository: NewsRepository = NewsRepository(
        NewsDb.getInstance(
            NewsApplication.getContext()
        )
    )

    /**
     * The accumulated follow list is written first, and the user info is refreshed after it.
     */
    private suspend fun over() {
        mediaList.size
        repository.updateFollowInfo(mediaList)
        updateUserInfo()
    }

    /**
     * On success, the user is synced into UserCenter. The fresh user and config are then merged
     * into the AuthModel saved as JSON under "key_auth_model". If that stored model cannot be read
     * or parsed, only the UserCenter sync happens.
     */
    private suspend fun updateUserInfo() {
        val ret = ApiHolder.request { it.fetchUserInfoSuspend() }
        val resp = ret.response?.data
        if (ret.error == null && resp != null) {
            UserCenter.syncUserInfo(resp.user)
            var content = ""
            try {
                content = MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
            } catch (e: Exception) {
                e.toString()
            }
            var model: AuthModel? = null
            try {
                model = GsonHolder.getGson().fromJson(content, AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
            }
            if (model != null && resp.user != null) {
                model.user = resp.user
                model.config = resp.config
                UserCenter.updateAuthModel(model)
            }
        }
    }
}
