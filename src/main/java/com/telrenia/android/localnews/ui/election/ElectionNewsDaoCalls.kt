package com.telrenia.android.localnews.ui.election

import app.db.dao.NewsDao as ElectionNewsDao
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News

/*
 * The election_news DAO under the names ElectionViewModel calls. Each read returns the
 * non-duplicate news linked from the rows of one election type, oldest link first.
 */

internal fun NewsDb.searchDao(): ElectionNewsDao = getDraftDao()

/** Deletes every election_news row of [type]. */
internal suspend fun ElectionNewsDao.deleteNewsByType(type: Int) = deleteNewsBefore(type)

internal suspend fun ElectionNewsDao.getNewsByType(type: Int): List<News> = getNewsPage(type)

internal suspend fun ElectionNewsDao.getCandidateNewsByType(type: Int): List<News> = getNewsPageByType(type)

internal suspend fun ElectionNewsDao.getNewsById(type: Int): List<News> = getNewsPageByTag(type)
