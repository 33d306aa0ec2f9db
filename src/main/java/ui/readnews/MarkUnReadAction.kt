/*
 * Marks read news unread through the view model's repository, then posts true to markUnReadResult.
 */
package ui.readnews

class MarkUnReadAction(
        private val viewModel: ReadNewsViewModel
) {
    suspend fun run() {
        viewModel.repository.markUnReadNews()
        viewModel.markUnReadResult.postValue(true)
    }
}
