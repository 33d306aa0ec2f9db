package app.settings2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telrenia.android.localnews.network.rsp.FollowCityListItem

class LocalFollowCityViewModel : ViewModel() {
  /**
   * The first list holds the followed cities; the second, the history list, may be null.
   */
  val followCityLiveData =
    MutableLiveData<Pair<List<FollowCityListItem>, List<FollowCityListItem>?>>()
  val saveDoneLiveData = MutableLiveData<Boolean>()
}
