/*
 * Implements SupportSQLiteDatabase with only a mutable delegate field of type f0_2.d_2, set from
 * outside.
 */
package app.dispatch

import androidx.sqlite.db.SupportSQLiteDatabase

class ProxyDatabase : SupportSQLiteDatabase {
    @JvmField
    var delegate: f0_2.d_2? = null
}
