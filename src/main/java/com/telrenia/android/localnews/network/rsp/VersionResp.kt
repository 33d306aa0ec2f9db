/*
 * Version-check reply with an update flag and optional details.
 */
package com.telrenia.android.localnews.network.rsp

data class VersionResp(
        val update: Int,
        val info: UpdateVersion?
) {
    /**
     * Only update == 1 returns true.
     */
    fun hasNewVersion(): Boolean {
        return update == 1
    }
}
