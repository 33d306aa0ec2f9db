package app.discovery

import app.language.LanguageManager
import app.news.repository.NewsRepository
import com.telrenia.android.localnews.model.NewsMedia

/** Ids of the top categories that at least one locally stored media belongs to. */
internal suspend fun NewsRepository.getCategoryTopIds(): Set<Int> =
    getMedias().map { it.categoryTopId }.toSet()

/** The stored medias in the app language, as the other language-filtered lookups select them. */
internal suspend fun NewsRepository.getFilteredMedias(): List<NewsMedia> =
    getMedias().filter { it.language == LanguageManager.DEFAULT_LANGUAGE }
