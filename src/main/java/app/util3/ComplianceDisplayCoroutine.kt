/*
 * Sends the user type to the server through ApiHolder and brings local state in line with the
 * outcome. On success UserInfoSaveCoroutine clears the pending type for type 3 and pushes the
 * returned user into UserCenter. On error UserTypeErrorHandler stores the type in MMKV under
 * key_from_e_user_type. IgnoreCancellationHandler is the predicate passed to ProviderRequest and
 * matches cancellation only.
 */
package app.util3

import app.api.ApiHolder
import app.api.UserCenter
import com.telrenia.android.localnews.network.rsp.UserInfoRsp
import com.tencent.mmkv.MMKV
import app.request.ErrorPredicate
import app.request.ProviderRequest
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.CancellationException

class ComplianceDisplayCoroutine (
    private val compliant : Boolean,
    private val userType : Int
){
    suspend fun markAsComplianceDisplay() {
        val requester = ApiHolder
        requester.collectResult(
            requester.requestFlow {
                val params = HashMap<String, Int>()
                params["user_type"] = userType
                updateUserType(params)
            },
            ProviderRequest(true, IgnoreCancellationHandler()),
            UserTypeErrorHandler(userType),
            { UserInfoSaveCoroutine(userType).save(it) }
        )
    }

    private class UserInfoSaveCoroutine(
        private val userType: Int
    ) {
        suspend fun save(userInfo: UserInfoRsp?) {
            // Only type 3 removes the stored pending value; for other types a value saved by an
            // earlier failure stays.
            if (userType == 3) {
                try {
                    MMKV.defaultMMKV().removeValueForKey("key_from_e_user_type")
                } catch (e: Exception) {
                    e.toString()
                }
            }
            try {
                Objects.toString(userInfo)
                userInfo?.user?.userType
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // A null response skips the UserCenter update; syncUserInfo runs before updateUser.
            userInfo?.let {
                UserCenter.syncUserInfo(it.user)
                UserCenter.updateUser(it.user)
            }
        }
    }

    private class UserTypeErrorHandler(private val userType: Int) : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            p1.message
            // Keep the user type so it can be sent again later
            try {
                // Overwrites any previously stored type with this one.
                MMKV.defaultMMKV().encode("key_from_e_user_type", userType)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    private class IgnoreCancellationHandler : ErrorPredicate {
        override fun test(throwable: Throwable): Boolean {
            // kotlinx.coroutines' CancellationException is this same class on the JVM, so
            // coroutine cancellation matches too.
            return throwable is CancellationException
        }
    }
}
