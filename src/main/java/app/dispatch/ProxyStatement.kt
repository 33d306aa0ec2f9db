/*
 * Implements SupportSQLiteStatement with only a mutable delegate field of type f0_2.d_2.
 */
package app.dispatch

import androidx.sqlite.db.SupportSQLiteStatement

class ProxyStatement : SupportSQLiteStatement {
    @JvmField
    var delegate: f0_2.d_2? = null
}
