package feed

import app.api.UserCenter as UserManager
import app.home.NewsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * First loads of MainActivity's view model: the version check, the stored user and the notice
 * badge count.
 */
class ViewModelInitTask(private val viewModel: NewsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.checkUpdate()
        val user = UserManager.user
        if (user != null) {
            viewModel.userInfoData.postValue(user)
        }
        viewModel.noticeBadgeCount()
    }
}
