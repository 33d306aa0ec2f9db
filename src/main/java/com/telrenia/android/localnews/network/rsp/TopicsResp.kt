/*
 * Response body holding a nullable list of plain strings.
 */
package com.telrenia.android.localnews.network.rsp

data class TopicsResp(val list: List<String>?)
