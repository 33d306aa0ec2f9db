/*
 * Routes click events from the For You feed to screens and actions, switching on the ClickEvent
 * and reading the untyped item according to that type. News clicks open detail, most-discussed or
 * hot-news pages with a LoadParamBean built from the view model's loadKey. Location cards are
 * removed or handed to a location permission request. Tag, media, subject and comment clicks open
 * their own activities, and click types not listed fall to an empty branch.
 */
package app.foryou

import android.view.View
import app.eventbus.EventBus as AppEventBus
import app.eventbus.EventBusHolder
import app.newsdetail.NewsDetailNavigator
import app.news.adapter.FeedTag
import com.hjq.permissions.XXPermissions
import app.ui.base.ClickEvent
import app.util3.UpEventUtils
import com.telrenia.android.localnews.core.eventbus.SwitchNavBottomEvent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.home.PreferenceActivity
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.ui.news.search.SearchActivity
import com.telrenia.android.localnews.ui.post.SubjectNewsActivity

class ForyouItemClickHandler(
    private val foryouFragment: ForYouFragment
) : Function3<View, Any, ClickEvent, Unit> {

    /**
     * What any holds depends on type: a News, a location card, a NewsMedia, a SubjectResp or a
     * FeedTag. The view argument is never read.
     */
    override fun invoke(view: View, any: Any, type: ClickEvent) {
        val fragment = foryouFragment
        val item = any
        val clickType = type
        when (clickType) {
            ClickEvent.CLICK_NEW -> {
                // Unchecked cast: this branch requires a News and throws ClassCastException for
                // anything else.
                val news = any as News
                // A newsId of 0L opens HotNewsActivity instead of a detail page.
                if (news.newsId == 0L) {
                    HotNewsActivity.start(fragment.requireActivity())
                } else {
                    news.isRead = 1
                    // isRead is set to 1 either way, but navigation happens only when the host is
                    // MainActivity.
                    if (fragment.activity is MainActivity) {
                        // Detail launches from this handler pass a LoadParamBean keyed by the view
                        // model's loadKey, with the other two fields zero.
                        val svp = LoadParamBean(
                            fragment.viewModel.loadKey, 0, 0L
                        )
                        // pushGroup 4 goes to the most-discussed page; any other value opens the
                        // normal news detail.
                        if (news.pushGroup == 4) {
                            NewsDetailNavigator.openMostDiscussed(
                                fragment.requireActivity(),
                                news,
                                svp
                            )
                        } else {
                            NewsDetailNavigator.openNewsDetail(
                                fragment.requireActivity(),
                                news,
                                loadParamBean = svp
                            )
                        }
                    }
                }
            }

            // Declining removes the location card from the adapter's current list. Nothing happens
            // if the adapter or its list is null.
            ClickEvent.CLICK_LOCATION_NO -> {
                if (item is NewsModel.ForyouLocationItem) {
                    fragment.adapter?.currentList?.let {
                        fragment.removeItemAndRefresh(item, it)
                    }
                }
            }

            ClickEvent.CLICK_LOCATION_YES -> {
                if (item is NewsModel.ForyouLocationItem) {
                    fragment.adapter?.currentList?.let {
                        // Fine and coarse location are requested together. The callback receives
                        // the card and the current list so it can remove the card if the grant is
                        // partial.
                        val requester = XXPermissions.with(fragment.activity)
                        requester.permission(
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"
                        )
                        requester.request(ForyouLocationPermissionCallback(fragment, item, it))
                    }
                }
            }

            // Both media branches open MediaDetailActivity. A News supplies mediaIconUrl and
            // mediaHomeUrl, while a NewsMedia supplies iconUrl and homeUrl.
            ClickEvent.CLICK_SOURCE -> {
                if (any is News) {
                    val news = any
                    MediaDetailActivity.launcher.start(
                        fragment.requireActivity(),
                        news.mediaId,
                        news.mediaName,
                        news.mediaIconUrl,
                        news.mediaHomeUrl
                    )
                }
            }

            ClickEvent.CLICK_HEADER_HOME_URL -> {
                if (any is NewsMedia) {
                    MediaDetailActivity.launcher.start(
                        fragment.requireActivity(),
                        any.mediaId,
                        any.mediaName,
                        any.iconUrl,
                        any.homeUrl
                    )
                }
            }

            // Posts SwitchNavBottomEvent(1) keyed by its class name. If the holder yields no bus,
            // the click is ignored.
            ClickEvent.CLICK_BOTTOM -> {
                val event = SwitchNavBottomEvent(1)
                val bus = EventBusHolder.instance.get() as AppEventBus?
                if (bus != null) {
                    val name = SwitchNavBottomEvent::class.java.name
                    bus.with(false).post(name, event)
                }
            }

            // Unlike CLICK_NEW, this branch neither checks for MainActivity nor sets isRead. It
            // always opens detail with forceType "foryou".
            ClickEvent.CLICK_FORYOU_TOP -> {
                val news = any as News
                val svp = LoadParamBean(
                    fragment.viewModel.loadKey, 0, 0L
                )
                NewsDetailNavigator.startDetailActivity(
                    fragment.requireActivity(),
                    news.id,
                    news.newsId,
                    null,
                    null,
                    "TopNews_New",
                    0,
                    true,
                    -1,
                    svp,
                    forceType = "foryou"
                )
            }

            // Does nothing when the fragment has no noticeManager.
            ClickEvent.CLICK_NOTICE_OPEN -> {
                fragment.noticeManager?.openNotificationSettings()
            }

            ClickEvent.CLICK_USER_CONTENT_SUBJECT -> {
                if (any is SubjectResp) {
                    SubjectNewsActivity.start(
                        fragment.requireActivity(),
                        any.subjectId,
                        any.subjectName
                    )
                }
            }

            // Always opens the most-discussed page, whatever the pushGroup, but only from
            // MainActivity.
            ClickEvent.CLICK_NEW_HOT_COMMENT -> {
                val browseNews = any as News
                browseNews.isRead = 1
                if (fragment.activity is MainActivity) {
                    val svp = LoadParamBean(
                        fragment.viewModel.loadKey, 0, 0L
                    )
                    NewsDetailNavigator.openMostDiscussed(
                        fragment.requireActivity(),
                        browseNews,
                        svp
                    )
                }
            }

            // Opens the comment list keyed by objType and newsId; items that are not News are
            // ignored.
            ClickEvent.CLICK_NEW_LIST_COMMENT -> {
                if (any is News) {
                    val news = any
                    CommentListActivity.start(fragment.requireActivity(), news.objType, news.newsId)
                }
            }

            // Each tag kind logs a Tag_Module_Click event with its own Type value before
            // navigating. Normal and area tags open SearchActivity with 3 and a keyword; category
            // tags open PreferenceActivity with the categoryId.
            ClickEvent.CLICK_LABEL -> {
                val tag = any
                if (tag is FeedTag.NormalTag) {
                    UpEventUtils.logEventParams(
                        "Tag_Module_Click", "Type", "KeyWord", "From", "ForYou"
                    )
                    SearchActivity.start(
                        fragment.requireActivity(), 3, tag.tag
                    )
                }
                // Area tags search by keyWord.getShowName() rather than by a raw tag string.
                if (tag is FeedTag.AreaTag) {
                    UpEventUtils.logEventParams(
                        "Tag_Module_Click", "Type", "CityTag", "From", "ForYou"
                    )
                    SearchActivity.start(
                        fragment.requireActivity(), 3, tag.keyWord.getShowName()
                    )
                }
                if (tag is FeedTag.CategoryTag) {
                    UpEventUtils.logEventParams(
                        "Tag_Module_Click", "Type", "Classification", "From", "ForYou"
                    )
                    PreferenceActivity.startActivity(fragment.requireActivity(), tag.categoryId)
                }
            }

            else -> {}
        }
    }
}
