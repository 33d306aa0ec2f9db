package app.news.repository

import androidx.room.withTransaction
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.LocalNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.PreferenceNews

class NewsRepository(
    val db: NewsDb
) {

    /**
     * Picks the continue-reading list by conditionType, querying around currentNewsId; unknown
     * types fall back to the default list. Any exception is printed and an empty list is returned,
     * because each branch adds its rows in a single addAll after its query has finished.
     */
    suspend fun getContinueReadNewsDetailSelf(parameter: ContinueNewsParameter): List<News> {
        val result = mutableListOf<News>()
        try {
            when (parameter.conditionType) {
                "election_candidate" -> {
                    result.addAll(
                        db.getDraftDao().getElectionNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "preference" -> {
                    result.addAll(
                        db.getSavedNewsDao().getPreferenceNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "follow" -> {
                    // The followed media and the news filtered by their ids are read in one
                    // transaction, so a follow change between the two reads cannot pair old ids
                    // with new rows.
                    db.withTransaction {
                        val followList = db.getNewsCategoryDao().getAllFollowedMedia()
                        val followIds = arrayListOf<Int>()
                        followList.forEach {
                            followIds.add(it.mediaId)
                        }
                        result.addAll(
                            db.getSavedNewsDao().getFollowNewsByMedia(
                                parameter.currentNewsId,
                                parameter.newsSaveType,
                                followIds
                            )
                        )
                    }
                }
                "election_schedule_detail" -> {
                    result.addAll(
                        db.getDraftDao().getElectionNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "election_candidate_detail" -> {
                    result.addAll(
                        db.getDraftDao().getElectionNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "headlines" -> {
                    result.addAll(
                        db.getSavedNewsDao().getHeadlinesNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "city", "type_election_discuss", "type_post" -> {
                    // cityName is read only for these three types. In the detail lookup, city and
                    // type_election_discuss fall through to the default branch, and type_post
                    // returns nothing.
                    result.addAll(
                        db.getSavedNewsDao().getCityNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType,
                            parameter.cityName
                        )
                    )
                }
                "local" -> {
                    result.addAll(
                        db.getSavedNewsDao().getLocalNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                "election_schedule" -> {
                    result.addAll(
                        db.getDraftDao().getElectionNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
                else -> {
                    result.addAll(
                        db.getSavedNewsDao().getDefaultNewsList(
                            parameter.currentNewsId,
                            parameter.newsSaveType
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Records a detail request first, then queries around fromNewsId tagged with the returned
     * request id; currentNewsId is used only for the request row. Any exception is printed and
     * yields an empty list.
     */
    suspend fun getContinueReadNewsDetailSecond(parameter: ContinueNewsParameter): List<News> {
        val result = mutableListOf<News>()
        try {
            val requestId = db.getSearchDao().insertDetailRequest(
                parameter.currentNewsId,
                parameter.fromNewsId,
                parameter.newsSaveType
            )
            // A null id means no request row came back, so no lookup runs and the result stays
            // empty.
            if (requestId != null) {
                when (parameter.conditionType) {
                    "election_candidate" -> {
                        result.addAll(
                            db.getDraftDao().getElectionNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "preference" -> {
                        result.addAll(
                            db.getSavedNewsDao().getPreferenceNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "election_schedule_detail" -> {
                        result.addAll(
                            db.getDraftDao().getElectionNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "election_candidate_detail" -> {
                        result.addAll(
                            db.getDraftDao().getElectionNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "headlines" -> {
                        result.addAll(
                            db.getSavedNewsDao().getHeadlinesNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "follow" -> {
                        // Same single-snapshot read as the follow branch above, with the request
                        // id also passed to the query.
                        db.withTransaction {
                                val followList = db.getNewsCategoryDao().getAllFollowedMedia()
                                val followIds = arrayListOf<Int>()
                                followList.forEach {
                                    followIds.add(it.mediaId)
                                }
                                result.addAll(
                                    db.getSavedNewsDao().getFollowNewsDetailByMedia(
                                        parameter.fromNewsId,
                                        parameter.newsSaveType,
                                        requestId,
                                        followIds
                                    )
                                )
                        }
                    }
                    "local" -> {
                        // This type only updates rows with the request id and adds nothing, so the
                        // caller always gets an empty list here.
                        db.getSavedNewsDao().updateLocalNewsDetail(
                            parameter.fromNewsId,
                            parameter.newsSaveType,
                            requestId
                        )
                    }
                    "election_schedule" -> {
                        result.addAll(
                            db.getDraftDao().getElectionNewsDetail(
                                parameter.fromNewsId,
                                parameter.newsSaveType,
                                requestId
                            )
                        )
                    }
                    "type_post" -> {
                        // Posts get no follow-up list here
                    }
                    else -> {
                        // The default detail lookup is keyed on fromNewsId and the request id
                        // only; newsSaveType is not passed.
                        result.addAll(db.getSavedNewsDao().getDefaultNewsDetail(parameter.fromNewsId, requestId))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    suspend fun insertPreferenceNews(list: List<PreferenceNews>) {
        // Any failure is discarded, so the caller cannot tell whether the rows were stored.
        runCatching {
            db.getUserPreferenceDao().insertPreferenceNews(list)
        }
    }

    suspend fun insertLocalNews(list: List<LocalNews>) {
        // Any failure is discarded here as well, with no signal to the caller.
        runCatching {
            db.getOfflineNewsDao().insertLocalNews(list)
        }
    }

}
