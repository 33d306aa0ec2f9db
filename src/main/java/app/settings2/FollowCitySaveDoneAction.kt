/*
 * Callback that posts true to the view model's saveDoneLiveData when invoked.
 */
package app.settings2

internal class FollowCitySaveDoneAction(
  private val viewModel: LocalFollowCityViewModel
) : Function0<Unit> {
  override fun invoke() {
    viewModel.saveDoneLiveData.postValue(true)
  }
}
