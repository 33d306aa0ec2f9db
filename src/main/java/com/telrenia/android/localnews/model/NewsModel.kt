/*
 * Defines the closed set of row kinds a news feed list can hold, each wrapping the data one row
 * needs: a news item, media lists, an ad position, a text label, weather or election data. Because
 * the class is sealed, a `when` over `NewsModel` can cover every subtype without an else branch.
 * Two member functions let list code decide per row whether to draw a divider, and the companion
 * object holds shared string keys and a count limit.
 */
package com.telrenia.android.localnews.model

import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.model.election.ElectionCandidateDetail
import com.telrenia.android.localnews.model.election.ElectionSchedule
import com.telrenia.android.localnews.weather.data.WeatherInfo
import app.news.adapter.FeedTag
import java.util.UUID

sealed class NewsModel {

    data class CommonNewsItem(val news: News) : NewsModel() {
        /**
         * Declared in the body, so `groupId` is left out of `equals`, `hashCode` and `toString`. A
         * `copy()` starts again at -1 instead of keeping the assigned value. The same applies to
         * the other `groupId` fields below.
         */
        var groupId = -1
    }

    data class HotCommentNewsItem(val news: News) : NewsModel() {
        var groupId = -1
    }

    /**
     * The list is a mutable `var`, so callers can swap or edit it in place. `num` is stored
     * separately and is not derived from the list's size here.
     */
    data class FollowMediaItem(var medias: MutableList<NewsMedia>, val num: Int) : NewsModel()

    /**
     * The default `id` is a fresh random UUID, so two ad rows with the same `positionId` still
     * differ under `equals`. A `copy()` keeps the existing `id` unless a new one is passed.
     */
    data class AdItem(val positionId: String, val id: String = UUID.randomUUID().toString()) :
        NewsModel()

    data class AdSmallItem(val positionId: String, val id: String = UUID.randomUUID().toString()) :
        NewsModel()

    data class ExpandItem(var desc: String) : NewsModel() {
        var groupId = -1
    }

    data class BottomItem(var desc: String) : NewsModel() {
        var groupId = -1
    }

    data class BottomMoreItem(var desc: String) : NewsModel() {
        var groupId = -1
    }

    data class HintNoticeItem(var desc: String) : NewsModel()

    data class HintHeadItem(val desc: String) : NewsModel()

    data class LocalHeaderItem(val list: List<LocalServiceModel>?) : NewsModel()

    data class LocalHintMoreCityItem(val id: String) : NewsModel()

    data class WeatherHeaderItem(val weatherInfo: WeatherInfo?, val list: List<WeatherInfo>?) :
        NewsModel()

    data class ForyouHeaderItem(val list: List<News>?) : NewsModel()

    data class ForyouHeaderItem2(val list: List<MediaDetailModel>?) : NewsModel()

    data class ForyouLocationItem(val desc: String = "") : NewsModel()

    data class LableItem(val list: List<FeedTag>) : NewsModel()

    data class SearchNewsItem(val news: News) : NewsModel()

    data class ElectionScheduleItem(
        val scheduleInfo: ElectionSchedule,
        val isFromDetail: Boolean = false
    ) : NewsModel()

    data class ElectionScheduleBottomItem(var desc: String) : NewsModel()

    data class ElectionCandidateSummary(val candidates: ArrayList<ElectionCandidate>) : NewsModel()

    data class ElectionSingleCandidateItem(
        val detail: ElectionCandidateDetail,
        val candidate: ElectionCandidate
    ) : NewsModel()

    data class ElectionDiscussItem(val news: News) : NewsModel()

    data class NorPostItem(val news: News) : NewsModel()

    /**
     * True for every row except ad, election schedule and "more city" hint rows. For example, an
     * `AdItem` gives false and a `CommonNewsItem` gives true.
     */
    fun checkDrawDivider() = this !is AdItem && this !is ElectionScheduleItem && this !is LocalHintMoreCityItem

    /**
     * Only `ForyouHeaderItem2` rows return true here.
     */
    fun checkSpecialDivider() = this is ForyouHeaderItem2

    /**
     * These are `const val` strings, so their values are inlined into the callers at compile time.
     * Changing one takes effect only where the calling code is rebuilt.
     */
    companion object {
        const val TYPE_FOLLOW = "follow"
        const val TYPE_TOP = "top"
        const val TYPE_FAVOR = "favor"
        const val TYPE_HOT_WORD = "hot_word"
        const val TYPE_LOCAL = "local"
        const val TYPE_WEATHER = "weather"
        const val TYPE_HEADLINES = "headlines"
        const val TYPE_PREFERENCE = "preference"
        const val TYPE_TOPIC = "topic"
        const val TYPE_FORYOU = "foryou"
        const val TYPE_FORYOU_TOP = "ForYou-Top"
        const val TYPE_SEARCH = "search"
        const val TYPE_MEDIA = "media"
        const val TYPE_CITY = "city"
        const val TYPE_OFFLINE = "offline"
        const val TYPE_RELATE_NEWS = "relate_news"
        const val TYPE_DEFAULT = "image"
        const val CONTINUE_NEWS = "ContinueNews"
        const val TYPE_NEWS_PUSH = "news_push"
        const val TYPE_RESIDENT_PUSH = "resident_push"
        const val TYPE_DEEPLINK = "deeplink"
        const val TYPE_PUSH = "push"

        const val TYPE_HOT_COMMENT_PUSH = "hot_comment_push"

        const val TYPE_HOT_COMMENT = "hot_comment"

        const val TYPE_POP_RECOMMEND = "pop_recommend"

        const val TYPE_ELECTION_SCHEDULE = "election_schedule"
        const val TYPE_ELECTION_SCHEDULE_DETAIL = "election_schedule_detail"
        const val TYPE_ELECTION_CANDIDATE = "election_candidate"
        const val TYPE_ELECTION_CANDIDATE_DETAIL = "election_candidate_detail"

        /**
         * An integer limit of 8, stored beside the string keys.
         */
        const val MAX_HOT_HEAD_COUNT = 8
    }
}
