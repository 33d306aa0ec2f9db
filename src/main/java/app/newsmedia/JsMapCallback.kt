/*
 * Handles an HTTP response by parsing its JSON body into a string-to-string map with Gson,
 * serialising that map again with the shared Gson instance, and saving the result in the default
 * MMKV store under "web_view_js_map".
 */
package app.newsmedia

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import db.GsonHolder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.HashMap

class JsMapCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // If the status is not successful, the body is missing, or parsing fails, the stored
            // value is left as it was.
            if (!response.isSuccessful) return
            val body = response.body ?: return
            val string = body.string() ?: return
            val type = StringMapTypeToken().type
            val newsItem: HashMap<String, String> = Gson().fromJson(
                string,
                type
            )
            val json: String
            try {
                MMKV.defaultMMKV()
                json = GsonHolder.getGson().toJson(
                    newsItem
                )
            } catch (e: Exception) {
                e.toString()
                return
            }
            try {
                MMKV.defaultMMKV().encode("web_view_js_map", json)
            } catch (e: Exception) {
                e.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The response is closed on every path, including the early returns above.
            response.close()
        }
    }
}
