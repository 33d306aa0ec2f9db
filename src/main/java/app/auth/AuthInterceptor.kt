/*
 * Adds auth to outgoing OkHttp requests and recovers from auth failures by refreshing the session
 * once and resending. A request with no token header triggers a refresh before it is sent. Any
 * other request is sent first, and its response is re-sent only if the body's code is -8 or -5.
 * Refreshes run under one shared lock: the thread that wins runs refreshAuth and saves the new
 * auth model through UserCenter. Threads that lose wait for it and then rebuild their request with
 * the token read back from MMKV. Response bodies that fail to parse are reported to Crashlytics
 * with the path and raw JSON.
 */
package app.auth

import android.text.TextUtils
import app.api.ApiHolder
import app.api.UserCenter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import db.GsonHolder
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.telrenia.android.localnews.network.header.ApiClientException
import com.telrenia.android.localnews.network.header.ApiSever502Exception
import com.telrenia.android.localnews.network.header.ApiSeverException
import com.telrenia.android.localnews.network.req.InitType
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor : Interceptor {

    /**
     * Shared by every request through this instance: only the thread that wins tryLock runs
     * refreshAuth, and threads that lose block on lock() until it ends, then resend with whatever
     * token is stored by then.
     */
    private val lock = ReentrantLock()

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val path = originalRequest.url.toUri().path
        // Requests whose path contains /api/enter/init never take the missing-token refresh below;
        // only their response code is checked.
        if (path.contains("/api/enter/init")) {
            val result = proceedWithTokenCheck(chain, originalRequest)

            return result
        }

        // A missing or empty token header triggers a refresh before the request goes out; a
        // request that already carries a token is refreshed only if its response reports code -8
        // or -5.
        return if (TextUtils.isEmpty(originalRequest.header("token"))) {
            if (lock.tryLock()) {
                val response = try {
                    val result = refreshAuth()
                    if (null != result) {
                        // When the refresh itself answers -8 or -5, nothing is saved and the
                        // original tokenless request is sent.
                        when (result.code) {
                            -8 -> {
                                chain.proceed(originalRequest)
                            }
                            -5 -> {
                                chain.proceed(originalRequest)
                            }
                            else -> {
                                // Any other code with data saves the new auth model first;
                                // buildAuthRequest takes the token from the stored model, not from
                                // result.data, so the save has to come before it.
                                if (null != result.data) {
                                    UserCenter.saveAuthModel(result.data)
                                    result.data.token
                                    val newRequest = buildAuthRequest(chain)
                                    chain.proceed(newRequest)
                                } else {
                                    // 传递过来的旧请求.
                                    chain.proceed(originalRequest)

                                }
                            }
                        }
                    } else {
                        // A null body leaves response null, which after the lock is released sends
                        // the request through proceedWithTokenCheck instead.
                        null
                    }
                } catch (e: Exception) {
                    // A refresh that throws, such as a network error from the init call, still
                    // lets the original request go out.
                    chain.proceed(originalRequest)
                } finally {
                    // Released before the fallback below, because proceedWithTokenCheck returns a
                    // -8 or -5 response without refreshing when the current thread still holds the
                    // lock.
                    lock.unlock()
                }
                response ?: proceedWithTokenCheck(chain, originalRequest)
            } else {
                // 等待其他线程刷新完成
                lock.lock()
                lock.unlock()
                // Reached once another thread's refresh ends; the request is rebuilt with the
                // stored token, which stays empty if that refresh saved nothing.
                val newRequest = buildAuthRequest(chain)
                chain.proceed(newRequest)
            }
        } else {
            proceedWithTokenCheck(chain, originalRequest)
        }
    }

    /**
     * Runs the init call synchronously on the calling thread and returns its parsed body, or null
     * when there is none; exceptions from the call propagate to the caller, which catches them.
     */
    private fun refreshAuth(): BaseResponse<AuthModel?>? {
        // 优先尝试复用三方登录信息
        val thirdJson = try {
            MMKV.defaultMMKV().decodeString("third_auth_key") ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        val model = try {
            GsonHolder.getGson().fromJson(thirdJson, ThirdAuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        // Stored third-party login type 2 selects Facebook and 3 selects Google; any other value,
        // including null from an unreadable or unparseable entry, selects the default init type.
        val type = when (model?.type) {
            2 -> InitType.createFacebook()
            3 -> InitType.createGoogle()
            else -> InitType.createDef()
        }
        val response = ApiHolder.api.initSessionCall(type).execute()
        val result = response.body()
        return result
    }

    /**
     * Builds from chain.request(), the request this interceptor received. The base header is
     * appended with addHeader, while header() replaces any existing token value, and the method
     * and body are carried over.
     */
    private fun buildAuthRequest(chain: Interceptor.Chain): Request {
        val request = chain.request()
        val token = spToken(request)
        val path = request.url.toUri().path
        val requestBuilder = request.newBuilder()
        requestBuilder.addHeader(
            "base",
            SignInterceptor.deviceParams.buildParams()
        )
        requestBuilder.header(
            "token",
            token
        )
        requestBuilder.method(request.method, request.body)

        return requestBuilder.build()

    }

    /**
     * Returns the token from the auth model JSON stored under key_auth_model; a read or parse
     * failure, or a model without a token, gives an empty string.
     */
    private fun spToken(request: Request): String {
        val authJson = try {
            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        val authModel = try {
            GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        val token = authModel?.token ?: ""
        return token
    }

    /**
     * Sends the request once and checks its body for code -8 or -5. On either code it runs at most
     * one refresh and resends with the new token; otherwise the first response is returned.
     */
    private fun proceedWithTokenCheck(
        chain: Interceptor.Chain,
        request: Request
    ): Response {
        val response = chain.proceed(request)
        // peekBody copies the body without consuming it, so the caller can still read the returned
        // response; Long.MAX_VALUE lets the whole body be copied.
        val responseBody = response.peekBody(Long.MAX_VALUE)
        val json = responseBody.string()
        val path = request.url.toUri().path
        if (!TextUtils.isEmpty(json)) {
            try {
                val result = GsonHolder.getGson()
                    .fromJson(json, BaseResponse::class.java)
                if (result.code == -8
                    || result.code == -5) {
                    // A thread holding the lock is already inside a refresh; returning here stops
                    // a nested call from starting a second one, which tryLock on this reentrant
                    // lock would otherwise allow.
                    if (lock.isHeldByCurrentThread) return response
                    if (lock.tryLock()) {
                        try {
                            val resultRetry = refreshAuth()
                            if (null != resultRetry) {
                                when (resultRetry.code) {
                                    -8 -> {
                                        return response
                                    }
                                    -5 -> {
                                        return response
                                    }
                                    else -> {
                                        if (null != resultRetry.data) {
                                            UserCenter.saveAuthModel(resultRetry.data)
                                            resultRetry.data.token
                                            val newRequest = buildAuthRequest(chain)
                                            // The first response is closed before resending, and
                                            // only the new response is returned.
                                            response.close()
                                            return chain.proceed(newRequest)
                                        } else {
                                            return response
                                        }
                                    }
                                }
                            } else {
                                return response
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return response
                        } finally {
                            lock.unlock()
                        }
                    } else {
                        // 等待其他线程刷新完成
                        lock.lock()
                        lock.unlock()
                        // Rebuilt after the other thread's refresh, so the retry carries whatever
                        // token it stored.
                        val newRequest = buildAuthRequest(chain)
                        response.close()
                        return chain.proceed(newRequest)
                    }
                }
                return response
            } catch (e: IOException) {
                response.close()
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    // The User key falls back to the user from the stored auth model when
                    // UserCenter has none. That user, or null, is written into
                    // UserCenter.currentUser, and an empty string is used when neither exists.
                    FirebaseCrashlytics.getInstance().setCustomKey("User",
                        (UserCenter.currentUser?.toString()
                            ?: ((try {
                                val value = MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                                value
                            } catch (e: Exception) {
                                e.toString()
                                ""
                            }).let { json ->
                                try {
                                    GsonHolder.getGson().fromJson(json, AuthModel::class.java)
                                } catch (e: Exception) {
                                    e.toString()
                                    null
                                }
                            })?.user.apply {
                                UserCenter.currentUser = this
                            }?.toString()
                            ?: "").toString()
                    )
                    FirebaseCrashlytics.getInstance().log("requestApi: ${path}, response json: ${json}")
                    // 502 is tested before the 500..599 range so it gets its own exception type;
                    // e.g. status 503 records ApiSeverException, 404 records ApiClientException,
                    // and 200 records the original exception.
                    when {
                        response.code == 502 -> {
                            FirebaseCrashlytics.getInstance().recordException(ApiSever502Exception(e.message))
                        }
                        response.code in 500..599 -> {
                            FirebaseCrashlytics.getInstance().recordException(ApiSeverException(e.message))
                        }
                        response.code in 400..499 -> {
                            FirebaseCrashlytics.getInstance().recordException(ApiClientException(e.message))
                        }
                        else -> {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return response
            }
        } else {
            return response
        }
    }

}
