/*
 * Lets the user pick a city from a popular-city list paged into cityAdapter or from keyword search
 * results paged into searchAdapter, and swaps the RecyclerView between the two adapters as the
 * input field fills or empties. Keywords longer than two characters are searched after a
 * one-second debounce, Enter searches at once, and result pages for a keyword no longer in the
 * input are dropped. Location results and two-city choices arrive over the event bus and feed the
 * same selection path. onCitySelected then acts on the chosen city by fromType and resultMode: it
 * follows the city, returns it as JSON to the caller, or saves it as the current city.
 */
package com.telrenia.android.localnews.ui.settings

import app.news.adapter.CityAdapter
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.base.BaseBindingActivity
import app.eventbus.EventBusHolder
import com.google.android.material.appbar.AppBarLayout
import com.telrenia.android.localnews.core.eventbus.LocationChooseEvent
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.LocationModifyOpenEvent
import com.telrenia.android.localnews.core.eventbus.ManageCityTabSwitchEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.CitySearchBinding
import app.decoration.DividerItemDecoration
import app.dialog.LoadingDialogFragment
import app.dialog.LocationChooseDialog
import app.dialog.LocationPermissionDialog
import app.dialog.NoCityReportDialog
import app.repository.localcity.CityTabSwitchHandler as FollowCityCallback
import app.repository.localcity.LocalFollowCityRepository
import db.GsonHolder as NewsFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.location.CityLocator
import app.util3.UpEventUtils
import app.util3.MmkvStore as AppPrefs
import app.util3.dpToPx
import app.util3.showToastRes
import app.util3.showToastText
import app.settings2.LocationViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.sqrt

class CitySearchActivity : BaseBindingActivity<CitySearchBinding>(), CityAdapter.OnCitySelectListener {
    /**
     * Keyword from the launching intent. onResume applies it to the input once and then clears it,
     * so later resumes do not overwrite what the user typed.
     */
    private var pendingKeyword: String? = null
    /**
     * Launch source read from INTENT_KEY_FROM, 0 when absent. getFromLabel maps 1 to 7 to
     * analytics labels, and 6 selects the follow branch in onCitySelected.
     */
    private var fromType = 0
    private var resultMode = false
    /**
     * Set up in setupContent before the text watcher is attached, because the watcher writes its
     * mode: 2 while the popular list shows, 1 while search results show.
     */
    private lateinit var itemDecoration: DividerItemDecoration
    /**
     * Pending debounced search, kept so the previous one can be removed before a new one is
     * posted.
     */
    private var searchRunnable: Runnable? = null
    /**
     * Lazy, so it captures resultMode at its first access. Reading it before init has read the
     * intent extra would build it with false.
     */
    val cityAdapter: CityAdapter by lazy { CityAdapter(false, this, resultMode) }
    /**
     * Built eagerly with true as first argument and false as the last, whatever the intent says.
     */
    private val searchAdapter = CityAdapter(true, this, false)
    /**
     * Last value of "key_location_country" this screen has seen. The LocationEvent handler
     * compares the stored value with it to decide whether to reload cities.
     */
    private var countryCode: String? = "KR"
    /**
     * The report dialog's submit callback goes straight to onReportSubmit.
     */
    private val noCityDialog: NoCityReportDialog by lazy {
        NoCityReportDialog().apply {
            onSubmit = { onReportSubmit(it) }
        }
    }
    /**
     * Loading dialog shown while a report is submitted and dismissed by the loading observer in
     * init.
     */
    private val locationDialog: LoadingDialogFragment by lazy { LocationDialogProvider.create() }
    private val viewModel: LocationViewModel by viewModels()
    /**
     * Set by the scroll listener the first time a ReportViewHolder becomes the last visible row,
     * so "Nocity-Show" is logged once. Reset on each paging emission in startSearchCity.
     */
    private val noCityReported = AtomicBoolean()
    /**
     * Lets the no-city dialog open only once when the last visible position reaches 61. Reset
     * together with noCityReported.
     */
    private val loadMoreTriggered = AtomicBoolean()

    /**
     * Inflates the layout without attaching it and checks the seven required children in a fixed
     * order; only when all are present is the view handed to CitySearchBinding.bind.
     */
    override fun createBinding(container: ViewGroup?): CitySearchBinding {
        val layoutView = layoutInflater.inflate(R.layout.activity_search_city, container, false)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.action_back
        val actionBack = ViewBindings.findChildViewById<AppCompatImageView>(layoutView, R.id.action_back)
        if (actionBack != null) {
            missingId = R.id.app_bar_layout
            if (ViewBindings.findChildViewById<AppBarLayout>(layoutView, R.id.app_bar_layout) != null) {
                missingId = R.id.input_city_key
                val inputCityKey = ViewBindings.findChildViewById<EditText>(layoutView, R.id.input_city_key)
                if (inputCityKey != null) {
                    missingId = R.id.iv_btn
                    val ivBtn = ViewBindings.findChildViewById<AppCompatImageView>(layoutView, R.id.iv_btn)
                    if (ivBtn != null) {
                        missingId = R.id.ll_btn
                        val llBtn = ViewBindings.findChildViewById<LinearLayout>(layoutView, R.id.ll_btn)
                        if (llBtn != null) {
                            missingId = R.id.rv_city_list
                            val rvCityList = ViewBindings.findChildViewById<RecyclerView>(layoutView, R.id.rv_city_list)
                            if (rvCityList != null) {
                                missingId = R.id.tv_empty_view
                                val tvEmptyView = ViewBindings.findChildViewById<TextView>(layoutView, R.id.tv_empty_view)
                                if (tvEmptyView != null) {
                                    return CitySearchBinding.bind(layoutView)
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if iv_btn is missing, missingId still holds R.id.iv_btn, and the exception
        // names that resource.
        val resourceName = layoutView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Reads the launch extras, logs the screen view, wires the view-model observers and the two
     * event-bus handlers, and registers the permission launcher when needed.
     */
    override fun init() {
        // Shows the keyboard as soon as the window opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        applyStatusBarColor(this, ContextCompat.getColor(this, R.color.c1))
        pendingKeyword = intent.getStringExtra(Navigator.INTENT_KEY_WORD)
        fromType = intent.getIntExtra(Navigator.INTENT_KEY_FROM, 0)
        resultMode = intent.getBooleanExtra(Navigator.ex_key_result_mode, false)
        // Nothing is logged for fromType 0 or values above 7, because getFromLabel returns null
        // for them.
        getFromLabel(fromType)?.let { UpEventUtils.logEvent("PositionChange_Show", "From", it) }
        // Runs for any non-zero fromType unless manual location is enabled and stale. It marks the
        // location as modified and posts LocationModifyOpenEvent, both with true only when
        // fromType is 1.
        if (fromType != 0 && !CityLocator.CityStore.run {
                isManualLocationEnabled() && isLocationStale()
            }) {
            CityLocator.CityStore.markLocationModified(fromType == 1)
            val event = LocationModifyOpenEvent(fromType == 1)
            EventBusHolder.instance.get()?.getChannel(false)
                ?.postEvent(LocationModifyOpenEvent::class.java.name, event)
        }
        // Each emitted list is wrapped as a single static PagingData; submitData suspends, so it
        // is launched in lifecycleScope.
        viewModel.cities.observe(this) {
            lifecycleScope.launch { cityAdapter.submitData(PagingData.from(it)) }
        }
        // The emitted boolean is read as the report outcome. The loading dialog is dismissed in
        // both cases; true clears the report text, hides the keyboard and toasts success, false
        // toasts failure.
        viewModel.loading.observe(this) {
            if (locationDialog.isShowing()) locationDialog.dismiss()
            if (it) {
                // Targets the last adapter position. With no adapter or an empty list the position
                // is 0 or -1, and a missing or non-report holder makes the as? cast yield null, so
                // nothing is cleared.
                val itemCount =
                    binding.rvCityList.adapter?.itemCount?.minus(1) ?: 0
                (binding.rvCityList.findViewHolderForAdapterPosition(
                    itemCount
                ) as? CityAdapter.ReportViewHolder)?.binding?.etReportContent?.setText("")
                // The keyboard is hidden 300 ms later through the root view's message queue.
                binding.root.postDelayed({
                    (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(binding.root.windowToken, 0)
                }, 300)
                showToastRes(R.string.App_Report_Submit_Success)
            } else {
                showToastRes(R.string.App_Report_Submit_Fail)
            }
        }
        // Popular cities are requested once per init.
        viewModel.loadPopularCities()
        // On LocationChooseEvent the stored GPS city key is removed, and a dialog offers the two
        // candidate cities. The choice goes through onCitySelected as an automatic location.
        EventBusHolder.instance.get()
            ?.observeEvent(
                this,
                LocationChooseEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) { event: LocationChooseEvent ->
                try {
                    // Any exception from MMKV is caught and ignored.
                    MMKV.defaultMMKV().removeValueForKey("key_gps_location_city")
                } catch (e: Exception) {
                    e.toString()
                }
                LocationChooseDialog().apply {
                    setCities(event.city1, event.city2)
                    onChooseListener = LocationChooseDialog.OnChooseListener { city -> onCitySelected(true, city) }
                }.show(supportFragmentManager, null)
            }
        // Code 0 means the location succeeded. If the stored country then differs from
        // countryCode, the new value is adopted and cities are reloaded. Any other code only shows
        // a toast.
        EventBusHolder.instance.get()
            ?.observeEvent(
                this,
                LocationEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) { event: LocationEvent ->
                var isChanged = false
                if (event.code == 0) {
                    isChanged = countryCode != AppPrefs.getString("key_location_country")
                    if (isChanged) {
                        countryCode = AppPrefs.getString("key_location_country")
                    }
                } else {
                    showToastText(this.getString(R.string.App_Location_Failed))
                }

                // Row 0 is rebound with the "location" payload in both outcomes, so the adapter
                // can refresh only that part.
                cityAdapter.notifyItemChanged(0, "location")

                if (isChanged) {
                    viewModel.refreshCities()
                }
            }

        // Registered only when the permission is missing at this point. Otherwise
        // permissionLauncher stays null, and the dialog's confirm in onCitySelected skips the
        // launch. A grant starts locateCity.
        if (!ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).run { this == PackageManager.PERMISSION_GRANTED }) {
            permissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                    if (it) CityLocator.locateCity(this)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // setText fires the TextWatcher, so the keyword starts the debounced search exactly as
        // typing would. An empty keyword is dropped without being set.
        pendingKeyword?.let {
            if (it.isNotEmpty()) {
                binding.inputCityKey.setText(it, TextView.BufferType.NORMAL)
            }
            pendingKeyword = null
        }
    }

    override fun usesToolbar(): Boolean = false

    override fun setupContent() {
        binding.actionBack.setOnClickListener { finish() }
        binding.actionBack.setOnLongClickListener { false }
        // Initial action of the button. The text watcher swaps this listener as text appears or
        // clears.
        binding.llBtn.setOnClickListener { MapsSearchActivity.start(this) }

        // The empty view only shows when a keyword was searched and nothing was found
        searchAdapter.addOnPagesUpdatedListener {
            val hasItems = searchAdapter.itemCount > 0
            val noKeyword = searchAdapter.searchKeyword.isNullOrEmpty()
            val hideEmpty = hasItems || noKeyword
            binding.tvEmptyView.visibility = if (hideEmpty) View.GONE else View.VISIBLE
            binding.rvCityList.visibility = if (hideEmpty) View.VISIBLE else View.GONE
        }

        // Popular-list divider: mode 2 with a 20 dp offset.
        itemDecoration = DividerItemDecoration(
            this,
            LinearLayoutManager.VERTICAL,
            ContextCompat.getColor(this, R.color.c3)
        ).apply {
            mode = 2
            offset = dpToPx(20f).toInt()
        }

        binding.rvCityList.run {
            itemAnimator = null
            adapter = cityAdapter
            addItemDecoration(itemDecoration)
        }
        // Detects a tap: DOWN records time and position, and UP within 500 ms and under 5 dp of
        // movement logs the click. Example: on a density-2 screen the limit is 10 px, so a 3 px by
        // 4 px move (distance 5) counts.
        binding.inputCityKey.setOnTouchListener(object : View.OnTouchListener {
            var touchTime: Long = 0
            var touchPosX = -1f
            var touchPosY = -1f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event == null) return false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchTime = System.currentTimeMillis()
                        touchPosX = event.x
                        touchPosY = event.y
                    }

                    MotionEvent.ACTION_UP -> {
                        if (System.currentTimeMillis() - touchTime < 500) {
                            val deltaX = touchPosX - event.x
                            val deltaY = touchPosY - event.y
                            val distance = sqrt(deltaY * deltaY + deltaX * deltaX)
                            val valid = distance < dpToPx(5f)
                            if (valid) {
                                getFromLabel(fromType)?.let { label ->
                                    UpEventUtils.logEvent(
                                        eventName = "SelectCity_Search_Click",
                                        key = "From",
                                        value = label
                                    )
                                }
                            }
                        }
                        // Reset after every UP, so an UP without a fresh DOWN measures from 0 and
                        // fails the 500 ms check.
                        touchTime = 0
                    }

                    else -> Unit
                }
                // Returning false lets the EditText still handle focus and cursor placement.
                return false
            }
        })
        // Every change switches the button label, adapter, icon and click action based on the
        // trimmed text.
        binding.inputCityKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val value = s?.trim()
                binding.tvBtn.setText(if (TextUtils.isEmpty(value)) R.string.word_search else R.string.App_Clear)
                // Empty text restores the popular list, the search icon and the maps action.
                if (TextUtils.isEmpty(value)) {
                    itemDecoration.mode = 2
                    binding.rvCityList.adapter = cityAdapter
                    binding.ivBtn.setImageResource(R.drawable.icon_search)
                    binding.llBtn.setOnClickListener { MapsSearchActivity.start(this@CitySearchActivity) }
                    return
                } else {
                    // The adapter is swapped only on entering search mode, not on every keystroke.
                    if (binding.rvCityList.adapter != searchAdapter) {
                        itemDecoration.mode = 1
                        binding.rvCityList.adapter = searchAdapter
                        binding.ivBtn.setImageResource(R.drawable.ic_closed_black)
                        binding.llBtn.setOnClickListener(ClearInputClickListener(this@CitySearchActivity))
                    }
                    val keyword = s.toString().trim()
                    // Example: typing "abc" posts a search, and typing "abcd" within 1000 ms
                    // removes it and posts one for "abcd" instead. A pending search is not removed
                    // when the text drops to two characters, but startSearchCity then drops its
                    // pages because the input no longer matches.
                    if (keyword.length > 2) {
                        searchRunnable?.let { binding.inputCityKey.removeCallbacks(it) }
                        searchRunnable = Runnable { startSearchCity(keyword) }
                        binding.inputCityKey.postDelayed(searchRunnable, 1000)
                    } else {
                        lifecycleScope.launch {
                            // The keyword is cleared before the empty data is submitted, so the
                            // pages-updated listener keeps the empty view hidden.
                            searchAdapter.searchKeyword = ""
                            searchAdapter.submitData(PagingData.empty())
                        }
                    }
                }
            }
        })

        binding.inputCityKey.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Action 0 is KeyEvent.ACTION_DOWN, so Enter searches once per press with no
                // debounce. Returning false lets the key still reach the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == 0) {
                    startSearchCity(binding.inputCityKey.text.toString().trim())
                }
                return false
            }
        })

        binding.rvCityList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val viewHolder = binding.rvCityList.findViewHolderForAdapterPosition(lastVisiblePosition)
                // compareAndSet opens the dialog once until startSearchCity resets the flag.
                if (lastVisiblePosition == 61 && loadMoreTriggered.compareAndSet(false, true)) {
                    noCityDialog.showFragment(this@CitySearchActivity.supportFragmentManager)
                }
                if (viewHolder is CityAdapter.ReportViewHolder &&
                    noCityReported.compareAndSet(false, true)
                ) {
                    UpEventUtils.logEvent("Nocity-Show", "style", "bottom")
                }
            }
        })

        // The decoration added above is replaced by a new one with the same color, mode 2 and
        // offset, so the list ends with one decoration, and it is the one the text watcher
        // updates.
        binding.rvCityList.removeItemDecoration(itemDecoration)
        itemDecoration = DividerItemDecoration(
            this,
            LinearLayoutManager.VERTICAL,
            ContextCompat.getColor(this, R.color.c3)
        ).apply {
            mode = 2
            offset = dpToPx(20f).toInt()
        }

        binding.rvCityList.run {
            itemAnimator = null
            adapter = cityAdapter
            addItemDecoration(itemDecoration)
        }
    }

    /**
     * Blank words are ignored. searchKeyword is set before collecting, so a later call overwrites
     * it and makes earlier collectors stop submitting. collectLatest cancels the handling of an
     * older emission when a newer one arrives.
     */
    fun startSearchCity(word: String) {
        if (word.trim().isEmpty()) return
        lifecycleScope.launch {
            searchAdapter.searchKeyword = word
            viewModel.loadSearch(word).collectLatest { pagingData ->
                val key = binding.inputCityKey.text.toString().trim()
                // Resetting both flags lets the no-city dialog and the log fire again for the new
                // results.
                loadMoreTriggered.set(false)
                noCityReported.set(false)
                // Drop pages of a keyword that is no longer in the input
                if (key.isNotEmpty() && key == searchAdapter.searchKeyword) {
                    searchAdapter.submitData(pagingData)
                }
            }
        }
    }

    /**
     * Branches are checked in order: a null city, then fromType 6, then resultMode, then the
     * default save path.
     */
    override fun onCitySelected(
        isAutoLocation: Boolean,
        city: City?
    ) {
        when {
            city == null -> {
                // A null city asks for the current location. If the permission is granted it
                // locates at once; otherwise a permission dialog with source "CityChoose" is
                // shown.
                if (!ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ).run { this != PackageManager.PERMISSION_GRANTED }) {
                    CityLocator.locateCity(this)
                } else {
                    LocationPermissionDialog().apply {
                        onConfirm = { permissionLauncher?.launch(Manifest.permission.ACCESS_FINE_LOCATION) }
                        setOnDismiss {}
                        showWithSource(supportFragmentManager, "CityChoose")
                    }
                }
            }

            // The city is looked up in the follow list by serviceCityId. If it is absent, a
            // one-item list stamped with the current time is synced; if present, a tab-switch
            // event is posted. Both paths finish with RESULT_CANCELED.
            fromType == 6 -> {
                val followCities = LocalFollowCityRepository.getFollowList()
                if (followCities.isEmpty() || followCities.none { (it as FollowCityListItem).id == city.serviceCityId }) {
                    val followList = arrayListOf(
                        FollowCityListItem(
                            city.serviceCityId,
                            city.cityName,
                            HashMap(),
                            System.currentTimeMillis()
                        )
                    )
                    LocalFollowCityRepository.launchFollowSync(
                        followCities = followList,
                        result = FollowCityCallback(city)
                    )
                } else {
                    val event = ManageCityTabSwitchEvent(city.serviceCityId)
                    EventBusHolder.instance.get()?.getChannel(false)
                        ?.postEvent(ManageCityTabSwitchEvent::class.java.name, event)
                }
                setResult(RESULT_CANCELED)
                finish()
            }

            // displayCache is cleared before serialization, so it is left out of the JSON that
            // CityResultContract.parseResult reads back.
            resultMode -> {
                val resultIntent = Intent()
                city.displayCache = null
                resultIntent.putExtra(
                    Navigator.ex_key_result_city,
                    NewsFormatter.toJson(city)
                )
                setResult(RESULT_OK, resultIntent)
                finish()
            }

            else -> {
                // Evaluated before the history and current city are saved; the location event is
                // sent only when it was true.
                val changed =
                    CityLocator.CityStore.run {
                            isCityChanged(city.cityName, city.stateName)
                        }
                CityLocator.CityStore.run { saveHistoryCity(city.cityNameAscii, city.stateNameAscii) }
                // Any iso other than "KR" is written to "key_location_country", the key the
                // LocationEvent handler reads. Write failures are ignored.
                if ("KR" != city.iso) {
                    val iso = city.iso
                    try {
                        MMKV.defaultMMKV().encode("key_location_country", iso)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
                CityLocator.CityStore.run {
                    saveCurrentCity(isAutoLocation, city, true)
                }
                if (changed) {
                    CityLocator.CityStore.run { sendLocationEvent(0, "") }
                }
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * Shows the loading dialog unless it is already up, then submits; the loading observer in init
     * dismisses it.
     */
    override fun onReportSubmit(reportStr: String) {
        if (!locationDialog.isShowing()) locationDialog.showFragment(supportFragmentManager)
        viewModel.submitReport(reportStr)
    }

    /**
     * Registered as a property initializer, so it exists from construction. Any result, whatever
     * its code, restarts locateCity.
     */
    val locationSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            CityLocator.locateCity(this)
        }

    // Only registered while the location permission is not granted
    var permissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Extra keys and intent builders shared by callers and by this activity.
     */
    companion object Navigator {
        const val INTENT_KEY_FROM = "INTENT_KEY_FROM"
        const val INTENT_KEY_WORD = "INTENT_KEY_WORD"
        const val ex_key_result_city = "ex_key_result_city"
        const val ex_key_result_mode = "ex_key_result_mode"

        /**
         * The empty keyword is ignored by onResume.
         */
        fun createIntentWithFrom(
            activity: Activity,
            fromType: Int?
        ) = createIntent(activity, fromType, "")

        /**
         * A null fromType leaves the extra absent, so init reads 0. A null keyword reaches init as
         * a null pendingKeyword.
         */
        fun createIntent(
            activity: Activity,
            fromType: Int?,
            keyword: String?
        ): Intent {
            return Intent(activity, CitySearchActivity::class.java).apply {
                if (fromType != null) {
                    putExtra(INTENT_KEY_FROM, fromType)
                }
                putExtra(INTENT_KEY_WORD, keyword)
            }
        }

        /**
         * Analytics label for each source; 6 and 7 share one label, and any other value gives
         * null.
         */
        fun getFromLabel(fromType: Int): String? {
            return when (fromType) {
                1 -> "Local"
                2 -> "Me"
                3 -> "Weather"
                4 -> "Map"
                5 -> "Post"
                6, 7 -> "ManageCities"
                else -> null
            }
        }
    }

    /**
     * Launches the activity in result mode with the input as fromType and returns the chosen City.
     * Input 6 still takes the follow branch, which sends no city, so the result is null.
     */
    class CityResultContract : ActivityResultContract<Int, City?>() {
        override fun createIntent(context: Context, input: Int): Intent {
            return Intent(context, CitySearchActivity::class.java).apply {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra(Navigator.ex_key_result_mode, true)
                putExtra(Navigator.INTENT_KEY_FROM, input)
            }
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): City? {
            // The result code is not checked. A null intent, a missing or empty extra, or JSON
            // that fails to parse all give null.
            if (intent == null) return null
            val resultCity = intent.getStringExtra(Navigator.ex_key_result_city)
            if (!resultCity.isNullOrEmpty()) {
                try {
                    return NewsFormatter.get().fromJson(
                        resultCity,
                        City::class.java
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            return null
        }

        override fun getSynchronousResult(
            context: Context,
            input: Int
        ): ActivityResultContract.SynchronousResult<City?>? {
            // Null means there is never a synchronous result, so the activity is always launched.
            return null
        }
    }
}
