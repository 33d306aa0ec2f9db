/*
 * Decides whether a typed comment is sent now or the user is first sent to log in. The trimmed
 * input text must pass HashUtils.isValid, and then pop.validateContent(true) must pass on the main
 * thread; otherwise nothing happens. Without a stored third-party account, the login screen opens
 * at most once per calendar day, tracked by a stored timestamp. Every other case calls pop.send().
 */
package app.popup

import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.login.LoginActivity
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.tencent.mmkv.MMKV
import user.HashUtils
import app.util3.DateUtils
import db.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke

class SendCommentCheckCoroutine(
    private val pop: CommentPopup
) {
    suspend operator fun invoke() {
        val trim = pop.binding.etComment.text?.toString().orEmpty().trim()
        if (HashUtils.isValid(trim)) {
            Dispatchers.Main {
                if (pop.validateContent(true)) {
                    // Errors reading or parsing the stored third-party account both yield null,
                    // which counts as not linked and leads to the login prompt, subject to the
                    // daily limit.
                    val authModel = try {
                        try {
                            MMKV.defaultMMKV().decodeString("third_auth_key").orEmpty()
                        } catch (e: Exception) {
                            e.toString()
                            ""
                        }.run {
                            GsonHolder.gson()
                                .fromJson(this, ThirdAuthModel::class.java)
                        }
                    } catch (e: Exception) {
                        e.toString()
                        null
                    }
                    val time = try {
                        MMKV.defaultMMKV().decodeLong("last_comment_news_do_login_time")
                    } catch (e: Exception) {
                        e.toString()
                        0L
                    }

                    // Ask for a login at most once a day while no third-party account is linked
                    if (authModel == null && !DateUtils.isToday(time)) {
                        // The prompt time is saved before the login screen opens, so even if login
                        // is abandoned, no second prompt appears until another day; the comment is
                        // not sent on this path.
                        val now = System.currentTimeMillis()
                        try {
                            MMKV.defaultMMKV().encode("last_comment_news_do_login_time", now)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        pop.showAgreementDialog()
                        pop.launcher.launch(
                            LoginActivity.createIntent(
                                pop.getActivity(),
                                LoginActivity.LoginSource.Comment,
                                true
                            )
                        )
                        pop.getActivity().overridePendingTransition(
                            R.anim.translate_in_activity,
                            R.anim.translate_out_fix_activity
                        )
                    } else {
                        pop.send()
                    }
                }
            }
        }
    }
}
