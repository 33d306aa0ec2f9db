package com.telrenia.android.localnews.ui.home

import com.telrenia.android.localnews.model.News

/** A news list handed to PreferenceViewModel.initSubList. */
class ResultNewsList(val list: List<News>)
