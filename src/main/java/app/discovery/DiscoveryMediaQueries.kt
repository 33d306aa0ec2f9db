package app.discovery

import app.api.ApiHolder
import app.language.LanguageManager
import app.news.repository.NewsRepository
import app.util3.MmkvStore
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.network.req.SequenceReq

/** Ids of the top categories that at least one locally stored media belongs to. */
internal suspend fun NewsRepository.getCategoryTopIds(): Set<Int> =
    getHasMediasTopCategory().toSet()

/**
 * Pages the media catalogue (/api/news/mediaListBySequence) into the stored medias, follows kept,
 * from the sequence stored after the last page; a failed page stops until the next load.
 */
internal suspend fun NewsRepository.loadMediaCatalogue() {
    do {
        val req = SequenceReq(MmkvStore.getLong("media_req_sequence").toInt(), 20)
        val resp = ApiHolder.request { it.fetchMediaListBySequence(req) }.response?.data ?: return
        cacheMediaSource(resp.list.orEmpty())
        MmkvStore.putLong("media_req_sequence", (resp.list?.maxOfOrNull { it.sequence } ?: req.sequence).toLong())
    } while (resp.hasNext())
}

/** The stored medias in the app language, as the other language-filtered lookups select them. */
internal suspend fun NewsRepository.getFilteredMedias(): List<NewsMedia> =
    getMedias().filter { it.language == LanguageManager.DEFAULT_LANGUAGE }
