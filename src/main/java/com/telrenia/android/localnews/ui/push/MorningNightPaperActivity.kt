/*
 * Shows a full-screen push card with up to three cached news items and a weather block, in a
 * morning or a night variant chosen by an intent extra. handleIntent reads news ids from numbered
 * MMKV slots, sets the variant and its tag, and finishes when no id was read. runWhenReady relies
 * on the ids that handleIntent stored, finishing when there are none. Otherwise it sizes the
 * views, resolves each id through the news database on an IO coroutine, and fills the weather
 * block and the news rows on the main thread. onResume and onPause bracket an exposure timer, and
 * the companion helpers set media-type icons and report clicks.
 */
package com.telrenia.android.localnews.ui.push

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.api.UserCenter
import app.auth2.ScreenStateReceiver
import app.location.CityLocator
import app.news.repository.NewsRepository
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.push.BasePushActivity
import app.push.OpenWeatherClickListener
import app.push.PushNewsActionListener
import app.push.PushNewsClickListener
import app.push.PushNewsLinkListener
import com.telrenia.android.localnews.GlideApp
import app.template.TemplateUtils
import app.util.DisplayUtils
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.dpToPx
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken

class MorningNightPaperActivity : BasePushActivity() {
    /**
     * Ids read in handleIntent; null until then, and runWhenReady finishes the activity while this
     * is null or empty.
     */
    private var cachedNews: ArrayList<Long>? = null
    /**
     * Set in onResume and subtracted in onPause; resuming at 1000 ms and pausing at 4500 ms logs a
     * duration of "3500".
     */
    private var startTime: Long = 0L
    /**
     * News rows resolved from cachedNews in id order, and only indices 0 to 2 are shown. Ids with
     * no row are skipped, so positions shift: for ids 5, 6 and 7 with 6 missing, news 5 fills the
     * first row and news 7 the second.
     */
    private val newsList = ArrayList<News>()
    /**
     * Selects the layout, title, weather block and event names. It defaults to true, and
     * handleIntent replaces it with the "isMorningPaper" extra, using the current value when the
     * extra is absent.
     */
    private var isMorningPaper: Boolean = true
    /**
     * Sent as the "Function" value of the exposure and click events; handleIntent rewrites it to
     * match the variant.
     */
    @JvmField var sourceTag = "MorningPaper"
    /**
     * Built once per activity over the application-wide NewsDb and queried only from the IO
     * coroutine in runWhenReady.
     */
    private val newsRepository = NewsRepository(
        NewsDb.getInstance(NewsApplication.appHelper.context)
    )

    /**
     * Reads isMorningPaper at call time, so the layout matches the variant only if the extra has
     * already been applied; the default picks the day layout.
     */
    override fun getLayoutId(): Int {
        return if (isMorningPaper) R.layout.layout_day_news_notification else R.layout.layout_night_news_notification
    }

    override fun onBackPressed() {
        // Back navigation is ignored on this screen.
    }

    /**
     * Logs the time since the last onResume as "DailyExposureEvent". Nothing is logged while
     * ScreenStateReceiver.screenOn is false.
     */
    override fun onPause() {
        super.onPause()
        val duration = System.currentTimeMillis() - startTime
        if (ScreenStateReceiver.screenOn) {
            UpEventUtils.logEventParams(
                "DailyExposureEvent",
                "Function",
                sourceTag,
                "Duration",
                duration.toString()
            )
        }
    }

    /**
     * Restarting the timer on every resume makes each logged duration cover a single visible span.
     */
    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }

    /**
     * A null intent leaves every field untouched. Otherwise the counter at
     * "morning_night_news_array_index" gives the slot count n, and slots "morning_night_news0"
     * through "morning_night_news{n-1}" are read and parsed; a count of 3 reads keys ending in 0,
     * 1 and 2.
     */
    override fun handleIntent(intent: Intent?) {
        if (intent != null) {
            // This list becomes cachedNews even if reading stops partway, so values parsed before
            // a failure are kept.
            val list = ArrayList<Long>()
            try {
                // Declared outside the loop so the crash report below can include the last raw
                // value read.
                var tempValue = ""
                try {
                    // A failing counter read counts as zero slots, which leaves the list empty and
                    // leads to finish below.
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("morning_night_news_array_index")
                    } catch (e: Exception) {
                        e.toString()
                        0
                    }
                    for (i in 0 until size) {
                        val key = "morning_night_news$i"
                        tempValue = try {
                            MMKV.defaultMMKV().decodeString(key) ?: ""
                        } catch (e: Exception) {
                            e.toString()
                            ""
                        }
                        // Missing or empty slots are skipped instead of parsed.
                        if (!TextUtils.isEmpty(tempValue)) {
                            val gson = GsonHolder.getGson()
                            // A parse failure here escapes to the Throwable handler below, which
                            // reports it and clears every slot.
                            list.add(gson.fromJson<Long>(tempValue, LongListTypeToken().type))
                        }
                    }
                } catch (e: Throwable) {
                    // Report the broken cache and clear it
                    val logger = FirebaseCrashlytics.getInstance()
                    // Before reporting, fills UserCenter.user from the cached "key_auth_model"
                    // JSON when no user is in memory. A missing or unparsable value leaves the
                    // user null, and the "User" key is then set to an empty string.
                    var user: User? = UserCenter.user
                    if (user == null) {
                        val authModel: AuthModel? = try {
                            val json = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model")
                            } catch (e: Exception) {
                                e.toString()
                                null
                            } ?: ""
                            GsonHolder.getGson().fromJson(json, AuthModel::class.java)
                        } catch (e: Exception) {
                            e.toString()
                            null
                        }
                        UserCenter.user = authModel?.user
                        user = UserCenter.user
                    }
                    // Custom keys are set before recordException so they are attached to that
                    // report.
                    logger.setCustomKey("User", user?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key morning_night_news, tempValue $tempValue, class ${Long::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // Re-reads the counter, removes slots 0 to size-1 and then the counter itself.
                    // The next read then finds no slots, ends with an empty list and finishes.
                    val mmkv = MMKV.defaultMMKV()
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("morning_night_news_array_index")
                    } catch (e: Exception) {
                        e.toString()
                        0
                    }
                    for (i in 0 until size) {
                        mmkv.removeValueForKey("morning_night_news$i")
                    }
                    mmkv.removeValueForKey("morning_night_news_array_index")
                }
            } catch (e: Exception) {
                e.toString()
            }
            cachedNews = list
            // Read after the cache, so the variant is known before the show event and the template
            // load.
            isMorningPaper = intent.getBooleanExtra("isMorningPaper", isMorningPaper)
            // Ties the tag to the variant, so onPause and reportClick report the matching name.
            sourceTag = if (isMorningPaper) "MorningPaper" else "TopNews"
            // Finishing before the show event means show events are logged only for screens that
            // have at least one cached id.
            if (cachedNews.isNullOrEmpty()) {
                finish()
                return
            }
            if (isMorningPaper) {
                UpEventUtils.logEvent2("Sum_MorningPaper_ActivityShow")
            } else {
                UpEventUtils.logEvent2("Sum_TopNews_ActivityShow")
            }
            // Runs on lifecycleScope, so the load is cancelled if the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                TemplateUtils.loadHtmlTemplate()
            }
        }
    }

    /**
     * Stretches the root, stops without calling block when there are no ids, records the push id
     * and then starts the asynchronous load. block runs right after the launch, not after the rows
     * are bound, and it still runs when lly_body is absent.
     */
    override fun runWhenReady(block: () -> Unit) {
        // Set before any early return, so it is set even when the screen finishes immediately.
        ActivityTracker.isSplashFinished = true
        val notificationLayout: FrameLayout =
            this.findViewById(R.id.notification_root)
        // The root FrameLayout is given the screenWidth and screenHeight values as fixed pixel
        // sizes.
        notificationLayout.layoutParams =
            FrameLayout.LayoutParams(screenWidth, screenHeight)
        // Leaving through this return skips block.invoke() at the end of the method.
        if (cachedNews.isNullOrEmpty()) {
            finish()
            return
        }
        try {
            // Failures to store this value are swallowed, so they never stop the card from
            // loading.
            MMKV.defaultMMKV().encode("intent_key_ac_push_id", 10007)
        } catch (e: Exception) {
            e.toString()
        }
        // Everything below needs the lly_body card; when it is absent, only block runs.
        cardView = findViewById(R.id.lly_body)
        if (cardView != null) {
            try {
                val layoutParams = cardView!!.layoutParams
                // Makes the card narrower than the screen by 18 dp; with a 1080 px screen and 18
                // dp converting to 54 px, the width is 1026 px.
                layoutParams.width = DisplayUtils.getScreenWidth() - 18f.dpToPx().toInt()
                cardView!!.layoutParams = layoutParams
                val rightCustomTextView: String = if (isMorningPaper) {
                    this.getString(R.string.App_Morning_Paper)
                } else {
                    this.getString(R.string.App_Top_News)
                }
                findViewById<TextView>(com.telrenia.android.localnews.kr.R.id.title)?.text =
                    rightCustomTextView

                // Database lookups run off the main thread, one id at a time in the cached order,
                // and ids whose lookup returns null are dropped.
                lifecycleScope.launch(Dispatchers.IO) {
                    cachedNews?.forEach { id ->
                        val news = newsRepository.getNews(id)
                        news?.let {
                            newsList += it
                        }
                    }
                    // When none of the ids resolves, the screen closes without binding any view.
                    if (newsList.isEmpty()) {
                        finish()
                        return@launch
                    }
                    // The night variant shows forecast days; the morning variant shows current
                    // weather.
                    if (!isMorningPaper) {
                        val forecasts = MMKVWeatherRepository.getNextWeather()
                        if (!forecasts.isNullOrEmpty()) {
                            // Forecast indices 0 to 3 map to the fixed views with suffixes _1 to
                            // _4, and the when ignores any later index. Each day switches to Main
                            // separately to touch views.
                            forecasts.forEachIndexed { index, forecast ->
                                withContext(Dispatchers.Main) {
                                    when (index) {
                                        0 -> {
                                            // A resource id of 0 means no value, so the view keeps
                                            // its layout default; the temperature text is always
                                            // assigned, even when main is null.
                                            if (forecast.showWeekDayResId != 0) {
                                                findViewById<TextView?>(R.id.tv_weekday_1)?.text =
                                                    this@MorningNightPaperActivity.getString(
                                                        forecast.showWeekDayResId
                                                    )
                                            }
                                            if (forecast.resId != 0) {
                                                findViewById<ImageView?>(R.id.iv_weather_1)?.setImageResource(
                                                    forecast.resId
                                                )
                                            }
                                            findViewById<TextView?>(R.id.tv_temperature_1)?.text =
                                                forecast.main?.rangTempDesOneUnit
                                        }

                                        1 -> {
                                            if (forecast.showWeekDayResId != 0) {
                                                findViewById<TextView?>(R.id.tv_weekday_2)?.text =
                                                    this@MorningNightPaperActivity.getString(
                                                        forecast.showWeekDayResId
                                                    )
                                            }
                                            if (forecast.resId != 0) {
                                                findViewById<ImageView?>(R.id.iv_weather_2)?.setImageResource(
                                                    forecast.resId
                                                )
                                            }
                                            findViewById<TextView?>(R.id.tv_temperature_2)?.text =
                                                forecast.main?.rangTempDesOneUnit
                                        }

                                        2 -> {
                                            if (forecast.showWeekDayResId != 0) {
                                                findViewById<TextView?>(R.id.tv_weekday_3)?.text =
                                                    this@MorningNightPaperActivity.getString(
                                                        forecast.showWeekDayResId
                                                    )
                                            }
                                            if (forecast.resId != 0) {
                                                findViewById<ImageView?>(R.id.iv_weather_3)?.setImageResource(
                                                    forecast.resId
                                                )
                                            }
                                            findViewById<TextView?>(R.id.tv_temperature_3)?.text =
                                                forecast.main?.rangTempDesOneUnit
                                        }

                                        3 -> {
                                            if (forecast.showWeekDayResId != 0) {
                                                findViewById<TextView?>(R.id.tv_weekday_4)?.text =
                                                    this@MorningNightPaperActivity.getString(
                                                        forecast.showWeekDayResId
                                                    )
                                            }
                                            if (forecast.resId != 0) {
                                                findViewById<ImageView?>(R.id.iv_weather_4)?.setImageResource(
                                                    forecast.resId
                                                )
                                            }
                                            findViewById<TextView?>(R.id.tv_temperature_4)?.text =
                                                forecast.main?.rangTempDesOneUnit
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A null current weather leaves the whole morning weather block as the
                        // layout defines it.
                        val weather = MMKVWeatherRepository.getCurrentWeather()
                        weather?.let {
                            withContext(Dispatchers.Main) {
                                findViewById<TextView?>(R.id.tv_temperature)?.text =
                                    weather.main?.rangTempDesOneUnit
                                findViewById<TextView?>(R.id.tv_weather_temp)?.text =
                                    weather.main?.tempDes
                                // The unit label comes from WeatherConst.unit, not from the
                                // weather object.
                                findViewById<TextView?>(R.id.tv_unit)?.text = WeatherConst.unit
                                if (weather.resId != 0) {
                                    findViewById<ImageView?>(R.id.iv_weather)?.setImageResource(
                                        weather.resId
                                    )
                                }
                            }
                        }
                    }
                    // Binding runs on Main with NewsCoroutines.exceptionHandler attached. The
                    // weather click listener is installed in both variants.
                    withContext(Dispatchers.Main + NewsCoroutines.exceptionHandler) {
                        findViewById<ViewGroup>(R.id.ll_weather)?.setOnClickListener(
                            OpenWeatherClickListener(
                                this@MorningNightPaperActivity
                            )
                        )
                        // 第一栏：展示热门新闻
                        if (newsList.isEmpty()) {
                            finish()
                        }
                        // The first row is bound whenever any news exists. It uses
                        // PushNewsClickListener, while rows two and three use
                        // PushNewsActionListener and PushNewsLinkListener.
                        if (newsList.size > 0) {
                            val hotNews =
                                newsList[0]
                            // With a cover, Glide shows a loading drawable and falls back to
                            // ic_hot_push on error. Without one, ic_hot_push is set directly, so
                            // every bound row shows an image.
                            if (hotNews.hasCover()) {
                                GlideApp.with(this@MorningNightPaperActivity)
                                    .load(hotNews.thumbnailUrl)
                                    .placeholder(R.drawable.small_news_loading)
                                    .error(R.drawable.ic_hot_push)
                                    .into(findViewById<ImageView>(R.id.iv_icon_1))
                            } else {
                                findViewById<ImageView?>(R.id.iv_icon_1)?.setImageResource(R.drawable.ic_hot_push)
                            }
                            findViewById<LinearLayout?>(R.id.ll_top1)?.setOnClickListener(
                                PushNewsClickListener(this@MorningNightPaperActivity, hotNews)
                            )
                            // Only the first row shows the city name from CityLocator.store.
                            findViewById<TextView?>(R.id.tv_city)?.text =
                                CityLocator.store.getCityName()
                            findViewById<TextView?>(R.id.tv_title)?.text = hotNews.title
                            bindTypeIcon(
                                this@MorningNightPaperActivity,
                                findViewById(R.id.iv_type),
                                hotNews
                            )
                        }
                        // 第二栏：展示热门新闻
                        if (newsList.size > 1) {
                            findViewById<LinearLayout>(R.id.ll_top2)
                            val hotNews =
                                newsList[1]
                            // Row two is made visible explicitly here and hidden in the else
                            // branch when there are fewer than two news items.
                            findViewById<LinearLayout?>(R.id.ll_top2)?.apply {
                                visibility = View.VISIBLE
                                setOnClickListener(
                                    PushNewsActionListener(
                                        this@MorningNightPaperActivity, hotNews
                                    )
                                )
                            }
                            if (hotNews.hasCover()) {
                                GlideApp.with(this@MorningNightPaperActivity)
                                    .load(hotNews.thumbnailUrl)
                                    .placeholder(R.drawable.small_news_loading)
                                    .error(R.drawable.ic_hot_push)
                                    .into(findViewById<ImageView>(R.id.iv_icon_2))
                            } else {
                                findViewById<ImageView?>(R.id.iv_icon_2)?.setImageResource(R.drawable.ic_hot_push)
                            }
                            findViewById<TextView?>(R.id.tv_title2)?.text = hotNews.title
                            bindTypeIcon(
                                this@MorningNightPaperActivity,
                                findViewById(R.id.iv_type_2),
                                hotNews
                            )

                        } else {
                            // Hiding the row leaves no empty entry when only one news item
                            // resolved.
                            findViewById<LinearLayout?>(R.id.ll_top2)?.visibility = View.GONE
                        }
                        // 第三栏：展示热门新闻
                        if (newsList.size > 2) {
                            // Row three is not set VISIBLE here, so it shows with whatever
                            // visibility the layout gives it, and is hidden only when there are
                            // fewer than three items.
                            val hotNews =
                                newsList[2]
                            findViewById<LinearLayout?>(R.id.ll_top3)?.setOnClickListener(
                                PushNewsLinkListener(this@MorningNightPaperActivity, hotNews)
                            )
                            if (hotNews.hasCover()) {
                                GlideApp.with(this@MorningNightPaperActivity)
                                    .load(hotNews.thumbnailUrl)
                                    .placeholder(R.drawable.small_news_loading)
                                    .error(R.drawable.ic_hot_push)
                                    .into(findViewById<ImageView>(R.id.iv_icon_3))
                            } else {
                                findViewById<ImageView?>(R.id.iv_icon_3)?.setImageResource(R.drawable.ic_hot_push)
                            }
                            findViewById<TextView?>(R.id.tv_title3)?.text = hotNews.title
                            bindTypeIcon(
                                this@MorningNightPaperActivity,
                                findViewById(R.id.iv_type_3),
                                hotNews
                            )
                        } else {
                            findViewById<LinearLayout?>(R.id.ll_top3)?.visibility = View.GONE
                        }
                    }
                }
            } catch (e: Throwable) {
                // Only exceptions thrown while setting up reach this catch. Failures inside the
                // launched coroutine are raised there, not here.
                e.printStackTrace()
            }
        }
        // Runs as soon as the coroutine is launched, before the news and weather are bound.
        block.invoke()
    }

    /**
     * Supplies the type that Gson parses each slot value into in handleIntent.
     */
    class LongListTypeToken : TypeToken<Long>()

    companion object {
        /**
         * Only the news flags decide the result. Video wins over voice when both are set, and when
         * neither is set the icon view is removed from the layout with GONE.
         */
        @JvmStatic
        fun bindTypeIcon(
            activity: MorningNightPaperActivity,
            view: ImageView,
            news: News,
        ) {
            if (news.isVideoNews) {
                view.visibility = View.VISIBLE
                view.setImageResource(R.drawable.icon_video)
            } else if (news.isVoiceNews) {
                view.visibility = View.VISIBLE
                view.setImageResource(R.drawable.ic_audio_frequency_list)
            } else {
                view.visibility = View.GONE
            }
        }

        @JvmStatic
        fun reportClick(activity: MorningNightPaperActivity) {
            if (activity.isMorningPaper) {
                UpEventUtils.logEvent2("Sum_MorningPaper_ActivityClick")
            } else {
                UpEventUtils.logEvent2("Sum_TopNews_ActivityClick")
            }
            UpEventUtils.logSubBehavior("Sum_Push_Click", "Function", activity.sourceTag)
        }

    }
}
