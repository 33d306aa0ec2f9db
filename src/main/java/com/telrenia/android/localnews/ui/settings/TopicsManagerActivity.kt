/*
 * Manages the user's topics on a flexbox list, where a click on a String topic removes it from the
 * adapter at once and records it in delTopics. init sets up the adapter and launches
 * TopicsLoadCoroutine on IO in the view model scope. The topicsLiveData observer then replaces the
 * adapter's contents with each emitted list. Each onStop hands a copy of every topic removed since
 * creation to TopicsSyncCoroutine in a separate IO scope.
 */
package com.telrenia.android.localnews.ui.settings

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.google.android.flexbox.FlexboxLayoutManager
import com.telrenia.android.localnews.kr.R
import app.ui.base.BaseBindingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.settings2.TopicsLoadCoroutine
import app.settings2.TopicsManagerViewModel
import app.settings2.TopicsSyncCoroutine
import app.news.adapter.TopicAdapter
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.kr.databinding.ActivityTopicsManagerBinding

class TopicsManagerActivity : BaseBindingActivity<ActivityTopicsManagerBinding>() {
    private val viewModel: TopicsManagerViewModel by viewModels()
    private var adapter: TopicAdapter? = null
    /**
     * Grows for the life of the activity; it is never cleared, so each sync resends earlier
     * removals.
     */
    private val delTopics = arrayListOf<String>()
    override fun createBinding(parent: ViewGroup?): ActivityTopicsManagerBinding {
        return ActivityTopicsManagerBinding.bind(
            layoutInflater.inflate(R.layout.activity_topics_manager, parent, false)
        )
    }

    override fun setupContent() {
        setToolbarTitle(getString(R.string.App_Preference_Classification))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        viewModel.topicsLiveData.observe(this) { topics ->
            adapter?.let {
                it.topicsData.clear()
                it.topicsData.addAll(topics)
                it.notifyDataSetChanged()
            }
        }
        viewModel.syncResultLiveData.observe(this) {
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun init() {
        binding.topicsList.layoutManager = FlexboxLayoutManager(this)
        // Rebuilds topicsData from a copy, where remove drops only the first equal entry, so a
        // duplicate topic stays listed once.
        adapter = TopicAdapter { _, topic, _ ->
            if (topic is String) {
                delTopics.add(topic)
                adapter?.let {
                    val newList = ArrayList(it.topicsData)
                    newList.remove(topic)
                    it.topicsData.clear()
                    it.topicsData.addAll(newList)
                    it.notifyDataSetChanged()
                }
            }
        }
        binding.topicsList.adapter = adapter
        // The exception handler keeps a load failure from crashing the app.
        viewModel.viewModelScope.launch(
            Dispatchers.IO + NewsCoroutines.exceptionHandler
        ) {
            TopicsLoadCoroutine(viewModel)(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // The snapshot fixes the sync's input, so removals made after this stop don't change it.
        val removed = ArrayList(delTopics)
        // This scope isn't tied to the activity or the view model, so the sync can go on after the
        // screen is gone.
        CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch {
            TopicsSyncCoroutine(removed, viewModel)(this)
        }
    }

    companion object
}
