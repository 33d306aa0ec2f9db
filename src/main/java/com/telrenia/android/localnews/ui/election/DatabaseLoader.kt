/*
 * Returns the NewsDb instance for the application context each time it is invoked.
 */
package com.telrenia.android.localnews.ui.election

import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb

internal object DatabaseLoader : () -> NewsDb {
    override fun invoke(): NewsDb {
        return NewsDb.getInstance(NewsApplication.getContext())
    }
}
