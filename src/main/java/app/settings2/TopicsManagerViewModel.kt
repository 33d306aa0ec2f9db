/*
 * Shared state for the topic screens: the loaded topics and the last sync outcome.
 */
package app.settings2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TopicsManagerViewModel : ViewModel() {
  val topicsLiveData = MutableLiveData<List<String>>()
  val syncResultLiveData = MutableLiveData<Boolean>()
}
