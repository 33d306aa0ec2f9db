/*
 * Requests notice reminders from the last stored sequence, then on success stores the unread count
 * and sequence and shows the badge; failures relaunch a retry on the main scope.
 */
package app.home

import app.api.ApiHolder
import app.request.ProviderRequest
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.network.req.NoticeReq
import com.tencent.mmkv.MMKV
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

suspend fun NewsViewModel.fetchNoticeRemind() {
    var oldSeq = 0L

    try {
        val mmkv = MMKV.defaultMMKV()
        // Stays 0 if reading storage throws, so the request starts from sequence 0.
        oldSeq = mmkv.decodeLong("check_notice_remind_seq")
    } catch (e2: Exception) {
        e2.toString()
    }

    val callee = ApiHolder
    val networkFlow = callee.requestFlow {
        checkRemind(NoticeReq(oldSeq, 0))
    }
    val errorSpec = ProviderRequest(true) { it is CancellationException }

    callee.collectResult(networkFlow, errorSpec,
        { error ->
            NewsCoroutines.mainScope.launch {
                retryNoticeRemind()
            }
        },
        { rsp ->
            val count = rsp.count
            try {
                // Storage failures are swallowed so the seq update and badge still run.
                MMKV.defaultMMKV().encode("unread_notice_count", count)
            } catch (e3: Exception) {
                e3.toString()
            }
            recentNoticeReportSeq = rsp.seq
            showNoticeBadge()
        }
    )
}
