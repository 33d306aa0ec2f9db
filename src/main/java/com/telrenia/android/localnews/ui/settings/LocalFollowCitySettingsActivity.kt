/*
 * Runs the screen where the user manages followed cities: it shows the current city, a followed
 * list and a second list holding history entries plus recommended cities. Tapping an item moves it
 * between the two CityListAdapter lists through their callbacks, and each move rebuilds the
 * recommendations so no city shows up twice. The ViewModel supplies the starting followed and
 * history pair, and the observers fill both adapters from it. In onPause, the current followed
 * list is compared with the adapter's original list, and only the resulting adds and removes are
 * sent through followCitySync.
 */
package com.telrenia.android.localnews.ui.settings

import app.news.adapter.CityListAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.base.BaseBindingActivity
import com.google.android.material.card.MaterialCardView
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.ManageCityTabSwitchEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import com.telrenia.android.localnews.kr.databinding.ActivityLocalFollowCitySettingsBinding
import app.decoration.DividerItemDecoration as LineItemDecoration
import app.eventbus.EventBus
import app.eventbus.EventBusHolder as EventBusProvider
import kotlinx.coroutines.Dispatchers
import app.location.CityLocator
import app.location.buildCityList
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import app.util3.showToastText
import app.settings2.LocalFollowCityViewModel
import java.util.ArrayList
import java.util.HashMap

class LocalFollowCitySettingsActivity :
    BaseBindingActivity<ActivityLocalFollowCitySettingsBinding>() {
    /**
     * Created lazily by the viewModels delegate and scoped to this activity, so the observers
     * below and onPause share one instance.
     */
    private val viewModel: LocalFollowCityViewModel by viewModels()

    /**
     * Filled once in init and never shown directly; updateRecommendList filters it against the
     * followed and history lists each time it runs.
     */
    private val recommendCities = ArrayList<FollowCityListItem>()
    /**
     * Both adapters are assigned in init; each callback refers to the other adapter, which works
     * because callbacks only fire on later user taps.
     */
    private lateinit var followAdapter: CityListAdapter
    private lateinit var historyAdapter: CityListAdapter

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * is started; whatever result comes back, this screen closes.
     */
    private val citySearchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finish()
        }

    override fun init() {
        setToolbarTitle(getString(R.string.App_Manage_City))


        // The generic toolbar's right menu action is hidden on this screen.
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        binding!!.tvCurCityName.text = CityLocator.store.getCityName()

        // map is used only for its side effect; entries whose cityName is empty are skipped.
        buildCityList("", "", 0.0, 0.0, "").map { city: City ->
            if (!TextUtils.isEmpty(city.cityName)) {
                recommendCities.add(
                    FollowCityListItem(
                        city.serviceCityId,
                        city.cityName,
                        HashMap(),
                        0
                    ).also {
                        it.postalCode = city.postalCode
                        it.adminCode = city.adminCode
                        // Marking recommendations lets onPause leave them out of the removal list.
                        it.isRecommend = true
                    }
                )
            }
        }

        // The flag tells the two taps apart: false opens the city, so a tab switch event is posted
        // and the screen closes; true moves the city out of the followed list into the history
        // list.
        followAdapter = CityListAdapter(this, false) { model: FollowCityListItem, update: Boolean ->
            if (!update) {
                val event = ManageCityTabSwitchEvent(model.id)
                // If no bus is available, no event is posted, but the screen still closes.
                val bus = EventBusProvider.getBus() as EventBus?
                if (bus != null) {
                    bus.channel(false).post(ManageCityTabSwitchEvent::class.java.name, event)
                }
                finish()
            } else {
                binding!!.history.visibility = View.VISIBLE
                binding!!.followedHistoryCity.visibility = View.VISIBLE
                historyAdapter.addCity(model, false)
                // The followed section and its title are hidden once the last followed city is
                // moved out.
                if (followAdapter.cities.isEmpty()) {
                    binding!!.followCity.visibility = View.GONE
                    binding!!.followTitle.visibility = View.GONE
                }
                updateRecommendList(
                    followAdapter.cities,
                    historyAdapter.getFollowedCities()
                )
            }
        }
        binding!!.followCity.layoutManager = LinearLayoutManager(this).apply {
        }
        binding!!.followCity.addItemDecoration(
            LineItemDecoration(
                this,
                1.dpToPx().toInt(),
                ContextCompat.getColor(this, R.color.c3)
            ).apply {
                paddingStart = 16f.dpToPx().toInt()
                paddingEnd = 16f.dpToPx().toInt()
            }
        )
        binding!!.followCity.adapter = followAdapter

        // The flag is ignored here; any tap on a history or recommended entry moves it into the
        // followed list.
        historyAdapter = CityListAdapter(this, true) { model: FollowCityListItem, _: Boolean ->
            binding!!.followCity.visibility = View.VISIBLE
            binding!!.followTitle.visibility = View.VISIBLE
            followAdapter.addCity(model, true)
            updateRecommendList(
                followAdapter.cities,
                historyAdapter.getFollowedCities()
            )
            // The history section is hidden only when nothing, history or recommendation, is left
            // to show.
            if (historyAdapter.cities.isEmpty()){
                binding!!.history.visibility = View.GONE
                binding!!.followedHistoryCity.visibility = View.GONE
            }
            return@CityListAdapter
        }
        binding!!.followedHistoryCity.layoutManager = LinearLayoutManager(this).apply {
        }
        binding!!.followedHistoryCity.adapter = historyAdapter
        binding!!.followedHistoryCity.addItemDecoration(
            LineItemDecoration(
                this,
                1.dpToPx().toInt(),
                ContextCompat.getColor(this, R.color.c3)
            ).apply {
                paddingStart = 16f.dpToPx().toInt()
                paddingEnd = 16f.dpToPx().toInt()
            }
        )

        // The pair carries followed cities first and history second; a null history counts as
        // empty.
        viewModel.followCityLiveData.observe(this) { cities ->
            followAdapter.updateCities(cities.first)
            // Only hidden here, never re-shown, so a non-empty result keeps the layout's own
            // visibility.
            if (followAdapter.cities.isEmpty()) {
                binding!!.followCity.visibility = View.GONE
                binding!!.followTitle.visibility = View.GONE
            }

            updateRecommendList(cities.first, cities.second ?: emptyList())
            // Checked after updateRecommendList, so the section stays visible as long as either
            // history or recommendations remain.
            if (historyAdapter.cities.isEmpty()) {
                binding!!.history.visibility = View.GONE
                binding!!.followedHistoryCity.visibility = View.GONE
            } else {
                binding!!.history.visibility = View.VISIBLE
                binding!!.followedHistoryCity.visibility = View.VISIBLE
            }
        }
        // A null value is ignored; true closes the screen and false shows a failure toast.
        viewModel.saveDoneLiveData.observe(this) {
            if (it != null) {
                if (it) {
                    finish()
                } else {
                    getString(R.string.App_Preference_Failed_Content).showToastText()
                }
            }
        }

        binding!!.actionSearch.setOnDebouncedClick {
            // The event is logged before the search screen opens with from code 6.
            UpEventUtils.logEvent("ManageCities_Search")
            citySearchLauncher.launch(
                CitySearchActivity.createIntentWithFrom(
                    this, 6
                )
            )
        }

        // Called last, so both observers are registered before the first value arrives.
        viewModel.requestFollowCity()
    }

    // Shows the given history cities followed by up to 10 recommended cities that are in neither list.
    private fun updateRecommendList(
        followed: List<FollowCityListItem>,
        history: List<FollowCityListItem>
    ) {
        // contains compares by the item's equals. For example, 15 recommendations with 2 already
        // followed leave 13, and the next line keeps the first 10.
        val recommends = recommendCities.filter { !(followed.contains(it) || history.contains(it)) }
        val shown = if (recommends.isNotEmpty()) {
            // subList returns a view over the filtered list rather than a copy.
            recommends.subList(0, minOf(recommends.size, 10))
        } else {
            ArrayList()
        }
        val items = ArrayList<FollowCityListItem>()
        // History entries come first, followed by the recommendations.
        items.addAll(history)
        items.addAll(shown)
        historyAdapter.updateCities(items)
    }

    override fun onPause() {
        super.onPause()
        // No diff is computed unless one of the adapters reports a change.
        if (followAdapter.hasChanges || historyAdapter.hasChanges) {
            // Adds are current followed items that match no original item by isSameCity on id and
            // name; the labeled continue moves on to the next current item as soon as a match is
            // found.
            val adds = ArrayList<FollowCityListItem>().apply {
                    FOR@ for (item in followAdapter.cities) {
                        for (oItem in followAdapter.originalCities) {
                            if (item.isSameCity(
                                    oItem.id,
                                    oItem.name
                                )
                            ) continue@FOR
                        }
                        add(item)
                    }
                }
            // Removes are original items with no match left in the current list, excluding
            // recommended entries.
            val removes = ArrayList<FollowCityListItem>().apply {
                    FOR@ for (oItem in followAdapter.originalCities) {
                        for (item in followAdapter.cities) {
                            if (item.isSameCity(
                                    oItem.id, oItem.name
                                )
                            ) continue@FOR
                        }
                        if (!oItem.isRecommend) {
                            add(oItem)
                        }
                    }
                }
            // Moving a city out and back again gives empty diffs, so nothing is synced.
            if (adds.isNotEmpty() || removes.isNotEmpty()) {
                viewModel.followCitySync(adds, removes)
            }
        }
    }

    companion object {
        /**
         * A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity. The
         * from extra is added only when it is non-null.
         */
        fun start(
            context: Context,
            from: Int?
        ) {
            Intent(context, LocalFollowCitySettingsActivity::class.java).run {
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                from?.let {
                    putExtra("INTENT_KEY_FROM", from)
                }
                context.startActivity(this)
            }
        }
    }

    override fun createBinding(container: ViewGroup?): ActivityLocalFollowCitySettingsBinding {
        val view = layoutInflater.inflate(R.layout.activity_local_follow_city_settings, container, false)
        // missingId always holds the view being checked at that moment, so the exception names the
        // first required view that is missing.
        var missingId = R.id.action_search
        val actionSearch = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.action_search)
        if (actionSearch != null) {
            missingId = R.id.follow_city
            val followCity = ViewBindings.findChildViewById<RecyclerView>(view, R.id.follow_city)
            if (followCity != null) {
                missingId = R.id.follow_title
                val followTitle = ViewBindings.findChildViewById<TextView>(view, R.id.follow_title)
                if (followTitle != null) {
                    missingId = R.id.followed_history_city
                    val followedHistoryCity =
                        ViewBindings.findChildViewById<RecyclerView>(view, R.id.followed_history_city)
                    if (followedHistoryCity != null) {
                        missingId = R.id.history
                        val history = ViewBindings.findChildViewById<TextView>(view, R.id.history)
                        if (history != null) {
                            missingId = R.id.input_city_key
                            // This view is required to exist, but the result is not kept.
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.input_city_key) != null) {
                                missingId = R.id.ll_location
                                val llLocation =
                                    ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_location)
                                if (llLocation != null) {
                                    missingId = R.id.tv_cur_city_name
                                    val tvCurCityName =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_cur_city_name)
                                    if (tvCurCityName != null) {
                                        return ActivityLocalFollowCitySettingsBinding.bind(view)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into a readable name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        // Opens the location screen with from code 7.
        binding!!.llLocation.setOnDebouncedClick {
            LocationActivity.start(
                this@LocalFollowCitySettingsActivity,
                7
            )
        }
        // Main.immediate runs the handler straight away when the event is already delivered on the
        // main thread.
        val dispatcher = Dispatchers.Main.immediate
        val bus = EventBusProvider.getBus() as EventBus?
        bus?.observeEvent(this, LocationEvent::class.java.name, dispatcher, false) { event: LocationEvent ->
            if (event.code == 0) {
                binding!!.tvCurCityName.text = CityLocator.store.getCityName()
            }
        }
    }
}
