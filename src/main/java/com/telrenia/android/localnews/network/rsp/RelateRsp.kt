/*
 * Response body carrying a nullable list of News items.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.model.News

data class RelateRsp(val list: List<News>?)
