package app.home

import app.home.AccountViewModel
import app.news.repository.NewsRepository

internal suspend fun AccountViewModel.getRead() {
    // The read count is the number of news the reading history holds.
    val readNews = NewsRepository(newsDb).getReadNews()
    readNewsCount.postValue(readNews?.size ?: 0)
}
