/*
 * Hosts the local home screen: a header list of weather and local service tiles above a tab strip
 * whose first page is a news list and whose other pages are one per followed city. loadData starts
 * two loads; the viewModel's LiveData then drives the UI, with weatherLoadedLiveData building the
 * header and mFollowCityState rebuilding the pager and tabs. Event bus subscriptions made in
 * initListeners react to location, user, weather unit and followed city changes by reloading or
 * re-syncing the pager. Child pages are found by fragment tag, so page index and tag must stay in
 * step.
 */
package app.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrenia.android.localnews.core.eventbus.FollowCityEvent
import com.telrenia.android.localnews.core.eventbus.LocationChooseEvent
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.ManageCityTabSwitchEvent
import com.telrenia.android.localnews.core.eventbus.RefreshHomeEvent
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.core.eventbus.RefreshWeatherUnitEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.CommonMoreModel
import com.telrenia.android.localnews.model.LocalServiceModel
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.election.AmericanElectionMenu
import com.telrenia.android.localnews.network.rsp.ConsumeCategory
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import com.telrenia.android.localnews.network.rsp.LocalService
import com.telrenia.android.localnews.ui.news.search.SearchActivity
import com.telrenia.android.localnews.ui.settings.LocalFollowCitySettingsActivity
import com.telrenia.android.localnews.ui.settings.LocationActivity
import com.tencent.mmkv.MMKV
import app.api.UserCenter
import app.ads3.AdHelper
import app.base.BaseFragment
import com.telrenia.android.localnews.kr.databinding.FragmentMainLocalBinding
import app.dialog.AdFreeDialog
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.feed2.LocalNewsFragment
import app.foryou.NewsListFragment
import app.location.CityLocator
import app.news.adapter.NewsAdapter2
import app.repository.localcity.LocalFollowCityRepository
import app.tabs.TabConfigurator
import app.util3.AppStoreHelper
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.isRefreshIndicatorVisible
import app.util3.setOnDebouncedClick
import db.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocalHomeFragment : BaseFragment<FragmentMainLocalBinding>() {
    /**
     * Followed cities shown as tabs after the first page, minus the city currently located;
     * rebuilt by refreshFollowCities.
     */
    val followCities = ArrayList<FollowCityListItem>()
    /**
     * Set by loadData and cleared by the mFollowCityState observer once the pager has been
     * rebuilt.
     */
    var isLoadingCities = false

    /**
     * Deferred work that runs once, right after the followed city pager is rebuilt, and is then
     * cleared.
     */
    var pendingAction: Runnable? = null

    /**
     * Pager position restored whenever the adapter or tab mediator is rebuilt.
     */
    var currentTabIndex = 0
    /**
     * Number of pages before the first city page; page 0 is the news list, so followCities[i] sits
     * at page i + 1.
     */
    val tabOffset = 1

    val viewModel: NewsViewModel = NewsViewModel()

    /**
     * Kept so the old mediator can be detached before a new one is attached to the same tabs and
     * pager.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Kept so the old callback can be unregistered before a new one is registered, leaving one
     * callback on the pager.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Start of the current visible period, used by trackPageView to compute show time.
     */
    var resumeTimeMillis = 0L
    var isTrackingStats = false

    /**
     * Full list of header tiles from the last weather emission, filled before the header is cut
     * down to eight tiles.
     */
    val localServiceItems: ArrayList<LocalServiceModel> = ArrayList()

    /**
     * Looks up a pager page among the child fragments by the tag "f" plus its position, so it
     * returns null for a page that has not been created yet.
     */
    fun findFragmentAt(position: Int): Fragment? {
        return childFragmentManager.findFragmentByTag("f$position")
    }

    /**
     * Page 0 is expected to be the news list; any other fragment type there yields null.
     */
    fun getHomeFragment(): NewsListFragment? {
        val fragment = findFragmentAt(0)
        return fragment as? NewsListFragment
    }

    /**
     * Null when the page at position is missing or is not a city news page, for example position
     * 0.
     */
    fun getLocalFragment(position: Int): LocalNewsFragment? {
        val fragment = findFragmentAt(position)
        return fragment as? LocalNewsFragment
    }

    var adFreeHidden = false
    /**
     * When adFreeHidden is set the button is left untouched. Otherwise it is clickable only while
     * AdHelper reports a positive free ad count, shown with one of two icons. Every call also
     * hides the progress ring, its background and the countdown text.
     */
    fun updateAdButton() {
        if (adFreeHidden) return
        val count = AdHelper.refreshFreeAdCount()
        if (count > 0) {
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

    fun updateLocationText() {
        binding?.tvLocation?.text = CityLocator.store.getDisplayCityName()
    }

    /**
     * Show time is reported only while tracking is on; onLeave turns it off so leaving and then
     * pausing does not report the same period twice.
     */
    override fun onPause() {
        super.onPause()
        if (isTrackingStats) {
            trackPageView()
        }
    }

    /**
     * Starts a new show time period on every resume.
     */
    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
    }

    /**
     * Reports the time between the last resume and now under the "Local" page, then asks the first
     * page's scroll listener to report item exposure.
     */
    fun trackPageView() {
        UpEventUtils.reportShowTimes(resumeTimeMillis, System.currentTimeMillis(), "Local")
        val homeFragment = getHomeFragment()
        homeFragment?.scrollListener?.reportExposure("Local")
    }

    fun onLeave() {
        trackPageView()
        isTrackingStats = false
    }

    /**
     * Clears and refills followCities from the repository, dropping any entry that matches the
     * located city by service id or display name so it does not get a second tab. With an empty
     * result the tab area is hidden.
     */
    fun refreshFollowCities() {
        followCities.clear()
        val list = LocalFollowCityRepository.getFollowList().toMutableList()
        list.removeIf { item: FollowCityListItem ->
            val currentCityDetail = CityLocator.store
            item.isSameCity(
                currentCityDetail.getCityServiceId(),
                currentCityDetail.getDisplayCityName()
            )
        }
        followCities.addAll(list)
        binding?.clTabContent?.visibility = if (followCities.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun initData() {
        updateLocationText()
        updateAdButton()
    }

    override fun initListeners() {

        // Opens the ad free dialog as a child fragment, tagged as coming from the Local page.
        binding?.adFreeMenu?.setOnDebouncedClick {
            UpEventUtils.logSubBehavior("NoAD_Click", "From", "Local")
            AdFreeDialog().let {
                it.fromPage = "Local"
                it.showFragment(childFragmentManager)
            }
        }

        binding?.viewLocation?.setOnDebouncedClick {
            LocationActivity.start(requireActivity(), 1)
        }

        binding?.actionSearch?.setOnDebouncedClick {
            SearchActivity.start(activity, 1, null)
        }

        // Guards on activity so that requireContext is not reached after the fragment has been
        // detached.
        binding?.actionAdd?.setOnDebouncedClick {
            if (activity != null) {
                LocalFollowCitySettingsActivity.start(requireContext(), null)
            }
        }

        // All handlers run on the main immediate dispatcher, so they may touch views directly and
        // run inline when posted from the main thread.
        Dispatchers.Main.let { mainDispatcher ->
            (EventBusHolder.getEventBus() as EventBus?)?.subscribe(
                this,
                RefreshHomeEvent::class.java.name,
                mainDispatcher.immediate,
                false
            ) { _: RefreshHomeEvent ->
                scrollToTop()
            }
            (EventBusHolder.getEventBus() as EventBus?)?.subscribe(
                this,
                RefreshWeatherUnitEvent::class.java.name,
                mainDispatcher.immediate,
                false
            ) { _: RefreshWeatherUnitEvent ->
                loadData()
            }

            (EventBusHolder.getEventBus() as EventBus?)?.subscribe(
                this,
                FollowCityEvent::class.java.name,
                mainDispatcher.immediate,
                false
            ) { _: FollowCityEvent ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // The city list changed: refresh the data, redraw pages, and replace the tab
                    // mediator so the tab count matches the new page count.
                    refreshFollowCities()
                    binding?.pager?.adapter?.notifyDataSetChanged()
                    binding?.tabLayout?.let {
                        tabMediator?.detach()
                        tabMediator = TabLayoutMediator(it, binding?.pager!!, TabConfigurator(this@LocalHomeFragment)).also { mediator -> mediator.attach() }
                    }
                    // Puts the pager back on the saved tab without animation once the pages are
                    // redrawn.
                    binding?.pager?.setCurrentItem(this@LocalHomeFragment.currentTabIndex, false)

                }
            }

            (EventBusHolder.getEventBus() as EventBus?)?.subscribe(
                this,
                LocationEvent::class.java.name,
                mainDispatcher.immediate,
                false
            ) { event: LocationEvent ->
                if (event.code == 0) {
                    // Code 0 means a new location: the cached local services in memory and in MMKV
                    // and the stored consume categories are cleared before reloading, so the
                    // header is not rebuilt from the old city's data.
                    viewModel.localService.clear()
                    try {
                        MMKV.defaultMMKV().removeValueForKey("key_local_service")
                    } catch (e: Exception) {
                        e.toString()
                    }
                    MmkvStore.put("key_consume_category", emptyList<ConsumeCategory>())
                    updateLocationText()
                    loadData()
                }
            }

            (EventBusHolder.getEventBus() as EventBus?)?.subscribe(
                this,
                RefreshUserEvent::class.java.name,
                mainDispatcher.immediate,
                false
            ) { _: RefreshUserEvent ->
                updateLocationText()
                // A user change can alter which header tiles are shown, such as the election menu,
                // so the header is reloaded.
                loadData()
            }

            (EventBusHolder.getEventBus() as EventBus?)?.subscribe(
                this,
                LocationChooseEvent::class.java.name,
                mainDispatcher.immediate,
                false
            ) { event: LocationChooseEvent ->
                CityLocator.store.updateCity(event.city2, false, true)
            }

            (EventBusHolder.getEventBus() as EventBus?)?.subscribe(
                this,
                ManageCityTabSwitchEvent::class.java.name,
                mainDispatcher.immediate,
                false
            ) { event: ManageCityTabSwitchEvent ->
                var targetIndex = 0
                // Maps a city id to its page by adding tabOffset; for a match at index 1 the
                // target is page 2. With no match the pager goes to page 0 and currentTabIndex
                // keeps its old value.
                for ((index, item) in followCities.withIndex()) {
                    if (item.id == event.cityId) {
                        targetIndex = index + tabOffset
                        this@LocalHomeFragment.currentTabIndex = targetIndex
                        break
                    }
                }
                // Skips the page switch when the activity is already finishing.
                if (!requireActivity().isFinishing) {
                    binding?.pager?.setCurrentItem(targetIndex, false)
                }
            }
        }

        // Builds the header list each time weather data arrives, from the weather, consume
        // categories, the election flag and the local services.
        viewModel.weatherLoadedLiveData.observe(this) {
            var item: NewsModel?
            var item2: NewsModel.LocalHeaderItem?
            val arrayList = ArrayList<NewsModel>()
            val localServiceList: List<LocalService>? = viewModel.getLocalServices()

            val currentList = viewModel.getConsumeCategoryList()
            // With no user in memory, the stored auth model is read from MMKV and parsed with
            // Gson, and its user is cached in UserCenter. Any read or parse failure leaves the
            // user null, which hides the election menu.
            val userModel = UserCenter.currentUser ?: run {
                var authJson: String? = null
                try {
                    authJson = MMKV.defaultMMKV().decodeString("key_auth_model")
                } catch (e: Exception) {
                    e.toString()
                }
                authJson = authJson ?: ""
                var authModel: AuthModel? = null
                try {
                    authModel = GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                } catch (e: Exception) {
                    e.toString()
                }
                UserCenter.currentUser = authModel?.user
                UserCenter.currentUser
            }
            val showAmericanElection = userModel?.showAmericanElection() == true


            // The weather-only header is used only when there are no local services, no consume
            // categories, no election menu, and weather plus other weather info are both present.
            val showWeatherOnly = localServiceList == null && currentList.isEmpty() && !showAmericanElection && viewModel.weatherInfo != null && !viewModel.getOtherWeatherInfo().isEmpty()
            currentList.toString()
            if (showWeatherOnly) {
                item = NewsModel.WeatherHeaderItem(viewModel.weatherInfo, viewModel.getOtherWeatherInfo())
            } else {
                // Tiles are added in a fixed order: weather, one consume category entry, the
                // election menu, then each local service.
                val logModelList = ArrayList<LocalServiceModel>()
                viewModel.weatherInfo?.let {
                    logModelList.add(LocalServiceModel(it))
                }
                if (!currentList.isEmpty()) {
                    currentList.toString()
                    val category = ConsumeCategory(0, "", 0)
                    logModelList.add(LocalServiceModel(category))
                }
                if (showAmericanElection) {
                    val menu = AmericanElectionMenu()
                    logModelList.add(LocalServiceModel(menu))
                }
                localServiceList?.forEach {
                    logModelList.add(LocalServiceModel(it))
                }

                localServiceItems.clear()
                localServiceItems.addAll(logModelList)

                val listSource = logModelList
                // Example: 10 tiles give the first 7 plus a "more" tile, 8 in all; exactly 8 tiles
                // are all shown as they are.
                if (listSource.size > 8) {
                    // first seven entries plus a "more" entry
                    val subList = listSource.subList(0, 7)
                    val model = CommonMoreModel()
                    subList.add(LocalServiceModel(model))
                    item2 = NewsModel.LocalHeaderItem(subList)
                } else {
                    item2 = NewsModel.LocalHeaderItem(listSource)
                }
                item = item2
            }
            // Either branch assigns item, so the non-null assertion holds here.
            arrayList.add(item!!)
            if (binding?.listWeatherAndService != null) {
                // A new adapter is set on every emission whenever the list view exists, so the
                // list then always receives a fresh adapter.
                binding?.listWeatherAndService?.adapter = NewsAdapter2(requireContext(), HomeItemClickHandler(this), EmptyClickHandler)
            }
            (binding?.listWeatherAndService?.adapter as? NewsAdapter2)?.submitList(arrayList)
        }

        // Runs when the followed city list has loaded: it rebuilds the pager from scratch, then
        // releases the loading flag and any pending action.
        viewModel.mFollowCityState.observe(this) {
            binding?.pager?.let { viewPager ->
                AppStoreHelper.increaseViewPagerTouchSlop(viewPager)
            }

            val tabItemCount = 1
            binding?.let {
                refreshFollowCities()
                // A new adapter is created each time; the old mediator is detached first so two
                // mediators never drive the same tabs.
                val viewPagerAdapter = CityPagerAdapter(
                    this,
                    childFragmentManager,
                    viewLifecycleOwner.lifecycle
                )
                it.pager.adapter = viewPagerAdapter
                tabMediator?.detach()
                tabMediator = TabLayoutMediator(it.tabLayout, it.pager, TabConfigurator(this)).also { mediator -> mediator.attach() }
                it.pager.setCurrentItem(currentTabIndex, false)
            }

            // Keeps one page on each side of the current page alive.
            binding?.pager?.offscreenPageLimit = tabItemCount
            binding?.pager?.let { pager ->
                pageCallback?.let { old -> pager.unregisterOnPageChangeCallback(old) }
                pageCallback = PagePositionCallback(this).also { cb -> pager.registerOnPageChangeCallback(cb) }
            }
            // The flag is cleared and the pending action run only after the pager and callback are
            // in place, so the action sees the new pages.
            isLoadingCities = false
            pendingAction?.run()
            pendingAction = null
        }

        // Starts the first weather and city load once all listeners and observers are registered.
        loadData()
    }

    /**
     * Despite the name, it asks the visible page to refresh from index 0: the news list on page 0,
     * otherwise the city page. Exceptions are printed and swallowed.
     */
    fun scrollToTop() {
        val mainBinding = binding ?: return
        try {
            if (mainBinding.pager.currentItem == 0) {
                getHomeFragment()?.requestRefresh(0)
            } else {
                getLocalFragment(mainBinding.pager.currentItem)?.refreshNews(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.toString()
        }
    }

    /**
     * True only when the visible page's swipe refresh indicator is showing. It is false with no
     * view, no context, a missing page or any exception.
     */
    fun isRefreshing(): Boolean {
        val mainBinding = binding ?: return false
        try {
            if (context != null) {
                if (mainBinding.pager.currentItem == 0) {
                    val fragment = getHomeFragment()
                    val binding = fragment?.binding
                    val swipeRefresh = binding?.swipeRefresh
                    return swipeRefresh != null && isRefreshIndicatorVisible(
                        swipeRefresh
                    )
                } else {
                    val fragment = getLocalFragment(mainBinding.pager.currentItem)
                    val binding = fragment?.binding
                    val swipeRefresh = binding?.swipeRefresh
                    return swipeRefresh != null && isRefreshIndicatorVisible(
                        swipeRefresh
                    )
                }
            } else {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Inflates without a parent, then checks each required child view in layout order. missingId
     * is set before each lookup, so an early return from the block leaves the id of the first
     * missing view, which is named in the thrown exception.
     */
    override fun createBinding(): FragmentMainLocalBinding {
        val view = layoutInflater.inflate(R.layout.fragment_main_local, null, false)
        // id of the first required child view that could not be found
        var missingId = R.id.action_add
        run bind@{
            val actionAdd = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.action_add) ?: return@bind
            missingId = R.id.action_search
            val actionSearch = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.action_search) ?: return@bind
            missingId = R.id.ad_free_menu
            val adFreeMenu = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.ad_free_menu) ?: return@bind
            missingId = R.id.app_bar_layout
            ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout) ?: return@bind
            missingId = R.id.cl_tab_content
            val clTabContent = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_tab_content) ?: return@bind
            missingId = R.id.icon_location
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon_location) ?: return@bind
            missingId = R.id.iv_ad_free
            val ivAdFree = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_ad_free) ?: return@bind
            missingId = R.id.iv_drop_down
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_drop_down) ?: return@bind
            missingId = R.id.list_weather_and_service
            val listWeatherAndService = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list_weather_and_service) ?: return@bind
            missingId = R.id.pager
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.pager) ?: return@bind
            missingId = R.id.progress_bar
            val progressBar = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.progress_bar) ?: return@bind
            missingId = R.id.progress_bg
            val progressBg = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.progress_bg) ?: return@bind
            missingId = R.id.tab_layout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tab_layout) ?: return@bind
            missingId = R.id.toolbar
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.toolbar) ?: return@bind
            missingId = R.id.tv_count_down
            val tvCountDown = ViewBindings.findChildViewById<TextView>(view, R.id.tv_count_down) ?: return@bind
            missingId = R.id.tv_location
            val tvLocation = ViewBindings.findChildViewById<TextView>(view, R.id.tv_location) ?: return@bind
            missingId = R.id.view_location
            val viewLocation = ViewBindings.findChildViewById<View>(view, R.id.view_location) ?: return@bind
            // Reached only when every required view was found; the binding is then made from the
            // same inflated view.
            return FragmentMainLocalBinding.bind(view)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * True when the visible page's list is scrolled to its top; false with no view or page.
     */
    fun isOnTop(): Boolean {
        val mainBinding = binding ?: return false
        // The visible page must hold a RecyclerView with id list; otherwise the answer is false.
        val list = findFragmentAt(mainBinding.pager.currentItem)?.view
            ?.findViewById<RecyclerView>(R.id.list) ?: return false
        // A list that cannot scroll up any further is at its top.
        return !list.canScrollVertically(-1)
    }

    /**
     * Starts two independent loads and does not wait for them. Weather runs on the IO dispatcher
     * and ends in weatherLoadedLiveData; the city list runs on the view model's main scope and
     * ends in mFollowCityState.
     */
    fun loadData() {
        // the companion of NewsCoroutines is the shared coroutine exception handler
        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            WeatherLoadJob(viewModel).run()
        }
        // isLoadingCities stays true until the mFollowCityState observer handles the loaded
        // list.
        isLoadingCities = true
        viewModel.viewModelScope.launch {
            getFollowedCityListFromNet(viewModel)
        }
    }
}
