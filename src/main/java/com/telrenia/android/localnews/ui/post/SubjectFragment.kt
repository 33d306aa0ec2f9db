/*
 * Shows the news list for one subject, whose id comes from the fragment arguments and defaults to
 * 0. Each newsList update ends any pull-to-refresh, then shows content, an error or the loading
 * state, depending on the result and the network. Loading, reloading and network recovery all call
 * loadSubjectNews with the same id.
 */
package com.telrenia.android.localnews.ui.post

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.ui.base.BaseNewsListFragment
import com.telrenia.android.localnews.kr.databinding.NewsListBinding
import app.network.NetworkUtils
import app.post.viewmodel.ScrollToFirstRunnable
import app.post.viewmodel.SubjectNewsViewModel

class SubjectFragment : BaseNewsListFragment("Subject") {

    private val viewModel: SubjectNewsViewModel by viewModels()

    private val subjectId: Long by lazy {
        arguments?.getLong("key_subject_id", 0L) ?: 0L
    }

    companion object {}

    override fun setupEventHandlers() {
        viewModel.newsList.observe(this, Observer { result ->
            val binding = binding as NewsListBinding?
            val isUp = binding?.swipeRefresh?.isRefreshing ?: false

            binding?.swipeRefresh?.setRefreshing(false)

            if (result.isNullOrEmpty()) {
                // An empty result while offline shows loading, not an error.
                if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                    showLoading()
                } else {
                    showError()
                }
            } else {
                showContent()
                adapter?.submitList(result, ScrollToFirstRunnable(isUp, this))
            }
        })
    }

    override fun loadData() {
        viewModel.loadSubjectNews(subjectId)
    }

    override fun reloadData() {
        viewModel.loadSubjectNews(subjectId)
    }

    override fun onNetworkRestored() {
        viewModel.loadJob?.cancel(null)
        viewModel.hasMore = true
        viewModel.token = ""
        viewModel.loadSubjectNews(subjectId)
    }

    override fun getPageType(): String {
        return viewModel.token
    }
}
