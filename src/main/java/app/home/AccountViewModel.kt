/*
 * Holds the account screen's state. Observers read the outcomes from LiveData fields: read count,
 * sign-out, account deletion and cache clearing. Each cache size is read by wrapping a helper
 * emitter in a flow and taking its first value. logout starts the device-side sign-out and then
 * the server job. When isDelete is false, both can post to signOutResult, so one logout may
 * deliver more than one value. When isDelete is true, the device side reports to
 * deleteAccountResult instead.
 */
package app.home

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util3.CoroutineErrorHandler
import db.getGson
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class AccountViewModel : ViewModel() {
    val readNewsCount = MutableLiveData<Int>()
    /**
     * Posted by MeLogoutJob and, when not deleting, by signOutThirdAuth, so observers may see it
     * change more than once per logout.
     */
    val signOutResult = MutableLiveData<Boolean>()
    /**
     * Only posted when isDelete is true: true from signOutThirdAuth's success path or
     * signOutAndNotify, false from its failure path.
     */
    val deleteAccountResult = MutableLiveData<Boolean>()
    val clearDoneEvent = MutableLiveData<Boolean>()

    /**
     * Built on the first Google sign-out and reused afterwards, so options from later calls are
     * ignored.
     */
    var googleSignInClient: GoogleSignInClient? = null
    /**
     * Resolved once, when the view model is constructed, from the application-wide context.
     */
    val newsDb = NewsDb.getInstance(NewsApplication.appHelper.context)

    /** Posts the number of read news to readNewsCount. */
    suspend fun loadReadNewsCount() = getRead()

    /** Bytes held by the shared-image folder of the cache directory. */
    suspend fun shareImageCacheSize(): Long = flow<Long> { emitShareImageCacheSize(this) }.first()

    /** Estimated bytes of the news stored in the database. */
    suspend fun newsCacheSize(): Long = flow<Long> { collectNewsCache(this@AccountViewModel) }.first()

    /** Bytes held by Glide's disk cache. */
    suspend fun glideCacheSize(): Long = flow<Long> { newsCacheGlideCollector(this) }.first()

    /**
     * Signs out: a Facebook or Google session on the device (see signOutThirdAuth), and the
     * account session on the server (MeLogoutJob); both report to signOutResult.
     */
    fun logout(activity: FragmentActivity, isDelete: Boolean) {
        // The Google branch finishes asynchronously, so the server job below may report before it.
        signOutThirdAuth(activity, isDelete)
        MeLogoutJob(signOutResult, this).run(viewModelScope)
    }

    /** Clears the caches; clearDoneEvent gets true when done. */
    suspend fun clearCache() = MeCacheCleanJob(this)()

    fun signOutAndNotify(isDelete: Boolean) {
        // For example, isDelete true posts to deleteAccountResult and leaves signOutResult
        // untouched.
        val result = if (isDelete) deleteAccountResult else signOutResult
        // Launched in viewModelScope, so nothing is posted if the view model is cleared first.
        viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {
            result.postValue(true)
        }
    }

    // Total size in bytes of a file or, recursively, of a directory's contents
    fun getFileSize(file: File?): Long {
        // Stays 0 when listFiles returns null or an exception is caught. Each recursive call has
        // its own try, so a failing child counts as 0 without losing its siblings. Example: a
        // folder holding files of 10 and 20 bytes and a subfolder with a 5-byte file gives 35.
        var size = 0L
        if (file == null) {
            return 0L
        }
        try {
            if (!file.isDirectory) {
                return file.length()
            }
            val files = file.listFiles()
            if (files != null) {
                var total = 0L
                for (child in files) {
                    total += getFileSize(child)
                }
                size = total
            }
        } catch (e: Exception) {
        }
        return size
    }

    /**
     * Reads the sign-in record saved under "third_auth_key" in MMKV and parses it as a
     * ThirdAuthModel. If reading or parsing fails, or nothing is parsed, no result is posted. Type
     * 2 signs out of Facebook and type 3 goes through Google. Any other type posts nothing.
     */
    fun signOutThirdAuth(activity: FragmentActivity, isDelete: Boolean) {
        runCatching {
            // A missing key or a read error falls back to an empty string, so only the outer
            // runCatching decides whether parsing succeeded.
            val authJson = runCatching { MMKV.defaultMMKV().decodeString("third_auth_key") ?: "" }
                .onFailure {

                }.getOrNull() ?: ""
            getGson().fromJson(authJson, ThirdAuthModel::class.java)
        }.onFailure {

        }.getOrNull()?.apply {
            // Both paths post true from an IO coroutine. When not deleting, the post goes through
            // signOutAndNotify, which with isDelete false targets signOutResult.
            val successCallback = {
                if (isDelete) {
                    viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {
                        deleteAccountResult.postValue(true)
                    }
                } else {
                    signOutAndNotify(isDelete)
                }
            }
            // Posts false directly from the thread that runs the callback, with no coroutine.
            val failureCallback = {
                if (isDelete) {
                    deleteAccountResult.postValue(false)
                } else {
                    signOutResult.postValue(false)
                }
            }
            when (type) {
                2 -> {
                    // The Facebook logout is synchronous here, so success is reported right after
                    // it.
                    LoginManager.getInstance().logOut()
                    successCallback()
                }
                3 -> {
                    // Options ask for an ID token for the web client id from resources, plus the
                    // email.
                    val gso =
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).run {
                            requestIdToken(activity.getString(R.string.default_web_client_id))
                            requestEmail()
                            build()
                        }
                    if (googleSignInClient == null) {
                        googleSignInClient = GoogleSignIn.getClient(activity, gso)
                    }
                    // The result comes from the silentSignIn task: success counts as success,
                    // while cancellation and failure both count as failure. If the client is null,
                    // no listener is attached and nothing is posted.
                    googleSignInClient?.silentSignIn()
                        ?.addOnSuccessListener {
                            successCallback()
                        }
                        ?.addOnCanceledListener {
                            failureCallback()
                        }
                        ?.addOnFailureListener {
                            failureCallback()
                        }
                }
            }
        }
    }

}
