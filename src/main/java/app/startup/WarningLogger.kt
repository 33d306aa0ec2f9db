/*
 * Any code given this Logger gets silent warnings, and the throwable passed to the second method
 * is ignored too.
 */
package app.startup

import i8.Logger

class WarningLogger : Logger {
    // Warnings are discarded.
    override fun warn(msg: String?) {
    }

    override fun warnWithThrowable(msg: String?, throwable: Throwable?) {
    }
}
