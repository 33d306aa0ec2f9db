/*
 * Builds a load-more scroll listener for this page that requests further results for the current
 * keyword, reset before it is handed out.
 */
package app.search

import app.news.adapter.LoadMoreScrollListener

internal class InitHelperLambda(private val `receiver`: SearchContentFragment) : Function0<LoadMoreScrollListener> {
  public override fun invoke(): LoadMoreScrollListener = LoadMoreScrollListener(`receiver`.pageName,
      { `receiver`.viewModel.searchPost(`receiver`.keyword) }, null).apply {
        reset()
      }
}
