/*
 * Runs the home screen's tab pager. The pager holds fixed pages for Follow, For You, an optional
 * Topic page and Headlines, followed by one page per preferred news category. updateFragments
 * builds that page list from the user's preference categories and hands it to MainFragmentAdapter.
 * tabOffset (3, or 4 with Topic) maps pager positions to category indices, and every
 * position-based helper reads it. Event-bus observers registered in initListeners do several jobs:
 * they rebuild pages, refresh the visible page, switch tabs or toggle the vote entry. Page-show
 * tracking calls resetCurrentPage on the page being left before updatePageTimestamp stamps the new
 * one.
 */
package app.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.ads3.AdHelper
import app.api.UserCenter
import app.base.BaseFragment
import com.telrenia.android.localnews.kr.databinding.HomeBinding
import app.dialog.AdFreeDialog
import app.discover.FollowNewsFragment
import app.eventbus.EventBusHolder
import app.foryou.ForYouFragment
import app.foryou.HeadlineFragment
import app.foryou.NewsListFragment2
import app.home.NewsViewModel as HomeViewModel
import app.home.tabs.HostCallbacks
import app.livedata.TopicFragment
import app.news.adapter.MainFragmentAdapter
import app.newsrepo.mmkv.MMKVNewsRepository
import app.util3.AppStoreHelper
import app.util3.CoroutineErrorHandler
import app.util3.DateUtils
import app.util3.ErrorReporter
import app.util3.UpEventUtils
import app.util3.isRefreshIndicatorVisible
import app.util3.setOnDebouncedClick
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.MediaOfflineEvent
import com.telrenia.android.localnews.core.eventbus.MoreNewsEvent
import com.telrenia.android.localnews.core.eventbus.PreferenceEvent
import com.telrenia.android.localnews.core.eventbus.RefreshHomeEvent
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.core.eventbus.SwitchNewTabEvent
import com.telrenia.android.localnews.core.eventbus.UserCountryChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.NewsCategory
import com.telrenia.android.localnews.ui.election.ElectionActivity
import com.telrenia.android.localnews.ui.news.search.SearchActivity
import com.telrenia.android.localnews.ui.settings.PreferenceSettingsActivity
import com.tencent.mmkv.MMKV
import db.GsonHolder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : BaseFragment<HomeBinding>() {
    /**
     * Turns preference category ids into NewsCategory objects for updateFragments and the
     * PreferenceEvent check.
     */
    val newsRepo = MMKVNewsRepository()
    /**
     * Cleared and refilled by updateFragments. Entry i sits at pager position tabOffset + i; for
     * example, with tabOffset 3 entry 0 is page 3.
     */
    val categories = CopyOnWriteArrayList<NewsCategory>()

    /**
     * Stays false until the first onPageSelected call, so that first selection logs no show event
     * and only later ones do.
     */
    var pageEntered = false
    /**
     * Attached in initData after the pages exist, then detached and dropped in onDestroyView.
     */
    var tabMediator: TabLayoutMediator? = null
    /**
     * Created in initData for each new view; updateFragments writes its page list only while it is
     * non-null.
     */
    var pagerAdapter: MainFragmentAdapter? = null
    /**
     * Holds the last non-empty topic name delivered by viewModel.topicName.
     */
    var keyword: String? = null
    /**
     * Pager position treated as the visible page. It starts at 1 (For You) and is applied in
     * initData. onPageSelected updates it only after the old page has been reset.
     */
    var currentTab = 1

    // Fixed tabs before the category tabs; 4 when the topic tab is shown
    var tabOffset = 3
    var refreshPending = false
    /** Set by a Topic deep link; the Topic page is opened once its tab exists. */
    var isTopicDeepLink = false
    /**
     * When true, applyAdFreeState returns at once and leaves the ad-free views as they are.
     */
    var adStateApplied = false
    /**
     * MMKV key whose true value records that the add button was tapped; while it is unset, the red
     * dot shows.
     */
    val addActionKey = "click_home_action_add"

    /**
     * Seven tab text colours, kept parallel by index to tabBackgrounds.
     */
    val tabColors = arrayListOf(
        R.color.tab_1,
        R.color.tab_2,
        R.color.tab_3,
        R.color.tab_4,
        R.color.tab_5,
        R.color.tab_6,
        R.color.tab_7
    )
    /**
     * Seven tab background selectors, matching tabColors entry for entry.
     */
    val tabBackgrounds = arrayListOf(
        R.drawable.bg_tab1_selector,
        R.drawable.bg_tab2_selector,
        R.drawable.bg_tab3_selector,
        R.drawable.bg_tab4_selector,
        R.drawable.bg_tab5_selector,
        R.drawable.bg_tab6_selector,
        R.drawable.bg_tab7_selector
    )

    /**
     * Supplies the topic name. initData runs loadTopicKeyword in its scope, and initListeners
     * observes topicName.
     */
    val viewModel = HomeViewModel()

    companion object {
        const val INITIAL_INDEX = 0

        @JvmStatic
        fun reloadPages(homeFragment: HomeFragment) {
            val binding = homeFragment.binding ?: return
            try {
                homeFragment.updateFragments()
                homeFragment.lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        binding.pager.offscreenPageLimit =
                            homeFragment.tabOffset + homeFragment.categories.size - 1
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Inflates fragment_news with no parent and looks up each required child in turn. id always
     * holds the last lookup, so a failure names the first missing view. HomeBinding.bind runs only
     * when every lookup succeeds. Some views, such as app_bar_layout and vip_lottie, are checked
     * only for presence.
     */
    override fun createBinding(): HomeBinding {
        val view = layoutInflater.inflate(R.layout.fragment_news, null, false)
        var id = R.id.action_add
        val actionAdd = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (actionAdd != null) {
            id = R.id.action_search
            val actionSearch = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id)
            if (actionSearch != null) {
                id = R.id.ad_free_menu
                val adFreeMenu = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                if (adFreeMenu != null) {
                    id = R.id.app_bar_layout
                    if (ViewBindings.findChildViewById<AppBarLayout>(view, id) != null) {
                        id = R.id.iv_ad_free
                        val ivAdFree = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                        if (ivAdFree != null) {
                            id = R.id.iv_red_dot
                            val ivRedDot = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                            if (ivRedDot != null) {
                                id = R.id.pager
                                val pager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                if (pager != null) {
                                    id = R.id.progress_bar
                                    val progressBar =
                                        ViewBindings.findChildViewById<CircularProgressIndicator>(view, id)
                                    if (progressBar != null) {
                                        id = R.id.progress_bg
                                        val progressBg =
                                            ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                                        if (progressBg != null) {
                                            id = R.id.right_menu_layout
                                            if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) != null) {
                                                id = R.id.tab_layout
                                                val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
                                                if (tabLayout != null) {
                                                    id = R.id.tab_line
                                                    val tabLine = ViewBindings.findChildViewById<View>(view, id)
                                                    if (tabLine != null) {
                                                        id = R.id.tv_count_down
                                                        val tvCountDown =
                                                            ViewBindings.findChildViewById<TextView>(view, id)
                                                        if (tvCountDown != null) {
                                                            id = R.id.tv_location
                                                            val tvLocation =
                                                                ViewBindings.findChildViewById<TextView>(view, id)
                                                            if (tvLocation != null) {
                                                                id = R.id.view_location
                                                                val viewLocation =
                                                                    ViewBindings.findChildViewById<View>(view, id)
                                                                if (viewLocation != null) {
                                                                    id = R.id.vip_content
                                                                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                                                                        id = R.id.vip_lottie
                                                                        if (ViewBindings.findChildViewById<LottieAnimationView>(view, id) != null) {
                                                                            id = R.id.vote_content
                                                                            val voteContent =
                                                                                ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                                            if (voteContent != null) {
                                                                                id = R.id.vote_lottie
                                                                                if (ViewBindings.findChildViewById<LottieAnimationView>(view, id) != null) {
                                                                                    return HomeBinding.bind(view)
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is still the view that was not found, so this resource name identifies it in the
        // exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The order matters. The adapter is set before updateFragments so the pages land in it. The
     * mediator is attached afterwards so that tabs are created for existing pages. Only then is
     * currentTab selected without animation. All of this is skipped when there is no binding.
     */
    override fun initData() {
        // Loads the topic keyword off the main thread. The result comes back through
        // viewModel.topicName, which initListeners observes and which can switch the layout to
        // four fixed tabs.
        viewModel.viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {
            viewModel.loadTopicKeyword()
        }
        val binding = binding
        if (binding != null) {
            val context = context
            // Shows today's date, formatted by DateUtils, in the location text; the text is set to
            // null when there is no context.
            binding.tvLocation.text = if (context != null) DateUtils.formatToday(context) else null
            AppStoreHelper.increaseViewPagerTouchSlop(binding.pager)

            pagerAdapter = MainFragmentAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
            binding.pager.adapter = pagerAdapter
            updateFragments()

            tabMediator = TabLayoutMediator(binding.tabLayout, binding.pager, HostCallbacks(this))
            tabMediator?.attach()
            binding.pager.setCurrentItem(currentTab, false)
            // Only the initially selected tab's custom TextView is turned white here. The tab
            // listener is added afterwards, so it handles later selection changes.
            binding.tabLayout.getTabAt(currentTab)?.customView?.let {
                if (it is TextView) {
                    it.setTextColor(resources.getColor(com.telrenia.android.localnews.kr.R.color.white, null))
                }
            }

            binding.tabLayout.addOnTabSelectedListener(TabColorListener(this))

            // Same formula as reloadPages: with tabOffset 3 and 4 categories, the limit is 6,
            // which keeps all 7 pages alive.
            var count =
                tabOffset + categories.size - 1
            binding.pager.offscreenPageLimit = count

            binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The first call ends the show of the page being left, because currentTab still
                    // holds its position. The second call stamps the newly selected page.
                    resetCurrentPage()
                    currentTab = position
                    updatePageTimestamp(true)
                    // The first selection only sets pageEntered; only later selections fall
                    // through to the event logging below.
                    if (!pageEntered) {
                        pageEntered = true
                    } else {
                        // Position 2 is Topic when the topic tab exists and Latest otherwise.
                        // Position 3 is Latest with Topic, and otherwise the first category.
                        // Higher positions are categories; for example, tabOffset 3 at position 5
                        // gives categories[2].
                        when (currentTab) {
                            0 -> {
                                UpEventUtils.logEvent("Home_Follow_Show")
                            }
                            1 -> {
                                UpEventUtils.logEvent("Home_Foryou_Show")
                            }
                            2 -> {
                                if (hasTopicTab()) {
                                    UpEventUtils.logEvent("Home_Topic_Show")
                                } else {
                                    UpEventUtils.logEvent("Home_Latest_Show")
                                }
                            }
                            3 -> {
                                if (hasTopicTab()) {
                                    UpEventUtils.logEvent("Home_Latest_Show")
                                } else {
                                    // Without Topic, position 3 minus tabOffset 3 gives category
                                    // index 0. The indices check skips logging when that category
                                    // is missing.
                                    val idx = currentTab - tabOffset
                                    if (idx in categories.indices) {
                                        UpEventUtils.logEvent("Home_${categories[idx].name}_Show")
                                    }
                                }
                            }
                            else -> {
                                val idx = currentTab - tabOffset
                                if (idx in categories.indices) {
                                    UpEventUtils.logEvent("Home_${categories[idx].name}_Show")
                                }
                            }
                        }
                    }
                }
            })

            // Sets the red dot and the vote entry from stored state once the pager is ready.
            updateAddActionVisibility()
            updateVoteVisibility()
        }
    }

    /**
     * Every observer is bound to this fragment and delivered on Main.immediate. Only
     * PreferenceEvent passes true as the fourth argument.
     */
    override fun initListeners() {
        EventBusHolder.getBus()?.observeEvent(
            this, RefreshHomeEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { _: RefreshHomeEvent ->
            refreshCurrentPage()
        }

        val binding = binding
        if (binding != null) {
            binding.actionAdd.setOnDebouncedClick {
                // A failed MMKV read counts as "not clicked", which matches the default of false.
                val clicked = try {
                    MMKV.defaultMMKV().decodeBool(addActionKey, false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                // The first tap stores the flag and hides the red dot. Every tap, first or not,
                // opens the preference settings with the source "Home".
                if (!clicked) {
                    try {
                        MMKV.defaultMMKV().encode(addActionKey, true)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    updateAddActionVisibility()
                }
                PreferenceSettingsActivity.start(activity, "Home")
            }
            binding.actionSearch.setOnDebouncedClick {
                SearchActivity.start(activity, 1, null)
            }
            // Logs the click with From=Home, then shows AdFreeDialog tagged with the same source
            // in the child fragment manager.
            binding.adFreeMenu.setOnDebouncedClick {
                UpEventUtils.logEventWithParam("NoAD_Click", "From", "Home")
                val dialog = AdFreeDialog()
                dialog.fromPage = "Home"
                dialog.showFragment(childFragmentManager)
            }
            binding.voteContent.setOnDebouncedClick {
                ElectionActivity.start(activity, 1)
            }
        }

        // When the user is loaded, pages are rebuilt only if the resolved category names differ
        // from the current tabs in content or order. For example, current [A, B] against
        // preferences [B, A] triggers a rebuild. The id removed here is the same one
        // updateFragments drops. When the user is not loaded, pages are always rebuilt.
        EventBusHolder.getBus()?.observeEvent(
            this, PreferenceEvent::class.java.name, Dispatchers.Main.immediate, true
        ) { event: PreferenceEvent ->
            if (event.userLoaded) {
                val preferenceCategories = UserCenter.getPreferenceCategories()
                if (newsRepo.getCategoriesByIds(ArrayList<Int?>().apply {
                        preferenceCategories?.let { addAll(it) }
                        remove(1801)
                    }.filterNotNull()).map { it.name } != categories.map { it.name }) {
                    reloadPages(this@HomeFragment)
                }
            } else {
                reloadPages(this@HomeFragment)
            }
        }

        EventBusHolder.getBus()?.observeEvent(
            this, LocationEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { _: LocationEvent ->
            updateVoteVisibility()
        }

        EventBusHolder.getBus()?.observeEvent(
            this, SwitchNewTabEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { _: SwitchNewTabEvent ->
            val currentBinding = this.binding
            if (currentBinding != null) {
                // Moves to the next tab and wraps around. For example, with 7 tabs and currentTab
                // 6, (6 + 1) % 7 = 0, which selects Follow.
                val pos = (currentTab + 1) % currentBinding.tabLayout.tabCount
                val tabLayout = currentBinding.tabLayout
                tabLayout.selectTab(tabLayout.getTabAt(pos), true)
            }
        }

        EventBusHolder.getBus()?.observeEvent(
            this, RefreshUserEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { _: RefreshUserEvent ->
            if (context != null) {
                // Rebuilds the pages from the current preference categories; this is skipped when
                // the fragment has no context.
                lifecycleScope.launch {
                    updateFragments()
                }
            }
        }

        EventBusHolder.getBus()?.observeEvent(
            this, MediaOfflineEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { _: MediaOfflineEvent ->
            if (context != null) {
                // Reloads whichever page is visible, again only while a context exists.
                lifecycleScope.launch {
                    refreshCurrentPage()
                }
            }
        }

        // Jumps to position 1, the For You page.
        EventBusHolder.getBus()?.observeEvent(
            this, MoreNewsEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { _: MoreNewsEvent ->
            this.binding?.tabLayout?.let { t ->
                t.selectTab(t.getTabAt(1), true)
            }
        }

        EventBusHolder.getBus()?.observeEvent(
            this, UserCountryChangeEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { _: UserCountryChangeEvent ->
            updateVoteVisibility()
        }

        // A second observer for RefreshUserEvent; the one above rebuilds the pages, and this one
        // rechecks the vote entry.
        EventBusHolder.getBus()?.observeEvent(
            this, RefreshUserEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { _: RefreshUserEvent ->
            updateVoteVisibility()
        }

        // A null or empty name leaves the layout alone. A non-empty name sets tabOffset to 4 and
        // rebuilds the pages, which inserts Topic at position 2 and shifts every later page right
        // by one. A pending deep link is consumed once and moves the pager to the Topic page.
        viewModel.topicName.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                keyword = it
                tabOffset = 4
                reloadPages(this@HomeFragment)
                if (isTopicDeepLink) {
                    isTopicDeepLink = false
                    binding?.pager?.currentItem = 2
                }
            }
        }
    }

    /**
     * Uses pager.currentItem rather than currentTab, with the same position-to-page mapping as
     * onPageSelected. A page that cannot be found is skipped silently. Nothing happens without a
     * binding or context, and exceptions are printed.
     */
    fun refreshCurrentPage() {
        val binding = binding
        if (binding != null) {
            try {
                if (context != null) {
                    when (binding.pager.currentItem) {
                        0 -> {
                            findFollowFragment()?.refresh()
                        }
                        1 -> {
                            findForYouFragment()?.refresh()
                        }
                        2 -> {
                            if (hasTopicTab()) {
                                findTopicFragment()?.refresh()
                            } else {
                                findHeadlineFragment()?.refresh()
                            }
                        }
                        3 -> {
                            if (hasTopicTab()) {
                                findHeadlineFragment()?.refresh()
                            } else {
                                findNewsFragment(binding.pager.currentItem)?.refresh()
                            }
                        }
                        else -> {
                            findNewsFragment(binding.pager.currentItem)?.refresh()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True only when the page at pager.currentItem exists, has an adapter, and that adapter's list
     * is non-empty. A missing page or adapter, no binding, or an exception all give false.
     */
    fun hasCurrentPageData(): Boolean {
        val binding = binding
        if (binding != null) {
            try {
                return when (binding.pager.currentItem) {
                    0 -> {
                        val fragment = findFollowFragment() ?: return false
                        fragment.adapter?.currentList?.isEmpty() == false
                    }
                    1 -> {
                        val fragment = findForYouFragment() ?: return false
                        fragment.adapter?.currentList?.isEmpty() == false
                    }
                    2 -> {
                        if (hasTopicTab()) {
                            val fragment = findTopicFragment() ?: return false
                            fragment.adapter?.currentList?.isEmpty() == false
                        } else {
                            val fragment = findHeadlineFragment() ?: return false
                            fragment.adapter?.currentList?.isEmpty() == false
                        }
                    }
                    3 -> {
                        if (hasTopicTab()) {
                            val fragment = findHeadlineFragment() ?: return false
                            fragment.adapter?.currentList?.isEmpty() == false
                        } else {
                            val fragment = findNewsFragment(binding.pager.currentItem) ?: return false
                            fragment.adapter?.currentList?.isEmpty() == false
                        }
                    }
                    else -> {
                        val fragment = findNewsFragment(binding.pager.currentItem) ?: return false
                        fragment.adapter?.currentList?.isEmpty() == false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return false
    }

    /**
     * Ends the show of the page at currentTab, so it must run before currentTab changes. For You
     * clears reportOnPause, while the other pages clear isShowing. Positions 2 and 3 resolve
     * according to whether the Topic tab exists.
     */
    fun resetCurrentPage() {
        when (currentTab) {
            0 -> {
                findFollowFragment()?.apply {
                    endShow()
                    isShowing = false
                }
            }
            1 -> {
                findForYouFragment()?.apply {
                    endShow()
                    reportOnPause = false
                }
            }
            2 -> {
                if (hasTopicTab()) {
                    findTopicFragment()?.apply {
                        endShow()
                        isShowing = false
                    }
                } else {
                    findHeadlineFragment()?.apply {
                        endShow()
                        isShowing = false
                    }
                }
            }
            3 -> {
                if (hasTopicTab()) {
                    findHeadlineFragment()?.apply {
                        endShow()
                        isShowing = false
                    }
                } else {
                    findNewsFragment(currentTab)?.apply {
                        endShow()
                        isShowing = false
                    }
                }
            }
            else -> {
                findNewsFragment(currentTab)?.apply {
                    endShow()
                    isShowing = false
                }
            }
        }
    }

    /**
     * Sets showStartTime to the current time on the page at currentTab. hasData goes into
     * isShowing, or into reportOnPause for For You, so that resetCurrentPage's endShow can later
     * close this interval.
     */
    fun updatePageTimestamp(hasData: Boolean) {
        val now = System.currentTimeMillis()
        when (currentTab) {
            0 -> {
                findFollowFragment()?.apply {
                    showStartTime = now
                    isShowing = hasData
                }
            }
            1 -> {
                findForYouFragment()?.apply {
                    showStartTime = now
                    reportOnPause = hasData
                }
            }
            2 -> {
                if (hasTopicTab()) {
                    findTopicFragment()?.apply {
                        showStartTime = now
                        isShowing = hasData
                    }
                } else {
                    findHeadlineFragment()?.apply {
                        showStartTime = now
                        isShowing = hasData
                    }
                }
            }
            3 -> {
                if (hasTopicTab()) {
                    findHeadlineFragment()?.apply {
                        showStartTime = now
                        isShowing = hasData
                    }
                } else {
                    findNewsFragment(currentTab)?.apply {
                        showStartTime = now
                        isShowing = hasData
                    }
                }
            }
            else -> {
                findNewsFragment(currentTab)?.apply {
                    showStartTime = now
                    isShowing = hasData
                }
            }
        }
    }

    /**
     * The mediator is detached and dropped so the next view can attach a fresh one. The pager's
     * adapter is cleared, and initData creates a new pagerAdapter for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tabMediator?.detach()
        tabMediator = null
        binding?.pager?.adapter = null
    }

    /**
     * Reapplies the ad-free menu state on every resume, unless adStateApplied is set.
     */
    override fun onResume() {
        super.onResume()
        applyAdFreeState()
    }

    /**
     * tabOffset == 3 means there is no Topic tab. Follow, For You and Topic check their
     * swipeRefresh indicator, while Headlines and category pages report through isRefreshing. A
     * missing page, no binding or context, or an exception all give false.
     */
    fun isSwipeRefreshing(): Boolean {
        val binding = binding
        if (binding != null) {
            try {
                if (context != null) {
                    return when (binding.pager.currentItem) {
                        0 -> {
                            findFollowFragment()?.binding?.swipeRefresh?.isRefreshIndicatorVisible()
                                ?: false
                        }
                        1 -> {
                            findForYouFragment()?.binding?.swipeRefresh?.isRefreshIndicatorVisible()
                                ?: false
                        }
                        2 -> {
                            if (tabOffset == 3) {
                                findHeadlineFragment()?.isRefreshing() ?: false
                            } else {
                                findTopicFragment()?.binding?.swipeRefresh?.isRefreshIndicatorVisible()
                                    ?: false
                            }
                        }
                        3 -> {
                            if (tabOffset == 3) {
                                findNewsFragment(binding.pager.currentItem)?.isRefreshing() ?: false
                            } else {
                                findHeadlineFragment()?.isRefreshing() ?: false
                            }
                        }
                        else -> {
                            findNewsFragment(binding.pager.currentItem)?.isRefreshing() ?: false
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * A free-ad count above zero makes the menu clickable and shows icon_ad_remove. Zero or less
     * disables clicks and shows icon_ad_remove2. In every case the countdown text and progress
     * views are hidden and the icon is shown.
     */
    fun applyAdFreeState() {
        if (adStateApplied) {
            return
        }
        if (AdHelper.refreshFreeAdCount() > 0) {
            binding?.adFreeMenu?.isClickable = true
            binding?.ivAdFree?.setImageResource(R.drawable.icon_ad_remove)
        } else {
            binding?.adFreeMenu?.isClickable = false
            binding?.ivAdFree?.setImageResource(R.drawable.icon_ad_remove2)
        }
        binding?.ivAdFree?.visibility = View.VISIBLE
        binding?.progressBg?.visibility = View.GONE
        binding?.progressBar?.visibility = View.GONE
        binding?.tvCountDown?.visibility = View.GONE
    }

    /**
     * The dot stays visible until the add flag is stored. A failed read counts as "not clicked",
     * so the dot shows.
     */
    fun updateAddActionVisibility() {
        val clicked = try {
            MMKV.defaultMMKV().decodeBool(addActionKey, false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        if (clicked) {
            binding?.ivRedDot?.visibility = View.GONE
        } else {
            binding?.ivRedDot?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns without a binding. With no current user, it parses the saved auth model JSON from
     * MMKV and stores its user back into UserCenter for later calls. If reading or parsing fails,
     * the user stays null and the entry is hidden. The entry shows only when
     * showAmericanElection() returns true.
     */
    fun updateVoteVisibility() {
        val voteContent = binding?.voteContent ?: return
        val user = UserCenter.currentUser ?: run {
            val authModel = try {
                var json = ""
                try {
                    val saved = MMKV.defaultMMKV().decodeString("key_auth_model")
                    if (saved != null) {
                        json = saved
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                GsonHolder.get().fromJson(json, AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            UserCenter.currentUser = authModel?.user
            UserCenter.currentUser
        }
        val show = user?.showAmericanElection() == true
        voteContent.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Maps currentTab to a show event name. Without Topic, position 3 names categories[0]. Higher
     * positions name categories[currentTab - tabOffset]; for example, tabOffset 4 and currentTab 6
     * gives categories[2].
     */
    fun trackCurrentPageShow() {
        val event = when (currentTab) {
            0 -> "Home_Follow_Show"
            1 -> "Home_Foryou_Show"
            2 -> if (hasTopicTab()) "Home_Topic_Show" else "Home_Headlines_Show"
            3 -> if (hasTopicTab()) "Home_Headlines_Show" else "Home_${categories[0].name}_Show"
            else -> "Home_${categories[currentTab - tabOffset].name}_Show"
        }
        UpEventUtils.logEvent(event)
    }

    /**
     * A news tab shown with an empty page loads that page.
     */
    fun onTabShow() {
        // Skips the load when the page already has items or a refresh is already running, so no
        // second request is started.
        if (!hasCurrentPageData() && !isSwipeRefreshing()) {
            refreshCurrentPage()
        }
    }

    /**
     * True when the visible page's list is scrolled to its top; false with no view or page.
     */
    fun isOnTop(): Boolean {
        val pager = binding?.pager ?: return false
        // Looks up the page by the adapter's list index, so it relies on that list matching pager
        // positions. The page is then searched for a RecyclerView with id list.
        val page = pagerAdapter?.fragments?.getOrNull(pager.currentItem) ?: return false
        val list = page.view?.findViewById<RecyclerView>(R.id.list) ?: return false
        return !list.canScrollVertically(-1)
    }

    /**
     * Subtracts tabOffset from the position. Fixed-tab positions give a negative index and null;
     * for example, tabOffset 4 at position 2 gives -2. Position 4 gives categories[0]. Anything
     * past the list also returns null.
     */
    fun getCategoryAt(position: Int): NewsCategory? {
        try {
            val idx = position - tabOffset
            if (idx in categories.indices) {
                return categories[idx]
            }
        } catch (ignore: Throwable) {
        }
        return null
    }

    /**
     * Returns the first TopicFragment in childFragmentManager's order, or null when none is
     * attached. The Headlines, For You and Follow lookups below work the same way for their own
     * types.
     */
    fun findTopicFragment(): TopicFragment? {
        val fragments: MutableList<Any> = ArrayList()

        for (fragment in childFragmentManager.fragments) {
            if (fragment is TopicFragment) {
                fragments.add(fragment)
            }
        }

        return if (fragments.isNotEmpty()) {
            fragments[0] as TopicFragment
        } else {
            null
        }
    }

    fun findHeadlineFragment(): HeadlineFragment? {
        val fragments: MutableList<Any> = ArrayList()

        for (fragment in childFragmentManager.fragments) {
            if (fragment is HeadlineFragment) {
                fragments.add(fragment)
            }
        }

        return if (fragments.isNotEmpty()) {
            fragments[0] as HeadlineFragment
        } else {
            null
        }
    }

    /**
     * Collects NewsListFragment2 pages in manager order and picks entry index - tabOffset. For
     * example, index 5 with tabOffset 3 picks the third entry. This relies on manager order
     * matching category order. When there are too few entries it returns null.
     */
    fun findNewsFragment(index: Int): NewsListFragment2? {
        val fragments: MutableList<Any> = ArrayList()

        for (fragment in childFragmentManager.fragments) {
            if (fragment is NewsListFragment2) {
                fragments.add(fragment)
            }
        }

        return if (fragments.isNotEmpty() && fragments.size > index - tabOffset) {
            fragments[index - tabOffset] as NewsListFragment2
        } else {
            null
        }
    }

    fun findForYouFragment(): ForYouFragment? {
        val fragments: MutableList<Any> = ArrayList()

        for (fragment in childFragmentManager.fragments) {
            if (fragment is ForYouFragment) {
                fragments.add(fragment)
            }
        }

        return if (fragments.isNotEmpty()) {
            fragments[0] as ForYouFragment
        } else {
            null
        }
    }

    fun findFollowFragment(): FollowNewsFragment? {
        val fragments: MutableList<Any> = ArrayList()

        for (fragment in childFragmentManager.fragments) {
            if (fragment is FollowNewsFragment) {
                fragments.add(fragment)
            }
        }

        return if (fragments.isNotEmpty()) {
            fragments[0] as FollowNewsFragment
        } else {
            null
        }
    }

    /**
     * Topic is present exactly when there are four fixed tabs; tabOffset is only ever assigned 3
     * or 4.
     */
    fun hasTopicTab(): Boolean {
        return tabOffset == 4
    }

    /**
     * Reads the preference category ids, drops null ids and the one excluded id, and resolves the
     * rest through newsRepo. It then rebuilds the full page list. Existing fixed pages found in
     * the child manager are reused, and a new page is built for any that is missing. Any exception
     * is reported under the tag "updateFragments", and the adapter keeps its previous pages.
     */
    fun updateFragments() {
        try {
            val preferenceCategories = newsRepo.getCategoriesByIds(
                ArrayList<Int?>().apply {
                    UserCenter.getPreferenceCategories()?.let {
                        addAll(it)
                    }
                }.apply {
                    toString()
                    remove(1801)
                    toString()
                }.filterNotNull()
            )

            // The categories are replaced before the pages are built, so tabOffset +
            // categories.size equals the new page count for the offscreen limit.
            categories.clear()
            categories.addAll(preferenceCategories)

            val newFragments: MutableList<Fragment> = ArrayList()
            var followFragment: FollowNewsFragment? = null
            var foryouFragment: ForYouFragment? = null
            var topicFragment: TopicFragment? = null
            var headlineFragment: HeadlineFragment? = null

            // Finds existing fixed pages to reuse. If a type appears more than once, the last
            // match in manager order wins.
            for (fragment in childFragmentManager.fragments) {
                if (fragment == null) {
                    continue
                }
                if (fragment is FollowNewsFragment) {
                    fragment.toString()
                    fragment.hashCode()
                    followFragment = fragment
                }
                if (fragment is ForYouFragment) {
                    fragment.toString()
                    fragment.hashCode()
                    foryouFragment = fragment
                }
                if (fragment is TopicFragment) {
                    fragment.toString()
                    fragment.hashCode()
                    topicFragment = fragment
                }
                if (fragment is HeadlineFragment) {
                    fragment.toString()
                    fragment.hashCode()
                    headlineFragment = fragment
                }
            }

            // Each reused page is removed from the list childFragmentManager.fragments returns
            // before it goes into newFragments.
            followFragment?.let { childFragmentManager.fragments.remove(it) }
            foryouFragment?.let { childFragmentManager.fragments.remove(it) }
            topicFragment?.let { childFragmentManager.fragments.remove(it) }
            headlineFragment?.let { childFragmentManager.fragments.remove(it) }

            val finalFollow =
                followFragment ?: FollowNewsFragment().also {
                    it.toString()
                    it.hashCode()
                }

            newFragments.add(finalFollow)

            val finalForYou =
                foryouFragment ?: ForYouFragment().also {
                    it.toString()
                    it.hashCode()
                }

            newFragments.add(finalForYou)

            // Topic is added only when tabOffset is 4. It lands at position 2, which pushes
            // Headlines to position 3.
            if (tabOffset == 4) {
                val finalTopic =
                    topicFragment ?: TopicFragment().also {
                        it.toString()
                        it.hashCode()
                    }

                newFragments.add(finalTopic)
            }

            val finalHeadline =
                headlineFragment ?: HeadlineFragment().also {
                    it.toString()
                    it.hashCode()
                }

            newFragments.add(finalHeadline)

            // Builds one page per category in preference order. An existing page whose category
            // has the same name is removed from the manager's list. A new NewsListFragment2 set to
            // the category, with its header hidden, is then added in its place.
            for (category in preferenceCategories) {
                var newsFragment: NewsListFragment2? = null
                for (fragment in childFragmentManager.fragments) {
                    if (fragment == null || fragment !is NewsListFragment2) {
                        continue
                    }
                    if (fragment.category?.name == category.name) {
                        fragment.toString()
                        category.name
                        fragment.hashCode()
                        newsFragment = fragment
                    }
                }

                newsFragment?.let { childFragmentManager.fragments.remove(it) }

                val finalNewsFragment = NewsListFragment2().apply {
                    this.category = category
                    headerShown = false
                    toString()
                    category.name
                    hashCode()
                }

                newFragments.add(finalNewsFragment)
            }

            // The whole list is swapped in at once and the adapter is told everything changed.
            // Before initData creates the adapter, only categories is updated.
            pagerAdapter?.apply {
                fragments.clear()
                fragments.addAll(newFragments)
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            ErrorReporter.report("updateFragments", e)
        }
    }
}
