/*
 * Applies a search result to the fragment's views, ending the refresh spinner and then showing a
 * no-network view, an empty view or the list. Both helper views are created on first need and kept
 * on the fragment.
 */
package app.search

import android.view.View
import app.dialog.FragmentClickListener
import app.network.NetworkUtils
import app.comment2.NoNetworkView
import app.comment2.CommonEmptyView
import com.telrenia.android.localnews.model.NewsModel

internal class SearchResultsListener(private val `receiver`: SearchContentFragment) :
    Function1<List<NewsModel>?, Unit> {
  public override fun invoke(result: List<NewsModel>?) {
    // Read before the spinner is cleared below, so the list callback still knows this came from a
    // refresh.
    val isRefreshing: Boolean = `receiver`.binding?.swipeRefresh?.isRefreshing() ?: false
    `receiver`.binding?.swipeRefresh?.setRefreshing(false)
    if (result.isNullOrEmpty()) {
      if (!NetworkUtils.isNetworkConnected(`receiver`.requireContext())) {
        // The no-network view is built only once, and the list is hidden only on that first build.
        if (`receiver`.contentHelper == null) {
          `receiver`.contentHelper = NoNetworkView(`receiver`.requireContext()).apply {
            attachTo(`receiver`.binding?.getRoot())
          }
          `receiver`.binding?.newsList?.visibility = View.GONE
        }
        // The retry listener is set again on every offline result, not just on creation.
        `receiver`.contentHelper?.setRetryListener(FragmentClickListener(`receiver`, 1))
        `receiver`.headerHelper?.visibility = View.GONE
        `receiver`.contentHelper?.visibility = View.VISIBLE
      } else {
        `receiver`.contentHelper?.visibility = View.GONE
        val header = `receiver`.headerHelper
        if (header != null) {
          header.visibility = View.VISIBLE
        } else {
          // Empty result while online: create the empty view on first use
          `receiver`.headerHelper = CommonEmptyView(`receiver`.requireActivity()).apply {
            attachTo(`receiver`.binding?.getRoot())
          }
        }
        `receiver`.binding?.newsList?.visibility = View.GONE
      }
    } else {
      // A non-empty result hides both helper views; the callback runs once the adapter commits the
      // list.
      `receiver`.contentHelper?.visibility = View.GONE
      `receiver`.headerHelper?.visibility = View.GONE
      `receiver`.binding?.newsList?.visibility = View.VISIBLE
      `receiver`.adapter?.submitList(result) {
        // A refreshed list is shown from its top.
        if (isRefreshing) `receiver`.binding?.newsList?.scrollToPosition(0)
        // The first rows may arrive while the tab pager settles, which loses the list's layout request.
        `receiver`.binding?.newsList?.requestLayout()
      }
    }
  }
}
