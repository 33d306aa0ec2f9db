/*
 * Posts the media list for a chosen tab, picking the repository query by id: -1 is the location
 * tab, 0 covers all categories, and any other id queries that top category.
 */
package app.discovery

import com.tencent.mmkv.MMKV

suspend fun DiscoveryViewModel.requestMedias(categoryId: Int) {
    // A failed read falls back to 0, so only a stored value of 1 enables the language-filtered
    // queries.
    val languageFilter = try {
        MMKV.defaultMMKV().decodeInt("media_language_filter")
    } catch (e: Exception) {
        e.toString()
        0
    }
    val isFilterEnabled = languageFilter == 1

    when (categoryId) {
        -1 -> {
            val resource = if (isFilterEnabled) {
                repository.getMediasByLocationFilterLanguage()
            } else {
                repository.getMediasByLocation()
            }
            mediasLiveData.postValue(resource)
        }

        0 -> {
            val topList = loader.getNewsMediaCategoryTopList(fetchFromNet = false)
            val sourceList = if (isFilterEnabled) {
                repository.getFilteredMedias()
            } else {
                repository.getMedias()
            }
            // Keeps medias whose categoryTopId appears in the locally stored top list, without a
            // network fetch.
            val allList = sourceList.filter { topList.any { top -> top.categoryTopId == it.categoryTopId } }
            mediasLiveData.postValue(allList)
        }

        else -> {
            val resource = if (isFilterEnabled) {
                repository.getMediasByCategoryTopFilterLanguage(categoryId)
            } else {
                repository.getMediasByCategoryTop(categoryId)
            }
            mediasLiveData.postValue(resource)
        }
    }
}
