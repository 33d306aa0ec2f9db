/*
 * Runs a search screen with an input field, a wrapping list of past search keys, a list of at most
 * ten top news items and a three-tab pager of result fragments. init reads the launch extras, logs
 * where the screen was opened from, builds the adapters and pager, asks for top news and searches
 * with any default key. setupContent attaches the field's listeners and the observers for top
 * news, stored search keys and the current keyword. performSearch fills the field, hides the
 * keyboard, swaps the top-news block for the results block and hands the key to the view model. A
 * touch outside a focused text field hides the soft keyboard.
 */
package com.telrenia.android.localnews.ui.news.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import adapter.holder.ActionClickListener
import app.newsdetail.NewsDetailNavigator
import app.search.MediaSearchFragment
import app.search.SearchBackClickListener
import app.search.SearchContentFragment
import app.search.SearchDeleteClickListener
import app.search.SearchEditorActionListener
import app.search.SearchFocusChangeListener
import app.search.SearchFragment
import app.search.SearchKeyListener
import app.search.SearchTabConfigurator
import app.search.SearchViewModel
import app.search.addSearchHistory
import app.ui.base.BaseBindingActivity
import app.ui.base.ClickEvent
import app.ui.base.NavClickListener
import app.util3.AppStoreHelper
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.isRapidClick
import app.util3.loadFailImage
import app.util3.runLayoutAnimation
import app.news.adapter.TopNewsAdapter
import app.news.adapter.SearchHistoryAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayoutMediator
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivitySearchBinding
import com.telrenia.android.localnews.model.FavorNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.TopNewsModel
import com.telrenia.android.localnews.network.event.SearchEvent
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import hotnews.HotNewsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchActivity : BaseBindingActivity<ActivitySearchBinding>() {

    companion object SearchLauncher {
        /**
         * Each extra is put only when its argument is non-null, so init falls back to 0 for the
         * source and to an empty key when they are missing.
         */
        fun start(activity: Activity?, from: Int?, key: String?) {
            val intent = Intent(activity, SearchActivity::class.java)
            from?.let { intent.putExtra("INTENT_KEY_FROM", from) }
            key?.let { intent.putExtra("INTENT_KEY_DEFAULT_SEARCH_KEY", key) }
            activity?.startActivity(intent)
        }
    }

    /**
     * Scoped to this activity by viewModels(), so the same instance survives configuration
     * changes; getViewModel returns this same object.
     */
    val searchViewModel: SearchViewModel by viewModels()
    private val topNewsViewModel: HotNewsViewModel by viewModels()
    /**
     * Assigned in init; the tags observer in setupContent uses it, so reading it before init has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var mSearchHistoryAdapter: SearchHistoryAdapter

    /**
     * Holds the top-news list adapter; it stays null until init creates it, which is why the
     * top-news observer calls submitList through a safe call.
     */
    private var resultAdapter: TopNewsAdapter? = null

    /**
     * The last key searched, empty when none; the top-news observer uses it to decide whether the
     * top-news block is shown.
     */
    private var searchKey: String = ""

    /**
     * Source code from the launch intent; only 1, 2 and 3 map to a logged event in init, and any
     * other value logs nothing.
     */
    var from = 0

    override fun usesToolbar(): Boolean {
        return false
    }


    fun getViewModel(): SearchViewModel {
        return searchViewModel
    }

    /**
     * Only ACTION_DOWN is checked, and the event is always passed on to super, so the touch is
     * still delivered after the keyboard is hidden.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            // The keyboard is hidden through etKey's window token, whichever EditText holds the
            // focus.
            if (isShouldHideKeyboard(v, ev)) {
                (binding.etKey).hideKeyboard()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares the touch point with the field's location in the window, using strict bounds. For a
     * field at left 40, top 200, sized 600 by 120, a touch at (700, 250) lies outside and gives
     * true, while one at (300, 250) gives false. A point exactly on an edge counts as outside, and
     * a focused view that is not an EditText always gives false.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v is EditText && event != null) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    // Hides the soft keyboard for this view while the input method is active
    private fun View.hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (manager.isActive) {
            manager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun init() {
        from = intent.getIntExtra("INTENT_KEY_FROM", 0)
        searchKey = intent.getStringExtra("INTENT_KEY_DEFAULT_SEARCH_KEY") ?: ""
        when (from) {
            1 -> UpEventUtils.logEvent2("Home_Search_Click")
            2 -> UpEventUtils.logEvent2("Discover_Search_Click")
            3 -> UpEventUtils.logEvent2("Tags_Search_Click")
            else -> {

            }
        }

        // The field is disabled for the first 500 ms, so taps and typing in that time are ignored.
        // The coroutine resumes on the main thread to enable it again, and it is cancelled along
        // with the activity's lifecycle.
        lifecycleScope.launch {
            binding.etKey.isEnabled = false
            withContext(Dispatchers.IO) {
                delay(500L)
            }
            binding.etKey.isEnabled = true
        }

        // Tapping a stored key runs the same search as typing it.
        mSearchHistoryAdapter = SearchHistoryAdapter { _, key ->
            performSearch(key)
        }

        with(binding.rvHistory) {
            adapter = mSearchHistoryAdapter
            itemAnimator = null
            // Flexbox lets the stored keys wrap across rows instead of forming one column.
            layoutManager = FlexboxLayoutManager(this@SearchActivity)
        }

        with(binding.pagerResult) {
            AppStoreHelper.increaseViewPagerTouchSlop(this)
            adapter = SearchPagerAdapter(this@SearchActivity)
        }
        // The two true flags rebuild the tabs when the adapter changes and animate the page switch
        // on a tab click; the configurator sets up each of the three tabs.
        TabLayoutMediator(
            binding.tblResult, binding.pagerResult, true, true, SearchTabConfigurator(this)
        ).attach()
        // The history block starts hidden; in this file it is shown again only when the top-news
        // list comes back empty.
        binding.clyHistory.isGone = true
        getViewModel().updateKeyword("")

        with(binding.rvHotNews) {
            itemAnimator = null
            // Repeated rapid clicks are dropped. A News item opens its detail page tagged
            // "SearchTop", and a FavorNews.Item opens its media page; any other data or action is
            // ignored.
            resultAdapter = TopNewsAdapter(this@SearchActivity, { view, data, action ->
                if (isRapidClick()) return@TopNewsAdapter
                when (action) {
                    ClickEvent.OPEN_NEWS_DETAIL -> {
                        data?.let {
                            when (it) {
                                is News -> {
                                    NewsDetailNavigator.startDetailActivity(
                                        this@SearchActivity, it.id, it.newsId, null, null,
                                        upEventFrom = "SearchTop", forceType = "foryou"
                                    )
                                }
                            }
                        }
                    }
                    ClickEvent.OPEN_MEDIA_DETAIL -> {
                        if (data is FavorNews.Item) {
                            data.news.apply {
                                MediaDetailActivity.launcher.start(
                                    this@SearchActivity, mediaId, mediaName, mediaIconUrl, mediaHomeUrl
                                )
                            }
                        }
                    }
                    else -> return@TopNewsAdapter
                }
            }, { view, news, action ->
                if (action == ClickEvent.LOAD_CACHE_IMAGE && news is News && view is ShapeableImageView) {
                    // Both image-cache actions go to the same loader, which is tied to this
                    // activity's lifecycleScope.
                    loadFailImage(news, view, lifecycleScope)
                }
                if (action == ClickEvent.LOAD_CACHE_IMAGE_SPEC && news is News && view is ShapeableImageView) {
                    loadFailImage(news, view, lifecycleScope)
                }
            })
            adapter = resultAdapter
        }

        with(topNewsViewModel) {
            loadTopNews(0)
        }
        // An empty default key makes performSearch return at once, so the starting screen stays on
        // top news.
        performSearch(searchKey)
    }

    /**
     * The page count is fixed at three. A position outside 0 to 2 falls back to SearchFragment,
     * though getItemCount never produces one.
     */
    class SearchPagerAdapter(fragmentActivity: SearchActivity) :
        FragmentStateAdapter(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle) {

        override fun getItemCount(): Int {
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> SearchFragment()
                1 -> MediaSearchFragment()
                2 -> {
                    SearchContentFragment()
                }
                else -> {
                    SearchFragment()
                }
            }
        }

    }

    /**
     * A null or empty key does nothing. Otherwise, for the key "rain", the field shows "rain" with
     * the cursor at 4, the results block replaces the top-news block, and the key is stored and
     * sent to the view model.
     */
    private fun performSearch(key: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        binding.etKey.setText(key)
        binding.etKey.setSelection(key?.length ?: 0)
        binding.etKey.hideKeyboard()
        binding.llyResult.isVisible = true
        binding.topNewsLl.isVisible = false
        searchKey = key ?: ""
        getViewModel().updateKeyword(searchKey)
    }

    override fun createBinding(parent: ViewGroup?): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(layoutInflater, parent, false)
    }

    override fun setupContent() {
        binding.hotMore.setOnClickListener(NavClickListener(this, 1))
        binding.etKey.onFocusChangeListener = SearchFocusChangeListener(this)
        binding.ivBack.setOnClickListener(SearchBackClickListener(this))
        binding.etKey.setOnEditorActionListener(SearchEditorActionListener(this))
        binding.etKey.setOnKeyListener(SearchKeyListener(this))
        // Non-empty text selects the search icon and labels tvClear with the clear text; empty
        // text switches the label back to search and hides the results, but it does not show the
        // top-news block again.
        binding.etKey.doAfterTextChanged {
            binding.ivSearch.isSelected = binding.etKey.text.toString().isEmpty().not()
            binding.tvClear.setText(if (binding.ivSearch.isSelected) R.string.App_Clear else R.string.word_search)
            if (binding.etKey.text.toString().isEmpty()) {
                binding.llyResult.isVisible = false
            }
        }
        // A key passed at start was set by init, before this watcher was added: mark it the same way.
        binding.ivSearch.isSelected = searchKey.isNotEmpty()
        binding.tvClear.setText(if (binding.ivSearch.isSelected) R.string.App_Clear else R.string.word_search)
        binding.llBtn.setOnClickListener(ActionClickListener(this, 2))
        binding.ivHistoryDel.setOnClickListener(SearchDeleteClickListener(this))
        // The top-news block is shown only while no key has been searched. Only indices 0 to 9 are
        // kept, so a list of 25 items yields 10 models. An empty list hides the block and reveals
        // the history instead, leaving the adapter's earlier items in place. The layout animation
        // runs on every emission.
        topNewsViewModel.topNewsLive.observe(this) {
            if (TextUtils.isEmpty(searchKey)) {
                binding.topNewsLl.isVisible = true
            } else {
                binding.topNewsLl.isVisible = false
            }
            val modelList = mutableListOf<TopNewsModel>()
            it.forEachIndexed { index, news ->
                if (index < 10) {
                    modelList.add(TopNewsModel.SearchTopNews(news))
                }
            }
            if (modelList.isEmpty()) {
                binding.topNewsLl.isGone = true
                binding.clyHistory.isVisible = true
            } else {
                resultAdapter?.submitList(modelList)
            }
            runLayoutAnimation(binding.rvHotNews, 0)
        }
        // Each emission replaces the whole key list. An empty list disables the delete button and
        // dims it to 0.3 alpha.
        getViewModel().tags.observe(this) {
            mSearchHistoryAdapter.keyList.clear()
            mSearchHistoryAdapter.keyList.addAll(it)
            mSearchHistoryAdapter.notifyDataSetChanged()
            if (it.isEmpty()) {
                binding.ivHistoryDel.isEnabled = false
                binding.ivHistoryDel.alpha = 0.3f
            } else {
                binding.ivHistoryDel.isEnabled = true
                binding.ivHistoryDel.alpha = 1f
            }
        }
        // An empty keyword raises the app bar by 2 dp and asks for the stored keys again. A
        // non-empty one flattens the bar, records the key in history and sends two search events,
        // one for "news" and one for "channel".
        getViewModel().keywordLiveData.observe(this) { key ->
            if (key.isEmpty()) {
                binding.appBarLayout.elevation = 2.0f.dpToPx()
                getViewModel().updateSearchKeywords()
            } else {
                binding.appBarLayout.elevation = 0.0f
                getViewModel().addSearchHistory(key)
                SearchEvent.onSearchEvent("news", key)
                SearchEvent.onSearchEvent("channel", key)
            }
        }
    }

}
