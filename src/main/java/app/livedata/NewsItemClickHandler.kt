/*
 * Routes a tap on a news-list row to an action chosen by its ClickEvent, after returning early
 * when isRapidClick reports the tap as too fast. Comment taps open the comment list, notice taps
 * go to the fragment's noticeManager, and any other event except NONE opens the detail page.
 * Branches that need a News silently ignore other data types.
 */
package app.livedata

import android.view.View
import app.newsdetail.NewsDetailNavigator
import app.ui.base.ClickEvent
import app.util3.isRapidClick
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.comment.CommentListActivity

/**
 * 新闻项点击处理器
 * 处理新闻列表中各种新闻项的点击事件（打开新闻详情、查看评论、通知项等）
 *
 * @property fragment TopicFragment 实例，用于获取上下文和管理器
 */
class NewsItemClickHandler(private val fragment: TopicFragment) : (View, Any, ClickEvent) -> Unit {

    /**
     * 处理新闻项的点击事件
     *
     * @param v 触发点击事件的 View
     * @param data 点击的数据对象（News 对象或其他）
     * @param type 点击事件类型，用于区分不同类型的点击行为
     */
    override fun invoke(v: View, data: Any, type: ClickEvent) {
        // 防止快速点击
        if (isRapidClick()) return

        // Because the else branch catches every value not listed, any new ClickEvent value falls
        // through to opening the news detail page for News data.
        when (type) {
            // 该类型不做处理
            ClickEvent.NONE -> Unit

            // 点击评论区域：打开评论列表页
            ClickEvent.CLICK_NEW_LIST_COMMENT -> if (data is News) CommentListActivity.start(
                fragment.requireContext(),
                objType = data.objType,      // 新闻类型
                newsId = data.newsId,          // 新闻ID
            )

            // 通知项：交给通知管理器处理
            ClickEvent.CLICK_NOTICE_OPEN -> fragment.noticeManager?.openNotificationSettings()

            // 其他类型：打开新闻详情页
            else -> if (data is News) {
                data.title
                // 标记新闻为已读状态
                data.apply { isRead = 1 }

                // 通过导航器打开新闻详情页
                NewsDetailNavigator.openNewsDetail(
                    fragment.requireActivity(),
                    news = data, // 新闻对象
                    from = "foryou", // 来源
                )
            }
        }
    }

}
