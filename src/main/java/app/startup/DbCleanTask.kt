/*
 * Resets the shown state of saved news through the DAO's resetShown.
 */
package app.startup

import com.telrenia.android.localnews.db.NewsDb

class DbCleanTask(private val db: NewsDb) {
    suspend fun run() {
        db.getSavedNewsDao().resetShown()
    }
}
