/*
 * Deletes one cached post entry from the default MMKV store, choosing the election key or the
 * normal key from the activity's mode.
 */
package com.telrenia.android.localnews.ui.post

import com.tencent.mmkv.MMKV

class ClearCacheCoroutine(private val activity: PostActivity) {
    fun run() {
        // Exactly one key is removed per call, and any exception from the removal is caught.
        if (PostActivity.isElectionMode(activity.modeType)) {
            try {
                MMKV.defaultMMKV().removeValueForKey("key_post_cache_election_post")
            } catch (e: Exception) {
                e.toString()
            }
        } else {
            try {
                MMKV.defaultMMKV().removeValueForKey("key_post_cache_nor_post")
            } catch (e: Exception) {
                e.toString()
            }
        }
    }
}
