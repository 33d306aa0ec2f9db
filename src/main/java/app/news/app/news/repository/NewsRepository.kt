package app.news.repository

import androidx.room.withTransaction
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.election.ElectionNewType

class NewsRepository(val db: NewsDb) {

    /**
     * Returns the news to read after `news`, picked by `parameter.conditionType`. It never throws
     * for an `Exception` and returns an empty list when nothing matches.
     */
    suspend fun getContinueReadNewsLocalFirst(news: News, parameter: ContinueNewsParameter): List<News> {
        // Stays empty for condition types that assign nothing and when a lookup finds no id.
        var saveNewsList: List<News> = mutableListOf()
        try {

            when (parameter.conditionType) {
                "local" -> {

                    // The id lookup and the fetch share one transaction, so the fetch uses an id
                    // read from the same database state.
                    db.withTransaction {
                        val newsCategoryId = db.offlineNewsDao()
                            .countLocalNews(news.newsId)

                        // A null or zero id means the current item was not found, so the list
                        // stays empty and no fetch runs.
                        if (newsCategoryId != null && newsCategoryId != 0L) {

                            saveNewsList =
                                db.savedNewsDao().getLocalNewsById(
                                    parameter.newsSaveType,
                                    newsCategoryId
                                )

                        }
                    }
                }

                "city" -> {

                    db.withTransaction {
                        val newsCategoryId = db.favoriteDao()
                            .countCityNews(news.newsId, parameter.cityName)

                        if (newsCategoryId != null && newsCategoryId != 0L) {

                            saveNewsList =
                                db.savedNewsDao().getCityNewsByName(
                                    parameter.newsSaveType,
                                    parameter.cityName,
                                    newsCategoryId
                                )

                        }
                    }
                }
                "follow" -> {

                    db.withTransaction {
                        // Followed media are read inside the transaction so that the id list
                        // matches the data the time-based query reads.
                        val mediaList = db.newsCategoryDao().getAllFollowedMedia()
                        val mediaIdList = mediaList.map { it.mediaId }

                        saveNewsList =
                            db.savedNewsDao().getFollowNewsByTime(parameter.newsSaveType,
                                news.publishTime,mediaIdList)
                    }
                }
                "preference" -> {

                    // A single query runs here, so no transaction wraps it. Results are keyed on
                    // the current item's publish time.
                    saveNewsList =
                        db.savedNewsDao().getPreferenceNews(parameter.newsSaveType,
                            news.publishTime)
                }
                "headlines" -> {
                    saveNewsList =
                        db.savedNewsDao().getHeadlinesNewsByTime(parameter.newsSaveType,
                            news.publishTime)
                }
                "type_post" -> {
                }
                "election_schedule" -> {

                    db.withTransaction {

                        // Schedule types use `countNewsSince`, while the candidate types use
                        // `countNewsByCategory`. Both feed `getNewsByCategory`.
                        val catId = db.draftDao().countNewsSince(
                            news.newsId, ElectionNewType.SCHEDULE.value)

                        if (catId != null && catId != 0L) {

                            saveNewsList =
                                db.draftDao().getNewsByCategory(
                                    parameter.newsSaveType,
                                    catId,
                                    ElectionNewType.SCHEDULE.value
                                )
                        }
                    }
                }
                "type_election_discuss" -> {
                }
                "election_candidate" -> {


                    db.withTransaction {

                        val catId = db.draftDao().countNewsByCategory(
                            news.newsId, ElectionNewType.SUMMARY_CANDIDATE.value)

                        if (catId != null && catId != 0L) {

                            saveNewsList =
                                db.draftDao().getNewsByCategory(
                                    parameter.newsSaveType,
                                    catId,
                                    ElectionNewType.SUMMARY_CANDIDATE.value
                                )
                        }
                    }
                }
                "election_candidate_detail" -> {


                    db.withTransaction {

                        val catId = db.draftDao().countNewsByCategory(
                            news.newsId, ElectionNewType.SINGLE_CANDIDATE.value)

                        if (catId != null && catId != 0L) {

                            saveNewsList =
                                db.draftDao().getNewsByCategory(
                                    parameter.newsSaveType,
                                    catId,
                                    ElectionNewType.SINGLE_CANDIDATE.value
                                )
                        }
                    }
                }
                "election_schedule_detail" -> {


                    db.withTransaction {

                        val catId = db.draftDao().countNewsSince(
                            news.newsId, ElectionNewType.SCHEDULE_DETAIL.value)

                        if (catId != null && catId != 0L) {

                            saveNewsList =
                                db.draftDao().getNewsByCategory(
                                    parameter.newsSaveType,
                                    catId,
                                    ElectionNewType.SCHEDULE_DETAIL.value
                                )
                        }
                    }
                }
                // Any other condition type continues with "for you" news
                else -> {

                    db.withTransaction {

                        // Unknown and unlisted condition types fall back to this lookup, which
                        // ignores `newsSaveType`.
                        val id = db.channelDao().countForyouNews(news.newsId)
                        if (id != null && id != 0L) {

                            saveNewsList =
                                db.savedNewsDao().getForyouNewsById(
                                    id
                                )
                        }
                    }
                }
            }


        } catch (e: Exception) {
            // Any exception is only logged. The caller gets whatever was assigned before the
            // failure, which is the empty list if nothing was.
            e.printStackTrace()
        }

        return saveNewsList
    }
}
