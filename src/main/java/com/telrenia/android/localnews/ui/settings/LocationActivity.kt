/*
 * Lets the user pick a current city from a paged list, a GPS lookup, or a dialog that sets a
 * located city against the stored one. init logs which screen opened it, starts the popular-city
 * and location requests on the view model, and subscribes to two event-bus channels whose handlers
 * refresh the list or show a choice dialog. setupContent wires the close button, the list and the
 * button that opens the city search screen. Every confirmed pick goes through onCitySelected,
 * which writes to CityLocator.store, posts a success location event and finishes. The pending GPS
 * city under "key_gps_location_city" is removed whenever a dialog is built from it or a city is
 * chosen, so it is not offered again.
 */
package com.telrenia.android.localnews.ui.settings

import app.news.adapter.CityAdapter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.core.eventbus.LocationChooseEvent
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.LocationModifyOpenEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.City
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActivityLocationBinding
import app.decoration.DividerItemDecoration
import app.dialog.LocationChooseDialog
import app.dialog.LocationPermissionDialog
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import db.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location.CityLocator
import app.location.defaultCityList
import app.util3.MmkvStore
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.showToastText
import app.settings2.LocationViewModel
import app.settings2.LocationUpdateRequest
import app.settings2.PopularCityListRequest
import app.settings2.PopularCitySwitchJob
import app.display.WindowInsetsHelper.setStatusBarColor

class LocationActivity : BaseBindingActivity<ViewBinding>(),
    CityAdapter.OnCitySelectListener {

    /**
     * The adapter actually attached to rvCityList and filled from viewModel.cities; its first row
     * is refreshed with the payload "location" on every LocationEvent.
     */
    val locationAdapter: CityAdapter = CityAdapter(false, this, false)

    /**
     * Raw INTENT_KEY_FROM value, passed on to the search screen by moreCityBtn; 0 skips both the
     * logging and the modify event in init.
     */
    var fromSource = 0

    /**
     * Its page listener sets rvCityList visibility from this adapter's own item count.
     */
    val cityAdapter: CityAdapter = CityAdapter(true, this, false)

    /**
     * Compared with the stored "key_location_country" on each successful LocationEvent; a
     * difference triggers PopularCitySwitchJob and updates this field.
     */
    var countryCode: String? = "KR"

    override fun init() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.c1))
        val globalSource = intent.getIntExtra("INTENT_KEY_FROM", 0)
        fromSource = globalSource
        // Sources 6 and 7 both log as "ManageCities"; 0 and any unlisted value log nothing.
        val sourceName = when (globalSource) {
            1 -> "Local"
            2 -> "Me"
            3 -> "Weather"
            4 -> "Map"
            5 -> "Post"
            6, 7 -> "ManageCities"
            else -> null
        }
        if (sourceName != null) {
            UpEventUtils.logSubBehavior(
                "PositionChange_Show",
                "From",
                sourceName
            )
        }
        if (globalSource != 0) {
            val s = CityLocator.store
            // The block is skipped only when the store reports the location both stale and
            // modified from My; the flag is true only for source 1.
            if (!s.isLocationStale() || !s.isLocationModifiedFromMy()) {
                s.markLocationModified(globalSource == 1)
                val modifyEvent = LocationModifyOpenEvent(globalSource == 1)
                // With no bus instance the event is not posted, though the mark above is already
                // stored.
                val eventBus = EventBusHolder.instance.get() as EventBus?
                if (eventBus != null) {
                    eventBus.channel(false).post(LocationModifyOpenEvent::class.java.name, modifyEvent)
                }
            }
        }
        viewModel.cities.observe(this) { cities: ArrayList<City> ->
            lifecycleScope.launch {
                // Each emitted list replaces the adapter content as one static page; submitData
                // suspends, hence the coroutine.
                locationAdapter.submitData(PagingData.from(cities))
            }
        }

        val popularViewModel = viewModel
        popularViewModel.viewModelScope.launch {
            PopularCityListRequest(popularViewModel)()
        }

        val locationViewModel = viewModel
        // With manual location enabled the default list is shown at once and no location request
        // runs.
        if (CityLocator.store.isManualLocationEnabled()) {
            locationViewModel.cities.value = defaultCityList()
        } else {
            locationViewModel.viewModelScope.launch {
                LocationUpdateRequest(this@LocationActivity, locationViewModel)()
            }
        }

        // Delivered on Dispatchers.Main.immediate, so the handler can touch views and show
        // dialogs; one dialog instance is reused across events.
        val chooseEventBus = EventBusHolder.instance.get() as EventBus?
        chooseEventBus?.observe(this, LocationChooseEvent::class.java.name,
            Dispatchers.Main.immediate, false
        ) { data: Any ->
            val event = data as LocationChooseEvent
            if (cityDialog == null) {
                cityDialog = LocationChooseDialog()
            }
            try {
                // Dropping the pending GPS city keeps it from being offered again.
                MMKV.defaultMMKV().removeValueForKey("key_gps_location_city")
            } catch (e: Exception) {
                e.toString()
            }
            cityDialog!!.setCities(event.city1, event.city2)
            cityDialog!!.onChooseListener = object : LocationChooseDialog.OnChooseListener {
                override fun onChoose(city1: City?) {
                    // A null choice means the user declined, so the screen closes without saving
                    // anything.
                    if (city1 == null) {
                        finish()
                    } else {
                        // Picks from this dialog are saved with isGps false, unlike the startup
                        // dialog below.
                        onCitySelected(false, city1)
                    }
                }
            }
            cityDialog!!.show(supportFragmentManager, "location")
        }

        val locationEventBus = EventBusHolder.instance.get() as EventBus?
        locationEventBus?.observe(this, LocationEvent::class.java.name,
            Dispatchers.Main.immediate, false
        ) { event: Any ->
            val it = event as LocationEvent
            val countryChanged: Boolean
            // success or failed
            if (it.code == 0) {
                MmkvStore.getString("key_location_country")
                if (countryCode != MmkvStore.getString("key_location_country")) {
                    countryChanged = true
                    countryCode = MmkvStore.getString("key_location_country")
                } else {
                    countryChanged = false
                }
            } else {
                getString(R.string.App_Location_Failed).showToastText()
                countryChanged = false
            }
            // Runs for both success and failure, redrawing only the first row.
            locationAdapter.notifyItemChanged(0, "location")
            if (countryChanged) {
                val switchViewModel = viewModel
                switchViewModel.viewModelScope.launch {
                    PopularCitySwitchJob(switchViewModel)()
                }
            }
        }

        // When permission is already granted permissionLauncher stays null; onCitySelected then
        // locates directly and never needs it.
        if (ContextCompat.checkSelfPermission(applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                    if (result) {
                        CityLocator.store.locateCity(this@LocationActivity)
                    }
                }
        }

        // Any read or parse failure yields null, which skips the dialog below.
        val lastLocatedCity: City? = try {
            var cityJson = ""
            try {
                val stored = MMKV.defaultMMKV().decodeString("key_gps_location_city")
                if (stored != null) {
                    cityJson = stored
                }
            } catch (e: Exception) {
                e.toString()
            }
            GsonHolder.get().fromJson(cityJson, City::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }

        // The pending GPS city is offered against the current one; a pick here is saved with isGps
        // true.
        if (lastLocatedCity != null) {
            val currentCity = CityLocator.store.getCurrentCity()
            try {
                MMKV.defaultMMKV().removeValueForKey("key_gps_location_city")
            } catch (e: Exception) {
                e.toString()
            }
            val cityDialog = LocationChooseDialog()
            cityDialog.setCities(lastLocatedCity, currentCity)
            cityDialog.onChooseListener = object : LocationChooseDialog.OnChooseListener {
                override fun onChoose(city1: City?) {
                    if (city1 == null) {
                        finish()
                    } else {
                        onCitySelected(true, city1)
                    }
                }
            }
            cityDialog.show(supportFragmentManager, null)
        }
    }

    override fun onReportSubmit(textContent: String) {
    }

    /**
     * A null city comes from the locate row: with permission it locates at once, otherwise
     * LocationPermissionDialog's confirm launches the request, and a granted result locates from
     * permissionLauncher's callback.
     */
    override fun onCitySelected(isGps: Boolean, data: City?) {
        if (data == null) {
            if (ContextCompat.checkSelfPermission(applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
            ) {
                CityLocator.store.locateCity(this)
            } else {
                LocationPermissionDialog().apply {
                    onConfirm = {
                        this@LocationActivity.permissionLauncher
                            ?.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                    setOnDismiss { }

                    showWithSource(supportFragmentManager, "CityChoose")
                }
            }
        } else {
            try {
                MMKV.defaultMMKV().removeValueForKey("key_gps_location_city")
            } catch (e: Exception) {
                e.toString()
            }
            CityLocator.store.let {
                // Computed before saveCurrentCity so the comparison is against the previous city.
                val cityChanged = it.isCityChanged(data.cityName, data.stateName)
                it.saveHistoryCity(
                    data.cityNameAscii,
                    data.stateNameAscii
                )
                // The country key is written only for non-"KR" cities, so picking a "KR" city
                // keeps whatever country was stored before.
                if ("KR" != data.iso) {
                    try {
                        MMKV.defaultMMKV().encode("key_location_country", data.iso)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
                // Saving comes before the code 0 event so any listener reacting to it reads the
                // new city.
                it.saveCurrentCity(isGps, data, cityChanged)
                it.sendLocationEvent(0, "")
            }
            finish()
        }
    }

    /**
     * Built lazily by the LocationChooseEvent handler on its first event and reused afterwards.
     */
    var cityDialog: LocationChooseDialog? = null

    lateinit var itemDecoration: DividerItemDecoration

    companion object Launcher {

        /**
         * Opens CitySearchActivity, not this screen, with the given source; a null ctx does
         * nothing.
         */
        fun start(ctx: Activity?, from: Int?) {
            ctx?.startActivity(CitySearchActivity.createIntentWithFrom(ctx, from))
        }
    }

    val viewModel: LocationViewModel by viewModels()

    /**
     * Any result, whether OK or cancelled, starts a new locate.
     */
    val chooseLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            CityLocator.store.locateCity(this)
        }

    /**
     * Closes this screen whatever result comes back.
     */
    val finishLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finish()
        }

    /**
     * Only registered in init while fine-location permission is missing.
     */
    var permissionLauncher: ActivityResultLauncher<String>? = null

    override fun createBinding(parent: ViewGroup?): ViewBinding {
        return ActivityLocationBinding.inflate(layoutInflater, parent, false)
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun setupContent() {
        (binding as ActivityLocationBinding).run {
            // Goes through the normal back-press path instead of calling finish directly.
            actionClose.setOnClickListener {
                onBackPressed()
            }
            // Returning true consumes the long press so no further long-click handling runs.
            actionClose.setOnLongClickListener {
                true
            }
            cityAdapter.addOnPagesUpdatedListener {
                (binding as ActivityLocationBinding).rvCityList.visibility =
                    if (cityAdapter.itemCount > 0) View.VISIBLE else View.GONE
            }
            // Divider drawn 2 wide with a 20 dp start margin, in color c3.
            itemDecoration =
                DividerItemDecoration(this@LocationActivity,
                    1,
                    ContextCompat.getColor(this@LocationActivity, R.color.c3))
            itemDecoration.lineWidth = 2
            itemDecoration.startMargin = 20f.dpToPx().toInt()
            // With no item animator the partial refresh of row 0 redraws without a change
            // animation.
            rvCityList.itemAnimator = null
            rvCityList.adapter = locationAdapter
            rvCityList.addItemDecoration(itemDecoration)

            // Passes on the same source value this screen was opened with.
            moreCityBtn.setOnClickListener {
                start(this@LocationActivity, fromSource)
            }

            itemDecoration =
                DividerItemDecoration(this@LocationActivity,
                    1,
                    ContextCompat.getColor(this@LocationActivity, R.color.c3))
            itemDecoration.lineWidth = 2
            itemDecoration.startMargin = 20f.dpToPx().toInt()
            rvCityList.itemAnimator = null
            rvCityList.adapter = locationAdapter
            rvCityList.addItemDecoration(itemDecoration)
        }
    }
}
