package app.util3

import app.news.repository.NewsRepository

/** Another account signed in: drops the favourites the previous account saved in the news table. */
suspend fun NewsRepository.clearUserData() = db.newsDao().deleteFavorites()
