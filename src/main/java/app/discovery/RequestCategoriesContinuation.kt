/*
 * Loads category tabs. It tries a network fetch, then local data, then resets the stored update
 * time and fetches again. An empty result posts nothing; otherwise only ids the repository reports
 * are kept.
 */
package app.discovery

import com.tencent.mmkv.MMKV

suspend fun DiscoveryViewModel.requestCategories() {
    repository.loadMediaCatalogue()
    // Must be set before createCategories runs, because that method checks it for the city tab.
    medias = repository.getMediasByLocation()

    var topList = loader.getNewsMediaCategoryTopList(fetchFromNet = true)
    if (topList.isEmpty()) {
        topList = loader.getNewsMediaCategoryTopList(fetchFromNet = false)
        if (topList.isEmpty()) {
            // Reset the last update time so the categories are loaded again
            try {
                MMKV.defaultMMKV().encode("key_category_last_update_time_v2", 0L)
            } catch (e: Exception) {
                e.toString()
            }

            topList = loader.getNewsMediaCategoryTopList(fetchFromNet = true)
        }
    }

    if (topList.isEmpty()) {
        return
    }

    val categoryTopIds = repository.getCategoryTopIds()
    val filteredTopList = topList.filter { it.categoryTopId in categoryTopIds }

    categoriesLiveData.postValue(createCategories(filteredTopList))
}
