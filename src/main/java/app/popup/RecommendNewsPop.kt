/*
 * Shows one recommended news item in a full-screen popup anchored to the bottom, on the home and
 * news-detail screens. Construction inflates the layout, wires the close button and sets the
 * window options. setNews stores the item and preloads its cover. showAsDropDown installs the
 * touch interceptor, may replace the item with one from a pending deep link kept in MMKV, binds
 * the views and shows the window. Tapping the card dismisses the popup and opens the detail
 * dialog. sourcePage lives in the companion object, so every instance shares it and sees the
 * source that was set last.
 */
package app.popup

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.kr.databinding.DialogHotNewsBinding
import db.GsonHolder
import app.newsdetail.NewsDetailNavigator
import app.util3.JobLifecycleObserver
import app.util3.LifecycleObserverRemover
import app.util3.UpEventUtils
import app.util3.loadNewsImageSimple
import app.util3.preloadImage
import app.util3.setOnDebouncedClick
import app.util3.setStatusBarColorCompat
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.LoadDeepLink
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 首页/新闻详情页推荐的活动热销新闻弹页
 */
class RecommendNewsPop(val activity4: FragmentActivity) : StatusBarPopup(activity4) {
    /**
     * Set when the popup is shown. Card taps within minIntervalMs of it are ignored.
     */
    private var lastShowTime: Long = 0
    /**
     * Set once in init. When it is false, showAsDropDown stops right after installing the
     * interceptor.
     */
    private val canShow: Boolean
    var news: News? = null
    /**
     * Becomes true once setNews accepts an item, and is never reset here.
     */
    var newsSet : Boolean = false
    private var minIntervalMs: Long = 0
    /**
     * Filled in init and read by PopTouchInterceptor for hit-testing.
     */
    var binding: DialogHotNewsBinding? = null
    /**
     * On the detail screen this callback replaces opening the dialog. Elsewhere it runs before the
     * dialog opens.
     */
    var onDismissCallback: (() -> Unit)? = null

    init {
        // 初始化 ViewBinding
        binding = DialogHotNewsBinding.inflate(LayoutInflater.from(activity4)).apply {

            ivClose.setOnClickListener {
                dismiss()
            }
        }.also { bindingContent ->
            contentView = bindingContent.root
        }

        this.setBackgroundDrawable(ColorDrawable(0x00000000))
        this.setAnimationStyle(R.style.popwin_anim_style)
        // -1 is MATCH_PARENT, so the window covers the whole screen in both directions.
        this.width = -1
        this.height = -1
        this.isFocusable = true
        this.isOutsideTouchable = false
        isDismissed = true

        // 延迟启动的关闭任务，由生命周期观察者触发，结束后移除观察者
        activity4.lifecycleScope.launch(start = CoroutineStart.LAZY) {
            dismiss()
        }.also { job ->
            val observer = JobLifecycleObserver(job)
            activity4.lifecycle.addObserver(observer)
            job.invokeOnCompletion(
                LifecycleObserverRemover(
                    activity4.lifecycle,
                    observer
                )
            )
        }

        // 初始化配置值
        minIntervalMs = 1000
        canShow = true

    }

    /**
     * A null news or one with nothing in it (news id 0, the empty News() fallback) is not stored
     * and the callback gets true. A cover is preloaded only when one exists, and the callback
     * reports false without one.
     */
    fun setNews(news: News?, source:String, callback: ((Boolean) -> Unit)?) {
        if (news == null || news.newsId == 0L){
            callback?.invoke(true)
            return
        }
        // If the id matches the current item, nothing changes and the callback is not called at
        // all.
        if (this.news != null && news.id == this.news!!.id){
            return
        }
        newsSet = true
        this@RecommendNewsPop.news = news
        // This writes the shared companion value, so other instances see it as well.
        sourcePage = source

        if (TextUtils.isEmpty(news.getCover())){
            callback?.invoke(false)
        } else {
            preloadImage(news.getCover())
            callback?.invoke(true)
        }
        news.toString()
    }

    override fun getActivity(): FragmentActivity {
        return activity4
    }

    override fun showAsDropDown(v: View?) {
        // The call does nothing if the popup is already showing or there is no anchor.
        if (this.isShowing || v == null) {
            return
        }
        try {
            // The interceptor is installed before the canShow check, so it is set even when
            // nothing is shown.
            setTouchInterceptor(PopTouchInterceptor(this, v))
            if (!canShow){
                return
            }

            // A missing key and a failed read both give "", which Gson parses to null.
            val dlink: String = try {
                MMKV.defaultMMKV().decodeString("deeplink_event_key") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            val deepLink = try {
                GsonHolder.getGson().fromJson(dlink, LoadDeepLink::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            deepLink?.news.toString()
            try {
                // The key is removed whether or not parsing worked, so a stored deep link is used
                // at most once.
                MMKV.defaultMMKV().removeValueForKey("deeplink_event_key")
            } catch (e: Exception) {
                e.toString()
            }
            // A deep-link item replaces the current one and sets the source to "DeepLink", unless
            // its id matches the current item.
            deepLink?.news?.let { setNews(it, "DeepLink", null) }

            try {
                // This flag is written before the news and activity checks, so it is set even if
                // the popup never appears.
                MMKV.defaultMMKV().encode("list_show_hot_word_dialog", true)
            } catch (e: Exception) {
                e.toString()
            }

            if (news == null || activity4.isFinishing || activity4.isDestroyed) {
                return
            }

            UpEventUtils.logSubBehavior("HotNews_Dialog_Show", "From", sourcePage)
            // Recorded before showing, so the tap time gate counts from here.
            lastShowTime = System.currentTimeMillis()

            bindNews()

            setStatusBarColorCompat(
                activity4,
                ContextCompat.getColor(activity4, R.color.translucent20)
            )

            showAtLocation(v, Gravity.BOTTOM, 0, 0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Binds whatever item is current. Calling it again rebinds the views and replaces the click
     * listener.
     */
    fun bindNews() {
        binding?.let { viewBinding ->
            news?.let {
                viewBinding.tvTitle.text = it.title
                viewBinding.tvPublishTime.text = it.getPublish(activity4)
                viewBinding.tvMediaName.text = it.mediaName
                loadNewsImageSimple(viewBinding.ivNewsImage, viewBinding.ivPlay, it, null)

                viewBinding.newsContent.setOnDebouncedClick { _ ->
                    val currentTime = System.currentTimeMillis()
                    // For example, shown at 10 000 ms and tapped at 10 600 ms: 600 < 1000, so the
                    // tap is ignored.
                    if (currentTime - lastShowTime < minIntervalMs) {
                        return@setOnDebouncedClick
                    }
                    if (!activity4.isFinishing) {
                        // dismiss is queued on the main dispatcher, so it runs after this handler
                        // returns.
                        MainScope().launch {
                            dismiss()
                        }
                        if (!activity4.isFinishing) {
                            try {
                                if (sourcePage == "NewsDetail"){
                                    if (onDismissCallback != null){
                                        onDismissCallback?.invoke()
                                    } else {
                                        NewsDetailNavigator.openHotNewsDialog(activity4, it)
                                    }
                                } else {
                                    onDismissCallback?.invoke()
                                    NewsDetailNavigator.openHotNewsDialog(activity4, it)
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Logged for every tap that passes the time gate, even when the activity is
                    // finishing.
                    UpEventUtils.logSubBehavior("HotNews_Dialog_Read_Click", "From", sourcePage)
                }
            }
        }
    }

    /**
     * 将触摸事件的Y坐标加上状态栏高度，用于在需要状态栏偏移的场景
     */
    fun offsetForStatusBar(event: MotionEvent): MotionEvent {
        // The status-bar height comes from the framework dimen resource, or 0 if it isn't found.
        val y = with(NewsApplication.appHelper) {
            getInstance().resources.let { res ->
                val id = res.getIdentifier("status_bar_height", "dimen", "android")
                if (id > 0) res.getDimensionPixelSize(id) else 0
            }
        }.let {
            // For example, event Y 200 plus a height of 63 gives 263.
            event.y + it
        }

        // Returns a new event. Only Y differs from the original.
        return MotionEvent.obtain(
            event.downTime, event.eventTime, event.action,
            event.x, y, event.pressure, event.size, event.metaState,
            event.xPrecision, event.yPrecision, event.deviceId, event.edgeFlags
        )
    }

    companion object {
        /**
         * Shared by all instances. It holds "NewsDetail" until setNews writes another source.
         */
        var sourcePage : String = "NewsDetail"
    }
}
