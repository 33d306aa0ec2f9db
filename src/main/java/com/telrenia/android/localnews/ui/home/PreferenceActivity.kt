/*
 * Opens a news list for one category, reached through startActivity with a category id.
 * startActivity finds the category in the stored list and passes it to the activity as JSON in the
 * intent. init decodes the category, titles the toolbar and adds or reuses a NewsListFragment2,
 * closing the screen when no category can be read. setupContent loads preferences and reacts to
 * each sync result, either refreshing and broadcasting or showing a failure toast.
 */
package com.telrenia.android.localnews.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.core.eventbus.PreferenceEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.NewsCategory
import com.telrenia.android.localnews.kr.databinding.ActivityPreferenceBinding
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.foryou.NewsListFragment2
import db.GsonHolder as JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.newsrepo.mmkv.MMKVNewsRepository as NewsRepository
import app.settings2.PreferenceViewModel
import app.util3.NewsCoroutines
import app.util.ToastUtil as ToastUtils

class PreferenceActivity : BaseBindingActivity<ViewBinding>() {

    companion object {

        /**
         * The lookup and launch happen asynchronously. If no category has this id, nothing opens
         * and the caller gets no signal; with duplicate ids, the first in the list wins.
         */
        fun startActivity(context: Context, categoryId: Int) {
            NewsCoroutines.appScope.launch {
                val categories = NewsRepository().getNewsMediaCategoryList(false)
                try {
                    val category = categories.firstOrNull {
                        it.id == categoryId
                    }
                    withContext(Dispatchers.Main) {
                        if (category != null) {
                            val intent = Intent(context, PreferenceActivity::class.java)
                            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity
                            // from a context that is not an Activity, for example the application
                            // context.
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            // The whole category is serialized so init can rebuild it without
                            // another lookup, reading it back under the same key.
                            intent.putExtra("ex_data_key_news_category", JsonUtils.toJson(category))
                            context.startActivity(intent)
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

    }

    val viewModel: PreferenceViewModel by viewModels()
    val rightMenuClickListener = lazy { ViewClickLambda(this) }

    var category: NewsCategory? = null
    /**
     * A missing, empty or unparseable extra leaves category null, and the activity finishes before
     * any fragment is set up.
     */
    override fun init() {
        val mediaStr =
            intent.getStringExtra("ex_data_key_news_category")
        if (!mediaStr.isNullOrEmpty()) {
            try {
                category = JsonUtils.fromJson(mediaStr, NewsCategory::class.java)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        if (category == null) {
            finish()
            return
        }
        setToolbarTitle(category?.name.orEmpty())
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        try {
            val selected = category!!
            // A list restored with the activity keeps its place but gets its category again.
            val restored = supportFragmentManager.findFragmentByTag(NewsListFragment2::class.java.name) as NewsListFragment2?
            val fragment = (restored ?: NewsListFragment2()).apply {
                this.category = selected
                headerShown = true
            }
            // Adding only when nothing was restored keeps a recreated activity from stacking a
            // second list fragment under the same tag. commitAllowingStateLoss lets the add go
            // through even after state has been saved.
            if (restored == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.main_content, fragment, NewsListFragment2::class.java.name)
                    .commitAllowingStateLoss()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun createBinding(inflater: ViewGroup?): ViewBinding {
        return ActivityPreferenceBinding.inflate(layoutInflater, inflater, false)
    }

    override fun setupContent() {
        // A null result is ignored; any other result re-enables the left toolbar button before
        // branching on success.
        viewModel.syncResult.observe(this) { result ->
            result?.let { pair ->
                mToolbarBinding.menuLeft.isEnabled = true
                // On success, preferences are reloaded and a PreferenceEvent is posted under its
                // class name when a bus exists. The sub list is then reset from an empty news
                // list.
                if (pair) {
                    lifecycleScope.launch {
                        viewModel.loadPreferences()
                    }
                    val event = PreferenceEvent()
                    val bus = EventBusHolder.get() as EventBus?
                    if (bus != null) {
                        bus.getChannel(true).post(PreferenceEvent::class.java.name, event)
                    }
                    // This runs as a separate coroutine from the reload above, so initSubList is
                    // not ordered after loadPreferences completes.
                    lifecycleScope.launch {
                        val newsList = ResultNewsList(emptyList())
                        viewModel.initSubList(newsList)
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.App_Preference_Failed_Content))
                }
            }
        }
        lifecycleScope.launch {
            viewModel.loadPreferences()
        }
    }
}
