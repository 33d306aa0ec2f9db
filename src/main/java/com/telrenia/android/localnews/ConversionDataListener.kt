/*
 * Handles install-attribution results from the AppsFlyer SDK. When conversion data arrives, it
 * logs af_status and media_source, stores the campaign name and id, and passes a user-type value
 * to UpEventUtils based on the source and organic status. For a non-organic install it also sets
 * an MMKV flag when the source mentions Facebook. If deep_link_sub2 is present, a coroutine
 * decodes it, fetches the referenced news, saves it to the local database and caches the stored
 * copy as JSON under "deep_link_news". Errors at each stage are caught and logged or dropped
 * rather than passed on, and the other three callbacks take no action.
 */
package com.telrenia.android.localnews

import com.appsflyer.AppsFlyerConversionListener
import android.text.TextUtils
import app.api.ApiHolder
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.network.req.FullNewsReq
import com.telrenia.android.localnews.network.rsp.NewsInfoRsp
import com.tencent.mmkv.MMKV
import db.GsonHolder
import app.dispatch.AdConfigUtil
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.news.repository.NewsRepository
import app.request.ProviderRequest as ErrorPolicy
import app.request.ErrorPredicate
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import java.util.Locale
import java.util.concurrent.CancellationException

class ConversionDataListener : AppsFlyerConversionListener {

    override fun onConversionDataSuccess(dataMap: Map<String?, Any>?) {
        // A null or empty map returns here, before the key_gy_from write at the end, so that flag
        // is set only when some data arrived.
        if (dataMap.isNullOrEmpty()) return
        var data = ""
        var source = ""
        try {
            // Missing keys become empty strings, so the checks below compare against "" rather
            // than null.
            source = dataMap?.get("media_source")?.toString() ?: ""
            data = dataMap?.get("af_status")?.toString() ?: ""
            UpEventUtils.logEventParams("Sum_AF_CallBack", "AfStatus", data, "MideaSource", source)

            //广告组与广告id
            val mediaName = dataMap?.get("campaign")?.toString() ?: ""
            val mediaId = dataMap?.get("campaign_id")?.toString() ?: ""
            // The campaign data is saved when at least one of the name or id is non-empty; if both
            // are missing, nothing is saved.
            if (!TextUtils.isEmpty(mediaId) || !TextUtils.isEmpty(mediaName)) {
                UpEventUtils.saveAfCampaignData(mediaName, mediaId)
            }
            // This is an exact, case-sensitive match, so a missing af_status ("") also takes the
            // non-organic branch.
            if (data != "Organic") {
                //非自然量
                if (source.lowercase(Locale.ROOT).contains("facebook")) {
                    try {
                        MMKV.defaultMMKV().encode("key_fb_user", true)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
                // Email or web2app sources get 2 in both branches; any other source gets 3 when
                // non-organic and 1 when organic.
                if (source.lowercase(Locale.ROOT).contains("email")) {
                    UpEventUtils.updateUserType(UpEventUtils, 2)
                } else {
                    if (source.lowercase(Locale.ROOT).contains("web2app")) {
                        UpEventUtils.updateUserType(UpEventUtils, 2)
                    } else {
                        UpEventUtils.updateUserType(UpEventUtils, 3)
                    }
                }
            } else {
                //自然量
                if (source.lowercase(Locale.ROOT).contains("email")) {
                    UpEventUtils.updateUserType(UpEventUtils, 2)
                } else {
                    if (source.lowercase(Locale.ROOT).contains("web2app")) {
                        UpEventUtils.updateUserType(UpEventUtils, 2)
                    } else {
                        UpEventUtils.updateUserType(UpEventUtils, 1)
                    }
                }
            }

            dataMap?.get("deep_link_sub2")?.toString()?.let { deepLinkSub2 ->
                NewsCoroutines.scope.launch {
                    try {
                        val newsStrId = JSONObject(AdConfigUtil.decode(deepLinkSub2)).optString("news_id")
                        // An empty news_id maps to -1 and skips the fetch; a literal "-1" is
                        // skipped as well.
                        val newsId = if (newsStrId.isNotEmpty()) newsStrId.toLong() else -1L
                        if (newsId != -1L) {
                            val apiCaller = ApiHolder
                            apiCaller.collectResult(
                                apiCaller.requestFlow { fetchNewsInfo(FullNewsReq(newsId)) },
                                ErrorPolicy(true, ErrorPredicate { e -> e is CancellationException }),
                                { },
                                { rsp: NewsInfoRsp ->
                                    rsp.news?.apply {
                                        detailNewsSetContent()
                                        val repository = NewsRepository(NewsDb.getInstance(NewsApplication.getContext()))
                                        // save
                                        repository.saveNews(this)
                                        // updateCache
                                        val info = repository.findNews(this.newsId, type, newsType)
                                        try {
                                            if (info == null) {
                                                MMKV.defaultMMKV().removeValueForKey("deep_link_news")
                                            } else {
                                                GsonHolder.getGson().toJson(info).let { json ->
                                                    try {
                                                        MMKV.defaultMMKV().encode("deep_link_news", json)
                                                    } catch (e: Exception) {
                                                        e.toString()
                                                    }
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.toString()
                                        }
                                        // This is set even when caching failed, because those
                                        // errors are swallowed above.
                                        UpEventUtils.lastNewsId = this.newsId
                                    }
                                }
                            )
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        //自然量 与付费 流量
        try {
            // This runs after every non-empty callback, whether or not the steps above threw.
            MMKV.defaultMMKV().encode("key_gy_from", true)
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * The failure and app-open callbacks take no action.
     */
    override fun onConversionDataFail(error: String?) {}

    override fun onAppOpenAttribution(data: Map<String?, String?>?) {}

    override fun onAttributionFailure(error: String?) {}
}
