/*
 * FollowNewsCoroutine passes this to ProviderRequest; it matches only CancellationException and
 * its subclasses.
 */
package app.home

import app.request.ErrorPredicate
import java.util.concurrent.CancellationException

class FollowNewsCancelPredicate : ErrorPredicate {
    override fun test(e: Throwable): Boolean = e is CancellationException
}
