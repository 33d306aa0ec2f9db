/*
 * Records actions taken after arriving from an email or a shared link. The constructor maps the
 * raw link path text to a LinkPath once, and getFromType derives a FromType from that LinkPath.
 * getBody writes the action, the derived source, the raw path and the email, email id and news id
 * into one JSON object. Unrecognized paths become UNKNOWN, and its empty string makes getBody
 * leave out from_type.
 */
package com.telrenia.android.localnews.network.event

import android.content.Context
import analytics.event.ServerTimeInterceptor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import analytics.event.BaseEvent
import java.util.Locale

class EmailClickActionEvent(
        private val action: Action,
        private val linkPathStr: String,
        private val email: String,
        private val emailId: String,
        private val newsId: String
) : BaseEvent() {
    /**
     * Set once in init from linkPathStr and read only by getFromType.
     */
    private val linkPath: LinkPath

    /**
     * Each str is the exact text sent as the action value.
     */
    enum class Action(val str: String) {
        OPEN_SCREEN_SHOW("OpenScreen_Show"),
        NEWS_DETAIL_SHOW("Sum_NewsDetail_Show")
    }

    /**
     * Each str is matched case-insensitively against the incoming path, and UNKNOWN is the
     * fallback for text that matches none of them.
     */
    enum class LinkPath(val str: String) {
        MORE_NEWS("MoreNews"),
        DOWNLOAD("DownLoad"),
        OPEN_APP("Open_App"),
        SHARE("Share"),
        WEB_OFFICIAL("Web_Official"),
        UNKNOWN("")
    }

    /**
     * An empty str marks a source that getBody omits from the output.
     */
    enum class FromType(val str: String) {
        EMAIL("Email"),
        WEB2APP("web2app"),
        SHARE("Share"),
        WEB_OFFICIAL("Web_Official"),
        UNKNOWN("")
    }

    /**
     * Both sides are lowercased with the default locale before comparing, so "download" and
     * "DOWNLOAD" both give DOWNLOAD, and "Foo" falls to UNKNOWN.
     */
    init {
        linkPath =
                when {
                    linkPathStr.lowercase(Locale.getDefault()) ==
                            LinkPath.MORE_NEWS.str.lowercase(Locale.getDefault()) -> {
                        LinkPath.MORE_NEWS
                    }
                    linkPathStr.lowercase(Locale.getDefault()) ==
                            LinkPath.DOWNLOAD.str.lowercase(Locale.getDefault()) -> {
                        LinkPath.DOWNLOAD
                    }
                    linkPathStr.lowercase(Locale.getDefault()) ==
                            LinkPath.OPEN_APP.str.lowercase(Locale.getDefault()) -> {
                        LinkPath.OPEN_APP
                    }
                    linkPathStr.lowercase(Locale.getDefault()) ==
                            LinkPath.WEB_OFFICIAL.str.lowercase(Locale.getDefault()) -> {
                        LinkPath.WEB_OFFICIAL
                    }
                    linkPathStr.lowercase(Locale.getDefault()) ==
                            LinkPath.SHARE.str.lowercase(Locale.getDefault()) -> {
                        LinkPath.SHARE
                    }
                    else -> LinkPath.UNKNOWN
                }
    }

    /**
     * MORE_NEWS and DOWNLOAD both count as an email source, and UNKNOWN maps to FromType.UNKNOWN.
     */
    fun getFromType(): FromType =
            when (linkPath) {
                LinkPath.MORE_NEWS, LinkPath.DOWNLOAD -> FromType.EMAIL
                LinkPath.OPEN_APP -> FromType.WEB2APP
                LinkPath.SHARE -> FromType.SHARE
                LinkPath.WEB_OFFICIAL -> FromType.WEB_OFFICIAL
                else -> FromType.UNKNOWN
            }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()

        val jsonObj = JsonObject()
        jsonObj.addProperty("event", "emailCliAction") //埋点事件
        jsonObj.addProperty("action", action.str) //(OpenScreen_Show/Sum_NewsDetail_Show)

        val fromType = getFromType().str
        if (fromType.isNotEmpty()) {
            //来源 (Email/web2app/Share/Web_Official)
            jsonObj.addProperty("from_type", fromType)
        }

        // The raw linkPathStr is sent in its original casing even when it matched nothing, so for
        // "Foo" the output has link_path but no from_type.
        if (linkPathStr.isNotEmpty()) {
            //月链接路径 (MoreNews/DownLoad/Open_App/Web_Official/Share)
            jsonObj.addProperty("link_path", linkPathStr)
        }
        jsonObj.addProperty("email", email) //邮箱地址
        jsonObj.addProperty("eid", emailId) //邮件ID
        jsonObj.addProperty("nid", newsId) //新闻ID
        jsonObj.addProperty("timestamp", ServerTimeInterceptor.getCorrectedTime())

        jsonArray.add(jsonObj)
        return jsonArray
    }
}
