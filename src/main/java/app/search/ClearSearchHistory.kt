/*
 * Clears search history by saving an empty list under the history key and publishing it to tags.
 */
package app.search

import androidx.lifecycle.viewModelScope
import app.util3.MmkvStore
import kotlinx.coroutines.launch

fun SearchViewModel.clearSearchHistory() {
    viewModelScope.launch {
        val dataList = java.util.ArrayList<String>()
        MmkvStore.putList("key_cache_search_history_list", dataList)
        tags.value =
            dataList
    }
}
