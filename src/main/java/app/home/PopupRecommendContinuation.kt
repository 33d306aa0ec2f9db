/*
 * Runs a page's news through translateKeywords with "Local" and posts any non-null result to
 * popupNewsLiveData.
 */
package app.home

import app.home.NewsPageResponse as PageResponse

suspend fun NewsViewModel.loadPopupRecommend(it: PageResponse) {
    val newsFilter = translateKeywords(it.list, "Local")
    newsFilter?.apply {
        newsId
        popupNewsLiveData.postValue(this)
    }
}
