package app.settings2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.localcity.LocalFollowCityRepository
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import kotlinx.coroutines.launch

class LocalFollowCityViewModel : ViewModel() {
  /**
   * The first list holds the followed cities; the second, the history list, may be null.
   */
  val followCityLiveData =
    MutableLiveData<Pair<List<FollowCityListItem>, List<FollowCityListItem>?>>()
  val saveDoneLiveData = MutableLiveData<Boolean>()

  fun requestFollowCity() {
    viewModelScope.launch { FollowCityRequestCoroutine(this@LocalFollowCityViewModel)(this) }
  }

  /** Saves the follow changes; saveDoneLiveData gets true once the local lists hold them, before the server is told. */
  fun followCitySync(adds: List<FollowCityListItem>, removes: List<FollowCityListItem>) {
    LocalFollowCityRepository.launchFollowSync(adds, removes, FollowCitySaveDoneAction(this))
  }
}
