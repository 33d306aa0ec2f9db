/*
 * Counts one more retry, waits batchSize milliseconds, then loads preference news again for the
 * same category and index.
 */
package app.home

import com.telrenia.android.localnews.network.rsp.NewsCategory
import kotlinx.coroutines.delay

suspend fun retryPreferenceNews(viewModel: NewsViewModel, category: NewsCategory, index: Int) {
    // 增加重试次数
    viewModel.retryCount++

    // 等待一段时间后重试加载
    delay(viewModel.batchSize)
    viewModel.loadPreferenceNews(category, index)
}
