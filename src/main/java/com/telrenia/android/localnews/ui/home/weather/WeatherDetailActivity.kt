/*
 * Shows a weather detail screen with current conditions, an air-quality bar, day and hour forecast
 * charts, recommended news, two native ads and a banner asking the user to turn on notifications.
 * init sets up the toolbar, the list and the first ad, and starts the weather, alert and
 * recommended-news requests. setupContent wires the click handlers and observes the LiveData of
 * weatherViewModel and newsViewModel, so later screen updates flow from those view models into the
 * observers. A LocationEvent with code 0 re-runs the weather request. The popupNews result either
 * feeds moreNewsDelegate, which createExtraItems creates, or advances popController. The second ad
 * is requested lazily from scroll events, and adShown guards it.
 */
package com.telrenia.android.localnews.ui.home.weather

import app.ads3.AdHelper
import app.ads3.AdListener2
import app.ads3.AdView2
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseBindingActivity
import callback.NoticeResultCallback
import com.blankj.utilcode.util.NotificationUtils
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.MoreNewsEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.SmallNews
import com.telrenia.android.localnews.ui.settings.LocationActivity
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.telrenia.android.localnews.kr.databinding.ActivityWeatherDetailBinding
import app.decoration.DividerItemDecoration as NewsDividerDecoration
import app.eventbus.EventBusHolder as EventBusProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.location.CityLocator
import app.newsdetail.NewsDetailViewModel
import app.newsdetail.RecommendNewsFetcher
import app.news.adapter.NewsListAdapter2
import app.popup.RecommendNewsPop
import app.popup.ToolbarMenuType
import app.popup.ToolbarPopMenu
import app.popup.ToolbarPopup
import app.popup.WeatherUnitMenuListener
import app.newsrepo.mmkv.MMKVWeatherRepository as WeatherRepository
import app.util3.CoroutineErrorHandler
import app.util3.DeviceUtils
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import app.util3.setStatusBarColorCompat
import app.weather.CachedImageLoader
import weatherdetail.RecommendPopCallback
import app.weather.WeatherDetailViewModel
import app.weather.WeatherItemClickHandler
import app.weather.alertWeather
import weatherdetail.WorkerHelper

/**
 * The two ad fields keep the native ad views so they can be destroyed in onDestroy or before a
 * replacement request.
 */
class WeatherDetailActivity : BaseBindingActivity<ActivityWeatherDetailBinding>() {

    /**
     * Its weatherInfo, forecasts, hourlyForecasts and popupNews LiveData drive the screen, and
     * requestWeather refills them.
     */
    val weatherViewModel: WeatherDetailViewModel by viewModels()
    private val newsViewModel: NewsDetailViewModel by viewModels()
    /**
     * Registered in init with a NoticeResultCallback. The notification-banner clicks in
     * setupContent launch the settings screen through it and do nothing while it is null.
     */
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null
    private var weatherAdapter: NewsListAdapter2? = null
    private var firstAd: AdView2? = null
    private var secondAd: AdView2? = null
    /**
     * Set once the second ad slot is expanded, prepared or shown. After that, loadBottomAd returns
     * at once, so further scrolling requests nothing.
     */
    private var adShown: Boolean = false

    /**
     * Assigned in createExtraItems and given popup news by the popupNews observer.
     */
    var moreNewsDelegate: RecommendNewsPop? = null

    companion object Starter {
        /**
         * Passes from as an extra, which init logs; a missing value is logged as an empty string.
         */
        fun start(activity: Activity?, from: String?) {
            Intent(activity, WeatherDetailActivity::class.java).also {
                it.putExtra("from", from)
                activity?.startActivity(it)
            }
        }
    }

    override fun usesToolbar(): Boolean =
        false

    /**
     * Inflates without attaching to container, so attaching the view is left to the caller.
     */
    override fun createBinding(container: ViewGroup?): ActivityWeatherDetailBinding {
        ActivityWeatherDetailBinding.inflate(
            layoutInflater,
            container,
            false
        ).also {
            return it
        }
    }

    override fun init() {
        // The secure-keyguard check runs twice in init: here to log a lock-screen launch, and at
        // the end to hide the more-news link.
        if (DeviceUtils.isKeyguardSecure(this)) {
            UpEventUtils.logEvent2("Sum_ActiveFrom_LockScreen")
        }
        // keep the toolbar below the status bar
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimen is not found, and in that case the toolbar keeps
        // its layout margin.
        if (resourceId > 0) {
            val statusBarHeight = resources.getDimensionPixelSize(resourceId)
            (binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.also {
                it.setMargins(0, statusBarHeight, 0, 0)
            }
        }
        // The status bar is made transparent, which is why the toolbar is pushed down by the
        // status bar height above.
        setStatusBarColorCompat(this, ContextCompat.getColor(this, R.color.transparent))

        val from = intent?.getStringExtra("from") ?: ""
        UpEventUtils.logSubBehavior("WheatherDetail_Show", "From", from)
        // Registering here, during init, makes the launcher ready before any banner click can use
        // it.
        settingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                NoticeResultCallback(this))

        binding.tvLocation.text = CityLocator.getCityName()
        binding.tvCurTempUnit.text = WeatherConst.unit

        weatherAdapter = NewsListAdapter2(
            this,
            WeatherItemClickHandler(this),
            CachedImageLoader(this)
        )
        with(binding.list) {
            adapter = weatherAdapter
            addItemDecoration(
                NewsDividerDecoration(
                    this@WeatherDetailActivity,
                    dpToPx(0.5f).toInt(),
                    ContextCompat.getColor(this@WeatherDetailActivity, R.color.c4)
                ).apply {
                    paddingLeft = dpToPx(16.0f).toInt()
                    paddingRight = dpToPx(16.0f).toInt()
                }
            )

            // With no item animator, list changes from submitList are applied without item
            // animations.
            itemAnimator = null
        }

        // Starts the weather fetch; results reach the weatherInfo, forecasts and hourlyForecasts
        // observers set up in setupContent.
        weatherViewModel.requestWeather()
        lifecycleScope.launch(Dispatchers.IO) {
            alertWeather()
        }
        val news = News().apply {
            type = "weather"
        }
        // Runs on IO in newsViewModel's scope, with CoroutineErrorHandler added to the context;
        // the fetched items reach newsList, which setupContent observes.
        newsViewModel.viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {
            RecommendNewsFetcher(newsViewModel, news, "weather", "", -1).fetch()
        }

        // Destroys any ad left from an earlier init before a new one is requested.
        firstAd?.destroy()
        // When canShowOpenAd holds, the slot and its divider are shown immediately; otherwise they
        // appear only from onAdPrepared below.
        if (AdHelper.canShowOpenAd()) {
            binding.layoutAd.layoutParams.also {
                if (it is LinearLayout.LayoutParams) {
                    it.height = LinearLayout.LayoutParams.WRAP_CONTENT
                }
            }
            binding.adBottomLine.visibility = View.VISIBLE
        }
        // The returned view is stored in firstAd so that onDestroy can release it.
        AdHelper.showNativeAdInList(binding.layoutAd, "Weather_First", object : AdListener2 {
            override fun onAdPrepared() {
                binding.layoutAd.layoutParams.also {
                    if (it is LinearLayout.LayoutParams) {
                        it.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    }
                }
                binding.adBottomLine.visibility = View.VISIBLE
            }


            override fun onAdShown(source: Int, value: Double) {
            }

            override fun onAdClosed(isFromBackUp: Boolean) {

            }

            override fun onAdClicked(source: Int, value: Double) {

            }

            override fun onAdReward(optAdInfo: OptAdInfo?, type: Int) {

            }

        }).let {
            firstAd = it
        }
        // The result is delivered through popupNews, whose observer either fills moreNewsDelegate
        // or advances the pop controller.
        weatherViewModel.viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {
            weatherViewModel.getPopupRecommendNews()
        }
        if (DeviceUtils.isKeyguardSecure(this)) {
            binding.tvMoreNews.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Unless shouldSkipAds says otherwise, an interstitial is requested before the normal back
        // handling finishes the screen.
        if (!AdHelper.shouldSkipAds()) {
            AdHelper.showInterstitialAd(this, null)
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both ad views are released here, after the base class teardown.
        firstAd?.destroy()
        secondAd?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the banner disappears once the user enables notifications in
        // the settings screen it opens.
        val areNotificationsEnabled = NotificationUtils.areNotificationsEnabled()
        if (!areNotificationsEnabled) {
            binding.noticeLayout.root.visibility = View.VISIBLE
            binding.noticeLine.visibility = View.VISIBLE
        } else {
            binding.noticeLayout.root.visibility = View.GONE
            binding.noticeLine.visibility = View.GONE
        }
    }

    override fun createExtraItems(): List<Any> {
        return mutableListOf<Any>().apply {
            // The pop is both returned to the base class and kept in moreNewsDelegate, so the
            // popupNews observer can reach the same instance.
            RecommendNewsPop(this@WeatherDetailActivity).also {
                moreNewsDelegate = it
                add(it)
            }
        }
    }

    override fun setupContent() {
        // The banner itself and its action_open button launch the same settings intent.
        binding.noticeLayout.root.setOnDebouncedClick {
            settingsLauncher?.apply {
                // From API 26 the platform action with EXTRA_APP_PACKAGE is used; older releases
                // get the same action string with the app_package and app_uid extras.
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent().also {
                        it.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        it.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    }
                } else {
                    Intent().also {
                        it.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        it.putExtra("app_package", packageName)
                        it.putExtra("app_uid", applicationInfo.uid)
                    }
                }
                launch(intent)
            }
        }
        binding.noticeLayout.root.findViewById<View>(R.id.action_open).setOnDebouncedClick {
            settingsLauncher?.apply {
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent().also {
                        it.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        it.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    }
                } else {
                    Intent().also {
                        it.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        it.putExtra("app_package", packageName)
                        it.putExtra("app_uid", applicationInfo.uid)
                    }
                }
                launch(intent)
            }
        }
        binding.actionBack.setOnDebouncedClick {
            onBackPressed()
        }
        binding.changeCity.setOnDebouncedClick {
            // Opens the location picker with request code 3; a resulting LocationEvent is handled
            // by the observer below.
            LocationActivity.start(this, 3)
        }
        binding.tvMoreNews.setOnDebouncedClick {
            // The screen finishes first, and the MoreNewsEvent is then posted on the bus from
            // getEventBus(false) for whichever screen shows more news.
            finish()
            val event = MoreNewsEvent()
            EventBusProvider.core.value?.getEventBus(false)?.post(MoreNewsEvent::class.java.name, event)
        }

        // Bound to this activity's lifecycle and delivered on Main.immediate, so the view updates
        // inside run on the UI thread.
        EventBusProvider.core.value?.observe(
            this,
            LocationEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { value: Any ->
            val event = value as LocationEvent
            // Only code 0 reloads the city name, weather, alerts and scheduled update; any other
            // code is ignored.
            if (event.code == 0) {
                binding.tvLocation.text = CityLocator.getCityName()
                weatherViewModel.requestWeather()
                lifecycleScope.launch(Dispatchers.IO) {
                    alertWeather()
                    WorkerHelper.triggerWeatherUpdate(this@WeatherDetailActivity)
                }
            }
        }
        // Triggers a weather update once at setup, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            WorkerHelper.triggerWeatherUpdate(this@WeatherDetailActivity)
        }

        weatherViewModel.weatherInfo
            .observe(this) {
                // Each weatherInfo emission redraws the header, icon, air quality, index rows,
                // temperatures, humidity and wind.
                binding.head.setBackgroundResource(it.bgHeadResId)
                binding.ivCurTempType.setImageResource(it.resId)
                lifecycleScope.launch(Dispatchers.IO) {
                    // The background refresh runs on IO for every emission, separately from the
                    // view updates that follow.
                    WorkerHelper.triggerWeatherBackgroundUpdate(it, this@WeatherDetailActivity)
                }

                it.airComponents?.let { air ->
                    val aqi = air.changePmToAqi().toInt()
                    // The text shows the raw AQI even when the bar below is clamped.
                    binding.aqiValue.text = aqi.toString()
                    val cqiView = binding.cqiView
                    val maxAqi = cqiView.maxAqi
                    // Clamping keeps progress at or below 1.0. For example, if maxAqi is 300, an
                    // AQI of 420 gives value 300 and a full bar, while 75 gives 0.25.
                    val value = if (aqi > maxAqi) maxAqi else aqi
                    cqiView.progress = value.toFloat() / maxAqi
                    // blend between the two colours of the aqi band the value falls into
                    if (value in 0 until 50) {
                        val startColor = ContextCompat.getColor(cqiView.context, R.color.aqi_1)
                        val endColor = ContextCompat.getColor(cqiView.context, R.color.aqi_2)
                        cqiView.progressColor = ArgbEvaluatorCompat()
                            .evaluate(aqi / cqiView.aqiStep, startColor, endColor)
                    } else if (value in 50 until 100) {
                        // Example: an AQI of 75 falls in 50..99 and yields (75 - 50) / 50 = 0.5, a
                        // colour halfway between aqi_2 and aqi_3.
                        val startColor = ContextCompat.getColor(cqiView.context, R.color.aqi_2)
                        val endColor = ContextCompat.getColor(cqiView.context, R.color.aqi_3)
                        cqiView.progressColor = ArgbEvaluatorCompat()
                            .evaluate((aqi - 50) / 50.0f, startColor, endColor)
                    } else if (value in 100 until 150) {
                        val startColor = ContextCompat.getColor(cqiView.context, R.color.aqi_3)
                        val endColor = ContextCompat.getColor(cqiView.context, R.color.aqi_4)
                        cqiView.progressColor = ArgbEvaluatorCompat()
                            .evaluate((aqi - 100) / 50.0f, startColor, endColor)
                    } else {
                        // Takes every value the branches above do not match, such as 150 and up.
                        // For example, a value of 200 gives (200 - 150) / 100 = 0.5 between aqi_4
                        // and aqi_5.
                        val startColor = ContextCompat.getColor(cqiView.context, R.color.aqi_4)
                        val endColor = ContextCompat.getColor(cqiView.context, R.color.aqi_5)
                        cqiView.progressColor = ArgbEvaluatorCompat()
                            .evaluate((value - 150) / 100.0f, startColor, endColor)
                    }
                    // The flags are set before postInvalidate so that the redraw shows the value
                    // and the indicator.
                    cqiView.hasValue = true
                    cqiView.showIndicator = true
                    cqiView.postInvalidate()
                }

                // Each index row is hidden when its source field is null and shown with the value
                // otherwise, so rows can reappear on a later emission.
                if (it.pop == null) {
                    binding.weatherRainFall.visibility = View.GONE
                } else {
                    binding.weatherRainFall.visibility = View.VISIBLE
                    binding.weatherRainFall.setIndexValue(it.rainProbability)
                }

                if (it.uvi == null) {
                    binding.weatherUltraviolet.visibility = View.GONE
                } else {
                    binding.weatherUltraviolet.visibility = View.VISIBLE
                    binding.weatherUltraviolet.bindData(
                        it.showUvi,
                        it.getUviUnit(this@WeatherDetailActivity)
                    )
                }

                if (it.visibility == null) {
                    binding.weatherVisibility.visibility = View.GONE
                } else {
                    binding.weatherVisibility.visibility = View.VISIBLE
                    binding.weatherVisibility.setIndexValue(it.visibilityKm)
                }
                // When main is null, the temperature, AQI description and humidity texts keep
                // whatever the previous emission set.
                it.main?.also { main ->
                    binding.aqiDesc.text = main.getAqi(this)
                    binding.tvCurHigh.text = main.maxTempWithUnit
                    binding.tvCurLow.text = main.minTempWithUnit
                    if (main.humidity != null) {
                        binding.weatherHumidity.visibility = View.VISIBLE
                        // Humidity is shown as a whole number, so 63.8 becomes "63".
                        binding.weatherHumidity.setIndexValue(main.humidity?.toInt()?.toString() ?: "")
                    } else {
                        binding.weatherHumidity.visibility = View.GONE
                    }

                    if (main.dewPoint != null) {
                        binding.weatherDewPoint.visibility = View.VISIBLE
                        binding.weatherDewPoint.bindData(
                            main.dewPointDes,
                            WeatherConst.unit
                        )
                    } else {
                        binding.weatherDewPoint.visibility = View.GONE
                    }

                    if (main.pressure != null) {
                        binding.weatherAirPressure.visibility = View.VISIBLE
                        binding.weatherAirPressure.setIndexValue(main.pressure?.toInt()?.toString() ?: "")
                    } else {
                        binding.weatherAirPressure.visibility = View.GONE
                    }

                    binding.tvCurTemp.text = main.tempDes
                    // An empty string is shown when the weather description is missing.
                    binding.tvCurTempType.text = it.weather?.getMainDesc(this@WeatherDetailActivity)
                        ?: ""

                    main.getHumidityDes(this)?.also { des ->
                        binding.humidity.text = des
                    }
                }

                it.wind?.also { wind ->
                    binding.wind.text = wind.getWindDes(this)
                }
            }

        weatherViewModel.forecasts
            .observe(this) {
                // Null emissions are skipped; the chart is updated in lifecycleScope, which runs
                // on the main dispatcher.
                it?.also {
                    lifecycleScope.launch {
                        updateDayWeatherChart(it, this@WeatherDetailActivity)
                    }
                }
            }

        weatherViewModel.hourlyForecasts
            .observe(this) {
                it?.also {
                    lifecycleScope.launch {
                        updateHourWeatherChart(this@WeatherDetailActivity, it)
                    }
                }
            }

        newsViewModel.newsList
            .observe(this) {
                it?.also {
                    // Only the first item is given showLine = false explicitly; the rest keep the
                    // Item default.
                    weatherAdapter?.submitList(it.mapIndexed { index, news ->
                        if (index == 0) {
                            SmallNews.Item(news, showLine = false)
                        } else {
                            SmallNews.Item(news)
                        }
                    })
                }
            }
        // Every scroll change calls loadBottomAd. Until adShown is set, each call destroys
        // secondAd and requests another.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            loadBottomAd()
        })
        // The clicked view is the anchor for the unit drop-down.
        binding.actionChangeUnit.setOnDebouncedClick { view ->
            UpEventUtils.logEvent2("Weather_Setting_Click")
            WeatherUnitListener(this).also {
                // The popup is not shown while the activity is finishing.
                if (isFinishing) {
                    return@also
                }
                val menus = arrayListOf<ToolbarPopMenu>()
                // Fahrenheit is listed before Celsius; the chosen ToolbarMenuType reaches
                // WeatherUnitMenuListener.
                menus.add(ToolbarPopMenu(getString(R.string.App_Weather_Unit_F), null, ToolbarMenuType.MENU_F))
                menus.add(
                    ToolbarPopMenu(
                        getString(R.string.App_Weather_Unit_C),
                        null,
                        ToolbarMenuType.MENU_C
                    )
                )
                val menuListener = WeatherUnitMenuListener(this, it)
                ToolbarPopup(this, menus, menuListener).showDropDown(view)
            }
        }

        weatherViewModel.popupNews
            .observe(this) {
                // A null result means there is no popup news. The delegate's isStatusBarChanged
                // flag is set, and popController moves on to its next pop.
                if (it == null) {
                    moreNewsDelegate?.isStatusBarChanged = true
                    popController?.showNext()
                } else {
                    // The source label "Weather" and a RecommendPopCallback bound to this activity
                    // go with the news.
                    moreNewsDelegate?.setNews(it, "Weather", RecommendPopCallback(this))
                }
            }
    }

    fun loadBottomAd() {
        if (adShown) {
            return
        }
        // Releases the previous bottom ad before a new request, so at most one secondAd is alive.
        secondAd?.destroy()
        // Expanding the slot up front also sets adShown, so later scrolls return early even before
        // the ad loads.
        if (AdHelper.canShowOpenAd()) {
            (binding.layoutAd2.layoutParams as? LinearLayout.LayoutParams)?.also {
                it.height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            binding.adBottomLine2.visibility = View.VISIBLE
            adShown = true
        }
        secondAd = AdHelper.showNativeAdInList(binding.layoutAd2, "Weather_Second", object : AdListener2 {
            override fun onAdPrepared() {
                (binding.layoutAd2.layoutParams as? LinearLayout.LayoutParams)?.also {
                    it.height = LinearLayout.LayoutParams.WRAP_CONTENT
                }
                binding.adBottomLine2.visibility = View.VISIBLE
                // The same expansion as above, applied when the ad arrives; adShown then stops
                // further requests.
                adShown = true
            }

            override fun onAdShown(source: Int, value: Double) {
                adShown = true
            }

            override fun onAdClosed(isFromBackUp: Boolean) {

            }

            override fun onAdClicked(source: Int, value: Double) {

            }

            override fun onAdReward(optAdInfo: OptAdInfo?, type: Int) {

            }

        })
    }

    /**
     * Reads the background URL for cur and isRain from the MMKV repository on the caller's
     * dispatcher, then switches to Main to show it, so it must be called from a coroutine.
     */
    suspend fun fetchAndSave(activity: WeatherDetailActivity, cur: String, isRain: Boolean) {
        val bgUrl = WeatherRepository.getWeatherBackground(cur, isRain)
        withContext(Dispatchers.Main) {
            WorkerHelper.showWeatherBackground(bgUrl, activity)
        }
    }
}
