/*
 * Stores push records, counts them by an optional key, clears them, and exposes a non-suspend
 * closeDatabase.
 */
package app.db.dao

import com.telrenia.android.localnews.model.PushNewsRecord

interface PushNewsRecordDao {

    suspend fun insertPushRecord(record: PushNewsRecord)

    suspend fun countPushRecord(key: String?): Int

    suspend fun clearPushRecords()

    fun closeDatabase()
}
