/*
 * Passes a keyword chosen in the search-empty view to the fragment's view model as a recommended
 * media.
 */
package app.search

import app.comment2.SearchKeyListener

class MediaSearchListener(private val fragment: MediaSearchFragment) : SearchKeyListener {

    override fun onKeySelected(recommendMedia: String) {
        fragment.getViewModel().submitRecommendMedia(recommendMedia)
    }
}
