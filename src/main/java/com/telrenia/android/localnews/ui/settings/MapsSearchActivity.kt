/*
 * Lets the user pick a city from a map, a typed search or the device location, and shows the
 * chosen city's name over the map. The map arrives later through getMapAsync in init, and
 * googleMap stays null until onMapReady, so the zoom buttons and the location handler do nothing
 * before then. Search results come back through the view model's searchResults, which fills the
 * list adapter, enables or disables the confirm button and updates selectedCity. selectedCity is
 * shared by init, the results observer, onMapReady and showCityName, and zoomLevel is shared by
 * the zoom buttons, the location handler and onMapReady.
 */
package com.telrenia.android.localnews.ui.settings

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.City
import com.tencent.mmkv.MMKV
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.location.CityLocator.Companion as CityProvider
import app.ui.base.BaseBindingActivity
import app.location2.LocationChoiceClickListener
import app.location2.MultiClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.settings2.CitySelectListener
import app.settings2.LocationViewModel
import app.settings2.LocationListLoader
import app.settings2.MapCameraIdleListener
import app.settings2.MapsSearchKeyListener
import app.news.adapter.LocationResultAdapter
import app.util3.NewsCoroutines
import app.util3.showToastText
import com.telrenia.android.localnews.kr.databinding.MapsSearchBinding
import kotlin.math.max
import kotlin.math.min

/**
 * Implements OnMapReadyCallback so that getMapAsync in init delivers the map to onMapReady.
 */
class MapsSearchActivity : BaseBindingActivity<ViewBinding>(), OnMapReadyCallback {

    /**
     * Scoped to this activity; requestCityAt runs loaders in its scope and setupContent observes
     * its searchResults.
     */
    private val viewModel: LocationViewModel by viewModels()

    @JvmField val TAG = "MapsSearchTag"

    @JvmField var mapReadyFlag = false

    /**
     * Null until onMapReady runs; every use in this class goes through a safe call.
     */
    @JvmField var googleMap: GoogleMap? = null

    /**
     * Starts as the provider's current city in init and is replaced by the first result of each
     * non-empty search; an empty result list leaves the previous value in place.
     */
    @JvmField var selectedCity: City? = null

    var cityAdapter: LocationResultAdapter? = null

    /**
     * Tracked here instead of being read back from the camera, so the buttons step from this
     * value; the location handler resets it to 13.
     */
    @JvmField var zoomLevel = 10f

    /**
     * Cleared whenever the camera starts moving.
     */
    @JvmField var selectedLatLng: LatLng? = null

    /**
     * Holds the last trimmed query longer than two characters that started a delayed search.
     */
    private var lastQuery = ""

    var countryCode = "KR"

    /**
     * Opens the city search screen from the delayed search in the text watcher.
     */
    @JvmField val cityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    /**
     * Each lookup first stores its id in missingId, so when any required child is missing the
     * block exits early and the exception names exactly that id; binding happens only when all of
     * them are found.
     */
    override fun createBinding(container: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_search_maps, container, false)
        // id of the child view checked last; reported when that view is missing
        var missingId = R.id.action_back
        run {
            val actionBack = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.action_location
            val actionLocation = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.app_bar_layout
            ViewBindings.findChildViewById<AppBarLayout>(view, missingId) ?: return@run
            missingId = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, missingId)
                ?: return@run
            missingId = R.id.input_city_key
            val inputCityKey = ViewBindings.findChildViewById<EditText>(view, missingId)
                ?: return@run
            missingId = R.id.iv_btn
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_location
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_zoom_max
            val ivZoomMax = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.iv_zoom_min
            val ivZoomMin = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.ll_btn
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.ll_location
            val llLocation = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                ?: return@run
            missingId = R.id.rv_city_list
            val rvCityList = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                ?: return@run
            missingId = R.id.tv_city_name
            val tvCityName = ViewBindings.findChildViewById<TextView>(view, missingId)
                ?: return@run
            missingId = R.id.view_bottom
            ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@run
            missingId = R.id.zoom_view
            ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@run
            // This is a non-local return from createBinding out of the inline run block, so the
            // throw below is reached only through return@run.
            return MapsSearchBinding.bind(view)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupContent() {
        val binding = (binding as MapsSearchBinding)

        binding.actionBack.setOnClickListener {
            onBackPressed()
        }

        binding.inputCityKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null or empty text does nothing, and the trimmed query must be longer than two
                // characters: "ab" is ignored while "abc" starts a delayed search.
                if (!TextUtils.isEmpty(s)) {
                    val query = s.toString().trim()
                    if (query.length > 2) {
                        // Any earlier pending search is cancelled before a new one starts.
                        searchJob?.cancel()
                        // The query is recorded on the main thread before the job starts. A later
                        // keystroke within that second cancels this job.
                        lastQuery = query
                        searchJob = lifecycleScope.launch(Dispatchers.Main) {
                            // wait for typing to pause before opening the city search
                            delay(1000)
                            // The activity, the number 4 and the query are passed to createIntent
                            // as they stand.
                            cityLauncher.launch(
                                CitySearchActivity.createIntent(
                                    this@MapsSearchActivity, 4, query
                                )
                            )
                        }
                    }
                }
            }
        })

        binding.inputCityKey.setOnKeyListener(MapsSearchKeyListener(this))

        binding.btnConfirm.setOnClickListener(LocationChoiceClickListener(this, 1))

        binding.actionLocation.setOnClickListener(MultiClickListener(this, 2))

        // The prefix increment changes zoomLevel before the clamp: at 10 it becomes 11, and if it
        // already equals the map's maximum M it becomes M+1 and min brings it back to M.
        binding.ivZoomMax.setOnClickListener {
            googleMap?.let { map ->
                zoomLevel = min(map.maxZoomLevel, ++zoomLevel)
                map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
            }
        }

        // The same as zoom in, but mirrored: the prefix decrement lowers zoomLevel and max keeps
        // it at or above the map's minimum zoom level.
        binding.ivZoomMin.setOnClickListener {
            googleMap?.let { map ->
                zoomLevel = max(map.minZoomLevel, --zoomLevel)
                map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
            }
        }

        // An empty list clears the adapter and disables confirm with the c2 background; a
        // non-empty list enables confirm, selects index 0, scrolls to the top and shows the first
        // city's name.
        viewModel.searchResults.observe(this) { cities ->
            if (cities.isEmpty()) {
                cityAdapter?.let {
                    it.selectedIndex = 0
                    it.cities = ArrayList()
                    it.notifyDataSetChanged()
                }
                binding.btnConfirm.isClickable = false
                binding.btnConfirm.setBackgroundResource(R.drawable.bg_radius4_c2)
            } else {
                binding.btnConfirm.isClickable = true
                binding.btnConfirm.setBackgroundResource(R.drawable.bg_radius4_c5)
                // The first city matches the adapter's selectedIndex of 0, so the label and the
                // highlighted row agree.
                selectedCity = cities.firstOrNull()
                cityAdapter?.let {
                    it.selectedIndex = 0
                    it.cities = cities
                    it.notifyDataSetChanged()
                }
                binding.rvCityList.scrollToPosition(0)
                selectedCity?.let {
                    showCityName()
                }
            }
        }

        // When the holder has no bus, no location observer is registered and location events never
        // reach this screen.
        val eventBus = EventBusHolder.instance.value as EventBus?
        eventBus?.observeEvent(
            this, LocationEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event: LocationEvent ->
            if (event.code == 0) {
                try {
                    MMKV.defaultMMKV().decodeString("key_location_country")
                } catch (e: Exception) {
                    e.toString()
                }
                val localAddress = CityProvider.instance.getCurrentCity()
                googleMap?.moveCamera(
                    CameraUpdateFactory.newLatLng(
                        LatLng(
                            localAddress.lat, localAddress.lng
                        )
                    )
                )
                zoomLevel = 13f
                googleMap?.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
                requestCityAt(
                    localAddress.lat, localAddress.lng
                )
            } else {
                // Any non-zero code only shows a failure toast and leaves the map unchanged.
                showToastText(getString(R.string.App_Location_Failed))
            }
        }
    }

    /**
     * selectedCity is set before the map is requested, so onMapReady can center on the current
     * city; the adapter starts empty until the first search results arrive.
     */
    override fun init() {
        selectedCity = CityProvider.instance.getCurrentCity()
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
        mapFragment?.getMapAsync(this)
        cityAdapter = LocationResultAdapter(arrayListOf(), CitySelectListener(this))
        (binding as MapsSearchBinding).rvCityList.adapter = cityAdapter
    }

    /**
     * Holds the pending delayed search; a newer keystroke or onPause cancels it, so the search
     * screen does not open after a stale query or while paused.
     */
    var searchJob: Job? = null

    override fun onPause() {
        super.onPause()
        searchJob?.cancel()
    }

    /**
     * Storing the map here is what makes the zoom buttons and the location handler take effect; if
     * selectedCity is null, only the zoom is applied.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.uiSettings.apply {
            isRotateGesturesEnabled = true
            isCompassEnabled = true
        }
        googleMap.isIndoorEnabled = true

        selectedCity?.let { city ->
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(city.lat, city.lng)))
        }

        googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))

        // Camera movement hides the name label by setting its alpha to 0, which is the state
        // showCityName checks before it replays the scale animation.
        googleMap.setOnCameraMoveStartedListener {
            selectedLatLng = null
        }

        // The idle listener is given this activity and the map.
        googleMap.setOnCameraIdleListener(MapCameraIdleListener(this, googleMap))

        googleMap.setOnCameraMoveListener { (binding as MapsSearchBinding).llLocation.alpha = 0.0f }
    }

    /**
     * Does nothing when no city is selected or its name is null; while the label is visible it
     * only updates the text, and it plays the animation only when the label is hidden.
     */
    fun showCityName() {
        val binding = (binding as MapsSearchBinding)
        selectedCity?.cityName?.let {
            binding.tvCityName.text = it
            if (binding.llLocation.alpha == 0f) {
                binding.llLocation.alpha = 1f
                binding.llLocation.startAnimation(
                    AnimationUtils.loadAnimation(
                        this, R.anim.scale_anim
                    )
                )
            }
        }
    }

    /**
     * The loader runs on the IO dispatcher in the view model's scope rather than the activity's,
     * and any exception goes to the shared handler instead of crashing the app.
     */
    fun requestCityAt(lat: Double, lng: Double) {
        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            LocationListLoader(viewModel, lat, lng)()
        }
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    companion object Starter {
        fun start(activity: Activity) {
            val intent = Intent(activity, MapsSearchActivity::class.java).apply {
            }
            activity.startActivity(intent)
        }
    }
}
