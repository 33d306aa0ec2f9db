/*
 * Loads categories into the view model on the IO dispatcher. It posts the list fetched with true,
 * or, when that list is empty, the list fetched with false.
 */
package app.settings2

import app.util3.NewsCoroutines.exceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestCategories(viewModel: PreferenceViewModel) {
    withContext(Dispatchers.IO + exceptionHandler) {
        val withRoleCategories = viewModel.repository.getNewsMediaCategoryList(true)
        if (withRoleCategories.isNotEmpty()) {
            viewModel.categories.postValue(withRoleCategories)
        } else {
            val withoutRoleCategories = viewModel.repository.getNewsMediaCategoryList(false)
            viewModel.categories.postValue(withoutRoleCategories)
        }
    }
}
