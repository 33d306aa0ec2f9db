package app.newsmedia

import com.tencent.mmkv.MMKV

/**
 * Starts the refresh of the user's followed media (MediaFollowRefreshTask) after the user is known
 * (splash, login, network back) and clears its stored state on logout.
 */
class NewsMediaRequestTask {
    companion object {
        /** Records when the follows were last refreshed and pages them in from the stored sequence. */
        @JvmStatic
        fun start() {
            try {
                MMKV.defaultMMKV().encode("key_media_fresh_time", System.currentTimeMillis())
            } catch (e: Exception) {
                e.toString()
            }
            MediaFollowRefreshTask.refresh(null)
        }

        /** The user (or its follows) changed: load the followed media again. */
        @JvmStatic
        fun notifyMediaLoaded() = start()

        /** Logged out: the next refresh starts from the first page. */
        @JvmStatic
        fun reset() {
            try {
                MMKV.defaultMMKV().encode("key_media_fresh_time", 0L)
                MMKV.defaultMMKV().encode("media_follow_req_sequence", 0L)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }
}
