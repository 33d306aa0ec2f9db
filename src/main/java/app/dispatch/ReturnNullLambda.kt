/*
 * A function object that ignores the database it receives and always returns null, shared through
 * INSTANCE.
 */
package app.dispatch

import androidx.sqlite.db.SupportSQLiteDatabase

class ReturnNullLambda : Function1<SupportSQLiteDatabase, Any?> {

    override fun invoke(transaction: SupportSQLiteDatabase): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = ReturnNullLambda()
    }
}
