package app.home

import app.home.AccountViewModel as MeViewModel
import app.util.CursorUtil

internal suspend fun MeViewModel.getRead() {
    val data = repository.api().readCountRequest()
    // Each value the read-count flow emits is posted to readCountLiveData.
    CursorUtil.collectFlow(data) {
        readCountLiveData.postValue(it)
    }
}
