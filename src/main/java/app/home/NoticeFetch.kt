/*
 * Loads one page of notices of a given type into NoticeViewModel, paging by lastTimestamp, where 0
 * marks the first page. On the first page it reads a last-seen id from MMKV and stores a new one.
 * Each page is tagged with its type, inserted through the DAO, read back with getNoticePage and
 * appended to noticeItems, with unread items ahead of read ones when a last-seen id is known.
 */
package app.home

import app.api.ApiHolder
import com.telrenia.android.localnews.model.NoticeModel
import com.telrenia.android.localnews.network.req.NoticeReq
import com.tencent.mmkv.MMKV
import app.request.ErrorPredicate
import app.request.ProviderRequest as RequestOptions
import java.util.ArrayList
import java.util.concurrent.CancellationException

suspend inline fun NoticeViewModel.getNotice(noticeType: Int) {
    // The saved id is read before the request, so this page is judged against the previous visit's
    // marker. Type 1 uses the post key and every other type uses the general key; an exception
    // gives -1, which turns off the read/unread split.
    if (lastTimestamp == 0L) {
        lastNoticeId = if (noticeType == 1) {
            try {
                MMKV.defaultMMKV().decodeLong("last_notice_post_id")
            } catch (e: Exception) {
                e.toString()
                -1L
            }
        } else {
            try {
                MMKV.defaultMMKV().decodeLong("last_notice_id")
            } catch (e: Exception) {
                e.toString()
                -1L
            }
        }
    }

    val caller = ApiHolder
    caller.collectResult(
        caller.requestFlow {
            queryRemind(NoticeReq(lastTimestamp, noticeType))
        },
        RequestOptions(true, object : ErrorPredicate {
            override fun test(e: Throwable): Boolean = e is CancellationException
        }),
        {
            noticeList.postValue(ArrayList())
        },
        {
            // A non-zero max_sequence becomes the stored marker for the next visit.
            if (lastTimestamp == 0L && it.max_sequence != 0L) {
                if (noticeType == 1) {
                    try {
                        MMKV.defaultMMKV().encode("last_notice_post_id", it.max_sequence)
                    } catch (e: Exception) {
                        e.toString()
                    }
                } else {
                    try {
                        MMKV.defaultMMKV().encode("last_notice_id", it.max_sequence)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }
            val list = it.list?.filterNotNull()
            // A null list posts nothing but still advances the paging state.
            if (list == null) {
                hasMore = it.next_sequence != 0L
                lastTimestamp = it.next_sequence
                return@collectResult
            }
            if (list.isEmpty()) {
                noticeList.postValue(noticeItems)
                hasMore = it.next_sequence != 0L
                lastTimestamp = it.next_sequence
                return@collectResult
            }
            // map is called only for its side effect: every notice is tagged with the requested
            // type before it is inserted.
            list.map { notice ->
                notice.noticeType = noticeType
            }
            // Without a server max_sequence, the first received item's id is stored instead.
            if (lastTimestamp == 0L && it.max_sequence == 0L) {
                val noticeId = list[0].id
                if (noticeType == 1) {
                    try {
                        MMKV.defaultMMKV().encode("last_notice_post_id", noticeId)
                    } catch (e: Exception) {
                        e.toString()
                    }
                } else {
                    try {
                        MMKV.defaultMMKV().encode("last_notice_id", noticeId)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }
            // Example: with lastNoticeId 40 and DAO rows 45, 42, 38 in that order, the items
            // become 45, 42, a divider, then 38. The divider appears only when both groups are
            // non-empty.
            if (lastNoticeId != -1L) {
                val readList = ArrayList<NoticeModel.NoticeItem>()
                val unreadList = ArrayList<NoticeModel.NoticeItem>()
                val noticeDao = db.getNewsSourceDao()
                noticeDao.insertNotices(list)

                noticeDao.getNoticePage(noticeType).let { notices ->
                    // Notices up to the last seen id count as read
                    notices.forEach { notice ->
                        if (notice.id <= lastNoticeId) {
                            readList.add(NoticeModel.NoticeItem(notice))
                        } else {
                            unreadList.add(NoticeModel.NoticeItem(notice))
                        }
                    }
                    val hasUnread = unreadList.isNotEmpty()
                    if (hasUnread) {
                        noticeItems.addAll(unreadList)
                    }
                    if (readList.isNotEmpty()) {
                        if (hasUnread) {
                            noticeItems.add(NoticeModel.NoticeDividerItem())
                        }
                        noticeItems.addAll(readList)
                    }
                }
            } else {
                // With no marker, every row is appended in DAO order, without a divider.
                val noticeDao = db.getNewsSourceDao()
                noticeDao.insertNotices(list)
                noticeDao.getNoticePage(noticeType).let { notices ->
                    notices.forEach { notice ->
                        noticeItems.add(NoticeModel.NoticeItem(notice))
                    }
                }
            }

            // noticeItems is never cleared here, so each page adds to the earlier ones. A
            // next_sequence of 0 sets hasMore to false and also resets lastTimestamp to the
            // first-page value.
            noticeList.postValue(noticeItems)
            hasMore = it.next_sequence != 0L
            lastTimestamp = it.next_sequence
        }
    )
}
