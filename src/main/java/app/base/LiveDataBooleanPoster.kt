/*
 * Callback that forwards each boolean into the home view model's hasCoverFlag LiveData; postValue
 * lets it be called from any thread.
 */
package app.base

import com.telrenia.android.localnews.ui.MainActivity
import app.home.NewsViewModel as HomeViewModel
import kotlin.jvm.internal.Lambda

internal class LiveDataBooleanPoster(val activity: MainActivity) : Lambda<Unit>(1),
    (Boolean) -> Unit {
    override fun invoke(bool: Boolean) {
        val homeViewModel: HomeViewModel = activity.viewModel
        homeViewModel.hasCoverFlag.postValue(bool)
    }
}
