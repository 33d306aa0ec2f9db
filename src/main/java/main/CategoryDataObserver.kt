package main

import androidx.lifecycle.viewModelScope
import app.util3.NewsCoroutines.exceptionHandler
import com.telrenia.android.localnews.ui.MainActivity
import feed.CategoryNewsLoadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the user's latest favourite category and loads the news tab's popup for it.
 */
class CategoryDataObserver(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(categoryId: Int) {
        val viewModel = activity.viewModel
        viewModel.viewModelScope.launch(
            Dispatchers.IO + exceptionHandler,
            block = CategoryNewsLoadTask(categoryId, viewModel)
        )
    }
}
