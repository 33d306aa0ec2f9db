/*
 * Decides whether a throwable counts as a network failure. Timeouts, unknown hosts and any
 * IOException count, and so does a CancellationException whose cause is one of these. handleError
 * returns that verdict.
 */
package app.api

import app.http.ErrorHandler
import com.common.android.coroutinehttp.lib.ApiException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

class NetworkErrorHandler : ErrorHandler<LocalNewsApi> {
  override fun handleError(e: Throwable?): Boolean {
    return isNetworkError(e)
  }

  override fun handleException(e: Exception?) {
    isNetworkError(e)
  }

  fun isNetworkError(e: Throwable?): Boolean {
    return if (
        e is SocketTimeoutException ||
            e is UnknownHostException ||
            e is IOException
    ) {
      true
    } else {
      // An ApiException that fails the first check is never inspected for a network cause.
      if (e !is ApiException) {
        // a cancelled call may still wrap a network failure
        if (e is CancellationException && e.cause != null) {
          val cause = e.cause
          if (cause is SocketTimeoutException ||
              cause is UnknownHostException ||
              cause is IOException
          ) {
            return true
          }
        }
      }

      false
    }
  }
}
