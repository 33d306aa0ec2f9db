/*
 * Forwards a keyword picked in the empty-results view to submitRecommendMedia on the shared view
 * model.
 */
package app.search

import app.comment2.SearchKeyListener

class SearchRecommendListener(private val searchFragment: SearchFragment) :
    SearchKeyListener {
    override fun onKeySelected(recommendMedia: String) {
        searchFragment.viewModel.submitRecommendMedia(recommendMedia)
    }
}
