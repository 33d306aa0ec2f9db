/*
 * Holds the share URL the server returns for sharing.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

class GetShareUrlResp(@SerializedName("share_url") val shareUrl: String)
