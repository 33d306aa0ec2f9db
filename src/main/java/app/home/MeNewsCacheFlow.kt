/*
 * Emits an estimated news cache size, or 0 when nothing was measured.
 */
package app.home

import app.home.AccountViewModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Long>.collectNewsCache(viewModel: AccountViewModel) {
    val newsDao = viewModel.newsDb.newsDao()
    val allNews = newsDao.queryAllArray()
    val countNews = newsDao.count()
    var total = 0
    allNews.forEach { total += it.deduceStorageSize() }
    if (total != 0 && allNews.isNotEmpty()) {
        // Scales the sum by count/size: total 300 from 3 items with count 6 emits 600.
        val newValue = total * (countNews / allNews.size.toFloat())
        emit(newValue.toLong())
    } else {
        emit(0L)
    }
}
