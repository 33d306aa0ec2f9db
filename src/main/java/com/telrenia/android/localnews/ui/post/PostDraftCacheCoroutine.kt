/*
 * Saves the current draft as JSON in MMKV on the IO dispatcher, then passes the back press on.
 * Image URIs are stored as strings so the draft can be serialized. Election and normal drafts go
 * under separate keys, so saving one never overwrites the other. Failures while serializing or
 * writing are caught, so the back press still runs.
 */
package com.telrenia.android.localnews.ui.post

import android.net.Uri
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.tencent.mmkv.MMKV
import db.getGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PostDraftCacheCoroutine(
    private val activity: PostActivity,
    private val content: String,
    private val imageUris: List<Uri>,
    private val subjects: MutableList<SubjectResp>
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            val newList = mutableListOf<String>()
            imageUris.forEach {
                newList.add(it.toString())
            }
            val cachedDraft = PostActivity.CachedDraft(content, newList, subjects, activity.city, activity.electionCamp)

            // The mode picks only the key, and the draft contents are the same either way.
            val isElectionMode = PostActivity.isElectionMode(activity.modeType)
            try {
                if (isElectionMode) {
                    MMKV.defaultMMKV()
                    val json = getGson().toJson(cachedDraft)
                    try {
                        MMKV.defaultMMKV().encode("key_post_cache_election_post", json)
                    } catch (e: Exception) {
                        e.toString()
                    }
                } else {
                    MMKV.defaultMMKV()
                    val json = getGson().toJson(cachedDraft)
                    try {
                        MMKV.defaultMMKV().encode("key_post_cache_nor_post", json)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
        // This runs after withContext returns, so the write has finished before the activity
        // handles back.
        activity.backPressedBridge()
    }
}
