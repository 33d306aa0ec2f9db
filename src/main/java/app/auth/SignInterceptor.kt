/*
 * Adds signing headers to every request passing through and, for successful responses, swaps an
 * encrypted payload for plain JSON. intercept first gives body-less POSTs an empty JSON body. It
 * then builds the device JSON from the shared DeviceParams, a random nonce and a millisecond
 * timestamp. It passes these with the host-relative path to NSZB.B and sends the results, plus a
 * stored token, as headers. After proceed, a successful body is parsed as BaseResponse<CryptRsp>;
 * if it holds sign_key and encryp_buffer and a user is known, the data goes through NSZB.C and the
 * body is rebuilt. Both the token and the fallback user come from the key_auth_model entry in
 * default MMKV.
 */
package app.auth

import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import app.api.UserCenter
import app.language.LanguageManager
import com.google.gson.Gson
import app.items.AppContextHolder
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.CryptRsp
import com.telrenia.android.localnews.network.rsp.User
import com.nszb.NSZB
import com.tencent.mmkv.MMKV
import db.GsonHolder
import device.DeviceIdStore as DeviceUtils
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.RealInterceptorChain
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class SignInterceptor : Interceptor {
    companion object {
        /**
         * One DeviceParams is shared by all SignInterceptor instances; it has no fields, so
         * buildParams recomputes the device JSON on each request.
         */
        val deviceParams = DeviceParams()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        chain as RealInterceptorChain
        var request: Request = chain.request()
        val builder = request.newBuilder()
        if (request.method == "POST") {
            val body = request.body
            // POST requests without a usable body get an empty JSON object
            if (body == null || body.contentLength() <= 0 && body.contentType() == null) {
                builder.post("{}".toRequestBody("application/json;charset=utf-8".toMediaType()))
            }
        }

        request = builder.build()

        val base = deviceParams.buildParams()
        // nonce of 10 random lowercase letters
        val nonceBuilder = StringBuilder()
        val random = SecureRandom()
        for (i in 0 until 10) {
            // nextInt(26) gives 0..25, so adding 97 gives char codes 97..122; for example 2
            // becomes 'c'.
            nonceBuilder.append((random.nextInt(26) + 97).toChar())
        }
        val nonce = nonceBuilder.toString()
        // Milliseconds since the epoch as a decimal string; the same value goes into the timestamp
        // header and into the signing call.
        val timestamp = System.currentTimeMillis().toString()

        // A HashMap gives no fixed header order; header() below replaces any header of the same
        // name already on the request.
        val params = HashMap<String, String>()

        params["base"] = base
        params["timestamp"] = timestamp
        params["nonce"] = nonce

        var path: String = request.url.toString()

        // the signature is computed over the path relative to the API host
        val index = path.indexOf("https://api.service.example/")
        if (index >= 0) {
            // Subtracting 1 keeps the prefix's trailing slash, and the query string stays because
            // the full URL text is used; for example, a URL ending in api/enter/init?x=1 after the
            // prefix yields /api/enter/init?x=1. Without the prefix, the whole URL is used.
            path = path.substring(index + "https://api.service.example/".length - 1, path.length)
        }

        val result = NSZB.B(base, nonce, timestamp, path)
        // sign and c_sign are added only when the returned a is 0; otherwise the request still
        // goes out, with base, timestamp and nonce but without those two headers.
        if (result.a == 0) {
            params["sign"] = result.b
            params["c_sign"] = result.c
        }

        // the init call is made before any token exists
        if (!path.contains("/api/enter/init")) {
            // A missing entry, an MMKV failure or unparsable JSON all end with an empty token, so
            // no token header is sent.
            val auth = try {
                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
            } catch (e: Exception) {
                ""
            }
            val authModel: AuthModel? = try {
                GsonHolder.getGson().fromJson(auth, AuthModel::class.java)
            } catch (e: Exception) {
                null
            }
            val token = authModel?.token ?: ""
            if (!TextUtils.isEmpty(token)) {
                params["token"] = token
            }
        }
        val builder2 = request.newBuilder()
        // Every param, including base, is attached through builder2.header; a missing value becomes an
        // empty string.
        for (key in params.keys) {
            builder2.header(key, params[key] ?: "")
        }

        var response = chain.proceed(builder2.build())
        // The body is inspected only when response.isSuccessful is true; otherwise the response is returned
        // untouched.
        if (response.isSuccessful) {
            try {
                val body = response.body

                if (body != null) {
                    val source = body.source()
                    // Requesting Long.MAX_VALUE bytes loads the whole body into the source's
                    // buffer. Reading a clone leaves those bytes in place, so the original body
                    // can still be read downstream when it is not replaced.
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer
                    var charset = Charset.defaultCharset()
                    val contentType = body.contentType()
                    // charset(charset) returns the content type's charset parameter or the passed
                    // default, so the default remains only when there is no content type or it
                    // names no charset.
                    contentType?.charset(charset).also {
                        if (it != null) {
                            charset = it
                        }
                    }
                    var responseString = buffer.clone().readString(charset)
                    if (!responseString.isNullOrEmpty()) {
                        val gson: Gson = GsonHolder.getGson()
                        val type = CryptResponseType().type
                        // Every successful body is parsed this way; a body Gson cannot map throws,
                        // the outer catch prints it, and the response is returned unchanged.
                        val responseType: BaseResponse<CryptRsp> = gson.fromJson(responseString, type)
                        val code = responseType.code
                        val message = responseType.message
                        val rsp: CryptRsp? = responseType.data
                        var user: User? = UserCenter.currentUser
                        // When no user is cached, UserCenter.currentUser is filled from the stored
                        // auth model, which any other code reading UserCenter will then see.
                        if (user == null) {
                            val auth = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (e: Exception) {
                                ""
                            }
                            val authModel: AuthModel? = try {
                                GsonHolder.getGson().fromJson(auth, AuthModel::class.java)
                            } catch (e: Exception) {
                                null
                            }
                            UserCenter.currentUser = authModel?.user
                            user = UserCenter.currentUser
                        }
                        // encrypted payloads are decrypted with the user's id and handed on as plain JSON
                        if (rsp?.sign_key != null && rsp.encryp_buffer != null && user != null) {
                            val decryptResult: NSZB.S = NSZB.C(rsp.sign_key, rsp.encryp_buffer, user.id.toString())
                            // The body is replaced only when a is 0 and b is non-empty; in every
                            // other case the response keeps its original body.
                            if (decryptResult.a == 0 && decryptResult.b?.isNotEmpty() == true) {
                                // code and data are inserted as raw text while message is escaped
                                // by JSONObject.quote; for example, He said "hi" becomes "He said
                                // \"hi\"", and a null message becomes the quoted string "null"
                                // through the template.
                                responseString ="{\"code\": $code,\"message\": ${JSONObject.quote("$message")},\"data\": ${decryptResult.b}}"
                                try {
                                    // Any parse error here is only printed and does not stop the
                                    // replacement below.
                                    val jsonObject = JSONObject(decryptResult.b)
                                    val jsonArray = jsonObject.optJSONArray("list")
                                    if (jsonArray != null) {
                                        for (i in 0 until jsonArray.length()) {
                                            jsonArray.getString(i)
                                        }
                                    }
                                } catch (throwable: Throwable) {
                                    throwable.printStackTrace()
                                }

                                // The new body keeps the original response's content type.
                                val newBody = responseString.toResponseBody(contentType)
                                val build = response.newBuilder()
                                build.body(newBody)
                                response = build.build()
                            }
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.printStackTrace()
            }
        }

        return response
    }

    class DeviceParams {
        /**
         * Reads the system configuration rather than the app's, so an in-app language choice does
         * not change sys_lang; locales[0] is the first preferred locale.
         */
        fun currentLocale(): Locale {
            return Resources.getSystem().configuration.locales[0]
        }

        fun buildParams(): String {
            val paramsObj = JSONObject()
            // A JSONException stops filling, and the fields put before it are still returned.
            try {
                paramsObj.put("device_id",
                    DeviceUtils.getDeviceId(AppContextHolder.app))

                paramsObj.put("os", 1)
                paramsObj.put("device_model", Build.BRAND + " " + Build.MODEL)
                val currentLocale = currentLocale()
                // Example: Korean in Korea gives ko_KR, and a locale with no country gives ko_.
                val sysLang = currentLocale.language + "_" + currentLocale.country

                paramsObj.put("app_lang", LanguageManager.appLanguage)
                paramsObj.put("sys_lang", sysLang)
                // The version, channel, country and package values are literals, not read from the
                // installed package or the device.
                paramsObj.put("app_version", "10103000")
                paramsObj.put("sys_version", Build.VERSION.RELEASE)
                paramsObj.put("channel", "")
                paramsObj.put("version_name", "1.3.0")
                paramsObj.put("country", "KR")
                paramsObj.put("time_zone", TimeZone.getDefault().id)
                paramsObj.put("package_name", "com.example.reader.kr")
                paramsObj.put("guid", DeviceUtils.getGuid(AppContextHolder.app))
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
            return paramsObj.toString()
        }
    }


}
