/*
 * Toggles one category's follow state. On the IO dispatcher it copies the stored followed ids and
 * either removes every match or appends the id. It then passes the non-null ids to
 * updatePreferenceCategories on the caller's context.
 */
package app.settings2

import app.api.UserCenter
import com.telrenia.android.localnews.network.rsp.NewsCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun changeFollowNewsCategory(viewModel: PreferenceViewModel, category: NewsCategory) {
    withContext(Dispatchers.IO) {
        val targetFollow = !viewModel.isFollowed(category)
        val currentFollows = UserCenter.getPreferenceCategories()?.toMutableList() ?: ArrayList()
        if (!targetFollow) {
            currentFollows.removeIf { it == category.id }
        } else {
            currentFollows.add(category.id)
        }
        currentFollows
    }.also {
        viewModel.updatePreferenceCategories(it.filterNotNull())
    }
}
