/*
 * Tags each popup-recommended item with a type and a media-based newsType, then saves it. After
 * that it loads deep-link hot-word news.
 */
package app.home

import app.home.NewsPageResponse as PageResponse

@JvmSynthetic
internal suspend fun NewsViewModel.collectPopRecommend(response: PageResponse) {
    response.list?.forEach {
        it.type = "pop_recommend"
        it.newsType = it.mediaId.toString()
        repository.saveNews(it)
    }
    loadDeepLinkHotWordNews()
}
