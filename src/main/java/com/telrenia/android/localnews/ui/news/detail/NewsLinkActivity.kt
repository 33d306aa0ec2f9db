/*
 * Shows a news link or any URL in a NewsWebView that is added to the layout at runtime. The
 * toolbar offers a font-size dialog and a menu popup. The companion builds intents that carry a
 * News, a source tag and an ad flag, and init and onNewIntent read these back and load the link. A
 * font choice comes back from the dialog as a fragment result and goes through setFontSize, which
 * may post a bus event and always applies text zoom. onResume starts a read timer and schedules a
 * pulse of the more-news button, and onPause cancels both and logs the reading time.
 */
package com.telrenia.android.localnews.ui.news.detail

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ads3.AdHelper
import kotlinx.coroutines.Job
import com.telrenia.android.localnews.kr.databinding.NewsLinkBinding
import app.dialog.TypeFaceFontDialogFragment
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.newsdetail.LinkScrollListener
import app.popup.NewsMenuBuilder
import app.popup.ToolbarPopup
import app.ui.base.BaseBindingActivity
import app.util3.UpEventUtils
import app.util3.applyWebDarkMode
import app.util3.copyTextToClipboard
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import listener.ProgressListener
import com.telrenia.android.localnews.core.eventbus.NewsFontChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.webview.video.NewsWebView
import com.tencent.mmkv.MMKV

class NewsLinkActivity : BaseBindingActivity<ViewBinding>() {

  companion object {
    /**
     * Builds the intent but does not start it. fromMore becomes the source tag, which decides the
     * toolbar layout, read-time logging and the back interstitial; showBeforeAd set to true
     * suppresses that interstitial.
     */
    fun buildIntent(context: Context, news: News, fromMore: String?, showBeforeAd: Boolean): Intent {
      val intent = Intent(context, NewsLinkActivity::class.java)
      intent.putExtra("INTENT_KEY_FROM_MORE", fromMore)
      intent.putExtra("INTENT_KEY_NEWS", news)
      intent.putExtra("INTENT_KEY_SHOW_BEFORE_AD", showBeforeAd)
      return intent
    }

    /**
     * Wraps a media home page in a throwaway News titled with the media name. homeUrl must have no
     * scheme, since https is always prepended. No source tag is set, so fromSource ends up empty.
     */
    fun openHomeUrl(context: Context, mediaName: String, homeUrl: String) {
      val intent = Intent(context, NewsLinkActivity::class.java)
      val news = News()
      news.title = mediaName
      news.linkUrl = "https://$homeUrl"
      intent.putExtra("INTENT_KEY_NEWS", news)
      context.startActivity(intent)
    }

    fun openLink(context: Context, tag: String, url: String, fromMore: String?) {
      val intent = Intent(context, NewsLinkActivity::class.java)
      intent.putExtra("INTENT_KEY_FROM_MORE", fromMore)
      val news = News()
      news.title = tag
      news.linkUrl = url
      intent.putExtra("INTENT_KEY_NEWS", news)
      context.startActivity(intent)
    }
  }

  /**
   * Checks the more-news button, the content container, the load row and the progress bar in that
   * order, with missingId tracking the current lookup so the message names the first view that is
   * absent.
   */
  override fun createBinding(parent: ViewGroup?): ViewBinding {
    val view = layoutInflater.inflate(R.layout.activity_news_link, parent, false)
    var missingId = R.id.action_more_news
    val button = ViewBindings.findChildViewById<Button>(view, R.id.action_more_news)
    if (button != null) {
      missingId = com.telrenia.android.localnews.kr.R.id.content
      val layout = ViewBindings.findChildViewById<LinearLayout>(view, com.telrenia.android.localnews.kr.R.id.content)
      if (layout != null) {
        missingId = R.id.ll_load
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_load) != null) {
          missingId = R.id.load_bar
          val bar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.load_bar)
          if (bar != null) {
            return NewsLinkBinding.bind(view)
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun setupContent() {
    // The font dialog is created on the first click and reused afterwards; its choice returns
    // through the fragment result listener below.
    mToolbarBinding.actionRightViceMenu.setOnDebouncedClick {
      UpEventUtils.logEvent2("Sum_NewsDetail_Menu_ChangeSize_Click")
      if (fontSizeDialog == null) {
        fontSizeDialog = TypeFaceFontDialogFragment()
      }
      fontSizeDialog?.showFragment(supportFragmentManager)
    }
    mToolbarBinding.actionRightMainMenu.setOnDebouncedClick {
      // The first click only builds the popup through NewsMenuBuilder and stores it. Later clicks
      // show the stored popup under the menu button.
      if (shareMenu == null) {
        shareMenu = NewsMenuBuilder.buildMenu(news, this@NewsLinkActivity, false, mToolbarBinding.actionRightMainMenu, NoOpAction)
      } else {
        shareMenu?.showDropDown(mToolbarBinding.actionRightMainMenu)
      }
    }
    // Font dialog results under this key reach the listener below while this activity's lifecycle
    // is active.
    supportFragmentManager.setFragmentResultListener(
      "typeface_font_request_key",
      this@NewsLinkActivity,
      { requestKey, result ->
        if (requestKey == "typeface_font_request_key") {
          // getInt returns 0 when the bundle lacks the key. The stored result is cleared
          // afterwards so that a listener registered later under this key does not receive it
          // again.
          setFontSize(result.getInt("type_font_gear"))
          supportFragmentManager.clearFragmentResult("typeface_font_request_key")
        }
      }
    )
  }

  var news: News? = null
  var webView: NewsWebView? = null
  var showBeforeAd = false
  var isLoadingFinished = false
  var isPageLoaded = false
  var sharedWebsite: Job? = null

  /**
   * Starting font gear read from MMKV with 2 as the default. Any exception raised while reading
   * also gives 2. setFontSize changes this field but never writes it back to storage.
   */
  var fontGear = try {
    MMKV.defaultMMKV().decodeInt("news_content_font_gear", 2)
  } catch (ignored: Exception) {
    2
  }
  /**
   * Cleared only for browser-mode pages; when it is false, neither the scroll listener nor the
   * button pulse is set up.
   */
  var isAdEnabled = true

  override fun init() {
    // Empty when the intent has no tag. Youtube hides both toolbar menus and lifts the more-news
    // button 100 dp, using a ConstraintSet cloned from the root and applied back. Any other tag
    // shows the more and font-size buttons.
    fromSource = intent.getStringExtra("INTENT_KEY_FROM_MORE") ?: ""
    if (fromSource == "Youtube") {
      mToolbarBinding.actionRightMainMenu.visibility = View.GONE
      mToolbarBinding.actionRightViceMenu.visibility = View.GONE
      if ((binding as NewsLinkBinding).actionMoreNews.layoutParams is ConstraintLayout.LayoutParams) {
        val constraintParams = (binding as NewsLinkBinding).actionMoreNews.layoutParams as ConstraintLayout.LayoutParams
        constraintParams.bottomMargin = 100.dpToPx().toInt()
        val constraintLayout = (binding as NewsLinkBinding).root
        val set = ConstraintSet()
        set.clone(constraintLayout)
        set.connect(
          (binding as NewsLinkBinding).actionMoreNews.id,
          4,
          ConstraintSet.PARENT_ID,
          4,
          ((binding as NewsLinkBinding).actionMoreNews.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
        )
        set.applyTo(constraintLayout)
      }
    } else {
      mToolbarBinding.actionRightMainMenu.setImageResource(R.drawable.icon_more)
      mToolbarBinding.tvRightMainMenu.setText(R.string.App_More)
      mToolbarBinding.actionRightViceMenu.visibility = View.VISIBLE
      mToolbarBinding.actionRightViceMenu.setImageResource(R.drawable.icon_typeface_size)
    }

    // With no News extra, init stops here. The toolbar is already configured but no web view is
    // created, so every later webView call is skipped by its null check.
    news = intent.getParcelableExtra("INTENT_KEY_NEWS") ?: return
    showBeforeAd = intent.getBooleanExtra("INTENT_KEY_SHOW_BEFORE_AD", false)

    webView = NewsWebView(this@NewsLinkActivity)
    (binding as NewsLinkBinding).content.addView(
      webView,
      LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    )
    applyWebDarkMode(this@NewsLinkActivity, webView)
    news?.apply {
      // Browser mode hides the more-news button and both toolbar menus
      if (title == "isBrowsermMde") {
        isAdEnabled = false
        (binding as NewsLinkBinding).actionMoreNews.visibility = View.GONE
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        mToolbarBinding.actionRightViceMenu.visibility = View.GONE
      }
      webView?.loadUrl(linkUrl)
      linkUrl
      setClickableTitle(linkUrl) { view ->
        copyTextToClipboard(this@NewsLinkActivity, view as TextView)
      }
    }

    webView?.setProgressListener(object : ProgressListener{
        // Progress can reach 100 again on later navigations, but this flag lets the block below
        // run only once per listener. The flag is set on the first 100 even for sources other than
        // Youtube.
        private var scriptInjected = false
        override fun onProgress(progress: Int) {
          (binding as NewsLinkBinding).loadBar.setProgress(progress)
          if (progress == 100) {
            (binding as NewsLinkBinding).loadBar.visibility = View.GONE
            try {
              if (!scriptInjected) {
                scriptInjected = true
                // Start YouTube playback once the page has finished loading
                if (fromSource == "Youtube") {
                  // A javascript: URL that clicks the first element carrying the large play button
                  // classes; script errors inside the page do not reach the catch below.
                  webView?.loadUrl(
                    "javascript:(function() { " +
                            "document.getElementsByClassName('ytp-large-play-button ytp-button')[0].click() " +
                            "})()"
                  )
                }
              }
            } catch (e: Exception) {
              e.printStackTrace()
            }
          } else {
            (binding as NewsLinkBinding).loadBar.visibility = View.VISIBLE
          }
        }

        override fun isReady() {

        }
    })
    if (isAdEnabled) {
      webView?.setOnScrollChangeListener(LinkScrollListener(this))
    }
    // Passes the stored gear, so no change event is posted at startup and only the text zoom is
    // applied.
    setFontSize(fontGear)

    (binding as NewsLinkBinding).actionMoreNews.setOnDebouncedClick {
      // Logs the source tag, or Media when it is empty, then leaves through onBackPressed, which
      // may show an interstitial.
      if (TextUtils.isEmpty(fromSource)) {
        UpEventUtils.logSubBehavior("Sum_OfficialWebsite_MoreNews_Click", "From", "Media")
      } else {
        UpEventUtils.logSubBehavior("Sum_OfficialWebsite_MoreNews_Click", "From", fromSource)
      }
      onBackPressed()
    }
  }

  override fun onBackPressed() {
    // For example, an empty source with showBeforeAd false shows the interstitial before closing;
    // a Coupon source closes directly.
    if (fromSource != "LocalService" && fromSource != "Coupon" && fromSource != "Youtube" && !showBeforeAd) {
      AdHelper.showInterstitialAd(this, null)
    }
    super.onBackPressed()
  }

  var fontSizeDialog: TypeFaceFontDialogFragment? = null
  /**
   * Example: the current gear is 2 and the dialog returns 3, so a NewsFontChangeEvent is posted,
   * fontGear becomes 3 and zoom 3 is applied. If 3 comes back again, only the zoom is re-applied.
   */
  fun setFontSize(fontGear: Int) {
    if (this.fontGear != fontGear) {
      val changeEvent = NewsFontChangeEvent()
      (EventBusHolder.getInstance() as EventBus?)
        ?.getChannel(false)
        ?.post(
          NewsFontChangeEvent::class.java.name,
          changeEvent
        )
      this.fontGear = fontGear
    }
    NewsWebView.applyTextZoom(fontGear, webView)
  }


  var shareMenu: ToolbarPopup? = null
  var fontSizeValue = 0


  override fun onDestroy() {
    try {
      // Errors during web view teardown are printed and swallowed, so the popup is still dismissed
      // and super.onDestroy still runs.
      webView?.destroy()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    shareMenu?.dismissIfShowing()
    super.onDestroy()
  }


  override fun onNewIntent(intent: Intent?) {
    // A new intent reuses this instance and its web view. The News, source and ad flag are
    // replaced and the new link loads. An intent with no News leaves everything as it was,
    // including the old source.
    super.onNewIntent(intent)
    if (intent == null) {
      return
    }
    news = intent.getParcelableExtra("INTENT_KEY_NEWS") ?: return
    fromSource = intent.getStringExtra("INTENT_KEY_FROM_MORE") ?: ""
    showBeforeAd = intent.getBooleanExtra("INTENT_KEY_SHOW_BEFORE_AD", false)
    news?.apply {
        webView?.loadUrl(linkUrl)
      linkUrl
      setClickableTitle(linkUrl) { view ->
        copyTextToClipboard(this@NewsLinkActivity, view as TextView)
      }
    }
  }

  override fun onPause() {
    super.onPause()
    webView?.onPause()
    val moreNews = (binding as NewsLinkBinding).actionMoreNews
    moreNews.removeCallbacks(pulseStarter)
    pulseRetry?.let { moreNews.removeCallbacks(it) }
    // Listeners are removed before cancel, because cancel ends the set and onAnimationEnd would
    // otherwise queue another round while the screen is paused. The scale is then reset, since
    // cancel can leave the button mid-pulse.
    animatorSet?.removeAllListeners()
    animatorSet?.cancel()
    moreNews.scaleX = 1f
    moreNews.scaleY = 1f
    // The time is counted in whole seconds using integer division, so 2,900 ms logs 2, and
    // anything under one second logs nothing.
    if (isReadTimerActive) {
      val endTime = System.currentTimeMillis()
      news?.let { news ->
        val time = (endTime - startTime) / 1000
        if (time != 0L) {
          UpEventUtils.logEventParams(
            "NewsRead_Time",
            "NewsName",
            news.mediaName,
            "NewsID",
            news.newsId.toString(),
            "IsPicture",
            news.getNewsImageContentType(),
            "Times",
            time.toString()
          )
        }
      }
      isReadTimerActive = false
    }
  }

  /**
   * Set in onResume only for the NewsDetail source and cleared in onPause after logging, so each
   * resume-to-pause span is logged once.
   */
  var isReadTimerActive = false
  var fromSource: String = ""
  var startTime: Long = System.currentTimeMillis()

  override fun onResume() {
    super.onResume()
    webView?.onResume()
    if ("NewsDetail" == fromSource) {
      startTime = System.currentTimeMillis()
      isReadTimerActive = true
    }

    // The first pulse round starts 3 s after each resume, and onPause removes it if it has not yet
    // run.
    if (isAdEnabled) {
        (binding as NewsLinkBinding).actionMoreNews.postDelayed(pulseStarter, 3000)
    }
  }

  var animatorSet: AnimatorSet? = null
  private val pulseStarter = Runnable { startPulseAnimation(1) }
  private var pulseRetry: Runnable? = null
  /**
   * count is the round number, starting at 1; each call does nothing once the activity is
   * finishing or destroyed.
   */
  fun startPulseAnimation(count: Int) {
    if (isFinishing || isDestroyed) {
        return
    }

    try {
        // Five keyframes are spread evenly over 1500 ms with linear timing: the scale reaches 1.1
        // at 375 ms, returns to 1 at 750 ms and holds there. repeatCount 20 plays each animation
        // 21 times, so one round lasts 31.5 s.
        val valATitleanim = ObjectAnimator.ofFloat((binding as NewsLinkBinding).actionMoreNews, View.SCALE_X, 1f, 1.1f, 1f, 1f, 1f)
        val valANumberanim = ObjectAnimator.ofFloat((binding as NewsLinkBinding).actionMoreNews, View.SCALE_Y, 1f, 1.1f, 1f, 1f, 1f)
        valATitleanim.repeatCount = 20
        valANumberanim.repeatCount = 20
        animatorSet = AnimatorSet().apply {
            play(valATitleanim).with(valANumberanim)
        }
        animatorSet!!.interpolator = LinearInterpolator()
        animatorSet?.duration = 1500L
        animatorSet?.start()
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {

                if (isFinishing || isDestroyed) {
                  return
                }
                // Pulse again after a pause, at most up to the tenth round
                if (count > 10) {
                    return
                }
                // Trace: rounds 1 to 10 each queue the next round 1.5 s after they end, so round
                // 11 runs and its end stops the chain. Storing the runnable lets onPause remove a
                // pending retry.
                pulseRetry = RetryRunnable(this@NewsLinkActivity, count)
                (binding as NewsLinkBinding).actionMoreNews.postDelayed(pulseRetry,1500)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
    } catch (ignore: Throwable) {
    }
  }
}
