/*
 * Builds and shows the overflow menu for a news item, anchored to a view. buildMenu returns null
 * without showing anything when the news, activity or anchor is missing or the activity is
 * finishing. Otherwise it fills a list of ToolbarPopMenu entries that differs between the detail
 * screen and the full page, then creates a ToolbarPopup with a listener that acts on the chosen
 * ToolbarMenuType, shows it and returns it. The listener opens the browser, shares, reports
 * through the caller's callback, flips day/night mode or toggles the bookmark.
 */
package app.popup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.util3.UpEventUtils
import app.util3.openShareApp
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.DayNightEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.LikeShareView
import com.tencent.mmkv.MMKV

/**
 * Holds no state; each call builds a new popup and a new listener.
 */
object NewsMenuBuilder {

    /** [buildMenu] under the name the article screen calls. */
    fun build(news: News?, activity: AppCompatActivity?, isDetail: Boolean, anchorView: View?, reportCallback: () -> Unit) =
        buildMenu(news, activity, isDetail, anchorView, reportCallback)

    /**
     * Returns the shown popup so the caller can keep a handle to it; on a null return nothing is
     * logged or shown.
     */
    fun buildMenu(
        news: News?,
        activity: AppCompatActivity?,
        isDetail: Boolean,
        anchorView: View?,
        reportCallback: () -> Unit
    ): ToolbarPopup? {
        if (news == null) {
            return null
        }

        if (activity == null) {
            return null
        }

        if (anchorView == null || activity.isFinishing) {
            return null
        }
        //detail  menu 展示
        UpEventUtils.logEvent2("Sum_NewsDetail_Menu_Click")
        // Read once here; the day/night handler below toggles relative to this value, not to the
        // mode at click time.
        val isDayNightMode = NewsApplication.appHelper.isDayNightMode
        val isNewsPostDiscuss = news.isNewsPostDiscuss
        val optionList = ArrayList<ToolbarPopMenu>()
        // Detail page: browser (unless a discussion post), share (only if canShare), bookmark,
        // day/night and report. Full page: browser (unless a discussion post) and share only.
        if (isDetail) {//详情页
            //讨论帖不展示浏览器
            if (!isNewsPostDiscuss) {
                //浏览器
                optionList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Open_browser),
                        R.drawable.icon_browser,
                        ToolbarMenuType.MENU_BROWSER
                    )
                )
            }
            if (news.canShare()) {
                //分享
                optionList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Share1),
                        R.drawable.ic_share,
                        ToolbarMenuType.MENU_SHARE
                    )
                )
            }
            //收藏
            optionList.add(
                ToolbarPopMenu(
                    activity.getString(R.string.App_Favor),
                    R.drawable.icon_collection_line,
                    ToolbarMenuType.MENU_BOOK_MARK
                )
            )
            // The label and icon offer the opposite of the current mode, for example Day when
            // night mode is on.
            if (NewsApplication.appHelper.isDayNightMode) {
                //夜间模式
                optionList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Menu_Day),
                        R.drawable.icon_day,
                        ToolbarMenuType.MENU_DAY_NIGHT
                    )
                )
            } else {
                //夜间模式
                optionList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Menu_DayNight),
                        R.drawable.icon_sleep,
                        ToolbarMenuType.MENU_DAY_NIGHT
                    )
                )
            }
            //举报
            optionList.add(
                ToolbarPopMenu(
                    activity.getString(R.string.App_Menu_Report),
                    R.drawable.ic_fake_news,
                    ToolbarMenuType.MENU_REPORT
                )
            )
        } else {//完整页
            //讨论帖不展示浏览器
            if (!isNewsPostDiscuss) {
                //浏览器
                optionList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Open_browser),
                        R.drawable.icon_browser,
                        ToolbarMenuType.MENU_BROWSER
                    )
                )
            }
            //分享
            optionList.add(
                ToolbarPopMenu(
                    activity.getString(R.string.App_Share1),
                    R.drawable.ic_share,
                    ToolbarMenuType.MENU_SHARE
                )
            )
        }

        val listener = object : ToolbarPopup.OnItemSelectedListener {
            override fun onSelect(menu: ToolbarMenuType) {
                if (activity.isFinishing || activity == null) {
                    return
                }
                when (menu) {
                    ToolbarMenuType.MENU_BROWSER -> {
                        UpEventUtils.logEvent2("Sum_NewsDetail_Menu_Browser_Click")
                        val context: Context = activity
                        try {
                            // Opens the article's link in an external app; any exception from
                            // parsing or starting the activity is caught and printed, and nothing
                            // else happens.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(news.linkUrl))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    ToolbarMenuType.MENU_SHARE -> {//分享
                        // The share count is raised locally before the share app opens, and
                        // LikeShareView's helper is given the updated news item.
                        news.shareCount++
                        LikeShareView.helper.updateLikeShare(news, false)
                        UpEventUtils.logEvent2("Sum_NewsDetail_Menu_Share_Click")
                        UpEventUtils.logEventParams(
                            "Share_Click",
                            "Loction", "NewsDetails_Menu",
                            "NewsID", news.newsId.toString(),
                            "KeyWord", news.getReportKeyword()
                        )
                        openShareApp(activity, news)
                    }
                    ToolbarMenuType.MENU_REPORT -> {//report
                        // Report handling is left entirely to the caller.
                        reportCallback()
                    }
                    ToolbarMenuType.MENU_DAY_NIGHT -> {
                        // Logs open or close depending on the mode captured when the menu was
                        // built.
                        if (!isDayNightMode) {
                            UpEventUtils.logSubBehavior(
                                "Me_DarkMode_Open_Click",
                                "From",
                                "NewsDetails"
                            )
                        } else {
                            UpEventUtils.logSubBehavior(
                                "Me_DarkMode_Close_Click",
                                "From",
                                "NewsDetails"
                            )
                        }
                        try {
                            // Example: with isDayNightMode false, true is saved under
                            // DAY_NIGHT_MODE and DayNightEvent(true, false) is posted; a failed
                            // save does not stop the event.
                            MMKV.defaultMMKV().encode("DAY_NIGHT_MODE", !isDayNightMode)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        try {
                            val newDayNightModel = DayNightEvent(!isDayNightMode, false)
                            // Posting needs the holder's bus instance; if it is null, nothing is
                            // sent.
                            val eb: EventBus? = EventBusHolder.instance.value
                            eb?.getChannel(false)?.post(DayNightEvent::class.java.name, newDayNightModel)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    ToolbarMenuType.MENU_BOOK_MARK -> {//book mark
                        // Bookmarking is left to LikeShareView's helper, given this activity and
                        // news item.
                        LikeShareView.helper.toggleBookmark(activity, news, false)
                    }
                    else -> {}
                }
            }
        }
        // The popup is shown right away from anchorView, before it is returned.
        val toolbarPopup = ToolbarPopup(activity, optionList, listener)
        toolbarPopup.showDropDown(anchorView)
        return toolbarPopup
    }
}
