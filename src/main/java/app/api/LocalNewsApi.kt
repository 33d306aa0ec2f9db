/*
 * Declares the news client's HTTP surface as one Retrofit interface, from which Retrofit builds
 * the implementation at runtime. Each member maps a server path to a typed result, by POST except
 * for one PUT. Members use three call styles: Flow, suspend and Call. Several paths are declared
 * more than once, in different styles or with different argument and result types, so a change to
 * one path has to be checked against all of its twins. Bodies are either typed request classes or
 * free-form HashMaps, and most results come wrapped in BaseResponse.
 */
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

import retrofit2.Call
import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

import java.util.HashMap

import okhttp3.RequestBody

import kotlinx.coroutines.flow.Flow

/**
 * A suspend member that returns a bare body throws on a non-2xx status, while one that returns
 * Response hands back the status and body without throwing. Flow members only work when the
 * Retrofit instance has a call adapter factory that produces Flow, because the built-in adapters
 * do not. Where the outer BaseResponse is declared nullable, the caller has to null-check it
 * before reading any field.
 */
interface LocalNewsApi {

    // ─── Auth & Session ───────────────────────────────────────────

    @POST("/api/enter/init")
    fun initSession(@Body req: InitType): Flow<BaseResponse<AuthModel?>>

    /**
     * This uses the same path and InitType request as initSession, but returns Call instead of Flow.
     * Any change to the path or request type has to be made on both members.
     */
    @POST("/api/enter/init")
    fun initSessionCall(@Body req: InitType): Call<BaseResponse<AuthModel?>>

    /**
     * AuthModel is declared non-null here, unlike in the two init members, so callers read the
     * login result without a null check.
     */
    @POST("/api/user/thirdLogin")
    fun thirdPartyLogin(@Body req: LoginReq): Flow<BaseResponse<AuthModel>>

    @POST("/api/user/active")
    suspend fun reportActiveUser(): BaseResponse<Void?>

    /**
     * Logout also posts an empty body, and its Flow yields only the envelope.
     */
    @POST("/api/user/logout")
    fun logout(): Flow<BaseResponse<Void?>>

    // ─── Upgrade & System ─────────────────────────────────────────

    @POST("/api/sys/checkVersion")
    fun checkVersion(): Flow<BaseResponse<VersionResp?>>

    /**
     * Like checkVersion, this posts an empty body, and its payload is declared nullable, so a
     * collector must handle a response that carries no notice.
     */
    @POST("/api/sys/checkUpgradeNotice")
    fun checkUpgradeNotice(): Flow<BaseResponse<UpgradeNoticeInfo?>>

    /**
     * Feedback fields go in a map of strings. A misspelled key still compiles and reaches the
     * server unchanged.
     */
    @POST("/api/sys/feedback")
    suspend fun submitFeedback(@Body params: HashMap<String, String>): BaseResponse<Any?>

    // ─── Pay ──────────────────────────────────────────────────────

    @POST("api/pay/queryPayGoods")
    suspend fun queryPayGoods(): BaseResponse<SkuItemList?>

    /**
     * Takes no request body. The power result is nullable inside the envelope.
     */
    @POST("/api/pay/getUserPower")
    fun fetchUserPower(): Flow<BaseResponse<UserPowerResp?>>

    // ─── News Core ────────────────────────────────────────────────

    @POST("/api/news/v2/newestNews")
    fun fetchNewestNewsV2(@Body req: NewestReq2): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * Uses the same paged News result as the other feed members, so one list adapter can render
     * any of them. The request type, ForyouNewsReq, is specific to this path.
     */
    @POST("/api/news/v2/forUser")
    fun fetchForYouNews(@Body req: ForyouNewsReq): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * Both the BaseResponse and the NewsInfoRsp are nullable, so a collector checks each level.
     * fetchNewsInfoSuspend below posts the same FullNewsReq to the same path.
     */
    @POST("/api/news/newsInfo")
    fun fetchNewsInfo(@Body req: FullNewsReq): Flow<BaseResponse<NewsInfoRsp?>?>

    /**
     * This is the suspend twin of fetchNewsInfo, on the same path with the same FullNewsReq. The
     * result is wrapped in Response and its BaseResponse is declared non-null, unlike the blocking
     * variant.
     */
    @POST("/api/news/newsInfo")
    suspend fun fetchNewsInfoSuspend(@Body req: FullNewsReq): Response<BaseResponse<NewsInfoRsp?>>

    /**
     * The unversioned newest path takes NewestReq, while fetchNewestNewsV2 posts NewestReq2 to the
     * v2 path. Both return the same paged News type, so switching between them also means
     * switching the request class.
     */
    @POST("/api/news/newestNews")
    fun fetchNewestNews(@Body req: NewestReq): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * City news is paged like the other feeds. The city and page are carried in CityNewsReq.
     */
    @POST("/api/news/v2/cityNews")
    fun fetchCityNews(@Body req: CityNewsReq): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * Reports that a news item was opened. Only the envelope comes back.
     */
    @POST("/api/news/open")
    fun openNews(@Body req: NewsOpenReq): Flow<BaseResponse<Void?>>

    // ─── Election ─────────────────────────────────────────────────

    @POST("/api/election/usa/schedule/list")
    fun fetchElectionSchedule(): Flow<BaseResponse<ElectionScheduleResp?>?>

    /**
     * The detail lookup takes a map of Any values, so numbers and strings can both be sent, but
     * the key names are unchecked.
     */
    @POST("/api/election/getDetail")
    fun fetchElectionDetail(@Body params: HashMap<String, Any>): Flow<BaseResponse<ElectionDetailInfoRsp?>>

    /**
     * Posts an empty body and returns the whole candidate list in one response, with no paging
     * type.
     */
    @POST("/api/election/usa/people/list")
    fun fetchCandidateList(): Flow<BaseResponse<CandidateResp?>>

    /**
     * The candidate is chosen by whatever keys the map holds. The compiler checks neither their
     * names nor their value types.
     */
    @POST("/api/election/usa/people/detail")
    fun fetchCandidateDetail(@Body params: HashMap<String, Any>): Flow<BaseResponse<CandidateDetailResp?>>

    /**
     * Candidate news comes back as the shared paged News type, so paging fields travel in the same
     * untyped map as the candidate key.
     */
    @POST("/api/election/usa/people/news")
    fun fetchCandidateNews(@Body params: HashMap<String, Any>): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * The payload is typed Any and non-null, so the caller cannot rely on its shape and usually
     * only checks the envelope.
     */
    @POST("/api/election/usa/people/follow")
    fun followCandidate(@Body params: HashMap<String, Any>): Flow<BaseResponse<Any>>

    /**
     * This mirrors followCandidate on its own path with identical types, so a change to one
     * usually applies to the other.
     */
    @POST("/api/election/usa/people/unFollow")
    fun unfollowCandidate(@Body params: HashMap<String, Any>): Flow<BaseResponse<Any>>

    /**
     * Schedule news is paged through the same untyped map as candidate news.
     */
    @POST("/api/election/usa/schedule/news")
    fun fetchElectionScheduleNews(@Body params: HashMap<String, Any>): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * Deletion takes a string-only map and returns just the envelope.
     */
    @POST("/api/election/delContent")
    suspend fun deleteElectionContent(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * Posting election content returns the resulting detail, in the same type fetchElectionDetail
     * yields, so a caller can show the new post without a second fetch.
     */
    @POST("/api/election/postContent")
    suspend fun postElectionContent(@Body req: ElectionPostContentReq): BaseResponse<ElectionDetailInfoRsp?>

    /**
     * Both the envelope and the payload are nullable here, unlike in deleteElectionContent, so a
     * caller must null-check the result itself.
     */
    @POST("/api/election/usa/content/feedback")
    suspend fun submitElectionFeedback(@Body params: HashMap<String, String>): BaseResponse<Void?>?

    @POST("/api/election/searchList")
    fun searchElectionNews(@Body params: HashMap<String, Any>): Flow<BaseResponse<PageResponse<News?>?>>

    // ─── UGC ──────────────────────────────────────────────────────

    @POST("/api/ugc/postContent")
    suspend fun postUgcContent(@Body req: UgcPostContentReq): BaseResponse<UgcDetailInfoRsp?>

    /**
     * The UGC detail type is the same one postUgcContent returns. Both envelope levels are
     * nullable in this Flow.
     */
    @POST("/api/ugc/getDetail")
    fun fetchUgcDetail(@Body params: HashMap<String, Any>): Flow<BaseResponse<UgcDetailInfoRsp?>?>

    /**
     * Subject queries and UGC search both yield paged News with all three levels nullable:
     * envelope, page and item.
     */
    @POST("/api/ugc/queryBySubject")
    fun queryUgcBySubject(@Body params: HashMap<String, Any>): Flow<BaseResponse<PageResponse<News?>?>?>

    /**
     * Search parameters, paging included, travel in an untyped map.
     */
    @POST("/api/ugc/searchContent")
    fun searchUgc(@Body params: HashMap<String, Any>): Flow<BaseResponse<PageResponse<News?>?>?>

    /**
     * This parallels deleteElectionContent for UGC posts: a string map in, only the envelope out.
     */
    @POST("/api/ugc/delContent")
    suspend fun deleteUgcContent(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * The envelope itself may be null, as in submitElectionFeedback.
     */
    @POST("/api/ugc/content/feedback")
    suspend fun submitUgcFeedback(@Body params: HashMap<String, String>): BaseResponse<Void?>?

    // ─── Weather ──────────────────────────────────────────────────

    @POST("/api/weather/v2/detail")
    suspend fun fetchWeatherDetail(@Body req: WeatherReq): BaseResponse<WeatherDetailRsp?>

    /**
     * Alerts take the same WeatherReq as fetchWeatherDetail, so one request object can drive both
     * calls.
     */
    @POST("/api/weather/alerts")
    suspend fun fetchWeatherAlerts(@Body req: WeatherReq): BaseResponse<WeatherAlertRsp?>

    /**
     * Background images need no parameters, so an empty body is posted.
     */
    @POST("/api/weather/bgImgList")
    suspend fun fetchWeatherBackgrounds(): BaseResponse<WeatherBackgroundRsp?>

    // ─── User Profile & Settings ──────────────────────────────────

    @POST("/api/user/info")
    fun fetchUserInfo(): Flow<BaseResponse<UserInfoRsp?>?>

    /**
     * This is the suspend twin of fetchUserInfo. Here the BaseResponse is non-null, while the Flow
     * variant declares it nullable.
     */
    @POST("/api/user/info")
    suspend fun fetchUserInfoSuspend(): BaseResponse<UserInfoRsp?>

    /**
     * Profile fields are sent as a string-only map. The server's reply carries no updated profile.
     */
    @POST("/api/user/updateUserInfo")
    suspend fun updateUserInfo(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * The user type is sent as an Int-valued map. The response returns the full UserInfoRsp, so
     * the caller can refresh its cached profile from it.
     */
    @POST("/api/user/updateUserType")
    fun updateUserType(@Body params: HashMap<String, Int>): Flow<BaseResponse<UserInfoRsp?>?>

    /**
     * The channel goes as a string map, and the result payload is untyped.
     */
    @POST("/api/user/updateUserChannel")
    fun updateUserChannel(@Body params: HashMap<String, String>): Flow<BaseResponse<Any?>?>

    /**
     * Sends the push token through FcmTokenReq and reads only the envelope back.
     */
    @POST("/api/user/fcmToken")
    suspend fun updateFcmToken(@Body req: FcmTokenReq): BaseResponse<Void?>

    /**
     * Returns UpdateCityRsp, so the caller gets the server's view of the new city in the same
     * round trip.
     */
    @POST("/api/user/updateCity")
    suspend fun updateCity(@Body req: UpdateCityReq): BaseResponse<UpdateCityRsp?>

    /**
     * The body type, KeywordCategoryReport, comes from the model package rather than the req
     * package, so the model's fields are the wire format for this call.
     */
    @POST("/api/user/newsPreferences")
    suspend fun updateNewsPreferences(@Body req: KeywordCategoryReport): BaseResponse<Any?>

    /**
     * Collect and uncollect share CommonNewsIdReq and FavorNewsResp, so they differ only in path.
     */
    @POST("/api/user/collection")
    fun collectNews(@Body req: CommonNewsIdReq): Flow<BaseResponse<FavorNewsResp?>?>

    @POST("/api/user/unCollection")
    fun uncollectNews(@Body req: CommonNewsIdReq): Flow<BaseResponse<FavorNewsResp?>?>

    /**
     * Here the page is non-null while each News item stays nullable, unlike most feeds, where the
     * page may be null too.
     */
    @POST("/api/user/collectionList")
    fun fetchCollectionList(@Body req: PageReq): Flow<BaseResponse<PageResponse<News?>>>

    /**
     * Uses the same id request as collect and uncollect, but returns a status type instead of
     * FavorNewsResp.
     */
    @POST("/api/user/checkCollection")
    fun checkCollection(@Body req: CommonNewsIdReq): Flow<BaseResponse<FavorNewsStatusResp?>>

    /**
     * Reading preferences takes no body. The envelope and the TopicsResp payload are both
     * nullable.
     */
    @POST("/api/user/getUserPreferences")
    fun fetchUserPreferences(): Flow<BaseResponse<TopicsResp?>?>

    /**
     * Deletion keys go in an untyped map. The payload is nullable Any.
     */
    @POST("/api/user/delUserPreferences")
    fun deleteUserPreferences(@Body params: HashMap<String, Any>): Flow<BaseResponse<Any?>>

    /**
     * Updates one preference through PreferenceReq and returns PreferenceRes, with both levels
     * nullable.
     */
    @POST("/api/user/updatePreference")
    fun updatePreference(@Body req: PreferenceReq): Flow<BaseResponse<PreferenceRes?>?>

    /**
     * Following a city returns only an envelope that may itself be null.
     */
    @POST("/api/user/followCityV2")
    fun followCityV2(@Body req: FollowCityReq): Flow<BaseResponse<Void?>?>

    /**
     * The list request is an Int-valued map, so paging values must be integers.
     */
    @POST("/api/user/followCityListV2")
    suspend fun fetchFollowCityListV2(@Body params: HashMap<String, Int>): BaseResponse<FollowCityResponse?>

    /**
     * The followed-media list is fetched by sequence, like fetchMediaListBySequence, but with its
     * own request and response types.
     */
    @POST("/api/user/followListBySequence")
    suspend fun fetchFollowListBySequence(@Body req: SequenceFollowReq): BaseResponse<FollowMediaSequenceResp?>

    /**
     * Follow and unfollow share FollowMediaReq and FollowMediaResp, so they differ only in path.
     */
    @POST("/api/user/follow")
    fun followMedia(@Body req: FollowMediaReq): Flow<BaseResponse<FollowMediaResp?>?>

    @POST("/api/user/unFollow")
    fun unfollowMedia(@Body req: FollowMediaReq): Flow<BaseResponse<FollowMediaResp?>?>

    // ─── Media & Categories ───────────────────────────────────────

    @POST("/api/news/mediaCategory")
    suspend fun fetchMediaCategories(): BaseResponse<NewsCategoriesResponse?>

    /**
     * The media page request and response types are specific to this call.
     */
    @POST("/api/news/newsMediaPage")
    suspend fun fetchNewsMediaPage(@Body req: NewsMediaPageReq): BaseResponse<NewsMediaPageRsp?>

    /**
     * The sequence request here is SequenceReq, not the SequenceFollowReq used for the followed
     * list.
     */
    @POST("/api/news/mediaListBySequence")
    suspend fun fetchMediaListBySequence(@Body req: SequenceReq): BaseResponse<MediaSequenceResp?>

    /**
     * Posts an empty body and returns a page that is never null at the type level, with nullable
     * media items.
     */
    @POST("/api/news/topMewsMediaList")
    suspend fun fetchTopMediaList(): BaseResponse<PageResponse<NewsMedia?>>

    /**
     * Unlike fetchTopMediaList, each NewsMedia item here is non-null, while the envelope may be
     * null.
     */
    @POST("/api/news/searchMediaInfo")
    fun searchMediaInfo(@Body params: HashMap<String, Any>): Flow<BaseResponse<PageResponse<NewsMedia>>?>

    // ─── Notifications & Remind ───────────────────────────────────

    @POST("/api/interact/queryRemind")
    fun queryRemind(@Body req: NoticeReq): Flow<BaseResponse<NoticeResp<Notice?>?>?>

    /**
     * Uses the same NoticeReq as queryRemind but returns only a check result, not the notice list.
     */
    @POST("/api/interact/checkRemind")
    fun checkRemind(@Body req: NoticeReq): Flow<BaseResponse<CheckRemindResponse?>?>

    /**
     * Saves notice settings through NoticeConfigReq and reads back only a possibly null envelope.
     */
    @POST("/api/interact/noticeConf")
    fun updateNoticeConfig(@Body req: NoticeConfigReq): Flow<BaseResponse<Void?>?>

    /**
     * Remind deletion and the two setters below all take string-only maps and return just the
     * envelope.
     */
    @POST("/api/interact/deleteRemind")
    suspend fun deleteRemind(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * The content and comment remind setters differ only in path.
     */
    @POST("/api/interact/setContentRemind")
    suspend fun setContentRemind(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * Uses the same string-map-in, envelope-out shape as setContentRemind.
     */
    @POST("/api/interact/setCommentRemind")
    suspend fun setCommentRemind(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * The push feed uses the v3 path and PushReq, and returns the shared paged News type.
     */
    @POST("/api/news/v3/forPush")
    suspend fun fetchPushNews(@Body req: PushReq): BaseResponse<PageResponse<News?>?>

    /**
     * The widget feed returns TopNewsResp, the same type as fetchMorningPaper and fetchHotNews.
     */
    @POST("/api/news/v2/forWidget")
    suspend fun fetchWidgetNews(@Body req: ForWidgetReq): BaseResponse<TopNewsResp?>

    // ─── Location & City ──────────────────────────────────────────

    @POST("/api/city/location")
    suspend fun locateCity(@Body req: LocationReq): BaseResponse<CityResponse<City?>>

    /**
     * Takes the same LocationReq as locateCity and yields the same CityResponse type, so their
     * results can be handled by one code path.
     */
    @POST("/api/city/locationList")
    suspend fun fetchLocationList(@Body req: LocationReq): BaseResponse<CityResponse<City?>>

    /**
     * The search result uses the same CityResponse wrapper as the location calls.
     */
    @POST("/api/city/search")
    suspend fun searchCity(@Body req: CitySeachReq): BaseResponse<CityResponse<City?>>

    /**
     * Unlike the other feedback members, which suspend, this returns a Flow. Only the envelope
     * comes back.
     */
    @POST("/api/city/feedback")
    fun submitCityFeedback(@Body params: HashMap<String, String>): Flow<BaseResponse<Void?>>

    // ─── Local Services ───────────────────────────────────────────

    @POST("/api/local/serviceList")
    suspend fun fetchLocalServices(@Body req: CityReq): BaseResponse<LocalServiceResp?>

    /**
     * This has the same path and CityReq as fetchLocalServices. It returns Flow with a nullable
     * outer BaseResponse instead of suspending.
     */
    @POST("/api/local/serviceList")
    fun fetchLocalServiceCall(@Body req: CityReq): Flow<BaseResponse<LocalServiceResp?>?>

    /** The services of the user's own city (no request body). */
    @POST("/api/local/serviceList")
    suspend fun getLocalService(): BaseResponse<LocalServiceResp?>

    /**
     * The check for new local data decodes into LocalServiceResp, the same type as the service
     * list, not into a dedicated status type.
     */
    @POST("/api/local/checkNewData")
    suspend fun checkLocalNewData(@Body req: CityReq): BaseResponse<LocalServiceResp?>

    /**
     * The consume list is fetched by ConsumeReq and returned in a Flow with both levels nullable.
     */
    @POST("/api/local/consumeList")
    fun fetchConsumeList(@Body req: ConsumeReq): Flow<BaseResponse<ConsumeResp?>?>

    /**
     * Four members target consumeCategory. They are this suspend one and the Flow one below, which
     * take a CityReq, plus a suspend and a Flow one that send no body. A path change must be made
     * on all four.
     */
    @POST("/api/local/consumeCategory")
    suspend fun fetchConsumeCategories(@Body req: CityReq): BaseResponse<ConsumeCategoryResp?>

    /**
     * This is the Flow twin of fetchConsumeCategories, with the same CityReq and a nullable outer
     * envelope.
     */
    @POST("/api/local/consumeCategory")
    fun fetchConsumeCategoriesCall(@Body req: CityReq): Flow<BaseResponse<ConsumeCategoryResp?>?>

    /** The consume categories of the user's own city (no request body). */
    @POST("/api/local/consumeCategory")
    suspend fun getConsumeCategory(): BaseResponse<ConsumeCategoryResp?>

    /**
     * This is the Flow twin of getConsumeCategory and posts an empty body.
     */
    @POST("/api/local/consumeCategory")
    fun consumeCategory(): Flow<BaseResponse<ConsumeCategoryResp?>?>

    // ─── Deep Link & Download ─────────────────────────────────────

    @POST("/api/news/v2/deepLinkNews")
    suspend fun fetchDeepLinkNews(@Body params: HashMap<String, String>): Response<BaseResponse<NewsInfoRsp?>>

    /**
     * Download returns the same paged News type as the feeds, so downloaded items can be shown
     * with the same list code.
     */
    @POST("/api/news/download")
    fun downloadNews(@Body req: DownloadReq): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * Two members post the same untyped map to localNews. This one decodes the result as
     * PageResponse, while fetchLocalNewsWithPaging decodes it as LocalPageResponse.
     */
    @POST("/api/news/v3/localNews")
    fun fetchLocalNews(@Body params: HashMap<String, Any>): Flow<BaseResponse<PageResponse<News?>>?>

    /**
     * Use this variant when the caller needs whatever LocalPageResponse carries beyond the shared
     * paged News result.
     */
    @POST("/api/news/v3/localNews")
    fun fetchLocalNewsWithPaging(@Body params: HashMap<String, Any>): Flow<BaseResponse<LocalPageResponse<News?>>?>

    /**
     * The count request is a string-only map, so numeric values must be sent as strings.
     */
    @POST("/api/news/v2/local/count")
    suspend fun fetchLocalNewsCount(@Body params: HashMap<String, String>): BaseResponse<CheckLocalNewsResp?>

    // ─── Interact & Comments ──────────────────────────────────────

    @POST("api/interact/comment")
    suspend fun addComment(@Body params: HashMap<String, String>): BaseResponse<AddComment?>?

    @POST("/api/interact/deleteComment")
    suspend fun deleteComment(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * This path and the comment, reply and news feedback paths lack a leading slash. Retrofit
     * appends relative paths to the base URL's path but resolves leading-slash paths from the host
     * root, so the two forms differ whenever the base URL has a path.
     */
    @POST("api/interact/commentList")
    fun fetchCommentList(@Body params: HashMap<String, String>): Flow<BaseResponse<PageResponse<Comment?>>?>

    /**
     * A reply returns AddReply. The envelope may be null, as with addComment.
     */
    @POST("api/interact/reply")
    suspend fun replyComment(@Body params: HashMap<String, String>): BaseResponse<AddReply?>?

    @POST("/api/interact/replyList")
    suspend fun fetchReplyList(@Body params: HashMap<String, String>): BaseResponse<ReplyList?>?

    @POST("/api/interact/commentLike")
    suspend fun likeComment(@Body params: HashMap<String, String>): BaseResponse<Comment?>?

    @POST("/api/interact/replyLike")
    suspend fun likeReply(@Body params: HashMap<String, String>): BaseResponse<ReplyComment?>

    /**
     * Liking news returns only the envelope, while comment and reply likes return the updated
     * item.
     */
    @POST("/api/interact/newsLike")
    suspend fun likeNews(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * Report details go in a string map, and only the envelope comes back.
     */
    @POST("/api/interact/report")
    suspend fun reportInteraction(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * The user's own content comes back as paged News with every level nullable.
     */
    @POST("/api/interact/userContentList")
    suspend fun fetchUserContentList(@Body params: HashMap<String, String>): BaseResponse<PageResponse<News?>?>?

    @POST("/api/interact/userCommentList")
    suspend fun fetchUserCommentList(@Body params: HashMap<String, String>): BaseResponse<PageResponse<UserContent?>?>?

    @POST("/api/interact/userLikeList")
    suspend fun fetchUserLikeList(@Body params: HashMap<String, String>): BaseResponse<PageResponse<UserContent?>>?

    // ─── Misc ─────────────────────────────────────────────────────

    @POST("/api/news/v2/searchNewsInfo")
    fun searchNews(@Body params: HashMap<String, Any>): Flow<BaseResponse<PageResponse<News?>?>?>

    /**
     * Four members post to popupRecommend. Only this one sends a body, the others post an empty
     * one. All share the same result type, so they differ only in the request the server receives.
     */
    @POST("/api/news/v2/popupRecommend")
    fun fetchPopupRecommendNews(@Body req: PopRecommendNewsReq): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * Posts an empty body to the shared popupRecommend path.
     */
    @POST("/api/news/v2/popupRecommend")
    fun getForyouPopupRecommendNews(): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * This sends the same empty request as getForyouPopupRecommendNews, so the server cannot tell
     * the two apart by their request.
     */
    @POST("/api/news/v2/popupRecommend")
    fun getLocalPopupRecommendNews(): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * This is also an empty-body post to popupRecommend, identical on the wire to the two members
     * above.
     */
    @POST("/api/news/v2/popupRecommend")
    fun getHotWordRecommendNews(): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * The page is declared non-null here, while its News items stay nullable.
     */
    @POST("/api/news/recommendNews")
    fun fetchRecommendNews(@Body req: RecommendNewsReq): Flow<BaseResponse<PageResponse<News?>>>

    /**
     * Preference news takes PreferenceNewsReq and returns a nullable page of nullable News.
     */
    @POST("/api/news/preferenceNews")
    fun fetchPreferenceNews(@Body req: PreferenceNewsReq): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * The followed feed is paged by the same PageReq as the collection list.
     */
    @POST("/api/news/followNews")
    fun fetchFollowedNews(@Body req: PageReq): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * This is the only recommendation call under the sys path. Its payload is non-null Any, so
     * only the envelope is meaningful to a caller.
     */
    @POST("/api/sys/recommendNewsMedia")
    fun recommendNewsMedia(@Body req: RecommendMediaReq): Flow<BaseResponse<Any>>

    /**
     * Related news uses its own RelateRsp type, not the shared paged News result.
     */
    @POST("/api/news/v2/related")
    fun fetchRelatedNews(@Body params: HashMap<String, Any>): Flow<BaseResponse<RelateRsp?>?>

    /**
     * Special news with an untyped parameter map. getTopicNewsList posts to the same path with no
     * body.
     */
    @POST("/api/news/v2/getSpecialNews")
    fun fetchSpecialNews(@Body params: HashMap<String, Any>): Flow<BaseResponse<PageResponse<News?>?>>

    /** The topic (special) news list with no parameters. */
    @POST("/api/news/v2/getSpecialNews")
    fun getTopicNewsList(): Flow<BaseResponse<PageResponse<News?>?>>

    /**
     * Marking news uninterested posts a string map and returns only the envelope.
     */
    @POST("/api/news/uninterested")
    suspend fun markNewsUninterested(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * This path has no leading slash, so it resolves relative to the base URL's path, unlike the
     * neighbouring news feedback paths.
     */
    @POST("api/news/feedback")
    suspend fun submitNewsFeedback(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * Untruth reports use a string map and return only the envelope.
     */
    @POST("/api/news/reportUntruth")
    suspend fun reportUntruthNews(@Body params: HashMap<String, String>): BaseResponse<Void?>

    /**
     * The report count returns a non-null Any payload, so a caller typically checks only the
     * envelope.
     */
    @POST("/api/news/reportCount")
    suspend fun reportNewsCount(@Body req: NewsReportReq): BaseResponse<Any>

    /**
     * AI feedback takes an Any-valued map, so it can carry non-string values, unlike the other
     * feedback calls.
     */
    @POST("/api/news/aiFeedback")
    suspend fun submitAiFeedback(@Body params: HashMap<String, Any>): BaseResponse<Void?>

    /**
     * The share URL is requested through GetShareUrlReq and may come back null inside the
     * envelope.
     */
    @POST("/api/news/getShareUrl")
    suspend fun fetchShareUrl(@Body req: GetShareUrlReq): BaseResponse<GetShareUrlResp?>

    /**
     * The morning paper takes no body and shares TopNewsResp with the widget and hot news calls.
     */
    @POST("/api/news/v2/morningPaper")
    suspend fun fetchMorningPaper(): BaseResponse<TopNewsResp?>

    /**
     * Hot news parameters go in an untyped map, and the result is the same TopNewsResp as
     * fetchMorningPaper.
     */
    @POST("/api/news/v2/getHotNews")
    suspend fun fetchHotNews(@Body params: HashMap<String, Any>): BaseResponse<TopNewsResp?>

    // ─── File Upload ──────────────────────────────────────────────

    @POST("/api/file/token")
    suspend fun requestUploadToken(@Body req: GcsFileTokenReq): BaseResponse<GcsFileTokenResp?>?

    @POST("/api/file/success")
    suspend fun reportUploadSuccess(@Body req: GcsFileSuccessReq): BaseResponse<Void?>?

    @PUT
    suspend fun uploadFileToUrl(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Body body: RequestBody
    ): Call<Void?>

    // ─── Subject & Topics ─────────────────────────────────────────

    @POST("/api/ugc/querySubject")
    suspend fun querySubject(@Body params: HashMap<String, String>): BaseResponse<PageResponse<SubjectResp?>?>

    /**
     * This uses the same string map and paged SubjectResp result as querySubject, but a different
     * path.
     */
    @POST("/api/ugc/subject")
    suspend fun fetchUgcSubject(@Body params: HashMap<String, String>): BaseResponse<PageResponse<SubjectResp?>?>

}
