/*
 * After a 500 ms wait, either hands a newer version to the activity's version check or shows the
 * normal dialog queue, unless skipFlag was set in the meantime.
 */
package app.base

import com.telrenia.android.localnews.network.rsp.VersionResp
import com.telrenia.android.localnews.ui.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * App更新
 */
internal suspend fun updateCheckCoroutine(
    skipFlag: Ref.BooleanRef,
    versionResp: VersionResp,
    activity: MainActivity,
    updateTags: List<String>
) {

    Thread.currentThread().name

    delay(500)
    // The flag is checked once, after the delay. AppUpdateStateHandler sets it when Play update
    // info arrives, which suppresses both branches below.
    if (skipFlag.element) return
    withContext(Dispatchers.Main) {
        // 是否有新版本
        if (versionResp.hasNewVersion()) {
            activity.handleVersionCheck(versionResp, updateTags)
        } else {
            // 正常弹窗
            activity.showDialogQueue()
        }
    }
}
