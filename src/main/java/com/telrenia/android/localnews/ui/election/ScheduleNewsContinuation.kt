/*
 * Forwards a page of schedule news to the view model, always passing true as the second argument.
 */
package com.telrenia.android.localnews.ui.election

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PageResponse

internal class ScheduleNewsContinuation(private val viewModel: ElectionViewModel) {
    suspend operator fun invoke(data: PageResponse<News>) {
        viewModel.scheduleNews(data, true)
    }
}
