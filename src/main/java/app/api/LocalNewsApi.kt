package app.api

import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.model.KeywordCategoryReport
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.Notice
import com.telrenia.android.localnews.network.req.CityNewsReq
import com.telrenia.android.localnews.network.req.CityReq
import com.telrenia.android.localnews.network.req.CityResponse
import com.telrenia.android.localnews.network.req.CitySeachReq
import com.telrenia.android.localnews.network.req.CommonNewsIdReq
import com.telrenia.android.localnews.network.req.ConsumeReq
import com.telrenia.android.localnews.network.req.DownloadReq
import com.telrenia.android.localnews.network.req.ElectionPostContentReq
import com.telrenia.android.localnews.network.req.FcmTokenReq
import com.telrenia.android.localnews.network.req.FollowCityReq
import com.telrenia.android.localnews.network.req.FollowMediaReq
import com.telrenia.android.localnews.network.req.ForWidgetReq
import com.telrenia.android.localnews.network.req.ForyouNewsReq
import com.telrenia.android.localnews.network.req.FullNewsReq
import com.telrenia.android.localnews.network.req.GcsFileSuccessReq
import com.telrenia.android.localnews.network.req.GcsFileTokenReq
import com.telrenia.android.localnews.network.req.GcsFileTokenResp
import com.telrenia.android.localnews.network.req.GetShareUrlReq
import com.telrenia.android.localnews.network.req.InitType
import com.telrenia.android.localnews.network.req.LocalPageResponse
import com.telrenia.android.localnews.network.req.LocationReq
import com.telrenia.android.localnews.network.req.LoginReq
import com.telrenia.android.localnews.network.req.NewestReq
import com.telrenia.android.localnews.network.req.NewestReq2
import com.telrenia.android.localnews.network.req.NewsMediaPageReq
import com.telrenia.android.localnews.network.req.NewsOpenReq
import com.telrenia.android.localnews.network.req.NewsReportReq
import com.telrenia.android.localnews.network.req.NoticeConfigReq
import com.telrenia.android.localnews.network.req.NoticeReq
import com.telrenia.android.localnews.network.req.PageReq
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import com.telrenia.android.localnews.network.req.PreferenceNewsReq
import com.telrenia.android.localnews.network.req.PreferenceReq
import com.telrenia.android.localnews.network.req.PushReq
import com.telrenia.android.localnews.network.req.RecommendMediaReq
import com.telrenia.android.localnews.network.req.RecommendNewsReq
import com.telrenia.android.localnews.network.req.SequenceFollowReq
import com.telrenia.android.localnews.network.req.SequenceReq
import com.telrenia.android.localnews.network.req.UgcPostContentReq
import com.telrenia.android.localnews.network.req.UpdateCityReq
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.CandidateDetailResp
import com.telrenia.android.localnews.network.rsp.CandidateResp
import com.telrenia.android.localnews.network.rsp.CheckLocalNewsResp
import com.telrenia.android.localnews.network.rsp.CheckRemindResponse
import com.telrenia.android.localnews.network.rsp.ConsumeCategoryResp
import com.telrenia.android.localnews.network.rsp.ConsumeResp
import com.telrenia.android.localnews.network.rsp.ElectionDetailInfoRsp
import com.telrenia.android.localnews.network.rsp.ElectionScheduleResp
import com.telrenia.android.localnews.network.rsp.FavorNewsResp
import com.telrenia.android.localnews.network.rsp.FavorNewsStatusResp
import com.telrenia.android.localnews.network.rsp.FollowCityResponse
import com.telrenia.android.localnews.network.rsp.FollowMediaResp
import com.telrenia.android.localnews.network.rsp.FollowMediaSequenceResp
import com.telrenia.android.localnews.network.rsp.GetShareUrlResp
import com.telrenia.android.localnews.network.rsp.LocalServiceResp
import com.telrenia.android.localnews.network.rsp.MediaSequenceResp
import com.telrenia.android.localnews.network.rsp.NewsCategoriesResponse
import com.telrenia.android.localnews.network.rsp.NewsInfoRsp
import com.telrenia.android.localnews.network.rsp.NewsMediaPageRsp
import com.telrenia.android.localnews.network.rsp.NoticeResp
import com.telrenia.android.localnews.network.rsp.PreferenceRes
import com.telrenia.android.localnews.network.rsp.RelateRsp
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.telrenia.android.localnews.network.rsp.TopNewsResp
import com.telrenia.android.localnews.network.rsp.TopicsResp
import com.telrenia.android.localnews.network.rsp.UgcDetailInfoRsp
import com.telrenia.android.localnews.network.rsp.UpdateCityRsp
import com.telrenia.android.localnews.network.rsp.UpgradeNoticeInfo
import com.telrenia.android.localnews.network.rsp.UserContent
import com.telrenia.android.localnews.network.rsp.UserInfoRsp
import com.telrenia.android.localnews.network.rsp.UserPowerResp
import com.telrenia.android.localnews.network.rsp.VersionResp
import com.telrenia.android.localnews.network.rsp.comment.AddComment
import com.telrenia.android.localnews.network.rsp.comment.AddReply
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.telrenia.android.localnews.network.rsp.comment.ReplyComment
import com.telrenia.android.localnews.network.rsp.comment.ReplyList
import com.telrenia.android.localnews.network.rsp.pay.SkuItemList
import com.telrenia.android.localnews.weather.data.WeatherAlertRsp
import com.telrenia.android.localnews.weather.data.WeatherBackgroundRsp
import com.telrenia.android.localnews.weather.data.WeatherDetailRsp
import com.telrenia.android.localnews.weather.req.WeatherReq

import retrofit2.Call as b_2
import retrofit2.Response as x_2

import retrofit2.http.Body as a_2
import retrofit2.http.Header as i_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Url as y_2

import java.util.HashMap

import okhttp3.RequestBody as b0_2

import kotlinx.coroutines.flow.Flow as f_2

/**
 * Each member binds one endpoint path to a request shape and a response type. Several paths are
 * declared by two members that differ only in call style or wrapper. Keep each pair on the same
 * path and request type, or the two call styles stop reaching the same endpoint. Where
 * BaseResponse itself is marked nullable, callers have to handle a null result as well as a null
 * payload.
 */
interface LocalNewsApi {

    // ─── Auth & Session ───────────────────────────────────────────

    @o_2("/api/enter/init")
    fun initSession(@a_2 req: InitType): f_2<BaseResponse<AuthModel?>>

    /**
     * This uses the same path and InitType request as initSession, but returns b_2 instead of f_2.
     * Any change to the path or request type has to be made on both members.
     */
    @o_2("/api/enter/init")
    fun initSessionCall(@a_2 req: InitType): b_2<BaseResponse<AuthModel?>>

    @o_2("/api/user/thirdLogin")
    fun thirdPartyLogin(@a_2 req: LoginReq): f_2<BaseResponse<AuthModel>>

    /**
     * The payload is Void?, so only the BaseResponse fields carry information for this call.
     */
    @o_2("/api/user/active")
    suspend fun reportActiveUser(): BaseResponse<Void?>

    @o_2("/api/user/logout")
    fun logout(): f_2<BaseResponse<Void?>>

    // ─── Upgrade & System ─────────────────────────────────────────

    @o_2("/api/sys/checkVersion")
    fun checkVersion(): f_2<BaseResponse<VersionResp?>>

    @o_2("/api/sys/checkUpgradeNotice")
    fun checkUpgradeNotice(): f_2<BaseResponse<UpgradeNoticeInfo?>>

    /**
     * This is a String-only map, so numeric values have to be turned into text before they are put
     * in.
     */
    @o_2("/api/sys/feedback")
    suspend fun submitFeedback(@a_2 params: HashMap<String, String>): BaseResponse<Any?>

    // ─── Pay ──────────────────────────────────────────────────────

    @o_2("api/pay/queryPayGoods")
    suspend fun queryPayGoods(): BaseResponse<SkuItemList?>

    @o_2("/api/pay/getUserPower")
    fun fetchUserPower(): f_2<BaseResponse<UserPowerResp?>>

    // ─── News Core ────────────────────────────────────────────────

    @o_2("/api/news/v2/newestNews")
    fun fetchNewestNewsV2(@a_2 req: NewestReq2): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/news/v2/forUser")
    fun fetchForYouNews(@a_2 req: ForyouNewsReq): f_2<BaseResponse<PageResponse<News?>?>>

    /**
     * The outer BaseResponse may be null here, which differs from the suspend twin below.
     */
    @o_2("/api/news/newsInfo")
    fun fetchNewsInfo(@a_2 req: FullNewsReq): f_2<BaseResponse<NewsInfoRsp?>?>

    /**
     * This is the suspend twin of fetchNewsInfo, on the same path with the same FullNewsReq. The
     * result is wrapped in x_2 and its BaseResponse is declared non-null, unlike the blocking
     * variant.
     */
    @o_2("/api/news/newsInfo")
    suspend fun fetchNewsInfoSuspend(@a_2 req: FullNewsReq): x_2<BaseResponse<NewsInfoRsp?>>

    /**
     * This path has no v2 segment and takes NewestReq, while fetchNewestNewsV2 takes NewestReq2.
     * The two request types are not interchangeable.
     */
    @o_2("/api/news/newestNews")
    fun fetchNewestNews(@a_2 req: NewestReq): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/news/v2/cityNews")
    fun fetchCityNews(@a_2 req: CityNewsReq): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/news/open")
    fun openNews(@a_2 req: NewsOpenReq): f_2<BaseResponse<Void?>>

    // ─── Election ─────────────────────────────────────────────────

    @o_2("/api/election/usa/schedule/list")
    fun fetchElectionSchedule(): f_2<BaseResponse<ElectionScheduleResp?>?>

    /**
     * Map parameters like this one are untyped. Key names and value types are not checked at
     * compile time, so a misspelled key or a wrong value type still compiles.
     */
    @o_2("/api/election/getDetail")
    fun fetchElectionDetail(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<ElectionDetailInfoRsp?>>

    @o_2("/api/election/usa/people/list")
    fun fetchCandidateList(): f_2<BaseResponse<CandidateResp?>>

    @o_2("/api/election/usa/people/detail")
    fun fetchCandidateDetail(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<CandidateDetailResp?>>

    @o_2("/api/election/usa/people/news")
    fun fetchCandidateNews(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<PageResponse<News?>?>>

    /**
     * Follow and unfollow take the same map shape, so their keys have to stay aligned.
     */
    @o_2("/api/election/usa/people/follow")
    fun followCandidate(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<Any>>

    @o_2("/api/election/usa/people/unFollow")
    fun unfollowCandidate(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<Any>>

    @o_2("/api/election/usa/schedule/news")
    fun fetchElectionScheduleNews(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/election/delContent")
    suspend fun deleteElectionContent(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    @o_2("/api/election/postContent")
    suspend fun postElectionContent(@a_2 req: ElectionPostContentReq): BaseResponse<ElectionDetailInfoRsp?>

    /**
     * Unlike the other election writes, the whole BaseResponse here may be null.
     */
    @o_2("/api/election/usa/content/feedback")
    suspend fun submitElectionFeedback(@a_2 params: HashMap<String, String>): BaseResponse<Void?>?

    @o_2("/api/election/searchList")
    fun searchElectionNews(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<PageResponse<News?>?>>

    // ─── UGC ──────────────────────────────────────────────────────

    @o_2("/api/ugc/postContent")
    suspend fun postUgcContent(@a_2 req: UgcPostContentReq): BaseResponse<UgcDetailInfoRsp?>

    /**
     * Both the BaseResponse and its detail payload may be null, so there are two separate checks
     * before use.
     */
    @o_2("/api/ugc/getDetail")
    fun fetchUgcDetail(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<UgcDetailInfoRsp?>?>

    /**
     * The UGC list queries declare both the outer BaseResponse and the page nullable.
     */
    @o_2("/api/ugc/queryBySubject")
    fun queryUgcBySubject(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<PageResponse<News?>?>?>

    @o_2("/api/ugc/searchContent")
    fun searchUgc(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<PageResponse<News?>?>?>

    @o_2("/api/ugc/delContent")
    suspend fun deleteUgcContent(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * As with the election feedback call, the BaseResponse itself is nullable.
     */
    @o_2("/api/ugc/content/feedback")
    suspend fun submitUgcFeedback(@a_2 params: HashMap<String, String>): BaseResponse<Void?>?

    // ─── Weather ──────────────────────────────────────────────────

    @o_2("/api/weather/v2/detail")
    suspend fun fetchWeatherDetail(@a_2 req: WeatherReq): BaseResponse<WeatherDetailRsp?>

    @o_2("/api/weather/alerts")
    suspend fun fetchWeatherAlerts(@a_2 req: WeatherReq): BaseResponse<WeatherAlertRsp?>

    @o_2("/api/weather/bgImgList")
    suspend fun fetchWeatherBackgrounds(): BaseResponse<WeatherBackgroundRsp?>

    // ─── User Profile & Settings ──────────────────────────────────

    @o_2("/api/user/info")
    fun fetchUserInfo(): f_2<BaseResponse<UserInfoRsp?>?>

    /**
     * This is the suspend twin of fetchUserInfo. Here the BaseResponse is non-null, while the f_2
     * variant declares it nullable.
     */
    @o_2("/api/user/info")
    suspend fun fetchUserInfoSuspend(): BaseResponse<UserInfoRsp?>

    @o_2("/api/user/updateUserInfo")
    suspend fun updateUserInfo(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * The map takes Int values only, so text values cannot be passed without changing the declared
     * type.
     */
    @o_2("/api/user/updateUserType")
    fun updateUserType(@a_2 params: HashMap<String, Int>): f_2<BaseResponse<UserInfoRsp?>?>

    @o_2("/api/user/updateUserChannel")
    fun updateUserChannel(@a_2 params: HashMap<String, String>): f_2<BaseResponse<Any?>?>

    @o_2("/api/user/fcmToken")
    suspend fun updateFcmToken(@a_2 req: FcmTokenReq): BaseResponse<Void?>

    @o_2("/api/user/updateCity")
    suspend fun updateCity(@a_2 req: UpdateCityReq): BaseResponse<UpdateCityRsp?>

    @o_2("/api/user/newsPreferences")
    suspend fun updateNewsPreferences(@a_2 req: KeywordCategoryReport): BaseResponse<Any?>

    /**
     * Collect and uncollect share CommonNewsIdReq and FavorNewsResp, so one request object can
     * drive either direction.
     */
    @o_2("/api/user/collection")
    fun collectNews(@a_2 req: CommonNewsIdReq): f_2<BaseResponse<FavorNewsResp?>?>

    @o_2("/api/user/unCollection")
    fun uncollectNews(@a_2 req: CommonNewsIdReq): f_2<BaseResponse<FavorNewsResp?>?>

    /**
     * The page is declared non-null, but any individual item may be null.
     */
    @o_2("/api/user/collectionList")
    fun fetchCollectionList(@a_2 req: PageReq): f_2<BaseResponse<PageResponse<News?>>>

    @o_2("/api/user/checkCollection")
    fun checkCollection(@a_2 req: CommonNewsIdReq): f_2<BaseResponse<FavorNewsStatusResp?>>

    @o_2("/api/user/getUserPreferences")
    fun fetchUserPreferences(): f_2<BaseResponse<TopicsResp?>?>

    @o_2("/api/user/delUserPreferences")
    fun deleteUserPreferences(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<Any?>>

    @o_2("/api/user/updatePreference")
    fun updatePreference(@a_2 req: PreferenceReq): f_2<BaseResponse<PreferenceRes?>?>

    @o_2("/api/user/followCityV2")
    fun followCityV2(@a_2 req: FollowCityReq): f_2<BaseResponse<Void?>?>

    /**
     * This is an Int-valued map, as with updateUserType.
     */
    @o_2("/api/user/followCityListV2")
    suspend fun fetchFollowCityListV2(@a_2 params: HashMap<String, Int>): BaseResponse<FollowCityResponse?>

    @o_2("/api/user/followListBySequence")
    suspend fun fetchFollowListBySequence(@a_2 req: SequenceFollowReq): BaseResponse<FollowMediaSequenceResp?>

    /**
     * Follow and unfollow share FollowMediaReq and FollowMediaResp, the same pairing as
     * collection.
     */
    @o_2("/api/user/follow")
    fun followMedia(@a_2 req: FollowMediaReq): f_2<BaseResponse<FollowMediaResp?>?>

    @o_2("/api/user/unFollow")
    fun unfollowMedia(@a_2 req: FollowMediaReq): f_2<BaseResponse<FollowMediaResp?>?>

    // ─── Media & Categories ───────────────────────────────────────

    @o_2("/api/news/mediaCategory")
    suspend fun fetchMediaCategories(): BaseResponse<NewsCategoriesResponse?>

    @o_2("/api/news/newsMediaPage")
    suspend fun fetchNewsMediaPage(@a_2 req: NewsMediaPageReq): BaseResponse<NewsMediaPageRsp?>

    @o_2("/api/news/mediaListBySequence")
    suspend fun fetchMediaListBySequence(@a_2 req: SequenceReq): BaseResponse<MediaSequenceResp?>

    /**
     * The page is returned without a nullable wrapper, but each NewsMedia entry may be null.
     */
    @o_2("/api/news/topMewsMediaList")
    suspend fun fetchTopMediaList(): BaseResponse<PageResponse<NewsMedia?>>

    /**
     * Items here are declared non-null, unlike the NewsMedia entries of fetchTopMediaList.
     * Instead, the outer BaseResponse is nullable.
     */
    @o_2("/api/news/searchMediaInfo")
    fun searchMediaInfo(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<PageResponse<NewsMedia>>?>

    // ─── Notifications & Remind ───────────────────────────────────

    @o_2("/api/interact/queryRemind")
    fun queryRemind(@a_2 req: NoticeReq): f_2<BaseResponse<NoticeResp<Notice?>?>?>

    @o_2("/api/interact/checkRemind")
    fun checkRemind(@a_2 req: NoticeReq): f_2<BaseResponse<CheckRemindResponse?>?>

    @o_2("/api/interact/noticeConf")
    fun updateNoticeConfig(@a_2 req: NoticeConfigReq): f_2<BaseResponse<Void?>?>

    @o_2("/api/interact/deleteRemind")
    suspend fun deleteRemind(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    @o_2("/api/interact/setContentRemind")
    suspend fun setContentRemind(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    @o_2("/api/interact/setCommentRemind")
    suspend fun setCommentRemind(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * The push feed uses the v3 path and returns a page. The widget feed below uses v2 and returns
     * TopNewsResp instead.
     */
    @o_2("/api/news/v3/forPush")
    suspend fun fetchPushNews(@a_2 req: PushReq): BaseResponse<PageResponse<News?>?>

    @o_2("/api/news/v2/forWidget")
    suspend fun fetchWidgetNews(@a_2 req: ForWidgetReq): BaseResponse<TopNewsResp?>

    // ─── Location & City ──────────────────────────────────────────

    @o_2("/api/city/location")
    suspend fun locateCity(@a_2 req: LocationReq): BaseResponse<CityResponse<City?>>

    /**
     * This takes the same LocationReq and returns the same CityResponse shape as locateCity, on a
     * different path.
     */
    @o_2("/api/city/locationList")
    suspend fun fetchLocationList(@a_2 req: LocationReq): BaseResponse<CityResponse<City?>>

    @o_2("/api/city/search")
    suspend fun searchCity(@a_2 req: CitySeachReq): BaseResponse<CityResponse<City?>>

    @o_2("/api/city/feedback")
    fun submitCityFeedback(@a_2 params: HashMap<String, String>): f_2<BaseResponse<Void?>>

    // ─── Local Services ───────────────────────────────────────────

    @o_2("/api/local/serviceList")
    suspend fun fetchLocalServices(@a_2 req: CityReq): BaseResponse<LocalServiceResp?>

    /**
     * This has the same path and CityReq as fetchLocalServices. It returns f_2 with a nullable
     * outer BaseResponse instead of suspending.
     */
    @o_2("/api/local/serviceList")
    fun fetchLocalServiceCall(@a_2 req: CityReq): f_2<BaseResponse<LocalServiceResp?>?>

    /** The services of the user's own city (no request body). */
    @o_2("/api/local/serviceList")
    suspend fun getLocalService(): BaseResponse<LocalServiceResp?>

    @o_2("/api/local/checkNewData")
    suspend fun checkLocalNewData(@a_2 req: CityReq): BaseResponse<LocalServiceResp?>

    @o_2("/api/local/consumeList")
    fun fetchConsumeList(@a_2 req: ConsumeReq): f_2<BaseResponse<ConsumeResp?>?>

    @o_2("/api/local/consumeCategory")
    suspend fun fetchConsumeCategories(@a_2 req: CityReq): BaseResponse<ConsumeCategoryResp?>

    /**
     * This is the non-suspend twin of fetchConsumeCategories, with the same path and request. Its
     * outer BaseResponse is nullable.
     */
    @o_2("/api/local/consumeCategory")
    fun fetchConsumeCategoriesCall(@a_2 req: CityReq): f_2<BaseResponse<ConsumeCategoryResp?>?>

    /** The consume categories of the user's own city (no request body). */
    @o_2("/api/local/consumeCategory")
    suspend fun getConsumeCategory(): BaseResponse<ConsumeCategoryResp?>

    @o_2("/api/local/consumeCategory")
    fun consumeCategory(): f_2<BaseResponse<ConsumeCategoryResp?>?>

    // ─── Deep Link & Download ─────────────────────────────────────

    @o_2("/api/news/v2/deepLinkNews")
    suspend fun fetchDeepLinkNews(@a_2 params: HashMap<String, String>): x_2<BaseResponse<NewsInfoRsp?>>

    @o_2("/api/news/download")
    fun downloadNews(@a_2 req: DownloadReq): f_2<BaseResponse<PageResponse<News?>?>>

    /**
     * This has the same path and parameter map as fetchLocalNewsWithPaging, and only the declared
     * page type differs: PageResponse here, LocalPageResponse there. Pick the member whose page
     * type carries the fields the caller reads.
     */
    @o_2("/api/news/v3/localNews")
    fun fetchLocalNews(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<PageResponse<News?>>?>

    /**
     * This shares its path with fetchLocalNews and declares LocalPageResponse as the page type.
     * Its outer BaseResponse is nullable, and its items are nullable.
     */
    @o_2("/api/news/v3/localNews")
    fun fetchLocalNewsWithPaging(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<LocalPageResponse<News?>>?>

    @o_2("/api/news/v2/local/count")
    suspend fun fetchLocalNewsCount(@a_2 params: HashMap<String, String>): BaseResponse<CheckLocalNewsResp?>

    // ─── Interact & Comments ──────────────────────────────────────

    @o_2("api/interact/comment")
    suspend fun addComment(@a_2 params: HashMap<String, String>): BaseResponse<AddComment?>?

    @o_2("/api/interact/deleteComment")
    suspend fun deleteComment(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    @o_2("api/interact/commentList")
    fun fetchCommentList(@a_2 params: HashMap<String, String>): f_2<BaseResponse<PageResponse<Comment?>>?>

    @o_2("api/interact/reply")
    suspend fun replyComment(@a_2 params: HashMap<String, String>): BaseResponse<AddReply?>?

    @o_2("/api/interact/replyList")
    suspend fun fetchReplyList(@a_2 params: HashMap<String, String>): BaseResponse<ReplyList?>?

    @o_2("/api/interact/commentLike")
    suspend fun likeComment(@a_2 params: HashMap<String, String>): BaseResponse<Comment?>?

    @o_2("/api/interact/replyLike")
    suspend fun likeReply(@a_2 params: HashMap<String, String>): BaseResponse<ReplyComment?>

    @o_2("/api/interact/newsLike")
    suspend fun likeNews(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    @o_2("/api/interact/report")
    suspend fun reportInteraction(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * Both the BaseResponse and the page may be null. The sibling user lists differ: the like list
     * declares its page non-null.
     */
    @o_2("/api/interact/userContentList")
    suspend fun fetchUserContentList(@a_2 params: HashMap<String, String>): BaseResponse<PageResponse<News?>?>?

    @o_2("/api/interact/userCommentList")
    suspend fun fetchUserCommentList(@a_2 params: HashMap<String, String>): BaseResponse<PageResponse<UserContent?>?>?

    @o_2("/api/interact/userLikeList")
    suspend fun fetchUserLikeList(@a_2 params: HashMap<String, String>): BaseResponse<PageResponse<UserContent?>>?

    // ─── Misc ─────────────────────────────────────────────────────

    @o_2("/api/news/v2/searchNewsInfo")
    fun searchNews(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<PageResponse<News?>?>?>

    @o_2("/api/news/v2/popupRecommend")
    fun fetchPopupRecommendNews(@a_2 req: PopRecommendNewsReq): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/news/v2/popupRecommend")
    fun getForyouPopupRecommendNews(): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/news/v2/popupRecommend")
    fun getLocalPopupRecommendNews(): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/news/v2/popupRecommend")
    fun getHotWordRecommendNews(): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/news/recommendNews")
    fun fetchRecommendNews(@a_2 req: RecommendNewsReq): f_2<BaseResponse<PageResponse<News?>>>

    @o_2("/api/news/preferenceNews")
    fun fetchPreferenceNews(@a_2 req: PreferenceNewsReq): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/news/followNews")
    fun fetchFollowedNews(@a_2 req: PageReq): f_2<BaseResponse<PageResponse<News?>?>>

    /**
     * The payload is declared as Any, so the caller receives an untyped value and has to cast it.
     */
    @o_2("/api/sys/recommendNewsMedia")
    fun recommendNewsMedia(@a_2 req: RecommendMediaReq): f_2<BaseResponse<Any>>

    @o_2("/api/news/v2/related")
    fun fetchRelatedNews(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<RelateRsp?>?>

    @o_2("/api/news/v2/getSpecialNews")
    fun fetchSpecialNews(@a_2 params: HashMap<String, Any>): f_2<BaseResponse<PageResponse<News?>?>>

    /** The topic (special) news list with no parameters. */
    @o_2("/api/news/v2/getSpecialNews")
    fun getTopicNewsList(): f_2<BaseResponse<PageResponse<News?>?>>

    @o_2("/api/news/uninterested")
    suspend fun markNewsUninterested(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    @o_2("api/news/feedback")
    suspend fun submitNewsFeedback(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    @o_2("/api/news/reportUntruth")
    suspend fun reportUntruthNews(@a_2 params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * This returns BaseResponse<Any> with a non-null type argument, while the sibling report calls
     * use Void?.
     */
    @o_2("/api/news/reportCount")
    suspend fun reportNewsCount(@a_2 req: NewsReportReq): BaseResponse<Any>

    @o_2("/api/news/aiFeedback")
    suspend fun submitAiFeedback(@a_2 params: HashMap<String, Any>): BaseResponse<Void?>

    @o_2("/api/news/getShareUrl")
    suspend fun fetchShareUrl(@a_2 req: GetShareUrlReq): BaseResponse<GetShareUrlResp?>

    @o_2("/api/news/v2/morningPaper")
    suspend fun fetchMorningPaper(): BaseResponse<TopNewsResp?>

    /**
     * This returns TopNewsResp, the same shape as fetchMorningPaper and fetchWidgetNews, rather
     * than a page.
     */
    @o_2("/api/news/v2/getHotNews")
    suspend fun fetchHotNews(@a_2 params: HashMap<String, Any>): BaseResponse<TopNewsResp?>

    // ─── File Upload ──────────────────────────────────────────────

    @o_2("/api/file/token")
    suspend fun requestUploadToken(@a_2 req: GcsFileTokenReq): BaseResponse<GcsFileTokenResp?>?

    @o_2("/api/file/success")
    suspend fun reportUploadSuccess(@a_2 req: GcsFileSuccessReq): BaseResponse<Void?>?

    @p_2
    suspend fun uploadFileToUrl(
        @y_2 url: String,
        @i_2("Authorization") authorization: String,
        @a_2 body: b0_2
    ): b_2<Void?>

    // ─── Subject & Topics ─────────────────────────────────────────

    @o_2("/api/ugc/querySubject")
    suspend fun querySubject(@a_2 params: HashMap<String, String>): BaseResponse<PageResponse<SubjectResp?>?>

    /**
     * This takes the same String map and returns the same page of SubjectResp as querySubject, on
     * a different path.
     */
    @o_2("/api/ugc/subject")
    suspend fun fetchUgcSubject(@a_2 params: HashMap<String, String>): BaseResponse<PageResponse<SubjectResp?>?>

}
