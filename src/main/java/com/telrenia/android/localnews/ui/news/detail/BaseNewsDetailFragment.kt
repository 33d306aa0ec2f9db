/*
 * Hosts a news article in a RecyclerView and holds the state that the detail screens share: the
 * current news, paging parameters for continued reading, one-shot report flags and actions
 * deferred until the next resume. initData and onCreate read the fragment arguments and saved
 * state. initListeners connects view-model LiveData and app event-bus events to handler objects
 * that receive this fragment. Scroll-driven refreshVisibleItems walks the visible rows to start or
 * release ads and images and to log display events once. continueLoadAction picks a request type
 * from the built ContinueNewsParameter and launches paging on the view model's scope. Subclasses
 * supply the layout, scroll persistence and folding through the abstract methods.
 */
package com.telrenia.android.localnews.ui.news.detail

import ads2.AdManager
import adapter.holder.BannerAdListener
import adapter.holder.BannerAdViewHolder
import adapter.holder.RetryAdListener as RecommendAdListener
import adapter.holder.PlayerHolder as RecommendAdViewHolder
import app.ads3.AdHelper
import app.ads3.AdListener2
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.ui.base.ClickEvent as ItemClickType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.telrenia.android.localnews.core.eventbus.DetailNoticeHideEvent
import com.telrenia.android.localnews.core.eventbus.FollowEvent
import com.telrenia.android.localnews.core.eventbus.HtmlImageClickEvent
import com.telrenia.android.localnews.core.eventbus.HtmlLinkClickEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.TemporaryFullEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.network.event.NewsEvent
import com.telrenia.android.localnews.network.req.CityNewsReq
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.telrenia.android.localnews.notice.NoticeManager
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.ui.news.search.SearchActivity
import com.telrenia.android.localnews.ui.post.SubjectNewsActivity
import com.telrenia.android.localnews.ui.vip.VipActivity
import com.telrenia.android.localnews.widget.LikeShareView
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActivityNewsDetailBinding
import pager.NewsPagingConfig
import app.api.UserCenter
import app.home.news.NewsDetailAdapter
import drawable.PlaceholderDrawable
import app.eventbus.EventBus as AppEventBus
import app.eventbus.EventBusHolder as AppEventBusProvider
import app.news2.ParagraphViewHolder as ComplianceLastParagraphViewHolder
import app.news2.HtmlParagraphHolder
import app.news2.ImageLoadTarget
import app.news2.ImageViewHolder
import app.news2.NewsLastParagraphViewHolder
import app.news2.NewsDetailBaseViewHolder as RelatedNewsViewHolder
import app.util3.DeviceUtils as KeyguardKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.newsdetail.ContinueReadNewsLoader
import app.news.adapter.LoadMoreScrollListener
import app.location.CityLocator
import app.newsdetail.ContinueReadNewsStage2
import app.newsdetail.TokenNewsRequest as CandidateDetailRequest
import app.newsdetail.ContinueReadNewsLoader2
import app.newsdetail.CityNewsRequest2 as CityNewsRequest
import app.newsdetail.ClearContinueReadCoroutine
import app.newsdetail.CommentCountLambda
import app.newsdetail.RecommendNewsInserter as ContinueNewsHandler
import app.newsdetail.ContinueReadNewsPager
import app.newsdetail.ElectionCandidateRequest
import app.newsdetail.LoadContinueReadNewsCity
import app.newsdetail.CityNewsRequestBlock as ElectionDiscussRequest
import app.newsdetail.FollowEventHandler
import app.newsdetail.ContinueReadNewsStage4
import app.newsdetail.LoadPageRequest as FollowNewsRequest
import app.newsdetail.ToggleFollowLambda as FollowResultHandler
import app.newsdetail.ContinueReadNewsTokenLoader
import app.newsdetail.ForyouNewsRequest
import app.newsdetail.ContinueReadNewsStage3
import app.newsdetail.NewestNewsRequest as HeadlinesNewsRequest
import app.newsdetail.HtmlImageClickLambda
import app.newsdetail.HtmlLinkClickHandler
import app.newsdetail.LikeShareEventHandler2 as LikeShareEventHandler
import app.newsdetail.ContinueReadNewsTask
import app.newsdetail.ContinueReadRetryCoroutine
import app.newsdetail.CityNewsRequest as LocalNewsRequest
import app.newsdetail.NewsDetailNavigator
import com.telrenia.android.localnews.ui.news.detail.NewsClickAdCallback as ItemClickAdListener
import com.telrenia.android.localnews.ui.news.detail.NewsDetailAdCallback as RecommendPopAdListener
import app.newsdetail.NewsDetailViewModel
import app.newsdetail.NewsLoadedHandler
import app.newsdetail.ParagraphListHandler
import app.newsdetail.loadContinueReadNewsCoroutine
import app.newsdetail.CityNameUpdateFlow as PostNewsRequest
import app.newsdetail.LoadContinueReadNews
import app.newsdetail.PreferenceNewsRequest
import app.newsdetail.ShowRecommendLinesHandler as RecommendAdClosedHandler
import app.newsdetail.MoreRecommendNewsAppender as RecommendNewsUpdater
import app.newsdetail.RelateNewsFetcher
import app.newsdetail.RelatedNewsInserter as RelateNewsHandler
import app.newsdetail.RemoveRecommendNoticeHandler
import app.newsdetail.ElectionNewsRequest as ScheduleDetailRequest
import app.newsdetail.ContinueReadLoadCoroutine
import app.newsdetail.TokenParamsRequest as ScheduleNewsRequest
import app.newsdetail.PopupRecommendNewsCoroutine as SourceVisibleCoroutine
import app.newsdetail.TemporaryFullHandler
import pager.NewsPager
import app.popup.RecommendNewsPop
import app.util3.UpEventUtils
import app.util3.AnalyticsLogger
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import app.util3.getScreenSize
import app.util3.loadFailImage

/**
 * Abstract base generic over the subclass's ViewBinding. Subclasses must provide views, events,
 * folding and scroll persistence. onCreate and onSaveInstanceState are final here, so restored
 * state is always read and written under the same keys.
 */
abstract class BaseNewsDetailFragment<T : ViewBinding> : BaseFragment<T>() {
    var adapter: NewsDetailAdapter? = null
    /**
     * The article being shown. Most methods here return early while it is null, including
     * continueLoadAction, buildContinueNewsParameter and the link openers.
     */
    var news: News? = null
    var cacheNews: News? = null
    /**
     * A synthetic News holding only a link URL, built by onHtmlLinkClick. It is read after an
     * interstitial closes or in onResume when pendingAction is 2.
     */
    var linkNews: News? = null
    var newsAutoId: Long = 0L
    var newsId: Long = 0L
    /**
     * Taken from the "news_event_from" argument and sent as the "From" parameter of the detail
     * analytics events; it is empty when the argument is absent.
     */
    var eventFrom: String = ""
    /**
     * A value above 0 makes buildContinueNewsParameter choose the "preference" condition type. The
     * default -1 leaves the news type in charge.
     */
    var categoryId: Int = -1
    /**
     * Compared against a fixed set of values in buildContinueNewsParameter to derive fromExternal,
     * and passed through when opening the next detail.
     */
    var newsFrom: Int = 0
    var searchKey: String = ""
    /**
     * Paging state for continued reading, taken from the "news_req_param_bean" argument.
     * continueLoadAction creates a default one when this is null.
     */
    var loadParamBean: LoadParamBean? = null
    var fromNewsId: Long = 0L
    var firstRecommendNews: News? = null
    /**
     * The tapped news saved before an interstitial is shown. onResume consumes it for
     * pendingAction 1 or 3 and then clears it.
     */
    var clickNews: News? = null
    /**
     * Written to the saved-state bundle after saveScrollState runs, and read back in onCreate with
     * 0 as the default.
     */
    var scrollY: Int = 0
    val viewModel: NewsDetailViewModel by viewModels()
    var recommendParagraphs: ArrayList<ParagraphModel> = ArrayList()
    var recommendItems: ArrayList<ParagraphModel> = ArrayList()
    /**
     * Gate for continueLoadAction. While false, scroll-triggered continue loads do nothing.
     */
    var isRecommendLoaded: Boolean = false
    /**
     * While true, refreshVisibleItems scrolls to the top on each call until the offset is within
     * 100 pixels, then clears this flag.
     */
    var needScrollTop: Boolean = false
    /** Set by the body fragments' scrollbar layout listeners once the scrollbar is shown; later layouts leave it alone. */
    @JvmField var isRestored: Boolean = false
    /**
     * Reset in onResume together with isReading. onPause uses it to report the seconds spent
     * reading since the last resume.
     */
    var resumeTime: Long = System.currentTimeMillis()
    /**
     * Survives recreation through saved state. It makes reportDetailShow log the detail-show event
     * only once, apart from re-reports allowed by needReportAgain.
     */
    var reportedDetailEvent: Boolean = false
    /**
     * Set in onPause once the show event has been reported, so the next reportDetailShow can log
     * it again a single time.
     */
    var needReportAgain: Boolean = false
    var isReading: Boolean = false
    var isInitialized: Boolean = false
    /**
     * -1 means nothing is pending. onResume handles values 0 to 3 and resets this to -1. In this
     * class, onHtmlLinkClick sets it to 2 when an interstitial is actually shown.
     */
    var pendingAction: Int = -1
    var forceImage: Boolean = false
    /**
     * Adapter position recorded when the like/share bar of the last paragraph was last visible; -1
     * means it has not been seen yet.
     */
    var likeSharePosition: Int = -1
    /**
     * Read from the application once, when the fragment is constructed. refreshVisibleItems uses a
     * third of it as the "reached top" threshold.
     */
    var screenHeight: Int = getScreenSize(NewsApplication.INSTANCE).y
    /**
     * Null until buildContinueNewsParameter first runs, then true only for the newsFrom values
     * listed there.
     */
    var fromExternal: Boolean? = null
    var pendingPosition: Int = 0
    /**
     * Created in initData after initViews. Its callback inserts a notice row before the first
     * recommended-news ad row.
     */
    var noticeManager: NoticeManager<ParagraphModel>? = null
    /**
     * Copy of the paging fields last used for a continue load. continueLoadAction compares it with
     * loadParamBean and skips the request when they are equal.
     */
    var lastLoadParamBean: LoadParamBean? = null
    var keywordsClickReported: Boolean = false
    /**
     * The "INTENT_KEY_FORCE_TYPE" extra from the host activity. When non-empty, it overrides both
     * the news type and the condition type in buildContinueNewsParameter, as long as the news
     * itself has a type.
     */
    var forceType: String? = null
    /**
     * Ensures the source-visible coroutine launches at most once per fragment instance.
     */
    var sourceShowHandled: Boolean = false
    /**
     * Built once by buildContinueNewsParameter and reused afterwards. Later calls only refill the
     * city id for post and discussion news.
     */
    var continueNewsParameter: ContinueNewsParameter? = null
    /**
     * The list that refreshVisibleItems inspects. While it is null, that method skips both the
     * scroll-to-top step and the row walk.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Cleared again whenever the source row leaves the screen, so the "ReadTheOriginal_Show" event
     * is logged each time the row reappears.
     */
    var readOriginalShowReported: Boolean = false
    var sourceReachedTop: Boolean = false
    var keywordsShowReported: Boolean = false
    var relatedNewsShowReported: Boolean = false
    /**
     * Read once from AdHelper.isFreeAdUnlocked() at construction and not refreshed by this class.
     */
    var isAdEnabled: Boolean = AdHelper.isFreeAdUnlocked()

    /**
     * Runs when the list scrolls near its end, through continueLoader. It needs isRecommendLoaded
     * and a non-null news. It does nothing when lastLoadParamBean equals loadParamBean; otherwise
     * it copies the paging fields into lastLoadParamBean so the next identical trigger is skipped.
     * It then builds the continue parameter and, only while hasNext is true, launches one paging
     * job chosen by conditionType. For example, on the first call lastLoadParamBean is null, so
     * the comparison differs and a request is sent.
     */
    var continueLoadAction: () -> Unit = {
        if (isRecommendLoaded) {
            val current = news
            if (current != null) {
                continueNewsParameter.toString()
                var param = loadParamBean
                if (param == null) {
                    // Without arguments, continued reading starts from a fresh bean built from an
                    // empty string, 1 and the current time.
                    param = LoadParamBean("", 1, System.currentTimeMillis())
                }
                loadParamBean = param
                if (lastLoadParamBean != param) {
                    val latest = loadParamBean
                    if (latest != null) {
                        if (lastLoadParamBean == null) {
                            // A placeholder that the four field copies below overwrite at once. It
                            // keeps lastLoadParamBean a separate object from loadParamBean.
                            lastLoadParamBean = LoadParamBean("", 1, System.currentTimeMillis())
                        }
                        val bean = lastLoadParamBean
                        if (bean != null) {
                            bean.reqToken = latest.reqToken
                            bean.page = latest.page
                            bean.maxTime = latest.maxTime
                            bean.hasNext = latest.hasNext
                        }
                    }
                    current.newsId
                    loadParamBean.toString()
                    // Builds continueNewsParameter only on the first call. It also clears the
                    // token and fills the city id of loadParamBean for post and discussion news.
                    buildContinueNewsParameter()
                    val parameter = continueNewsParameter
                    if (parameter != null) {
                        val detailViewModel = viewModel
                        val loadParam = loadParamBean
                        if (loadParam != null) {
                            loadParam.toString()
                            parameter.toString()
                            // When the last page reported no next page, no request is made and the
                            // list simply stops growing.
                            if (loadParam.hasNext) {
                                // Every branch wraps its request in NewsPager with the shared
                                // NewsPagingConfig.config and launches the loader on
                                // viewModelScope with Dispatchers.IO and the shared exception
                                // handler. The job therefore follows the view model's lifetime
                                // rather than the view's.
                                when (parameter.conditionType) {
                                    "election_candidate" -> {
                                        val flow = NewsPager.create(NewsPagingConfig.config, null, ElectionCandidateRequest(loadParam))
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { ContinueReadNewsPager(flow, detailViewModel, parameter, loadParam).load() }
                                        )
                                    }
                                    "preference" -> {
                                        val flow = NewsPager.create(NewsPagingConfig.config, null, PreferenceNewsRequest(current, loadParam))
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { LoadContinueReadNews(flow, detailViewModel, parameter, loadParam).run() }
                                        )
                                    }
                                    "follow" -> {
                                        val flow = NewsPager.create(NewsPagingConfig.config, null, FollowNewsRequest(loadParam))
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { ContinueReadNewsStage4(flow, detailViewModel, parameter, loadParam).load() }
                                        )
                                    }
                                    "election_schedule_detail" -> {
                                        val flow = NewsPager.create(NewsPagingConfig.config, null, ScheduleDetailRequest(loadParam))
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { ContinueReadNewsLoader(flow, detailViewModel, parameter, loadParam).load() }
                                        )
                                    }
                                    "election_candidate_detail" -> {
                                        val flow = NewsPager.create(NewsPagingConfig.config, null, CandidateDetailRequest(loadParam))
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { ContinueReadNewsStage2(flow, detailViewModel, parameter, loadParam).load() }
                                        )
                                    }
                                    "headlines" -> {
                                        val flow = NewsPager.create(NewsPagingConfig.config, null, HeadlinesNewsRequest(loadParam))
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { ContinueReadNewsStage3(flow, detailViewModel, parameter, loadParam).load() }
                                        )
                                    }
                                    "city" -> {
                                        // City paging builds its request from the bean's city id,
                                        // the parameter's city name, the current token and 1.
                                        val req = CityNewsReq(loadParam.cityId, parameter.cityName, loadParam.reqToken, 1)
                                        req.toString()
                                        val flow = NewsPager.create(NewsPagingConfig.config, null, CityNewsRequest(req))
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { ContinueReadNewsLoader2(flow, detailViewModel, parameter, loadParam).run() }
                                        )
                                    }
                                    "local" -> {
                                        // Uses the city code from CityLocator at the moment of the
                                        // load, not a value stored with the news.
                                        val location = CityLocator.currentCode()
                                        val flow = NewsPager.create(NewsPagingConfig.config, null, LocalNewsRequest(location, loadParam))
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { ContinueReadRetryCoroutine(detailViewModel, parameter, loadParam, flow) }
                                        )
                                    }
                                    "type_election_discuss" -> {
                                        // Election discussion paging needs the news's
                                        // realElectionContent. When that is null, no request is
                                        // made for this trigger.
                                        val realElectionContent = current.realElectionContent
                                        if (realElectionContent != null) {
                                            val req = CityNewsReq(
                                                realElectionContent.cityId,
                                                realElectionContent.area3, loadParam.reqToken, 1
                                            )
                                            req.toString()
                                            val flow = NewsPager.create(
                                                NewsPagingConfig.config, null,
                                                ElectionDiscussRequest(parameter, realElectionContent, req)
                                            )
                                            detailViewModel.viewModelScope.launch(
                                                Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                                block = { LoadContinueReadNewsCity(
                                                    flow, loadParam, detailViewModel, parameter,
                                                    realElectionContent, req
                                                ).run() }
                                            )
                                        }
                                    }
                                    "type_post" -> {
                                        // Same as the discussion case, but keyed on
                                        // realPostContent; a null post content means no load.
                                        val realPostContent = current.realPostContent
                                        if (realPostContent != null) {
                                            val req = CityNewsReq(
                                                realPostContent.cityId,
                                                realPostContent.area3, loadParam.reqToken, 1
                                            )
                                            req.toString()
                                            val flow = NewsPager.create(
                                                NewsPagingConfig.config, null,
                                                PostNewsRequest(parameter, realPostContent, req)
                                            )
                                            detailViewModel.viewModelScope.launch(
                                                Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                                block = { loadContinueReadNewsCoroutine(
                                                    flow, loadParam, detailViewModel, parameter,
                                                    realPostContent, req
                                                ) }
                                            )
                                        }
                                    }
                                    "election_schedule" -> {
                                        val flow = NewsPager.create(NewsPagingConfig.config, null, ScheduleNewsRequest(loadParam))
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { ContinueReadLoadCoroutine(current, parameter, loadParam, flow, detailViewModel) }
                                        )
                                    }
                                    else -> {
                                        // Covers "foryou" and any condition type not listed above.
                                        // The request is told whether a token already exists, and
                                        // the loader is labelled "foryou".
                                        val location = CityLocator.currentCode()
                                        val hasToken = loadParam.reqToken.isNotEmpty()
                                        val flow = NewsPager.create(
                                            NewsPagingConfig.config, null,
                                            ForyouNewsRequest(location, hasToken, loadParam)
                                        )
                                        detailViewModel.viewModelScope.launch(
                                            Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                            block = { ContinueReadNewsTokenLoader(flow, detailViewModel, parameter, loadParam, "foryou").run() }
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    current.newsId
                    loadParamBean.toString()
                }
            }
        }
    }

    /**
     * Created on first access with the value continueLoadAction holds at that moment. Reassigning
     * continueLoadAction afterwards does not change this listener. It is reset once when created.
     */
    val continueLoader: LoadMoreScrollListener by lazy {
        val loader = LoadMoreScrollListener("ContinueNew", continueLoadAction, null)
        loader.reset()
        loader
    }

    // Click types are matched by their position in ItemClickType
    var itemClickListener: (View, Any, ItemClickType) -> Unit = { _, any, type ->
        when (type.ordinal) {
            // Opens the comment list for the tapped news, using its objType and newsId. It needs
            // an attached context.
            21 -> {
                if (any is News) {
                    val context = context
                    if (context != null) {
                        CommentListActivity.start(context, any.objType, any.newsId, false)
                    }
                }
            }
            30 -> {
                val manager = noticeManager
                manager?.removeHintNotices()
            }
            // Passes the media id, the current followed state and the constant 2 to the view
            // model. The result comes back through followedLiveData in initListeners.
            35 -> {
                if (any is News) {
                    viewModel.markMediaFollow(any.mediaId, any.followed, 2)
                }
            }
            // Logs the click with the media name, then opens the current news through openNewsLink
            // while the fragment is attached. The return from that screen reaches
            // onReadSourceResult through readSourceLauncher.
            38 -> {
                val current = news
                if (current != null) {
                    UpEventUtils.logEventWithParams(
                        "Sum_NewsDetail_ReadTheOriginal_Click", "From", eventFrom,
                        "NewsName", current.mediaName
                    )
                }
                if (isAdded && activity != null) {
                    requireActivity()
                    val power = UserCenter.getUserPower()
                    val notVip = power?.isVip() != true
                    if (!(notVip && !KeyguardKt.isKeyguardLocked(
                            NewsApplication.INSTANCE.getSystemService("keyguard") as KeyguardManager
                        ))
                    ) {
                        val latest = news
                        if (latest != null) {
                            openNewsLink(latest, false)
                        }
                    } else {
                        val latest = news
                        if (latest != null) {
                            openNewsLink(latest, false)
                        }
                    }
                }
            }
            // An Int payload is an image index inside the current news. A News payload opens its
            // images from index 0. Both pass true, whereas click type 41 passes false.
            40 -> {
                if (any is Int) {
                    val current = news
                    if (current != null) {
                        ImageViewerActivity.start(requireActivity(), any, current, true)
                    }
                }
                if (any is News) {
                    ImageViewerActivity.start(requireActivity(), 0, any, true)
                }
            }
            41 -> {
                if (any is Int) {
                    val current = news
                    if (current != null) {
                        ImageViewerActivity.start(requireActivity(), any, current, false)
                    }
                }
            }
            // Only when hosted by NewsDetailActivity: casts its binding to
            // ActivityNewsDetailBinding and binds the tapped news into the floating like/share
            // view.
            42 -> {
                val hostActivity = activity
                if (hostActivity != null && hostActivity is NewsDetailActivity && any is News) {
                    val likeShareView = (hostActivity.binding as ActivityNewsDetailBinding).likeShareView
                    likeShareView.bind(any)
                }
            }
            // The keyword click event is logged once per fragment, shared with click type 52. A
            // String payload starts a search with mode 3 and that keyword.
            43 -> {
                if (!keywordsClickReported) {
                    keywordsClickReported = true
                    UpEventUtils.logEvent("Sum_NewsDetail_KeyWords_Click")
                }
                if (any is String) {
                    SearchActivity.start(activity, 3, any)
                }
            }
            44 -> changeContentFold(false)
            45 -> changeContentFold(true)
            52 -> {
                if (!keywordsClickReported) {
                    keywordsClickReported = true
                    UpEventUtils.logEvent("Sum_NewsDetail_KeyWords_Click")
                }
            }
            53 -> {
                if (any is SubjectResp) {
                    SubjectNewsActivity.start(requireActivity(), any.subjectId, any.subjectName)
                }
            }
            // The media page is built from the current news's media fields. The payload only has
            // to be a News; its own fields are not read here.
            10, 37 -> {
                if (any is News) {
                    val current = news
                    if (current != null && isAdded && activity != null) {
                        MediaDetailActivity.launcher.start(
                            requireActivity(), current.mediaId, current.mediaName,
                            current.mediaIconUrl, current.mediaHomeUrl
                        )
                    }
                }
            }
            // A News with newsId 0 opens the hot-news list directly. Any other news is kept in
            // clickNews and an interstitial is shown first; ItemClickAdListener receives the click
            // type, this fragment and the news.
            1, 23, 25, 39, 51 -> {
                if (any is News && isAdded && activity != null) {
                    if (any.newsId == 0L) {
                        HotNewsActivity.start(requireActivity())
                    } else {
                        clickNews = any
                        AdHelper.showInterstitialAd(
                            requireActivity(),
                            ItemClickAdListener(type, this@BaseNewsDetailFragment, any)
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles only LOAD_CACHE_IMAGE clicks carrying a News on a ShapeableImageView. For the
     * current news, the load runs only while lifecycleScope is active and any throwable is
     * swallowed; other news load without that guard.
     */
    val imageLoadListener: (View, Any, ItemClickType) -> Unit = { view, any, type ->
        if (type == ItemClickType.LOAD_CACHE_IMAGE && any is News && view is ShapeableImageView) {
            val current = news
            if (current != null && any.newsId == current.newsId) {
                val scope = lifecycleScope
                try {
                    if (scope.isActive) {
                        loadFailImage(any, view, scope)
                    }
                } catch (e: Throwable) {
                }
            } else {
                loadFailImage(any, view, lifecycleScope)
            }
        }
    }

    /**
     * Registered in a field initializer, which happens before the fragment is created, as
     * registerForActivityResult requires. The callback ignores the result and always calls
     * onReadSourceResult.
     */
    val readSourceLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(IntentResultListener()) {
        onReadSourceResult()
    }

    var recommendNewsPop: RecommendNewsPop? = null
    var recommendPopShown: Boolean = false

    /**
     * A pass-through contract. The caller supplies the finished Intent, and the result code and
     * data are discarded, so only the fact of returning is observed.
     */
    class IntentResultListener : ActivityResultContract<Intent, Unit>() {
        override fun createIntent(context: Context, input: Intent): Intent {
            return input
        }

        override fun parseResult(resultCode: Int, intent: Intent?) {
        }
    }

    /**
     * Walks the visible rows from the last one down to the first, acting on each holder type by
     * whether its view is on screen according to getGlobalVisibleRect. Visible ad and image rows
     * start loading once; rows that leave the screen release their ads or bitmaps. The walk also
     * updates the like/share bar and logs one-shot display events. position is the caller's
     * current position and is compared with likeSharePosition.
     */
    fun refreshVisibleItems(position: Int = 0, isScrolling: Boolean = false) {
        var htmlVisible = false
        if (needScrollTop) {
            val list = recyclerView
            if (list != null) {
                try {
                    // computeVerticalScrollOffset can throw during layout, so failures are printed
                    // and the next call tries again.
                    if (list.computeVerticalScrollOffset() <= 100) {
                        needScrollTop = false
                    } else {
                        list.scrollToPosition(0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val view = recyclerView
        if (view != null) {
            val layoutManager = view.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                var lastVisible = layoutManager.findLastVisibleItemPosition()
                // The walk starts at lastVisible and decrements it, so lower rows are handled
                // before upper ones.
                if (firstVisible <= lastVisible) {
                    htmlVisible = false
                    while (true) {
                        val itemView = layoutManager.findViewByPosition(lastVisible)
                        if (itemView != null) {
                            val holder = view.getChildViewHolder(itemView)
                            if (holder != null) {
                                if (holder is BannerAdViewHolder) {
                                    if (itemView.getGlobalVisibleRect(Rect())) {
                                        // Each ad slot number is half the adapter position. For
                                        // example, positions 0 and 1 give slot 0 and the name
                                        // "NewsDetails_12Line", while position 6 gives
                                        // "NewsDetails_followup30_3".
                                        val index = holder.absoluteAdapterPosition / 2
                                        // adLoaded keeps repeated scroll callbacks from reloading
                                        // a banner that is already on screen. Leaving the screen
                                        // clears it and destroys the controller, so the next
                                        // appearance loads a fresh banner.
                                        if (!holder.adLoaded) {
                                            holder.adLoaded = true
                                            val layoutAd = holder.binding.layoutAd
                                            val context = holder.binding.layoutAd.context
                                            layoutAd.background = PlaceholderDrawable(context)
                                            holder.adController?.destroy()
                                            val adName = if (index == 0) "NewsDetails_12Line" else "NewsDetails_followup30_$index"
                                            holder.adController = AdHelper.loadBannerAd(holder.binding.layoutAd, adName, BannerAdListener(holder))
                                        }
                                    } else {
                                        holder.adLoaded = false
                                        holder.adController?.destroy()
                                        holder.adController = null
                                    }
                                } else if (holder is RecommendAdViewHolder) {
                                    if (itemView.getGlobalVisibleRect(Rect())) {
                                        val closedHandler = RecommendAdClosedHandler(this)
                                        // playing works like adLoaded for the native
                                        // recommendation ad. The holder is collapsed first and
                                        // shown only if AdHelper reports an ad ready. It collapses
                                        // again when no player is returned.
                                        if (!holder.playing) {
                                            holder.playing = true
                                            holder.collapse()
                                            holder.player?.destroy()
                                            if (AdHelper.isAdReady()) {
                                                holder.show()
                                            }
                                            holder.player = AdHelper.showNativeDetailAd(
                                                holder.binding.layoutAd, "NewsDetails_Recommend",
                                                RecommendAdListener(closedHandler, holder)
                                            )
                                            if (holder.player == null) {
                                                holder.collapse()
                                            }
                                        }
                                    } else {
                                        holder.playing = false
                                        holder.player?.destroy()
                                        holder.player = null
                                    }
                                } else if (holder is HtmlParagraphHolder) {
                                    // Reassigned for every HTML row met. Because the walk runs
                                    // bottom-up, the value finally stored belongs to the topmost
                                    // visible HTML row.
                                    htmlVisible = itemView.getGlobalVisibleRect(Rect())
                                } else if (holder is ImageViewHolder) {
                                    if (itemView.getGlobalVisibleRect(Rect())) {
                                        // A currentState other than 0 marks an image that is not
                                        // loaded. Setting it to 0 first stops repeat requests, and
                                        // Glide then loads imageTag into ImageLoadTarget together
                                        // with the start time. Rows off screen recycle their
                                        // bitmap.
                                        if (holder.currentState != 0) {
                                            holder.currentState = 0
                                            val currentTimeMillis = System.currentTimeMillis()
                                            if (!TextUtils.isEmpty(holder.imageTag)) {
                                                val application = NewsApplication.INSTANCE
                                                val request = Glide.with(application).asBitmap().load(holder.imageTag)
                                                val context = holder.binding.newsImage.context
                                                request.placeholder(PlaceholderDrawable(context))
                                                val builder = request.diskCacheStrategy(DiskCacheStrategy.ALL)
                                                builder.into(ImageLoadTarget(holder, currentTimeMillis))
                                            }
                                        }
                                    } else {
                                        holder.recycleBitmap()
                                    }
                                } else if (holder is NewsLastParagraphViewHolder || holder is ComplianceLastParagraphViewHolder) {
                                    val likeShareView = itemView.findViewById<LikeShareView>(R.id.like_share_view)
                                    if (likeShareView != null) {
                                        // While the inline bar is visible, the host's floating bar
                                        // is updated with false and this position is recorded.
                                        // Once hidden, the host gets true only when the current
                                        // position is above the recorded one. For example,
                                        // recorded 5 and current 3 gives true, while current 8
                                        // gives false.
                                        if (likeShareView.getGlobalVisibleRect(Rect())) {
                                            val hostActivity = activity
                                            if (hostActivity != null && hostActivity is NewsDetailActivity) {
                                                hostActivity.updateLikeShareView(false, likeShareView)
                                                likeSharePosition = position
                                            }
                                        } else {
                                            val hostActivity = activity
                                            if (hostActivity != null && hostActivity is NewsDetailActivity) {
                                                val lastPosition = likeSharePosition
                                                if (lastPosition != -1) {
                                                    if (position < lastPosition) {
                                                        hostActivity.updateLikeShareView(true, likeShareView)
                                                    } else {
                                                        hostActivity.updateLikeShareView(false, likeShareView)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    val sourceView = itemView.findViewById<TextView>(R.id.action_source)
                                    if (sourceView != null) {
                                        val rect = Rect()
                                        // rect receives the on-screen bounds of the source row,
                                        // which the top-third check further down uses.
                                        if (sourceView.getGlobalVisibleRect(rect)) {
                                            if (!sourceShowHandled) {
                                                val current = news
                                                if (current != null) {
                                                    val detailViewModel = viewModel
                                                    detailViewModel.viewModelScope.launch(
                                                        Dispatchers.IO + NewsCoroutines.exceptionHandler,
                                                        block = SourceVisibleCoroutine(detailViewModel, current)
                                                    )
                                                    sourceShowHandled = true
                                                }
                                            }
                                            if (!readOriginalShowReported) {
                                                readOriginalShowReported = true
                                                val current = news
                                                if (current != null) {
                                                    val detailBinding = likeShareView.detailBinding
                                                    // The comments display event is logged only when the
                                                    // inline bar's comment layout is visible at that
                                                    // moment.
                                                    val commentsShown = detailBinding?.commentLayout?.visibility == View.VISIBLE
                                                    if (commentsShown) {
                                                        UpEventUtils.logEvent("God_Comments_Display")
                                                    }
                                                    UpEventUtils.logEventWithParams(
                                                        "Sum_NewsDetail_ReadTheOriginal_Show", "From", eventFrom,
                                                        "NewsName", current.mediaName
                                                    )
                                                }
                                            }
                                            // Marks that the source row's center has risen above
                                            // the top third of the screen. For example, with a
                                            // screen height of 2400 pixels the center must be
                                            // above y = 800. The flag is never cleared here.
                                            if (rect.centerY() < screenHeight / 3) {
                                                rect.centerY()
                                                screenHeight / 3
                                                sourceReachedTop = true
                                            }
                                        } else {
                                            readOriginalShowReported = false
                                        }
                                        // Checked only inside the source-row branch, so the tags
                                        // are considered only on rows that also have a source
                                        // view. The tags show event is logged once per fragment.
                                        val tagsView = itemView.findViewById<RecyclerView>(R.id.tags)
                                        if (tagsView != null && tagsView.getGlobalVisibleRect(Rect()) && !keywordsShowReported) {
                                            keywordsShowReported = true
                                            UpEventUtils.logEvent("Sum_NewsDetail_KeyWords_Show")
                                        }
                                    }
                                } else if (holder is RelatedNewsViewHolder && !relatedNewsShowReported) {
                                    if (itemView.getGlobalVisibleRect(Rect())) {
                                        relatedNewsShowReported = true
                                        UpEventUtils.logEvent("Related_News_Display")
                                    } else {
                                        relatedNewsShowReported = false
                                    }
                                }
                            }
                        }
                        // Stops after the first visible row has been handled. When first and last
                        // visible are equal, the loop runs exactly once.
                        if (lastVisible == firstVisible) {
                            break
                        }
                        lastVisible--
                    }
                }
                // The flag is written only when the layout manager is a LinearLayoutManager;
                // otherwise pageVisible keeps its previous value.
                HtmlParagraphHolder.pageVisible.set(htmlVisible)
            }
        }
    }

    /**
     * Records a first-launch time in MMKV under "guide_review_launch_time" only when none is
     * stored. A read failure counts as 0, so the time is written then. It also reads the
     * navigation arguments into fields, with empty strings, -1 or 0 as defaults, and then calls
     * initViews. NoticeManager is built after initViews, so an adapter assigned in initViews is
     * the one it receives.
     */
    override fun initData() {
        var launchTime: Long
        try {
            launchTime = MMKV.defaultMMKV().decodeLong("guide_review_launch_time")
        } catch (e: Exception) {
            e.toString()
            launchTime = 0L
        }
        if (launchTime == 0L) {
            val currentTimeMillis = System.currentTimeMillis()
            try {
                MMKV.defaultMMKV().encode("guide_review_launch_time", currentTimeMillis)
            } catch (e: Exception) {
                e.toString()
            }
        }
        val from = arguments?.getString("news_event_from")
        eventFrom = from ?: ""
        categoryId = arguments?.getInt("category_id_key") ?: -1
        newsFrom = arguments?.getInt("news_from") ?: 0
        loadParamBean = arguments?.getParcelable<LoadParamBean>("news_req_param_bean")
        fromNewsId = arguments?.getLong("news_from_new_id") ?: 0L
        loadParamBean.toString()
        val key = arguments?.getString("news_search_key")
        searchKey = key ?: ""
        initViews()
        // Inserts a RecommendNewsNotice just before the first AdItemRecommendNews row; if there is
        // no such row, the list is left unchanged. A mutable copy is submitted because
        // ListAdapter's currentList is read-only and diffing needs a new list instance.
        noticeManager = NoticeManager(this, adapter, "NewsDetail") {
            var index = -1
            val currentList = adapter?.currentList
            if (currentList != null) {
                for ((position, item) in currentList.withIndex()) {
                    if (item is ParagraphModel.AdItemRecommendNews) {
                        index = position
                        break
                    }
                }
            }
            if (index != -1) {
                val list = adapter?.currentList?.toMutableList()
                if (list != null) {
                    list.add(index, ParagraphModel.RecommendNewsNotice(""))
                    adapter?.submitList(list)
                }
            }
        }
    }

    /**
     * Each handler object is built with this fragment and invoked by LiveData with the fragment as
     * lifecycle owner. Event-bus subscriptions are keyed by event class name and delivered on
     * Dispatchers.Main.immediate. A null bus from the provider simply leaves that event
     * unobserved. bindEvents runs last so subclasses can add their own bindings.
     */
    override fun initListeners() {
        val newsHandler = NewsLoadedHandler(this)
        viewModel.newsDetail.observe(this) { newsHandler(it) }
        val paragraphHandler = ParagraphListHandler(this)
        viewModel.paragraphs.observe(this) { paragraphHandler(it) }
        val relateNewsHandler = RelateNewsHandler(this)
        viewModel.recommendNewsList.observe(this) { relateNewsHandler(it) }
        val continueNewsHandler = ContinueNewsHandler(this)
        viewModel.continueNewsList.observe(this) { continueNewsHandler(it) }
        val recommendNewsUpdater = RecommendNewsUpdater(this)
        viewModel.newsList.observe(this) { recommendNewsUpdater(it) }
        val followResultHandler = FollowResultHandler(this)
        viewModel.followedLiveData.observe(this) { followResultHandler(it) }
        val provider = AppEventBusProvider.instance
        val likeShareHandler = LikeShareEventHandler(this)
        val likeShareBus = provider.get() as AppEventBus?
        likeShareBus?.observeEvent(this, LikeShareEvent::class.java.name, Dispatchers.Main.immediate, false, likeShareHandler)
        val followHandler = FollowEventHandler(this)
        val followBus = provider.get() as AppEventBus?
        followBus?.observeEvent(this, FollowEvent::class.java.name, Dispatchers.Main.immediate, false, followHandler)
        val noticeHideHandler = RemoveRecommendNoticeHandler(this)
        val noticeHideBus = provider.get() as AppEventBus?
        noticeHideBus?.observeEvent(this, DetailNoticeHideEvent::class.java.name, Dispatchers.Main.immediate, false, noticeHideHandler)
        val commentCountHandler = CommentCountLambda(this)
        val commentCountBus = provider.get() as AppEventBus?
        commentCountBus?.observeEvent(
            this, CommentListActivityUpdateCommentCountEvent::class.java.name,
            Dispatchers.Main.immediate, false, commentCountHandler
        )
        val htmlImageHandler = HtmlImageClickLambda(this)
        val htmlImageBus = provider.get() as AppEventBus?
        htmlImageBus?.observeEvent(this, HtmlImageClickEvent::class.java.name, Dispatchers.Main.immediate, false, htmlImageHandler)
        val htmlLinkHandler = HtmlLinkClickHandler(this)
        val htmlLinkBus = provider.get() as AppEventBus?
        htmlLinkBus?.observeEvent(this, HtmlLinkClickEvent::class.java.name, Dispatchers.Main.immediate, false, htmlLinkHandler)
        val temporaryFullHandler = TemporaryFullHandler(this)
        val temporaryFullBus = provider.get() as AppEventBus?
        temporaryFullBus?.observeEvent(this, TemporaryFullEvent::class.java.name, Dispatchers.Main.immediate, false, temporaryFullHandler)
        bindEvents()
    }

    /**
     * Shows the recommendation popup at most once per fragment and creates it on first use.
     * Dismissing it stores the news in clickNews and shows an interstitial handled by
     * RecommendPopAdListener. The popup is anchored to the binding root, which may be null.
     */
    fun showRecommendPop(news: News) {
        if (!recommendPopShown) {
            if (recommendNewsPop == null) {
                recommendNewsPop = RecommendNewsPop(requireActivity())
            }
            val pop = recommendNewsPop
            if (pop != null) {
                pop.onDismissCallback = {
                    clickNews = news
                    AdHelper.showInterstitialAd(
                        requireActivity(),
                        RecommendPopAdListener(this@BaseNewsDetailFragment, news)
                    )
                }
                pop.setNews(news, "NewsDetail") { _: Boolean -> }
            }
            recommendNewsPop?.showAsDropDown(binding?.root)
            recommendPopShown = true
        }
    }

    /**
     * Ignores clicks whose newsId is not the current news's. Links from Youtube open directly.
     * Other links are wrapped in a News and go through an interstitial: if the ad is shown,
     * pendingAction 2 makes onResume open the link with fromResume true; if it is not shown,
     * onAdClosed opens it at once with false. Either way the link opens once.
     */
    fun onHtmlLinkClick(event: HtmlLinkClickEvent) {
        val current = news
        if (current != null && event.newsId == current.newsId) {
            if (event.isFromYoutube) {
                val hostActivity = activity
                if (hostActivity != null && isAdded) {
                    NewsLinkActivity.openLink(hostActivity, current.title, event.url, "Youtube")
                }
            } else {
                val htmlNews = News()
                htmlNews.linkUrl = event.url
                linkNews = htmlNews
                val hostActivity = activity
                if (hostActivity != null && isAdded) {
                    AdHelper.showInterstitialAd(requireActivity(), object : AdListener2 {
                        override fun onAdShown(code: Int, value: Double) {
                            pendingAction = 2
                        }

                        override fun onAdClosed(isShown: Boolean) {
                            if (!isShown) {
                                val link = linkNews
                                if (link != null) {
                                    hostActivity.startActivity(
                                        NewsLinkActivity.buildIntent(hostActivity, link, "HtmlLink", false)
                                    )
                                }
                            }
                        }

                        override fun onAdClicked(code: Int, value: Double) {
                        }

                        override fun onAdPrepared() {
                        }

                        override fun onAdReward(info: OptAdInfo?, type: Int) {
                        }
                    })
                }
            }
        }
    }

    /**
     * Builds continueNewsParameter the first time only. Post and discussion news clear the token,
     * fill a missing city id and use type_post or type_election_discuss with news type "city".
     * Otherwise forceType wins, then "preference" when categoryId is above 0, then the news's own
     * type; an empty news type gives "foryou" for both fields. Example: type "headlines", no
     * forceType and categoryId 3 give news type "headlines" and condition type "preference".
     */
    fun buildContinueNewsParameter() {
        val current = news
        if (current != null) {
            val parameter = continueNewsParameter
            if (parameter == null) {
                var conditionType: String
                val newsType: String
                if (current.isNewsPostDiscuss()) {
                    loadParamBean?.reqToken = ""
                    // Only an empty city id is replaced, so a city id passed in through the
                    // arguments is kept.
                    if (TextUtils.isEmpty(loadParamBean?.cityId)) {
                        loadParamBean?.cityId = current.getCityId()
                    }
                    conditionType = if (current.isNewsPost()) "type_post" else "type_election_discuss"
                    newsType = "city"
                } else {
                    conditionType = "foryou"
                    newsType = if (!TextUtils.isEmpty(current.type)) {
                        if (TextUtils.isEmpty(forceType)) {
                            current.type
                        } else {
                            forceType ?: "foryou"
                        }
                    } else {
                        "foryou"
                    }
                    if (!TextUtils.isEmpty(current.type)) {
                        if (TextUtils.isEmpty(forceType)) {
                            conditionType = if (categoryId > 0) "preference" else current.type
                        } else {
                            val type = forceType
                            if (type != null) {
                                conditionType = type
                            }
                        }
                    }
                }
                fromExternal = newsFrom == 6 || newsFrom == 7 || newsFrom == 12 || newsFrom == 14 || newsFrom == 11
                continueNewsParameter = ContinueNewsParameter(
                    newsType, conditionType, fromNewsId,
                    current.newsId, fromExternal ?: false
                )
                // Only a condition type equal to "city" stores a city name, and that name is taken
                // from the news's newsType field.
                if (conditionType == "city") {
                    continueNewsParameter?.cityName = current.newsType
                }
                continueNewsParameter.toString()
            } else if (current.isNewsPostDiscuss()) {
                if (TextUtils.isEmpty(loadParamBean?.cityId)) {
                    loadParamBean?.cityId = current.getCityId()
                }
            }
        }
    }

    /**
     * Uses requireContext, so it throws when the fragment is not attached.
     */
    fun isScreenLocked(): Boolean {
        val context = requireContext()
        val systemService = context.getSystemService("keyguard")
        return KeyguardKt.isKeyguardLocked(systemService as KeyguardManager)
    }

    /**
     * Restores scroll offset, forceImage and the report flag from saved state. Only on a fresh
     * creation does it ask the view model for the news by newsAutoId and update the read counter.
     * The counter counts only within one day (86400000 ms) of the first stored timestamp and logs
     * conversion events at reads 2, 3 and 4. For example, the third detail opened on the first day
     * logs "Read_NewsDetail_03".
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scrollY = savedInstanceState?.getInt("restore_save_scroll_y") ?: 0
        forceImage = savedInstanceState?.getBoolean("restore_save_force_image") ?: false
        reportedDetailEvent = savedInstanceState?.getBoolean("restore_save_report_detail_event") ?: false
        forceType = activity?.intent?.getStringExtra("INTENT_KEY_FORCE_TYPE")
        toString()
        val args = arguments
        if (args != null) {
            newsAutoId = args.getLong("news_auto_id")
            val args1 = arguments
            if (args1 != null) {
                newsId = args1.getLong("news_news_id")
                if (savedInstanceState == null) {
                    toString()
                    viewModel.getNewsById(newsAutoId)
                    var earnTime = MmkvStore.getLong("KEY_USER_EARN_TIMESTAMP", 0L)
                    if (earnTime == 0L) {
                        earnTime = System.currentTimeMillis()
                        MmkvStore.putLong("KEY_USER_EARN_TIMESTAMP", earnTime)
                    }
                    if (System.currentTimeMillis() - earnTime <= 86400000L) {
                        val readCount = MmkvStore.getInt("USER_READ_COUNT", 0) + 1
                        if (readCount == 2) {
                            AnalyticsLogger.logEvent("Read_NewsDetail_02", null)
                            UpEventUtils.logConversionEvent("Read_NewsDetail_02")
                        }
                        if (readCount == 3) {
                            AnalyticsLogger.logEvent("Read_NewsDetail_03", null)
                            UpEventUtils.logConversionEvent("Read_NewsDetail_03")
                        }
                        if (readCount == 4) {
                            AnalyticsLogger.logEvent("Read_NewsDetail_04", null)
                            UpEventUtils.logConversionEvent("Read_NewsDetail_04")
                        }
                        MmkvStore.putInt("USER_READ_COUNT", readCount)
                    }
                }
            }
        }
    }

    /**
     * Runs the adapter's destroy callbacks first. The clear job is launched in a standalone
     * CoroutineScope, so it is not cancelled along with the fragment or the view model.
     * lastLoadParamBean is cleared before super.onDestroy.
     */
    override fun onDestroy() {
        val listAdapter = adapter
        if (listAdapter != null) {
            for (callback in listAdapter.destroyCallbacks) {
                callback.invoke()
            }
        }
        if (news != null) {
            buildContinueNewsParameter()
            val parameter = continueNewsParameter
            if (parameter != null) {
                val detailViewModel = viewModel
                CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler)
                    .launch(block = ClearContinueReadCoroutine(detailViewModel, parameter))
            }
        }
        lastLoadParamBean = null
        super.onDestroy()
    }

    /**
     * Pairs with onResume: the read time is logged only when onResume set isReading, in whole
     * seconds. For example, 95,400 ms since resume becomes "95". Setting needReportAgain lets the
     * next reportDetailShow log the show event again.
     */
    override fun onPause() {
        super.onPause()
        if (AdHelper.isFullScreenAdShowing) {
            AdHelper.isFullScreenAdShowing = false
        }
        if (reportedDetailEvent) {
            needReportAgain = true
        }
        if (isReading) {
            val currentTimeMillis = System.currentTimeMillis()
            val current = news
            if (current != null) {
                UpEventUtils.logEventWithParams(
                    "NewsRead_Time",
                    "NewsName", current.mediaName,
                    "NewsID", current.newsId.toString(),
                    "IsPicture", current.getNewsImageContentType(),
                    "Times", ((currentTimeMillis - resumeTime) / 1000).toString()
                )
            }
            isReading = false
        }
    }

    /**
     * Runs the action deferred by pendingAction, resets it to -1 and restarts the read timer.
     * Action 0 reopens the source link, 1 opens the clicked news with its source parameters, 2
     * opens the saved HTML link and 3 opens the clicked news plainly. After action 1, a non-VIP
     * user who has no "force_show_subscribe_done" flag and an "no_vip_insert_ad_time" count of at
     * least 5 is sent to VipActivity.
     */
    override fun onResume() {
        super.onResume()
        when (pendingAction) {
            0 -> {
                val current = news
                if (current != null) {
                    openNewsLink(current, true)
                }
                pendingAction = -1
            }
            1 -> {
                val clicked = clickNews
                if (clicked != null) {
                    NewsDetailNavigator.openNewsDetailWithSource(
                        requireActivity(), clicked, newsFrom, searchKey, loadParamBean,
                        news?.newsId ?: 0L, categoryId
                    )
                }
                pendingAction = -1
                clickNews = null
                requireActivity()
                val userPower = UserCenter.getUserPower()
                if (userPower?.isVip() != true) {
                    var subscribeDone: Boolean
                    try {
                        subscribeDone = MMKV.defaultMMKV().decodeBool("force_show_subscribe_done", false)
                    } catch (e: Exception) {
                        e.toString()
                        subscribeDone = false
                    }
                    if (!subscribeDone) {
                        var insertAdTime = 0
                        try {
                            insertAdTime = MMKV.defaultMMKV().decodeInt("no_vip_insert_ad_time", 0)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        if (insertAdTime >= 5) {
                            startActivity(Intent(requireContext(), VipActivity::class.java).putExtra("from", "Tip_Buy"))
                        }
                    }
                }
            }
            2 -> {
                // Reset before the link is opened, so a failed or skipped launch does not repeat
                // on the next resume.
                pendingAction = -1
                val link = linkNews
                if (link != null && isAdded) {
                    val hostActivity = activity
                    if (hostActivity != null) {
                        hostActivity.startActivity(NewsLinkActivity.buildIntent(hostActivity, link, "HtmlLink", true))
                    }
                }
            }
            3 -> {
                val clicked = clickNews
                if (clicked != null) {
                    NewsDetailNavigator.openNewsDetail(requireActivity(), clicked)
                }
                pendingAction = -1
                clickNews = null
            }
        }
        resumeTime = System.currentTimeMillis()
        isReading = true
    }

    /**
     * saveScrollState runs first so that scrollY holds the current offset before it is written
     * under the key onCreate reads.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        saveScrollState()
        outState.putInt("restore_save_scroll_y", scrollY)
        outState.putBoolean("restore_save_force_image", forceImage)
        outState.putBoolean("restore_save_report_detail_event", reportedDetailEvent)
        toString()
        super.onSaveInstanceState(outState)
    }

    /**
     * Launches through readSourceLauncher so that returning from the link screen triggers
     * onReadSourceResult. fromResume is passed on to NewsLinkActivity.buildIntent.
     */
    fun openNewsLink(news: News, fromResume: Boolean) {
        readSourceLauncher.launch(
            NewsLinkActivity.buildIntent(requireContext(), news, "NewsDetail", fromResume)
        )
    }

    /**
     * Builds the continue parameter if needed and launches the first continued-reading load for
     * the current news on the view model's IO scope.
     */
    fun loadContinueReadNews() {
        val current = news
        if (current != null) {
            buildContinueNewsParameter()
            val parameter = continueNewsParameter
            if (parameter != null) {
                parameter.toString()
                val detailViewModel = viewModel
                detailViewModel.viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutines.exceptionHandler,
                    block = ContinueReadNewsTask(parameter, current, detailViewModel)
                )
            }
        }
    }

    /**
     * Post and discussion news have no related-news request and use continued reading instead.
     * Other news fetch related items by the captured newsId.
     */
    fun loadRelateNews() {
        val current = news
        if (current != null) {
            if (current.isNewsPostDiscuss()) {
                loadContinueReadNews()
            } else {
                val latest = news
                if (latest != null) {
                    val detailViewModel = viewModel
                    val currentNewsId = latest.newsId
                    detailViewModel.viewModelScope.launch(
                        Dispatchers.IO + NewsCoroutines.exceptionHandler,
                        block = { RelateNewsFetcher(detailViewModel, currentNewsId).fetch() }
                    )
                }
            }
        }
    }

    /**
     * The time test passes when the application's lastShowTime is 0 or more than 600000 ms old.
     * The first passing call logs the show events and sets reportedDetailEvent. Later passing
     * calls log again only when onPause set needReportAgain, and clear that flag.
     */
    fun reportDetailShow() {
        // Reported at most once per ten minutes of the application's last show time
        if (NewsApplication.lastShowTime == 0L || System.currentTimeMillis() - NewsApplication.lastShowTime > 600000L) {
            if (!reportedDetailEvent) {
                if (AdManager.isEnabled()) {
                    UpEventUtils.logConversionEvent("NEWSDETAIL_TIMES")
                    UpEventUtils.logEvent("NEWSDETAIL_TIMES")
                }
                UpEventUtils.logEventWithParams(
                    "Sum_NewsDetail_Show", "From", eventFrom,
                    "ObjType", (news?.objType ?: 0).toString()
                )
                NewsEvent.onNewsEvent(news)
                reportedDetailEvent = true
            } else if (needReportAgain) {
                needReportAgain = false
                if (AdManager.isEnabled()) {
                    UpEventUtils.logConversionEvent("NEWSDETAIL_TIMES")
                    UpEventUtils.logEvent("NEWSDETAIL_TIMES")
                }
                UpEventUtils.logEventWithParams(
                    "Sum_NewsDetail_Show", "From", eventFrom,
                    "ObjType", (news?.objType ?: 0).toString()
                )
                NewsEvent.onNewsEvent(news)
            }
        }
        // Always cleared, even when nothing was logged, so the next call passes the time test
        // unless lastShowTime is set again in between.
        NewsApplication.lastShowTime = 0L
    }

    /**
     * Replaces the news on the first last-paragraph row of either variant and notifies only that
     * index with the "likeShareView" payload, so that row can rebind partially. It returns after
     * the first match; the index is counted by hand alongside the iterator.
     */
    fun updateLikeShareNews(updatedNews: News) {
        val listAdapter = adapter
        if (listAdapter != null) {
            try {
                val iterator = listAdapter.currentList.iterator()
                var index = 0
                while (iterator.hasNext()) {
                    val next = index + 1
                    val model = iterator.next()
                    if (model is ParagraphModel.NewsLastParagraph) {
                        model.news = updatedNews
                        listAdapter.notifyItemChanged(index, "likeShareView")
                        return
                    }
                    if (model is ParagraphModel.NewsComplianceDisplayLastParagraph) {
                        model.news = updatedNews
                        listAdapter.notifyItemChanged(index, "likeShareView")
                        return
                    }
                    index = next
                }
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called from click types 44 with false and 45 with true.
     */
    abstract fun changeContentFold(expand: Boolean)

    abstract fun resetState()

    /**
     * Called from initData before the NoticeManager is built.
     */
    abstract fun initViews()

    /**
     * Called at the end of initListeners, after all shared observers are registered.
     */
    abstract fun bindEvents()

    abstract fun showParagraphs(list: ArrayList<ParagraphModel>)

    /**
     * Called whenever the screen started by readSourceLauncher returns, whatever its result.
     */
    abstract fun onReadSourceResult()

    abstract fun refreshContent()

    /**
     * Called from onSaveInstanceState and expected to update scrollY before it is written.
     */
    abstract fun saveScrollState()

    abstract fun releaseResources()
}
