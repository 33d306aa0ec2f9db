/*
 * Deletes one remind on the IO dispatcher, removes the local notice only when the server reports
 * success, and posts the outcome to clickResult, with loadingState set around the call.
 */
package app.home

import app.api.ApiHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除单条提醒，结果以 (remindId, 是否成功) 通过 clickResult 回传
 */
suspend fun deleteRemind(viewModel: NoticeViewModel,remindId: Long) {
    viewModel.loadingState.postValue(true)

    var isSuccess = false

    val result = withContext(Dispatchers.IO) {
        val map = HashMap<String, String>()
        map["remind_id"] = remindId.toString()
        map["delete_all"] = "0"
        ApiHolder.request {
            deleteRemind(map)
        }
    }
    val rsp = result.data
    val err = result.error

    viewModel.loadingState.postValue(false)

    if (err != null) {
        isSuccess = false
    } else if(rsp != null) {
        // Success needs both code 0 and a non-null data payload; otherwise isSuccess stays false
        // and the local row is kept.
        if (rsp.code == 0 && rsp.data != null) {
            isSuccess = true
            viewModel.db.getNewsSourceDao().deleteNotice(remindId)
        } else {
            isSuccess = false
        }
    }

    // This is posted on errors too, so observers get a pair for every attempt.
    viewModel.clickResult.postValue(Pair(remindId, isSuccess))
}
