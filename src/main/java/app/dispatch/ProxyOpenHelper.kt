/*
 * Implements SupportSQLiteOpenHelper and DelegateHolder by splitting calls between two fields set
 * from outside. Readable access, the database name, write-ahead logging and getHelper go to
 * delegate, while getWritableDatabase and close go to writableDb. Both fields start null and are
 * read with !!, so each must be assigned before any call that uses it.
 */
package app.dispatch

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class ProxyOpenHelper : SupportSQLiteOpenHelper, DelegateHolder {

    class ProxyWritableDatabase : SupportSQLiteDatabase {
        @JvmField
        var utils: AdConfigUtil? = null

        override fun close() {
            throw NullPointerException()
        }

    }

    @JvmField
    var delegate: SupportSQLiteOpenHelper? = null

    @JvmField
    var writableDb: ProxyWritableDatabase? = null

    @RequiresApi(api = Build.VERSION_CODES.N)
    override fun getWritableDatabase(): SupportSQLiteDatabase {
        // Needs writableDb and its utils both set; the lambda passed in ignores its argument and
        // returns null.
        writableDb!!.utils!!.unsupportedCall(ReturnNullLambda.INSTANCE)
        return writableDb!!
    }

    override fun getReadableDatabase(): SupportSQLiteDatabase {
        return delegate!!.readableDatabase
    }

    override fun getHelper(): SupportSQLiteOpenHelper {
        return delegate!!
    }

    override fun close() {
        writableDb!!.close()
    }

    override fun getDatabaseName(): String? {
        return delegate!!.databaseName
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        delegate!!.setWriteAheadLoggingEnabled(enabled)
    }
}
