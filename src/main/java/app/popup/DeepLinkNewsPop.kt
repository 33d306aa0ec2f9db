/*
 * Shows a bottom-anchored popup that promotes one deep-linked news item, and shows it no more than
 * once while the stored deep_link_dialog_show flag stays set. setData must run first. It stores
 * the news, clears isStatusBarChanged and reports through onResult whether the news has a cover.
 * showAsDropDown then checks the flag, clears the stored deep link state, binds the views and
 * places the popup at the screen bottom. A tap on the content opens the news detail screen and
 * then dismisses the popup.
 */
package app.popup

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.kr.databinding.PopDeepLinkNewsBinding
import app.newsdetail.NewsDetailNavigator
import app.ui.base.ClickEvent
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.loadNewsImageSimple
import app.util3.preloadImage
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeepLinkNewsPop(activity: FragmentActivity) : StatusBarPopup(activity) {

    private val activity = activity
    private var binding: PopDeepLinkNewsBinding? = null
    private var news: News? = null
    /**
     * Set on the first showAsDropDown call, so the dismiss listener is installed once however
     * often the popup is shown.
     */
    var hasShown = false

    init {
        binding = PopDeepLinkNewsBinding.inflate(
            LayoutInflater.from(activity),
        )

        binding!!.actionClose.setOnDebouncedClick {
            UpEventUtils.logEvent2("DeepLink_Dialog_Close")
            MainScope().launch {
                dismiss()
            }
        }

        contentView = binding!!.root
        animationStyle = R.style.popwin_anim_style
        setBackgroundDrawable(ColorDrawable(0))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With a transparent background and neither flag set, a tap outside the popup does not
        // dismiss it.
        isFocusable = false
        isOutsideTouchable = false
        // The dialog queue passes the popup over until setData gives it a news.
        isStatusBarChanged = true
    }

    /**
     * Does nothing until setData has stored a news; showAsDropDown calls it right before showing,
     * so each show binds the stored news.
     */
    fun bindNews() {
        binding?.let { binding ->
            news?.let { news ->
                binding.newsTitle.text = news.title

                loadNewsImageSimple(binding.newsCover, binding.newsCoverHolder, news, DeepLinkBindAction())

                binding.newsContent.setOnDebouncedClick {
                    NewsDetailNavigator.startDetailActivity(
                        activity = activity,
                        autoNewsId = news.id,
                        newsId = news.newsId,
                        from = 100016,
                        fromValue = null,
                        upEventFrom = "DeepLinkDialog",
                        forceType = "foryou",
                    )

                    // Waits 400 ms on the IO scope, then hops back through MainScope because
                    // PopupWindow.dismiss must run on the UI thread.
                    NewsCoroutines.ioScope.launch {
                        delay(400L)
                        MainScope().launch {
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    class DeepLinkBindAction : ((View, Any, ClickEvent) -> Unit) {
        override fun invoke(view: View, any: Any, type: ClickEvent) {
        }
    }

    /**
     * A null news, or one whose id equals the stored one, is ignored and onResult is not called.
     * Otherwise onResult gets false for an empty or null cover, or true after the cover preload
     * starts.
     */
    fun setData(news: News?, onResult: ((Boolean) -> Unit)) {
        if (news == null) {
            return
        }

        if (this.news != null && news.id == this.news!!.id) {
            return
        }

        this.news = news
        isStatusBarChanged = false

        if (TextUtils.isEmpty(news.getCover())) {
            onResult.invoke(false)
        } else {
            preloadImage(news.getCover())
            onResult.invoke(true)
        }

        news.toString()
    }

    /**
     * The first call replaces the base DismissCallback with a DismissWithInfo holding the current
     * status bar color, with translucent20 swapped for c1. This runs inside a coroutine on the
     * activity's lifecycleScope, and unlike saveStatusBarColor it makes no WeatherDetailActivity
     * exception.
     */
    override fun showAsDropDown(anchor: View?) {
        if (!hasShown) {
            hasShown = true
            activity.lifecycleScope.launch {
                var statusBarColor = activity.window.statusBarColor
                if (statusBarColor == activity.getColor(R.color.translucent20)) {
                    statusBarColor = activity.getColor(R.color.c1)
                }
                setOnDismissListener(DismissWithInfo(this@DeepLinkNewsPop, statusBarColor))
            }
        }
        // Nothing is shown when the popup is already showing, the anchor is null, no news is
        // stored or the persisted flag is already set. The flag is written before showing, so a
        // later call stays hidden even if this show throws. The anchor only supplies the window
        // token for showAtLocation.
        if (!isShowing && anchor != null) {
            try {
                if (!MmkvStore.getBoolean("deep_link_dialog_show") && this.news != null) {
                    UpEventUtils.logEvent2("DeepLink_Dialog_Show")
                    MmkvStore.putBoolean("deep_link_dialog_show", true)
                    MmkvStore.putObject("deep_link_news", null)
                    MmkvStore.remove("deeplink_event_key")
                    UpEventUtils.lastNewsId = null
                    bindNews()
                    this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getActivity() = activity

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
