package app.base

import com.telrenia.android.localnews.ui.MainActivity
import app.home.HomeViewModel
import kotlin.jvm.internal.Lambda

internal class LiveDataBooleanPoster(val activity: MainActivity) : Lambda<Unit>(1),
    (Boolean) -> Unit {
    /**
     * postValue allows calls from any thread; only the latest pending value is delivered.
     */
    override fun invoke(bool: Boolean) {
        val homeViewModel: HomeViewModel = activity.getViewModel()
        homeViewModel.hasCoverFlag.postValue(bool)
    }
}
